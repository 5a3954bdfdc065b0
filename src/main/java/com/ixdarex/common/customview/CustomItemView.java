/*
 * Lays out a label and its value on one line, building both text views in code with fixed sizes
 * and colours. The label takes all the width the value leaves, and the value keeps its natural
 * width at the end of the row.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdarex.common.R;

/**
 * One row with a label on the left and its value on the right.
 */
public class CustomItemView extends LinearLayout {
    private final TextView leftTv;
    private final TextView rightTv;

    public CustomItemView(Context context) {
        this(context, null);
    }

    public CustomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 8 dp to pixels for the current screen, e.g. 16 px at density 2, for the top and
        // bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        leftTv = new TextView(context);
        leftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        leftTv.setTextColor(ContextCompat.getColor(context, R.color.c999999));
        // Width 0 with weight 1 lets the label fill the space the value doesn't need, which pushes
        // the value to the end.
        addView(leftTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightTv = new TextView(context);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTv.setTextColor(ContextCompat.getColor(context, R.color.c333333));
        // END aligns the value's lines to the right edge when the value wraps onto several lines.
        rightTv.setGravity(Gravity.END);
        addView(rightTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftStr(String text) {
        leftTv.setText(text);
    }

    public void setRightStr(String text) {
        rightTv.setText(text);
    }
}
