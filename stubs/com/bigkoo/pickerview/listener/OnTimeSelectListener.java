// Stands in for Android-PickerView's OnTimeSelectListener: gets the date when the picker confirms.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
