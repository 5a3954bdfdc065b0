// Stands in for Android-PickerView's OnTimeSelectChangeListener: gets the date as the wheels turn.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
