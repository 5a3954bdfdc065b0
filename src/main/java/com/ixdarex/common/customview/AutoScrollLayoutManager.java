/*
 * A LinearLayoutManager whose smoothScrollToPosition uses a slow scroller that lines the target
 * item up with the start edge. The scroller asks the manager for the scroll direction and takes
 * its speed from MILLISECONDS_PER_INCH.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollLayoutManager extends LinearLayoutManager {

    /**
     * Divided by density in calculateSpeedPerPixel, so this is effectively 5 ms per dp.
     */
    private final float MILLISECONDS_PER_INCH = 5f;

    public AutoScrollLayoutManager(Context context) {
        super(context);
    }

    public AutoScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AutoScrollLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyle,
                                   int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int i) {
                return AutoScrollLayoutManager.this.computeScrollVectorForPosition(i);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At density 3 this gives about 1.67 ms per pixel, so a 1000 px scroll takes about
                // 1.7 s.
                return MILLISECONDS_PER_INCH / displayMetrics.density;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target item's top with the list's top edge when the
                // scroll ends.
                return SNAP_TO_START;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
