package com.beldavik.pms.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Chat bubble text. Its text can be selected and copied with a long press.
 */
public class PopEditText extends AppCompatTextView {

    public PopEditText(Context context) {
        this(context, null);
    }

    public PopEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PopEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextIsSelectable(true);
    }
}
