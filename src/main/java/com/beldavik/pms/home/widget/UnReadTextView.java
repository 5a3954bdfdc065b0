package com.beldavik.pms.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Unread badge. setNum shows the count (above 99 as "99+") and hides the badge at 0 or below.
 */
public class UnReadTextView extends AppCompatTextView {

    private int num;

    public UnReadTextView(Context context) {
        super(context);
    }

    public UnReadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnReadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        if (num > 0) {
            setText(num > 99 ? "99+" : String.valueOf(num));
            setVisibility(View.VISIBLE);
        } else {
            setText("");
            setVisibility(View.GONE);
        }
    }
}
