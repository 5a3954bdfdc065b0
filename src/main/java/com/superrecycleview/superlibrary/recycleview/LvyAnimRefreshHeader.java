/*
 * A pull-to-refresh header that plays a frame animation (FrameAnimation) and can report its height
 * to a listener. Drag moves change the inner container height at twice the finger delta (capped by
 * mMaxHeight) and switch between states 0 and 1 at a fixed 100 dp threshold. Releasing past the
 * threshold enters state 2, vibrates and animates to the threshold height. refreshComplete enters
 * state 3, then collapses the header and returns to state 0. Every height change, including
 * animation frames, goes through setVisibleHeight and so reaches IHeaderMoveListener.
 */
package com.superrecycleview.superlibrary.recycleview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.superrecycleview.superlibrary.R;
import com.superrecycleview.superlibrary.utils.ImageUtils;

public class LvyAnimRefreshHeader extends LvyAnimRefreshAbstractHeader {
    /**
     * -1 means no upper limit; any other value caps setVisibleHeight.
     */
    private int mMaxHeight = -1;
    /**
     * This private field hides the inherited frameAnimation; all code in this class reads and
     * writes this one.
     */
    private FrameAnimation frameAnimation;
    IHeaderMoveListener mHeaderMoveListener;

    public interface IHeaderMoveListener{
        /**
         * Receives the already clamped height on every setVisibleHeight call.
         */
        void onMove(int height);
    }

    public LvyAnimRefreshHeader(Context context , int color) {
        super(context);
        initView(color);
    }

    public LvyAnimRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(0);
    }

    private void initView(int color) {
        // 初始情况，设置下拉刷新view高度为0
        mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.lvy_anim_listview_header, null);
        // 0 keeps the layout's own background color; the attribute constructor always passes 0.
        if (color != 0){
            View view = mContainer.findViewById(R.id.ll_header_color);
            view.setBackgroundColor(color);
        }
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        mArrowImageView = findViewById(R.id.lvy_header_refresh_img);
        initFrameAnimation();

        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The threshold is a fixed 100 dp in pixels; the result of the measure call above is not
        // read here.
        mMeasuredHeight = ImageUtils.dp2px(getContext(), 100);

    }

    @Override
    public void setState(int state) {
        Log.d("LvyAnimRefreshHeader", "refresh  state: " +state);

        if (state == mState) return;

        switch (state) {
            case 0:
                // Each branch ends in pauseAnimation, so moving to state 0 from any other state
                // pauses the animation.
                if (mState == 1){
                    frameAnimation.pauseAnimation();
                }
                if (mState == 2){
                    frameAnimation.pauseAnimation();
                }
                frameAnimation.pauseAnimation();
                break;
            case 1:
                if (mState != 1) {
                    frameAnimation.restartAnimation();
                }
                break;
            case 2:
                frameAnimation.restartAnimation();
                break;
            case 3:
                frameAnimation.pauseAnimation();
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
    public void refreshComplete() {
        setState(3);
        // State 3 is set at once; the collapse starts after 300 ms and state 0 follows 500 ms
        // after that, about 800 ms in total.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                reset();
            }
        }, 300);
    }

    @Override
    public void setVisibleHeight(int height) {
        if (height < 0)
            height = 0;

        // Clamping happens before the listener call, so listeners never see a height above the cap
        // or below 0.
        if (mMaxHeight != -1) {
            if (height > mMaxHeight) {
                height = mMaxHeight;
            }
        }

        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        if (mHeaderMoveListener != null){
            mHeaderMoveListener.onMove(height);
        }
    }

    @Override
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        return lp.height;
    }

    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            int height = (int) delta;
            // The delta is truncated to int and then doubled, so the header grows twice as fast as
            // the drag. Example: delta 10.7 adds 20 px; with a 300 px threshold, a height of 310
            // gives state 1 and 290 gives state 0.
            setVisibleHeight(height * 2 + getVisibleHeight());
            // States 2 and 3 are left alone, so dragging during them only resizes the header.
            if (mState <= 1) {
                if (getVisibleHeight() > mMeasuredHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    public void vibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        // Vibrates for 100 ms; the app needs the VIBRATE permission for this call.
        vibrator.vibrate(100);
    }
    /**
     * 释放动作
     */
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // A refresh starts only on a release strictly above the threshold while the state is below
        // 2. Only that transition returns true; a release while already in state 2 returns false
        // but still snaps back to the threshold height.
        if (height > mMeasuredHeight && mState < 2) {
            isOnRefresh = true;
            setState(2);
            vibrator(getContext());
        }
        int destHeight = 0;
        if (mState == 2) {
            destHeight = mMeasuredHeight;
        }
        smoothScrollTo(destHeight);
        return isOnRefresh;
    }

    public void reset() {
        smoothScrollTo(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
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
        Log.e("LvyAnimRefreshHeader","onDetachedFromWindow");
        // Releases the frame animation when the header leaves the window.
        frameAnimation.release();
    }

    private void initFrameAnimation() {
        frameAnimation = new FrameAnimation(mArrowImageView, getRes(), 50, true);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                // Clears the ImageView's image content when the animation starts.
                mArrowImageView.setImageResource(0);
            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    private int[] getRes() {
        Resources resources = getResources();
        TypedArray resIds = resources.obtainTypedArray(R.array.huazhu_refresh_index_loading);
        int len = resIds.length();
        int[] ids = new int[len];
        for (int i = 0 ; i < len; i++){
            // Entries that are not resources become -1. recycle returns the TypedArray to the
            // system, so it must not be used after this.
            ids[i] = resIds.getResourceId(i, -1);
        }
        resIds.recycle();
        return ids;
    }

    public void setHeaderMoveListener(IHeaderMoveListener headerMoveListener) {
        // Only one listener is kept; a new call replaces the old one, and null stops the
        // callbacks.
        this.mHeaderMoveListener = headerMoveListener;
    }
}
