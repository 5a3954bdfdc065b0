/*
 * Adds nothing to HorizontalScrollView. Both constructors only pass their arguments on, so it
 * scrolls and measures exactly as its superclass does.
 */
package com.ixdarex.common.customview.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller holding the navigator's titles and indicator.
 */
public class SarrsHorizontalScrollView extends HorizontalScrollView {

    public SarrsHorizontalScrollView(Context context) {
        super(context);
    }

    public SarrsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
