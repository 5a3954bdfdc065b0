/*
 * Holds the edges of one title and of its text as plain public ints and derives widths and centres
 * from them. Integer division rounds a centre down, so left 10 and right 21 give width 11 and
 * centre 15.
 */
package com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.model;

/**
 * Bounds of one title and of its text, in the title container's coordinates.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }

    public int contentCenter() {
        return mContentLeft + contentWidth() / 2;
    }
}
