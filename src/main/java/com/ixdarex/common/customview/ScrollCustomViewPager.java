/*
 * A ViewPager whose swipe paging can be switched off with one flag.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollCustomViewPager extends ViewPager {
    private boolean scrollble;//是否禁止滑动

    /**
     * 生成实例
     */
    public ScrollCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollCustomViewPager(Context context) {
        super(context);
    }
    /**
     * 拦截触摸点击事件*/
    @Override
    public boolean onTouchEvent(MotionEvent mv) {
        // When the flag is true, both touch handling and interception return false. Swipes then
        // never turn pages, while child views still receive their touches.
        if (scrollble) {//是否禁止滑动
            return false;
        } else {
            return super.onTouchEvent(mv);
        }
    }
    //拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent mv) {
        if (scrollble) {//是否禁止滑动
            return false;
        } else {
            return super.onInterceptTouchEvent(mv);
        }
    }

    public boolean isScrollble() {
        return scrollble;
    }

    /**
     * Takes effect on the next touch event.
     */
    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
