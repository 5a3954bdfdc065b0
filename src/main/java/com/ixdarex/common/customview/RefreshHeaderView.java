/*
 * Header for a SmartRefreshLayout pull-to-refresh list that draws its progress in a single
 * inflated image view. While the user drags, onPullingDown shows one still frame from defaultRs,
 * chosen by the drag offset. When the pull passes the release point, or the layout starts its
 * refresh animator, startAnim replaces that frame with a frame animation and starts it.
 * onPullingDown and startAnim both overwrite the same image background.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdarex.common.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新 header
 */
public class RefreshHeaderView extends RelativeLayout implements RefreshHeader {

    private ImageView mImageView;
    /**
     * Ten still frames; onPullingDown maps the drag offset to an index from 0 to 9.
     */
    private int[] defaultRs = new int[]{R.drawable.ic_load_detail_01,
            R.drawable.ic_load_detail_03, R.drawable.ic_load_detail_05,
            R.drawable.ic_load_detail_07, R.drawable.ic_load_detail_09,
            R.drawable.ic_load_detail_11, R.drawable.ic_load_detail_13,
            R.drawable.ic_load_detail_15, R.drawable.ic_load_detail_17,
            R.drawable.ic_load_detail_19,};

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lvy_anim_listview_content_header, this, true);
        // The inflated layout must contain this ImageView, or later background calls fail on a
        // null mImageView.
        mImageView = (ImageView) findViewById(R.id.lvy_header_refresh_img);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        //改变样式，使得能够滚动，上移下拉而不是固定
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int maxDragHeight) {
        //动态下拉的时候改变资源图片
        int frameIndex = (int) Math.round((offset - maxDragHeight / 2) * 1.0 / maxDragHeight * 10);
        // Example: maxDragHeight 200 gives an integer half of 100, and offset 150 gives 50/200*10
        // = 2.5, which rounds to 3 and selects ic_load_detail_07. An offset under 100 gives a
        // negative index. An offset of 290 or more gives index 10. Both are skipped, so the last
        // frame shown stays.
        if (frameIndex < defaultRs.length && frameIndex >= 0) {
            mImageView.setBackgroundResource(defaultRs[frameIndex]);
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // The refresh animator start also plays the loading animation, in case ReleaseToRefresh
        // did not already start it.
        startAnim();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        pauseAnim();
        // SmartRefreshLayout waits 100 milliseconds after finishing before it hides the header.
        return 100;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only the None and ReleaseToRefresh states are handled; other states leave the image as
        // it is.
        switch (newState) {
            case None://松开结束
                pauseAnim();
                break;
            case ReleaseToRefresh://松开刷新
                startAnim();
                break;
        }
    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    private void startAnim() {
        // Reset each time because onPullingDown may have replaced the background with a still
        // frame; the cast below requires this resource to be an animation list.
        mImageView.setBackgroundResource(R.drawable.anim_loading_detail);
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageView.getBackground();
        animationDrawable.start();
    }

    private void pauseAnim() {
    }
}
