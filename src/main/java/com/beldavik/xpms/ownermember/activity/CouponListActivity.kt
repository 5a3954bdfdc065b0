/*
 * Shows a coupon list screen whose filter bar has two tabs: one opens a date-range popup, the
 * other a filter popup. Both popups write into shared query state (mStartTime, mEndTime,
 * mSelectDataMap), and loadRefresh hands that state to the hosted CouponListFragment, which loads
 * the list. initView builds the near-range shortcut views before the date popup, because the popup
 * takes that layout. doBusiness asks the presenter for filter groups, and the presenter answers
 * through the ICouponListView callbacks. A CouponStateChangeEvent from the event bus also triggers
 * a refresh.
 */
package com.beldavik.xpms.ownermember.activity

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.ownwemember.CouponFilterGroupBean
import com.ixdarex.common.bean.ownwemember.CouponListBean
import com.ixdarex.common.customview.CustomPopupWindow
import com.ixdarex.common.customview.SelectTimeView
import com.ixdarex.common.customview.TimePop
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.event.CouponStateChangeEvent
import com.beldavik.xpms.ownermember.fragment.CouponListFragment
import com.beldavik.xpms.ownermember.presenter.CouponListPresenter
import com.beldavik.xpms.ownermember.view.ICouponListView
import com.beldavik.xpms.ownermember.widget.CouponRightFilterView
import com.beldavik.xpms.ownermember.widget.FilterView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

/**
 * 优惠券列表
 */
