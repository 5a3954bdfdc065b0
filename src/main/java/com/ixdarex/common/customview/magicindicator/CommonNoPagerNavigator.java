/*
 * A tab strip inside a FrameLayout that does not follow a pager on its own: callers push page
 * events (onPageSelected, onPageScrolled, onPageScrollStateChanged, or
 * onCommonNoPagerNavigatorItemSelected), and each event goes to a NavigatorHelper and to one
 * LinePagerIndicator. The navigator registers itself as the helper's scroll listener, so
 * onSelected, onDeselected and onLeave arrive through it and restyle the matching title view. init
 * runs on attach, inflates one of two layouts and builds one title per entry plus the indicator.
 * Each layout pass measures the titles into mPositionDataList, which the indicator and the scroll
 * arithmetic read. Style setters only store values, which take effect at the next build.
 */
package com.ixdarex.common.customview.magicindicator;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ixdarex.common.R;
import com.ixdarex.common.bean.MagicTitleBean;
import com.ixdarex.common.customview.magicindicator.abs.IPagerNavigator;
import com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.SarrsHorizontalScrollView;
import com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.model.PositionData;
import com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.titles.ClipNoPagerWithBadgeView;
import com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.common.utils.UIsUtils;
import com.ixdarex.core.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A click on a title only reports its index to the item click listener and selects nothing by
 * itself, so the caller decides whether to feed a selection back in.
 */
public class CommonNoPagerNavigator extends FrameLayout implements IPagerNavigator, NavigatorHelper.OnNavigatorScrollListener {
    /**
     * Read only while building, so it must be set before attach; it picks the non-scrolling
     * layout, gives titles equal weight, and stops onPageSelected from scrolling.
     */
    private boolean mCenter;
    /**
     * Applied only in onSelected; at build time boldness comes from selectPos instead.
     */
    private boolean isSelectedBold;
    private boolean isShadow;
    private boolean isTitleNotGradualChange;
    private boolean mNeedAverage;
    /**
     * Held by reference, since the constructor and updateList store the caller's list directly;
     * title text, type and width are read from it by index.
     */
    private List<MagicTitleBean> datas = new ArrayList<>();
    protected int mNormalColor;
    protected int mSelectedColor;

    /**
     * Defaults are in pixels, converted once from dp when the field initialises.
     */
    protected int mTextSize = UIsUtils.dipToPx(17);
    protected int mLineMeasureMode = 2;
    protected int mLineYOffsetMode = 3;
    protected int mLineYOffset = UIsUtils.dipToPx(4);
    protected int mLineWidth = UIsUtils.dipToPx(14);
    protected int mLineHeight = UIsUtils.dipToPx(2);
    protected int mLineScaleHeight = UIsUtils.dipToPx(2);
    protected int selectedLineColor;
    private float mXOffSet;
    private float mRoundRadius;
    private boolean mInCenter = false;
    private View mBadgeView;
    private LinearLayout.LayoutParams mBadgeParams;
    //底部线条
    LinePagerIndicator linePagerIndicator;
    /**
     * Used in centred mode, where each title gets an equal share; for example 1080 over 4 titles
     * gives 270.
     */
    private int mNavigatorWidth = UIsUtils.getScreenWidth();
    private SarrsHorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private LinearLayout mIndicatorContainer;
    private int mLeftPadding;
    private int mRightPadding;

    private boolean mIndicatorOnTop;
    /**
     * The fraction of the scroll view's width at which the selected title's centre is placed; with
     * 0.5, a centre at 600 in a 400-wide view scrolls to 600 - 200 = 400.
     */
    private float mScrollPivotX = 0.5f;
    /**
     * When true, onPageScrolled moves the scroll view continuously; when false, onSelected jumps
     * or smooth-scrolls once per selection.
     */
    private boolean mFollowTouch = true;
    private boolean mSkimOver;
    private NavigatorHelper mNavigatorHelper;
    /**
     * One entry per title, refilled on every layout and empty until the first one, which is why
     * the scroll code checks its size.
     */
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private boolean mEnablePivotScroll;
    private boolean mSmoothScroll = true;
    /**
     * Holds at most one pending scroll so that rapid selections keep only the latest target.
     */
    private Runnable mTabSelector;
    private boolean mReselectWhenLayout = true;
    /**
     * Affects only which title starts bold when titles are built.
     */
    private int selectPos;

    private CommonNoPagerNavigatorItemClickListener commonNoPagerNavigatorItemClickListener;

