package com.ixdarex.common.customview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarex.common.R;

/**
 * Root of every page: the page's own layout with a state layer over it (loading, network error,
 * server error, no data, custom image and text). The layer starts below the page's title bar
 * (id titlebar), so back stays reachable. Tapping an error state calls RefreshData.
 */
public class PublicLoadLayout extends FrameLayout {

    public interface RefreshData {
        void refreshData();
    }

    private View mStateView;
    private View mLoadingView;
    private ImageView mErrorIv;
    private TextView mErrorTv;
    private RefreshData mRefreshData;

    public static PublicLoadLayout createPage(Context context, int layoutId) {
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        return createPage(context, content);
    }

    public static PublicLoadLayout createPage(Context context, View content) {
        PublicLoadLayout layout = new PublicLoadLayout(context);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        layout.addView(content, new FrameLayout.LayoutParams(
                lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addStateView();
        return layout;
    }

    public PublicLoadLayout(Context context) {
        super(context);
    }

    private void addStateView() {
        mStateView = LayoutInflater.from(getContext()).inflate(R.layout.layout_public_load, this, false);
        mLoadingView = mStateView.findViewById(R.id.loading_pb);
        mErrorIv = mStateView.findViewById(R.id.net_error_iv);
        mErrorTv = mStateView.findViewById(R.id.net_error_tv);
        mStateView.setOnClickListener(v -> {
            if (mLoadingView.getVisibility() != VISIBLE && mRefreshData != null) {
                loading(false);
                mRefreshData.refreshData();
            }
        });
        mStateView.setVisibility(GONE);
        addView(mStateView);
    }

    public void setRefreshData(RefreshData refreshData) {
        mRefreshData = refreshData;
    }

    /** Places the layer just below the title bar, if the page has one. */
    private void showState() {
        View titleBar = findViewById(R.id.titlebar);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mStateView.getLayoutParams();
        lp.topMargin = titleBar != null ? titleBar.getBottom() : 0;
        mStateView.setLayoutParams(lp);
        if (titleBar != null && titleBar.getBottom() == 0) {
            titleBar.post(() -> {
                lp.topMargin = titleBar.getBottom();
                mStateView.setLayoutParams(lp);
            });
        }
        mStateView.setVisibility(VISIBLE);
        mStateView.bringToFront();
    }

    /** Shows the loading state; with cover false the page underneath stays visible. */
    public void loading(boolean cover) {
        mLoadingView.setVisibility(VISIBLE);
        mErrorIv.setVisibility(GONE);
        mErrorTv.setVisibility(GONE);
        mStateView.setBackgroundColor(cover ? getResources().getColor(R.color.colorWhite) : 0);
        showState();
    }

    /** Ends the loading state; a no-data or error state set by the answer stays shown. */
    public void finish() {
        if (mLoadingView.getVisibility() == VISIBLE) mStateView.setVisibility(GONE);
    }

    private void showError(int imageRes, String text) {
        mLoadingView.setVisibility(GONE);
        mErrorIv.setVisibility(VISIBLE);
        mErrorIv.setImageResource(imageRes);
        mErrorTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        mErrorTv.setText(text);
        mStateView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        showState();
    }

    public void netError(boolean cover) {
        showError(R.drawable.img_net_error, getContext().getString(R.string.load_net_error));
    }

    public void dataError(boolean cover) {
        showError(R.drawable.img_no_data, getContext().getString(R.string.load_no_data));
    }

    public void hideNoData() {
        mStateView.setVisibility(GONE);
    }

    public void showServerErrorView(int imageRes, String message) {
        showError(imageRes, message);
    }

    public void showCustomView(int imageRes, String content) {
        showError(imageRes, content);
    }
}