class CouponListActivity : MvpBaseActivity<ICouponListView, CouponListPresenter>(),
        ICouponListView, FilterView.IFilterListener, SelectTimeView.ITimeClickListener {

    /**
     * Filter bar: position 0 in onFilterClick is the date tab, and every other position is the
     * filter tab.
     */
    private lateinit var mCouponFilterBar: FilterView
    private var mLeftPopupWindow: TimePop? = null
    /**
     * lateinit because initRightPopupWindow sets it in initView, which must run before any
     * onFilterClick.
     */
    private lateinit var mRightPopupWindow: CustomPopupWindow
    private var mSelectTimeView: SelectTimeView? = null

    private var mCouponFilterView: CouponRightFilterView? = null
    /**
     * Filter groups from the presenter. While this is null or empty, the filter tab asks for them
     * again instead of opening the popup.
     */
    private var mFilterList: List<CouponFilterGroupBean>? = null

    /**
     * Allowed picker bounds, used to clamp choices in onConfirmClick. They are reset each time the
     * date popup opens.
     */
    var mRangeStartTime: String = TimeUtils.getYYMMDD(Calendar.getInstance().time)
    var mRangeEndTime: String = TimeUtils.getYYMMDD(Calendar.getInstance().time)
    /**
     * Current query range. onConfirmClick compares these as strings, so the TimeUtils date text
     * must sort in date order.
     */
    var mStartTime: String = TimeUtils.getYYMMDD(Calendar.getInstance().time)
    var mEndTime: String = TimeUtils.getYYMMDD(Calendar.getInstance().time)

    private lateinit var mTimeNearLayout: LinearLayout
    private lateinit var mThreeDayTv: TextView
    private lateinit var mOneWeekTv: TextView
    private lateinit var mOneMonthTv: TextView
    private lateinit var mThreeMonthTv: TextView


    /**
     * Business date from UserCenter, falling back to today. The near-range shortcuts count back
     * from it.
     */
    private lateinit var mJobBusinessDate: String
    private var mBusinessTime: String? = null
    private var mCouponFragment: CouponListFragment? = null

    /**
     * Applied filter selections; empty means no filter. The popup's OperateListener replaces the
     * whole map, and loadRefresh sends it to the fragment.
     */
    private var mSelectDataMap: Map<String, String> = LinkedHashMap()


    /**
     * Each branch first closes the other popup, so at most one popup is open; tapping the same tab
     * again closes its popup.
     */
    override fun onFilterClick(position: Int) {
        when (position) {
            0 -> {
                mRightPopupWindow.dismiss()
                if (mLeftPopupWindow == null) {
                    initLeftPopupWindow(mCouponFilterBar)
                }
                if (mLeftPopupWindow!!.isShowing) {
                    mLeftPopupWindow!!.dismiss()
                } else {
                    mLeftPopupWindow!!.showDropDownFromUpNoTouch(0, 0)
                }
                // Despite the names, endCalendar (now minus ten years) becomes the range start and
                // startCalendar (now, by the device clock) becomes the range end.
                var startCalendar = Calendar.getInstance()
                var endCalendar = Calendar.getInstance()
                endCalendar.add(Calendar.YEAR, -10)
                mRangeStartTime = TimeUtils.getYYMMDD(endCalendar.time)
                mRangeEndTime = TimeUtils.getYYMMDD(startCalendar.time)
                mSelectTimeView?.setClickNearView(true)
                mSelectTimeView?.setShowStoreTime()
                mSelectTimeView?.setRange(mRangeStartTime, mRangeEndTime)
                // The picker starts from the last applied range, so reopening shows what is in
                // effect.
                mSelectTimeView?.initTimePicker(mStartTime, mEndTime)
            }
            else -> {
                mLeftPopupWindow?.dismiss()
                if (mRightPopupWindow.isShowing) {
                    mRightPopupWindow.dismiss()
                } else {
                    // With no config, the request is sent again and no popup opens this time.
                    // onGetHotelStaffSuccess only fills the view, so the user has to tap once
                    // more.
                    if(mFilterList == null || mFilterList!!.isEmpty()) {
                        presenter.getCouponConfig()
                    } else {
                        // Passes the last applied selections to the filter view before it is
                        // shown.
                        mCouponFilterView?.initSelectValue(mSelectDataMap)
                        mRightPopupWindow.showDropDownFromUpNoTouch(0, 0)
                    }
                }
            }
        }
    }


    /**
     * Builds the date popup. It reads mTimeNearLayout, so initNearView must run first or the
     * lateinit access throws.
     */
    private fun initLeftPopupWindow(view: View) {
        mLeftPopupWindow = TimePop(view)
        val popView = LayoutInflater.from(mActivity).inflate(R.layout.coupon_popup_left, null)
        popView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Tapping the shadow area outside the content closes the popup; the click is also recorded
        // for analytics.
        popView.findViewById<View>(R.id.left_shadow_view).setOnClickListener { v ->
            mLeftPopupWindow?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        mSelectTimeView = popView.findViewById(R.id.select_time_view)
        mSelectTimeView?.setTimeListener(this)
        mSelectTimeView?.setNearView(mTimeNearLayout)
        mLeftPopupWindow!!.contentView = popView
        mLeftPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
       // However the popup closes, the date tab goes back to unselected.
       mLeftPopupWindow!!.setOnDismissListener {
           mCouponFilterBar.setLeftUnSelect()
       }
    }


    /**
     * Builds the filter popup. Applying a selection stores the map, closes the popup and reloads
     * the list.
     */
    private fun initRightPopupWindow(view: View) {
        mRightPopupWindow = CustomPopupWindow(view)
        val popView = LayoutInflater.from(mActivity).inflate(R.layout.coupon_popup_right, null)
        popView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popView.findViewById<View>(R.id.right_shadow_view).setOnClickListener { v ->
            mRightPopupWindow.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        mCouponFilterView = popView.findViewById<View>(R.id.channel_filter_view) as CouponRightFilterView

        mCouponFilterView?.setOperateListener(object : CouponRightFilterView.OperateListener {
            override fun onOperate(selectDataMap: Map<String, String>) {
                mSelectDataMap = selectDataMap
                mRightPopupWindow.dismiss()
                loadRefresh()
            }
        })
        mRightPopupWindow.contentView = popView
        mRightPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // On dismiss, the filter tab is shown as selected only when a non-empty filter map is
        // applied.
        mRightPopupWindow.setOnDismissListener {
            if(!mSelectDataMap.isEmpty()){
                mCouponFilterBar.setRightSelect()
            }else{
                mCouponFilterBar.setRightUnSelect()
            }
        }
    }

    // 近时间布局
    private fun initNearView() {
        // Inflates the near-range shortcut row that the date popup shows. The activity is the
        // click listener, and onWidgetClick handles these four view ids.
        mTimeNearLayout = LayoutInflater.from(mActivity).inflate(R.layout.timer_near_select_layout, null) as LinearLayout
        mThreeDayTv = mTimeNearLayout.findViewById(R.id.near_three_day_tv)
        mOneWeekTv = mTimeNearLayout.findViewById(R.id.near_one_week_tv)
        mOneMonthTv = mTimeNearLayout.findViewById(R.id.near_one_month_tv)
        mThreeMonthTv = mTimeNearLayout.findViewById(R.id.near_three_month_tv)

        mThreeDayTv.setOnClickListener(this)
        mOneWeekTv.setOnClickListener(this)
        mOneMonthTv.setOnClickListener(this)
        mThreeMonthTv.setOnClickListener(this)
    }

    /**
     * Switches a shortcut between highlighted and normal styling; a null view is ignored.
     */
    private fun updateTv(tv: TextView?, isHigh: Boolean) {
        if (tv != null) {
            if (isHigh) {
                tv.textColor = ContextCompat.getColor(mActivity, R.color.colorWhite)
                tv.setTypeface(Typeface.DEFAULT_BOLD)
                tv.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_3a6dc4_14000000_corner_4))
            } else {
                tv.textColor = ContextCompat.getColor(mActivity, R.color.cff5d6572)
                tv.setTypeface(Typeface.DEFAULT)
                tv.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_new_ffffff_14000000_corner_4))
            }
        }
    }

    /**
     * Applies a shortcut: computes the range, updates the tab label, closes the popup and reloads.
     */
    private fun nearClick(day: Int) {
        updateDayTime(day)
        mCouponFilterBar.setLeftTv(mStartTime, mEndTime)
        mLeftPopupWindow?.dismiss()
        loadRefresh()
    }

    // 更新近 starttime  endtime
    private fun updateDayTime(day: Int) {
        // The range ends on the business date and spans day days counting both ends. For example,
        // day = 7 gives differenceDay = 6, so the start is six days before the end.
        var nowTime = TimeUtils.getDifferentDay(mJobBusinessDate, 0)
        mEndTime = nowTime
        var differenceDay = day - 1
        nowTime = TimeUtils.getDifferentDay(nowTime, -differenceDay)
        mStartTime = nowTime
    }

    override fun bindLayout(): Int {
        return R.layout.activity_coupon_list
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setWhiteBackGround()
        EventBusUtils.register(this)
        // An empty stored business date falls back to the current day.
        mJobBusinessDate = UserCenter.getInstance(mActivity).jobBusinessDate
        if (mJobBusinessDate.isEmpty()) {
            mJobBusinessDate = TimeUtils.getCurrentDay()
        }

        mBusinessTime = TimeUtils.getDifferentDay(mJobBusinessDate, -1)
        // The first query covers the business date alone.
        mStartTime = mJobBusinessDate
        mEndTime = mJobBusinessDate

        mCouponFilterBar = findView(R.id.fv_coupon_filter)
        mCouponFilterBar.setLeftTv(mStartTime, mEndTime)
        mCouponFilterBar.setRightTv(resources.getString(R.string.filter))
        // Order matters: initNearView must come before initLeftPopupWindow.
        initNearView()
        initRightPopupWindow(mCouponFilterBar)
        initLeftPopupWindow(mCouponFilterBar)
        mCouponFilterBar.setFilterListener(this)

        // The fragment replaces the container contents. initValues runs right after commit with
        // the initial range and the still-empty filter map.
        mCouponFragment = CouponListFragment.newInstance()
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, mCouponFragment!!)
                .commit()
        mCouponFragment?.initValues(mStartTime, mEndTime, mSelectDataMap)
    }

    /**
     * Every change to the query state (date confirm, shortcut, filter apply, coupon event) reaches
     * the fragment through here.
     */
    private fun loadRefresh() {
        mCouponFragment?.loadRefresh(mStartTime, mEndTime, mSelectDataMap)
    }

    /**
     * Highlights only the tapped shortcut, then applies 3, 7, 30 or 90 days.
     */
    override fun onWidgetClick(view: View) {
        when (view.id) {
            R.id.near_three_day_tv -> {
                SensorsUtils.setViewNameProperties(view,"近三天")
                updateTv(mThreeDayTv, true)
                updateTv(mOneMonthTv, false)
                updateTv(mOneWeekTv, false)
                updateTv(mThreeMonthTv, false)
                nearClick(3)
            }
            R.id.near_one_week_tv -> {
                SensorsUtils.setViewNameProperties(view,"近1周")
                updateTv(mThreeDayTv, false)
                updateTv(mOneMonthTv, false)
                updateTv(mOneWeekTv, true)
                updateTv(mThreeMonthTv, false)
                nearClick(7)
            }
            R.id.near_one_month_tv -> {
                SensorsUtils.setViewNameProperties(view,"近1月")
                updateTv(mThreeDayTv, false)
                updateTv(mOneMonthTv, true)
                updateTv(mOneWeekTv, false)
                updateTv(mThreeMonthTv, false)
                nearClick(30)
            }
            R.id.near_three_month_tv -> {
                SensorsUtils.setViewNameProperties(view,"近3月")
                updateTv(mThreeDayTv, false)
                updateTv(mOneMonthTv, false)
                updateTv(mOneWeekTv, false)
                updateTv(mThreeMonthTv, true)
                nearClick(90)
            }
        }

    }

    override fun createPresenter(): CouponListPresenter {
        return CouponListPresenter(this)
    }

    override fun showProgress(type: Int) {
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mCommonTitleBar.setCenterTextView(resources
                .getString(R.string.coupon_user_vip))
        mCommonTitleBar.setLeftTextView(resources.getString(R.string.str_back))
        mCommonTitleBar.setRightTextView(getString(R.string.coupon_create))
        // Left text or button closes the screen; right text opens the screen for issuing a new
        // coupon.
        mCommonTitleBar.setListener { view, action, extra ->
            when (action) {
                CommonTitleBar.ACTION_LEFT_TEXT, CommonTitleBar.ACTION_LEFT_BUTTON -> {
                    this@CouponListActivity.finish()
                }
                CommonTitleBar.ACTION_RIGHT_TEXT -> {
                    SensorsUtils.setViewNameProperties(mCommonTitleBar.rightTextView,"新发券")
                    AddOrEditCouponActivity.startActivity(mActivity)
                }
            }
        }

    }

    override fun onCompleted(type: Int) {
    }

    override fun onError(e: Throwable?, type: Int) {
    }

    /**
     * Clamps the picked dates into the range, then rejects spans over 90 days by either sign. On
     * rejection the popup stays open and the state is unchanged. Example: a start earlier than
     * mRangeStartTime is raised to mRangeStartTime before the span is measured.
     */
    override fun onConfirmClick(startTime: String, endTime: String, storeDayType: Int) {
        var timeS = startTime
        var timeE = endTime
        if (timeS < mRangeStartTime) timeS = mRangeStartTime
        if (timeE > mRangeEndTime) timeE = mRangeEndTime
        val dayDiff = TimeUtils.daysBetween(timeS, timeE)
        if (Math.abs(dayDiff) > 90) {
            ToastUtils.showShort(getString(R.string.select_time_not_over_ninety))
            return
        }
        mStartTime = timeS
        mEndTime = timeE
        mCouponFilterBar.setLeftTv(mStartTime, mEndTime)
        mLeftPopupWindow?.dismiss()
        loadRefresh()
    }

    override fun onSingleConfirmClick(startTime: String) {
    }

    override fun onCloseClick() {
        mLeftPopupWindow?.dismiss()
    }

    /**
     * Requests filter config up front so the filter popup can open on the first tap.
     */
    override fun doBusiness() {
        presenter.getCouponConfig()
    }

    override fun onGetCouponListSuccess(beans: List<CouponListBean>?) {
    }

    /**
     * Keeps the groups for the empty check in onFilterClick and passes them to the filter view as
     * a mutable list.
     */
    override fun onGetHotelStaffSuccess(beans: List<CouponFilterGroupBean>?) {
        mFilterList = beans
        mCouponFilterView?.setData(beans as MutableList<CouponFilterGroupBean>)
    }

    /**
     * On failure mFilterList is not set, so the next tap on the filter tab requests again.
     */
    override fun onGetHotelStaffFailed() {
        ToastUtils.showShort(getString(R.string.filter_fail))
    }

    // 优惠券状态变化后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCouponStateChange(couponEvent: CouponStateChangeEvent) {
        // Runs on the main thread and reloads with the current query state.
        loadRefresh()
    }

    override fun onDestroy() {
        // Matches the register call in initView, so the activity is removed from the bus before it
        // is destroyed.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }
}
