/*
 * Base for pull-to-refresh header views: a LinearLayout implementing BaseRefreshHeader that holds
 * the fields the concrete headers share (inner container, image, state number, threshold height).
 * Subclasses fill these in their constructors and implement state and visible-height handling on
 * top of them.
 */
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class LvyAnimRefreshAbstractHeader extends LinearLayout implements BaseRefreshHeader {
    protected ImageView mArrowImageView;
    protected int mState = 0;
    protected LinearLayout mContainer;
    protected FrameAnimation frameAnimation;
    protected int mMeasuredHeight;

    public LvyAnimRefreshAbstractHeader(Context context) {
        super(context);
    }

    public LvyAnimRefreshAbstractHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setState(int state);

    public abstract int getState();

    public abstract void setVisibleHeight(int height);

    public abstract int getVisibleHeight();

    public abstract void setProgressStyle(int style);
}
