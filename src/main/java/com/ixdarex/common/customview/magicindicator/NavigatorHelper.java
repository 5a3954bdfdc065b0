/*
 * Forwards ViewPager callbacks to one OnNavigatorScrollListener as per-index events. It keeps the
 * page count, current index and scroll state for the navigator to read. setTotalCount has to be
 * called before any page events, because with the count at 0 every event is dropped.
 */
package com.ixdarex.common.customview.magicindicator;

/**
 * Turns page-change callbacks into per-title events: the title being left and the one being
 * entered while scrolling, and the selected and deselected titles.
 */
public class NavigatorHelper {

    public interface OnNavigatorScrollListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }

    private int mTotalCount;
    private int mCurrentIndex;
    private int mScrollState;
    private OnNavigatorScrollListener mNavigatorScrollListener;

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only forward scrolls reach the listener, and leftToRight is always true. Example:
        // position 1, offset 0.3 gives onLeave(1, ..., 0.3) and onEnter(2, ..., 0.3). An offset of
        // 0, or being on the last page, produces no events.
        if (mNavigatorScrollListener == null || positionOffset <= 0 || position + 1 >= mTotalCount) {
            return;
        }
        mNavigatorScrollListener.onLeave(position, mTotalCount, positionOffset, true);
        mNavigatorScrollListener.onEnter(position + 1, mTotalCount, positionOffset, true);
    }

    public void onPageSelected(int position) {
        mCurrentIndex = position;
        if (mNavigatorScrollListener == null) {
            return;
        }
        // Every other index is deselected on each selection, not just the previous one. For a
        // position in range, the listener therefore gets totalCount - 1 onDeselected calls.
        for (int i = 0; i < mTotalCount; i++) {
            if (i != position) {
                mNavigatorScrollListener.onDeselected(i, mTotalCount);
            }
        }
        if (position < mTotalCount) {
            mNavigatorScrollListener.onSelected(position, mTotalCount);
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    public void setNavigatorScrollListener(OnNavigatorScrollListener navigatorScrollListener) {
        mNavigatorScrollListener = navigatorScrollListener;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getScrollState() {
        return mScrollState;
    }
}
