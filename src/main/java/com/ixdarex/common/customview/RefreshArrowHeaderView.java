/*
 * Header for a SmartRefreshLayout pull-to-refresh list that shows a progress icon, a pull arrow
 * and a status text lined up in a LinearLayout. The refresh layout drives it through
 * onStateChanged, which swaps the text, rotates the arrow and chooses which icon is visible. It
 * also starts the progress animation on release, and onFinish stops that animation again. Every
 * constructor calls initView, so the three child views exist before any callback reads them.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarex.common.R;
import com.ixdarex.common.utils.SizeUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 正在下拉刷新，支持箭头变换
 */
public class RefreshArrowHeaderView extends LinearLayout implements RefreshHeader {

    /**
     * Status label whose text onStateChanged replaces on each handled state.
     */
    private TextView mHeaderText;
    /**
     * Arrow icon, shown while pulling and hidden while refreshing; its rotation records whether
     * release will refresh.
     */
    private ImageView mArrowView;
    /**
     * Progress icon whose background must be an AnimationDrawable, because onFinish and
     * onStateChanged cast it to one.
     */
    private ImageView mProgressView;

    public RefreshArrowHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshArrowHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshArrowHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        //文字颜色
        mHeaderText.setTextColor(context.getResources().getColor(R.color.cFF3A6DC4));
        //文字字体
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mArrowView = new ImageView(context);
        mProgressView = new ImageView(context);
        // If this resource were not a frame animation, the casts in onFinish and RefreshReleased
        // would throw ClassCastException.
        mProgressView.setBackgroundResource(R.drawable.anim_loading_detail);
        mArrowView.setBackgroundResource(R.drawable.pull_down);
        // Both icons start visible; the first None or PullDownToRefresh state hides the progress
        // icon.
        addView(mProgressView, SizeUtils.dp2px(12), SizeUtils.dp2px(12));
        addView(mArrowView, SizeUtils.dp2px(12), SizeUtils.dp2px(12));
        //刷新image和text中间要加个空的view用于跳一段间距
        addView(new View(context), SizeUtils.dp2px(3), SizeUtils.dp2px(3));
        addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gives the header a height of at least 60dp even though its children are only 12dp tall.
        setMinimumHeight(SizeUtils.dp2px(60));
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
        // Translate makes the header slide with the content instead of staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stops the frame animation started on RefreshReleased.
        AnimationDrawable p = (AnimationDrawable) mProgressView.getBackground();
        p.stop();
        // SmartRefreshLayout waits this many milliseconds, here 50, before hiding the header.
        return 50;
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
        // States without a case, such as RefreshFinish, leave the views as they are.
        switch (newState) {
            case None://松开结束
            case PullDownToRefresh://下拉开始刷新
                mHeaderText.setText(getContext().getString(R.string.pull_to_refresh));
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                // Turns the arrow back to 0 degrees, undoing the -180 set on ReleaseToRefresh when
                // the user drags back below the threshold.
                mArrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh://松开手势已触发
                mHeaderText.setText(getContext().getString(R.string.released_to_refresh));
                // Animates the arrow half a turn to show that letting go now starts a refresh; the
                // arrow's visibility is left unchanged.
                mArrowView.animate().rotation(-180f);
                break;
            case Refreshing://刷新中
                mHeaderText.setText(getContext().getString(R.string.pull_to_loading));
                // The arrow keeps its -180 rotation while hidden, until a later None or
                // PullDownToRefresh resets it.
                mProgressView.setVisibility(VISIBLE);
                mArrowView.setVisibility(GONE);
                break;
            case RefreshReleased://释放刷新 ，刷新开始前状态
                AnimationDrawable p = (AnimationDrawable) mProgressView.getBackground();
                p.start();
                break;
        }
    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

}
