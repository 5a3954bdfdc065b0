// Stands in for QuickSideBar's OnQuickSideBarTouchListener: told which letter the finger is on.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
