/*
 * A pager tab title that adds scaling and padding to its parent's color transition as the pages
 * scroll. Entering grows the text from mMinScale up to 1.2, and leaving shrinks it back. Padding
 * grows and shrinks along the same path. The paint can optionally be fake bold while the tab is
 * entering or selected.
 */
package com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

import com.ixdarex.common.utils.SizeUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 缩放文本的ViewPagerTitleView
 */

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = 0.8f;
    private boolean isSelectedBold;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 进入（即将选中）
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear interpolation between mMinScale and 1.2. With the default 0.8 and enterPercent
        // 0.5, the scale is 0.8 + 0.4 × 0.5 = 1.0.
        setScaleX(mMinScale + (1.2f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.2f - mMinScale) * enterPercent);


        // As enterPercent goes from 0 to 1, left padding grows from 0 to 2dp, bottom from 0 to
        // 5dp, and right from 3dp to 8dp. Index 0 uses the left value on its left side, while
        // other tabs use the right value on both sides.
        int leftpadding = (int) (SizeUtils.dp2px(2) * enterPercent);
        int bottompadding = (int) (SizeUtils.dp2px(5) * enterPercent);
        int rightpadding = (int) (SizeUtils.dp2px(3) + SizeUtils.dp2px(5) * enterPercent);
        if (index == 0) {
            setPadding(leftpadding, 0, rightpadding, bottompadding);
        } else {
            setPadding(rightpadding, 0, rightpadding, bottompadding);
        }
        if (isSelectedBold) {
            getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {   // 离开（即将成为未选中）
        super.onLeave(index, totalCount, leavePercent, leftToRight);

        // This is the inverse of onEnter: leavePercent 0 gives 1.2 and 1 gives mMinScale. The
        // paddings below go from 8, 5 and 2dp back to 3, 0 and 0dp.
        setScaleX((mMinScale - 1.2f) * leavePercent + 1.2f);
        setScaleY((mMinScale - 1.2f) * leavePercent + 1.2f);


        int bottompadding = (int) (SizeUtils.dp2px(5) - SizeUtils.dp2px(5) * leavePercent);
        int rightpadding = (int) (SizeUtils.dp2px(8) - SizeUtils.dp2px(5) * leavePercent);
        int leftpadding = (int) (SizeUtils.dp2px(2) - SizeUtils.dp2px(2) * leavePercent);

        if (index == 0) {
            setPadding(leftpadding, 0, rightpadding, bottompadding);
        } else {
            setPadding(rightpadding, 0, rightpadding, bottompadding);
        }
        if (isSelectedBold) {
            // Bold is cleared here and set in onEnter, but only while isSelectedBold is on.
            getPaint().setFakeBoldText(false);
        }
    }

    public void setSelectedBold(boolean selectedBold) {
        isSelectedBold = selectedBold;
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * onEnter and onLeave read this value on each callback, so a change takes effect on the next
     * scroll update.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
