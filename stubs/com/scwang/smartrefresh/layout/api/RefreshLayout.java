// Stands in for SmartRefreshLayout 1.x's RefreshLayout: what listeners and headers may ask of the
// layout that is refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(boolean success);

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    boolean isRefreshing();

    boolean isLoading();

    ViewGroup getLayout();
}
