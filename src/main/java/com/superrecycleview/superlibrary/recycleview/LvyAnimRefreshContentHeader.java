/*
 * A pull-to-refresh header whose visible size is the height of an inflated inner container. Drag
 * moves grow or shrink that height and pick one static frame from defaultRs by drag distance.
 * Releasing past mMeasuredHeight enters state 2, which plays an animation drawable, and animates
 * the height to the threshold. refreshComplete later moves to state 3, collapses the height to 0
 * and returns to state 0.
 */
package com.superrecycleview.superlibrary.recycleview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.superrecycleview.superlibrary.R;

public class LvyAnimRefreshContentHeader extends LvyAnimRefreshAbstractHeader {

    /**
     * Static frames shown while dragging in state 0; onDragImgChangeState maps drag distance to an
     * index 0 to 9 here.
     */
    private int[] defaultRs = new int[]{
            R.drawable.ic_load_refresh_content_01,
            R.drawable.ic_load_refresh_content_03,
            R.drawable.ic_load_refresh_content_05,
            R.drawable.ic_load_refresh_content_07,
            R.drawable.ic_load_refresh_content_09,
            R.drawable.ic_load_refresh_content_11,
            R.drawable.ic_load_refresh_content_14,
            R.drawable.ic_load_refresh_content_17,
            R.drawable.ic_load_refresh_content_20,
            R.drawable.ic_load_refresh_content_23,
    };

    public LvyAnimRefreshContentHeader(Context context) {
        super(context);
        initView();
    }


    public LvyAnimRefreshContentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.lvy_anim_listview_content_header, null);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        // The container starts at height 0, so the header is hidden until setVisibleHeight grows
        // it; bottom gravity keeps the content at the lower edge as it grows.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        mArrowImageView = findViewById(R.id.lvy_header_refresh_img);
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This height is the release threshold in releaseAction and the scale for the drag frame
        // index.
        mMeasuredHeight = getMeasuredHeight();
    }

    /**
     * 拖动
     */
    public void onMove(float delta) {
        // Acts only when the header is already showing or the drag is downward, so an upward drag
        // on a hidden header does nothing.
        if (getVisibleHeight() > 0 || delta > 0) {
            int height = (int) delta;
            setVisibleHeight(height + getVisibleHeight());
            if (mState < 1) {
                // top is the new visible height plus this delta again, so the frame index runs
                // slightly ahead of the real height.
                int top = getVisibleHeight() + height;
                onDragImgChangeState(top);
            }
        }
    }

    private void onDragImgChangeState(int top) {

        // mMeasuredHeight / 2 is integer division. Example with threshold 200 and top 250: offset
        // 150, fraction 0.75, round(7.5) gives frame 8; a top below 100 gives a negative index and
        // leaves the image unchanged.
        double offset = top - mMeasuredHeight / 2;
        double fraction = offset / mMeasuredHeight;
        int frameIndex = (int) Math.round(fraction * 10.0);

        if (frameIndex < defaultRs.length && frameIndex >= 0) {
            mArrowImageView.setBackgroundResource(defaultRs[frameIndex]);
        }
    }

    /**
     * 释放动作
     */
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();

        // Example with threshold 200: height 250 reports a refresh and scrolls to 200; height 150
        // reports none and collapses to 0.
        if (height == 0 || height < mMeasuredHeight) {
            isOnRefresh = false;
        } else {
            isOnRefresh = true;
        }

        if (isOnRefresh && mState != 2) {
            setState(2);
        }
        // A height below mMeasuredHeight never reports a refresh. A height at or above the
        // threshold reports one.
        if (mState == 2 && height < mMeasuredHeight) {
            isOnRefresh = false;
        }
        int destHeight = 0;
        if (isOnRefresh && mState == 2) {
            destHeight = mMeasuredHeight;
        }
        smoothScrollTo(destHeight);
        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {
        // The Handler is bound to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread. The header stays expanded for 2000 ms before state
        // 3 and the collapse.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setState(3);
                reset();
            }
        }, 2000);
    }

    public void reset() {
        smoothScrollTo(0);
        // The state returns to 0 only after the 300 ms collapse animation has had time to finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    @Override
    public void setState(int state) {
        // Returning early on the same state keeps a running animation from being restarted.
        if (state == mState) return;
        switch (state) {
            case 0:
                pauseAnim();
                break;
            case 1:
                if (mState != 1) {
                    startAnim();
                }
                break;
            case 2:
                startAnim();
                break;
            case 3:
                pauseAnim();
                break;
        }
        mState = state;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void setProgressStyle(int style) {

    }

    @Override
    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0 so the layout height never goes negative.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        return lp.height;
    }


    /**
     * 动画
     */
    private void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame goes through setVisibleHeight, so the clamp to 0 also
                // applies during the animation.
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    private void startAnim() {
        mArrowImageView.setBackgroundResource(R.drawable.bg_refresh_content_anim);
        // The cast requires bg_refresh_content_anim to be an animation-list drawable.
        AnimationDrawable frame = (AnimationDrawable) mArrowImageView.getBackground();
        frame.start();
    }

    private void pauseAnim() {
        // Replacing the background with a static frame takes the running animation drawable off
        // the view.
        mArrowImageView.setBackgroundResource(R.drawable.ic_load_refresh_content_00);
    }
}
