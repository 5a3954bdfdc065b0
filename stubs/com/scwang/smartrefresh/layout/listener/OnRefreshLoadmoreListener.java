// Stands in for SmartRefreshLayout 1.x's OnRefreshLoadmoreListener: both of the above.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
