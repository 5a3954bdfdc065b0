/*
 * GridView that measures to the full height of all its rows and never scrolls on its own, for use
 * inside a scrolling parent.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 高度完全展开、自身不滚动的GridView
 */

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        this(context,null);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusable(false); // 不获取焦点
        this.setVerticalScrollBarEnabled(false); // 去掉滚动条
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets GridView grow to fit every row. Shifting right by two
        // keeps the value inside MeasureSpec's size bits, because the top two bits hold the mode.
        int unSpecifiedHeiht = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, unSpecifiedHeiht);
    }
}
