/*
 * LinearLayout that consumes every touch reaching its own onTouchEvent. When isScroll is false, it
 * also takes every touch away from its children.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * 自定义不可滑动的linearLayout
 */
public class NoScrollLinearLayout extends LinearLayout {

    /**
     * When false, onInterceptTouchEvent claims every gesture, so children receive no touches.
     */
    public boolean isScroll = true;


    public NoScrollLinearLayout(Context context) {
        super(context);
    }

    public NoScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScroll){
            return true;
        }
        // 当手指按下时，让父控件不再拦截触摸事件
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // This happens only at the start of a gesture, so the parent stays blocked for the
            // rest of it.
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // While isScroll is true, children keep receiving the events.
        return false;
    }


    //重写这个接口，防止ontouch事件传递给父级
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture here
        // instead of passing it upward.
        return true;
    }
}
