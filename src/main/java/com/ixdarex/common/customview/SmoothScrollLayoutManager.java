/*
 * A linear layout manager whose smoothScrollToPosition scrolls at a fixed pace scaled by screen
 * density.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,int position) {
        // A new scroller is built for each call, aimed at the position and then started.
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this is 150/480 = 0.3125 ms, so 1000 pixels
                // take about 312 ms.
                return 150f/displayMetrics.densityDpi;
            }
        };
        //设置滚动的位置
        linearSmoothScroller.setTargetPosition(position);



        //打开平滑滚动
        startSmoothScroll(linearSmoothScroller);
    }
}
