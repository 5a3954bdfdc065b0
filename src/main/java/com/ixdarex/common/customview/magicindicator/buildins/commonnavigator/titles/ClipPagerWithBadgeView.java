/*
 * A pager tab title that places a ClipPagerTitleView in a horizontal LinearLayout and can add an
 * optional badge view after it. Text, color, size and bold setters, and the selection callbacks,
 * are passed straight to the inner title. The content bounds it reports come from the inner title,
 * shifted to this view's position. The position type given at construction sets the side padding,
 * and setCenterInParent can later replace it. When title-not-gradual mode is on, enter and leave
 * progress reaches the title only when the transition is complete.
 */
package com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.ixdarex.common.utils.UIsUtils;

public class ClipPagerWithBadgeView extends LinearLayout implements IMeasurablePagerTitleView {

    /**
     * Position types used by initPadding, where any unknown value gets the same padding as
     * MIDDLE_ITEM.
     */
    public static final int FIRST_ITEM = 0;
    public static final int MIDDLE_ITEM = 1;
    public static final int LAST_ITEM = 2;

    private ClipPagerTitleView clipPagerTitleView;
    private View mBadgeView;
    private boolean isTitleNotGradualChange;

    public ClipPagerWithBadgeView(Context context, int type) {
        super(context);
        init(context, type);
    }

    public ClipPagerWithBadgeView(Context context) {
        super(context);
        init(context, FIRST_ITEM);
    }

    private void init(Context context, int type) {
        initPadding(type);
        clipPagerTitleView = new ClipPagerTitleView(context);
        // -2 and -1 mean WRAP_CONTENT width and MATCH_PARENT height. The title is added first, so
        // a badge added later in setBadge sits to its right.
        addView(clipPagerTitleView, -2, -1);
    }

    private void initPadding(int type) {
        int Padding = UIsUtils.dipToPx(10);
        switch (type) {
            case FIRST_ITEM:
                // The first item gets 24dp on its outer left and 10dp on its inner right, and
                // LAST_ITEM mirrors this.
                setPadding(UIsUtils.dipToPx(24), 0, Padding, 0);
                break;
            case LAST_ITEM:
                setPadding(Padding, 0, UIsUtils.dipToPx(24), 0);
                break;
            case MIDDLE_ITEM:
            default:
                setPadding(Padding, 0, Padding, 0);
                break;
        }
    }

    public void setBadge(View view, LinearLayout.LayoutParams layoutParams) {
        // This returns early if the same view is passed again with the same LayoutParams object,
        // or if null is passed while there is no badge. The same view with new params is removed
        // and re-added.
        if (mBadgeView == view && (mBadgeView == null || layoutParams == mBadgeView.getLayoutParams())) {
            return;
        }
        if (mBadgeView != null && mBadgeView.getParent() != null) {
            removeView(mBadgeView);
        }
        mBadgeView = view;
        if (mBadgeView != null) {
            if (layoutParams != null) {
                addView(mBadgeView, layoutParams);
            } else {
                // With no params given, the badge fills both width and height.
                addView(mBadgeView, -1, -1);
            }
        }
    }


    public void setText(String text) {
        clipPagerTitleView.setText(text);
    }

    public void setTextColor(int textColor) {
        clipPagerTitleView.setTextColor(textColor);
    }

    public void setClipColor(int clipColor) {
        clipPagerTitleView.setClipColor(clipColor);
    }

    public void setTextSize(int textSize) {
        clipPagerTitleView.setTextSize(textSize);
    }


    public void setCenterInParent(int allWidth) {
        // The same padding goes on both sides, so the title's estimated width sits centered in
        // allWidth. For example, allWidth 300 and a title width of 120 give 90 on each side. A
        // title wider than allWidth gives negative padding.
        int padding = (allWidth - ClipPagerTitleView.getItemWidth(clipPagerTitleView.getText(), (int) clipPagerTitleView.getTextSize())) / 2;
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public int getContentLeft() {
        // The inner title's bounds are relative to this layout, so adding getLeft moves the
        // horizontal edges into parent coordinates. Top and bottom are returned without any
        // offset.
        return clipPagerTitleView.getContentLeft() + getLeft();
    }

    @Override
    public int getContentTop() {
        return clipPagerTitleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        return clipPagerTitleView.getContentRight() + getLeft();
    }

    @Override
    public int getContentBottom() {
        return clipPagerTitleView.getContentBottom();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        clipPagerTitleView.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        clipPagerTitleView.onDeselected(index, totalCount);
    }

    public void setTitleNotGradualChange(boolean titleNotGradualChange) {
        isTitleNotGradualChange = titleNotGradualChange;
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (!isTitleNotGradualChange) {
            clipPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        } else {
            // In this mode, partial progress is ignored and only the finished state (exactly 1) is
            // passed on, so the title switches at once instead of fading.
            if (leavePercent == 1) {
                clipPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
            }
        }

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (!isTitleNotGradualChange) {
            clipPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        } else {
            if (enterPercent == 1) {
                clipPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
            }
        }
    }

    public static int getItemWidth(String title, int textSize) {
        // This is a static width estimate that adds the 10dp middle-item padding on both sides. It
        // ignores the 24dp edge padding of first and last items.
        return ClipPagerTitleView.getItemWidth(title, textSize) + UIsUtils.dipToPx(10) * 2;
    }

    public void setSelectedBold(boolean selectedBold) {
        clipPagerTitleView.setSelectedBold(selectedBold);
    }

    public ClipPagerTitleView getClipPagerTitleView() {
        return clipPagerTitleView;
    }
}