    /**
     * data must not be null because its size is read at once; both colours load the same resource,
     * so normal and selected text look alike until the setters change them.
     */
    public CommonNoPagerNavigator(Context context, List<MagicTitleBean> data) {
        super(context);

        this.datas = data;
        mNormalColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.cFF000000);
        mSelectedColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.cFF000000);
        this.selectedLineColor = mSelectedColor;
        mNavigatorHelper = new NavigatorHelper();
        mNavigatorHelper.setNavigatorScrollListener(this);
        mNavigatorHelper.setTotalCount(data.size());
    }

    /**
     * Only updates the count and list; nothing on screen changes until initTitlesAndIndicator runs
     * again, which also applies the new selectPos.
     */
    public void updateList(List<MagicTitleBean> data, int selectPos) {
        this.datas = data;
        mNavigatorHelper.setTotalCount(data.size());
        this.selectPos = selectPos;
    }

    public void setNavigatorWidth(int navigatorWidth) {
        mNavigatorWidth = navigatorWidth;
    }

    /**
     * Clears earlier content first, so attaching twice never stacks two inflated layouts.
     */
    private void init() {
        removeAllViews();
        View root;
        if (mCenter) {
            root = LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator_layout_no_scroll, this);
        } else {
            root = LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator_layout, this);
        }
        mScrollView = root.findViewById(R.id.scroll_view);
        mTitleContainer = root.findViewById(R.id.title_container);
        mTitleContainer.setPadding(mLeftPadding, 0, mRightPadding, 0);
        mIndicatorContainer = root.findViewById(R.id.indicator_container);
        // Raises the indicator container above its siblings so the line draws over the titles.
        mIndicatorContainer.getParent().bringChildToFront(mIndicatorContainer);

        if (mCenter) {
            mTitleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            mIndicatorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        initTitlesAndIndicator();
    }

    public int getRightPadding() {
        return mRightPadding;
    }

    public void setRightPadding(int mRightPadding) {
        this.mRightPadding = mRightPadding;
    }

    public int getLeftPadding() {
        return mLeftPadding;
    }

    public void setLeftPadding(int mLeftPadding) {
        this.mLeftPadding = mLeftPadding;
    }

    /**
     * Rebuilds every title and the single indicator from the current fields, so setters change
     * nothing on screen until this runs again. The count comes from the helper, set in the
     * constructor and in updateList, and datas must hold at least that many entries because each
     * index is read with datas.get(i).
     */
    public void initTitlesAndIndicator() {
        mTitleContainer.removeAllViews();
        mIndicatorContainer.removeAllViews();
        // Each title gets a type: 0 for the first, 2 for the last, 1 otherwise. The first check
        // wins, so a single title is type 0, and with three titles the types are 0, 1, 2.
        for (int i = 0, j = mNavigatorHelper.getTotalCount(); i < j; i++) {
            int type = 1;
            final int index = i;
            if (i == 0) {
                type = 0;
            } else if (i == datas.size() - 1) {
                type = 2;
            }
            MagicTitleBean device = datas.get(i);
            ClipNoPagerWithBadgeView titleView = new ClipNoPagerWithBadgeView(getContext(), type);
            titleView.setText(device.getTitle());
            titleView.setTextColor(mNormalColor);
            titleView.setClipColor(mSelectedColor);
            titleView.setTextSize(mTextSize);
            // Bolds only the title at selectPos; later changes go through onSelected and
            // onDeselected.
            titleView.setSelectedBold(selectPos == index);
            titleView.setMagicTitleBean(device);
            if (mCenter) {
                // Each title's weight of 1 against a sum equal to the count splits the width
                // evenly.
                mTitleContainer.setWeightSum(mNavigatorHelper.getTotalCount());
                titleView.setCenterInParent(mNavigatorWidth / mNavigatorHelper.getTotalCount());
            }
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonNoPagerNavigatorItemClickListener != null) {
                        commonNoPagerNavigatorItemClickListener.onItemClick(v, index);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Always true here, whatever the isTitleNotGradualChange field holds.
            titleView.setTitleNotGradualChange(true);

            // Wraps the title's width and fills the container's height; in centred mode the weight
            // added below spreads titles across the width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -1);
            if (mCenter) {
                lp.weight = 1;
            }
            mTitleContainer.addView(titleView, lp);
        }
        linePagerIndicator = new LinePagerIndicator(getContext());
        linePagerIndicator.setMode(mLineMeasureMode);
        linePagerIndicator.setYOffset(mLineYOffset, mLineYOffsetMode);
        linePagerIndicator.setLineWidth(mLineWidth);
        linePagerIndicator.setLineHeight(mLineHeight);
        linePagerIndicator.setScaleHeight(mLineScaleHeight);
        linePagerIndicator.setXOffset(mXOffSet);
        linePagerIndicator.setRoundRadius(mRoundRadius);
        linePagerIndicator.setShadow(isShadow);
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator());
        linePagerIndicator.setColors(selectedLineColor);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mIndicatorContainer.addView(linePagerIndicator, lp);
        LogUtils.d("initTitlesAndIndicator: " + linePagerIndicator);
    }

    /**
     * 计算各部分子 View 的位置信息等
     */
    private void preparePositionData() {
        // A missing child still adds an empty entry, so list indexes stay aligned with title
        // indexes.
        mPositionDataList.clear();
        for (int i = 0, j = mNavigatorHelper.getTotalCount(); i < j; i++) {
            PositionData data = new PositionData();
            View v = mTitleContainer.getChildAt(i);
            if (v != null) {
                data.mLeft = v.getLeft();
                data.mTop = v.getTop();
                data.mRight = v.getRight();
                data.mBottom = v.getBottom();
                // Measurable titles report their text bounds, letting the indicator fit the text
                // rather than the whole cell.
                if (v instanceof IMeasurablePagerTitleView) {
                    IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                    data.mContentLeft = view.getContentLeft();
                    data.mContentTop = view.getContentTop();
                    data.mContentRight = view.getContentRight();
                    data.mContentBottom = view.getContentBottom();
                } else {
                    data.mContentLeft = data.mLeft;
                    data.mContentTop = data.mTop;
                    data.mContentRight = data.mRight;
                    data.mContentBottom = data.mBottom;
                }
            }
            mPositionDataList.add(data);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the parent layout so title children already have their final left and right
        // edges.
        super.onLayout(changed, l, t, r, b);
        if (datas != null) {
            preparePositionData();
            linePagerIndicator = (LinePagerIndicator) mIndicatorContainer.getChildAt(0);
            if (linePagerIndicator != null) {
                linePagerIndicator.onPositionDataProvide(mPositionDataList);
            }

            // 0: scroll state idle
            if (mReselectWhenLayout && mNavigatorHelper.getScrollState() == 0) {
                onPageSelected(mNavigatorHelper.getCurrentIndex());
                onPageScrolled(mNavigatorHelper.getCurrentIndex(), 0.0f, 0);
            }

        }
    }

    /**
     * Posted rather than run directly so the scroll happens after the current layout or event; any
     * earlier pending scroll is cancelled first.
     */
    protected void animateToTab(final float position) {
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                if (mScrollView != null) {
                    mScrollView.smoothScrollTo((int) position, 0);
                }

                // Cleared when done so the next call finds nothing to cancel.
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    public SarrsHorizontalScrollView getScorrller() {
        return mScrollView;
    }

    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Titles are not notified on enter; selection styling is applied in onSelected
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Titles exist only after init, so events arriving before attach are ignored.
        if (mTitleContainer == null) {
            return;
        }
        View v = mTitleContainer.getChildAt(index);

        if (v instanceof IPagerTitleView) {
            ((IPagerTitleView) v).onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mTitleContainer == null) {
            return;
        }
        View v = mTitleContainer.getChildAt(index);
        if (v instanceof ClipNoPagerWithBadgeView) {
            ClipNoPagerWithBadgeView cv = (ClipNoPagerWithBadgeView) v;
            cv.setSelectedBold(isSelectedBold);
            // The line width is set from the measured text width of the selected title, overriding
            // mLineWidth for as long as that title stays selected.
            int itemWidth = ClipPagerTitleView.getItemWidth(datas.get(index).getTitle(), mTextSize);
            linePagerIndicator.setLineWidth(itemWidth);
            cv.setTitleNotGradualChange(true);
            v.invalidate();
        }

        // Clamps the index to the measured titles and centres the chosen title at the pivot in a
        // single move, smooth or instant by mSmoothScroll.
        if (!mFollowTouch && mScrollView != null && mPositionDataList.size() > 0) {
            index = Math.min(mPositionDataList.size() - 1, index);

            PositionData current = mPositionDataList.get(index);
            float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;

            if (mSmoothScroll) {
                mScrollView.smoothScrollTo((int) scrollTo, 0);
            } else {
                mScrollView.scrollTo((int) scrollTo, 0);
            }
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mTitleContainer == null) {
            return;
        }
        View v = mTitleContainer.getChildAt(index);
        if (v instanceof IPagerTitleView) {
            ((IPagerTitleView) v).onDeselected(index, totalCount);
        }
        // Clears bold on the old title, so only the title handled by onSelected can stay bold.
        if (v instanceof ClipNoPagerWithBadgeView) {
            ClipNoPagerWithBadgeView cv = (ClipNoPagerWithBadgeView) v;
            cv.setSelectedBold(false);
            v.invalidate();
        }
    }

    /**
     * Returns null before init, and also for an index past the last title, since getChildAt gives
     * null there.
     */
    public IPagerTitleView getPagerTitleView(int index) {
        if (mTitleContainer == null) {
            return null;
        }
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    public void setCenter(boolean center) {
        this.mCenter = center;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.d("onPageScrolled");
        if (datas != null) {
            mNavigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (linePagerIndicator != null) {
                linePagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Bounds are checked here because position comes straight from the caller and the list
            // may be empty before layout.
            if (mScrollView != null && mPositionDataList.size() > 0 && position >= 0 && position < mPositionDataList.size()) {
                if (mFollowTouch) {
                    int currentPosition = Math.min(mPositionDataList.size() - 1, position);
                    int nextPosition = Math.min(mPositionDataList.size() - 1, position + 1);

                    PositionData current = mPositionDataList.get(currentPosition);
                    PositionData next = mPositionDataList.get(nextPosition);

                    float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
                    float nextScrollTo = next.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;

                    // Interpolates between the two titles' targets; for position 1 at offset 0.25
                    // with targets 200 and 500 the view scrolls to 275.
                    mScrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (datas != null) {
            // The helper is told first; it is the part that fires the select and deselect
            // callbacks that restyle titles.
            mNavigatorHelper.onPageSelected(position);
            if (linePagerIndicator != null) {
                linePagerIndicator.onPageSelected(position);
            }

            // Before the first layout there is nothing to scroll to, so only the helper and
            // indicator are updated.
            if (mPositionDataList.size() == 0) {
                return;
            }
            position = Math.min(mPositionDataList.size() - 1, position);
            PositionData current = mPositionDataList.get(position);
            // Centred titles all fit the width, so there is no scroll to animate.
            if (!mCenter) {
                animateToTab(current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtils.d("onPageScrollStateChanged");
        if (datas != null) {
            // Keeps the helper's scroll state current; onLayout reselects only when that state is
            // idle.
            mNavigatorHelper.onPageScrollStateChanged(state);
            if (linePagerIndicator != null) {
                linePagerIndicator.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        LogUtils.d("onAttachToMagicIndicator");
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {

    }

    public void setNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setBadgeView(View badgeView, LinearLayout.LayoutParams params) {
        mBadgeView = badgeView;
        mBadgeParams = params;
    }

    /**
     * Also resets the line colour, so call setSelectedLineColor afterwards to give the line a
     * different colour.
     */
    public void setSelectedColor(int color) {
        mSelectedColor = color;
        selectedLineColor = mSelectedColor;
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
    }

    public void setTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
    }

    public void setLineMeasureMode(int mLineMeasureMode) {
        this.mLineMeasureMode = mLineMeasureMode;
    }

    public void setLineYOffsetMode(int mLineYOffsetMode) {
        this.mLineYOffsetMode = mLineYOffsetMode;
    }

    public void setLineYOffset(int mLineYOffset) {
        this.mLineYOffset = mLineYOffset;
    }

    public void setLineWidth(int mLineWidth) {
        this.mLineWidth = mLineWidth;
    }

    public void setLineHeight(int mLineHeight) {
        this.mLineHeight = mLineHeight;
    }

    public void setLineScaleHeight(int mLineScaleHeight) {
        this.mLineScaleHeight = mLineScaleHeight;
    }

    public void setTextInCenter(boolean mInCenter) {
        this.mInCenter = mInCenter;
    }

    public void setSelectedBold(boolean selectedBold) {
        isSelectedBold = selectedBold;
    }

    public void setRoundRadius(float roundRadius) {
        this.mRoundRadius = roundRadius;
    }

    public void setShadowLayer(boolean isShadow) {
        this.isShadow = isShadow;
    }

    /**
     * The integer is stored as a float and passed to the indicator on the next build.
     */
    public void setXOffSet(int XOffSet) {
        this.mXOffSet = XOffSet;
    }

    public void setTitleNotGradualChange(boolean isTitleNotGradualChange) {
        this.isTitleNotGradualChange = isTitleNotGradualChange;
    }

    public CommonNoPagerNavigatorItemClickListener getCommonNoPagerNavigatorItemClickListener() {
        return commonNoPagerNavigatorItemClickListener;
    }

    public void setCommonNoPagerNavigatorItemClickListener(CommonNoPagerNavigatorItemClickListener commonNoPagerNavigatorItemClickListener) {
        this.commonNoPagerNavigatorItemClickListener = commonNoPagerNavigatorItemClickListener;
    }

    public interface CommonNoPagerNavigatorItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Rejects an index equal to or beyond the list size; with three entries, position 3 returns at
     * once. Selection comes before the zero-offset scroll so the indicator settles exactly on the
     * chosen title.
     */
    public void onCommonNoPagerNavigatorItemSelected(int position) {
        if (position + 1 > datas.size()) {
            return;
        }
        onPageSelected(position);
        onPageScrolled(position, 0, 0);
    }
}
