// Stands in for SmartRefreshLayout 1.x's RefreshKernel: handed to a header when it is attached.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
