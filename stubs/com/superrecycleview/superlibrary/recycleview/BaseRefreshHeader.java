// Stands in for the SuperRecyclerView library's BaseRefreshHeader: what a pull-down header offers
// to the list that drags it.
package com.superrecycleview.superlibrary.recycleview;

public interface BaseRefreshHeader {
    void onMove(float delta);

    boolean releaseAction();

    void refreshComplete();
}
