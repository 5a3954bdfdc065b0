/*
 * Runs the forecast screen: a filter bar with a date-range tab on the left and a category tab on
 * the right, sitting above a ForecastFragment. The chosen range lives in mStartTime/mEndTime and
 * the chosen category in mFilterBean. initView seeds the range from the job business date (or
 * today) plus 7 days, and the filter from a default vacancy-rate entry. Each tab opens a popup
 * that is built on first use, and opening one tab's popup dismisses the other. A date change ends
 * with doBusiness on the fragment, while a category change passes the new bean to the fragment's
 * updateFilter.
 */
package com.beldavik.xpms.lyforecast.activity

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
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdarex.common.customview.CustomPopupWindow
import com.ixdarex.common.customview.MaxHeightRecyclerView
import com.ixdarex.common.customview.SelectTimeView
import com.ixdarex.common.customview.TimePop
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.mvp.MvpView
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.lyforecast.R
import com.beldavik.xpms.lyforecast.adapter.ForecastDetailAdapter
import com.beldavik.xpms.lyforecast.bean.FilterBean
import com.beldavik.xpms.lyforecast.fragment.ForecastFragment
import com.beldavik.xpms.lyforecast.utils.ForeCastManager
import com.beldavik.xpms.lyforecast.widget.FilterView
import kotlin.math.abs

/**
 * Receives tab taps from FilterView through onFilterClick, and close or confirm events from the
 * SelectTimeView inside the left popup.
 */
class ForecastActivity : MvpBaseActivity<MvpView, MvpBasePresenter<MvpView>>(), FilterView.IFilterListener, SelectTimeView.ITimeClickListener {
    private lateinit var mForecastFilterView: FilterView
    private lateinit var mForecastFragment: ForecastFragment
    /**
     * 最左侧的tab弹窗
     */
    private var mLeftPopupWindow: TimePop? = null
    /**
     * 最右侧的筛选弹窗
     */
    private var mRightPopupWindow: CustomPopupWindow? = null
    /**
     * 时间选择控件
     */
    private var mSelectTimeView: SelectTimeView? = null

    /**
     * 右侧弹窗的筛选列表
     */
    private var mDetailAdapter: ForecastDetailAdapter? = null
    /**
     * 当前选中的筛选项对象
     */
    private lateinit var mFilterBean: FilterBean

    /**
     * These are only starting values; initView recomputes both before the screen is used.
     * Afterwards they are rewritten by the quick-range buttons, by a confirmed picker range and by
     * a category change.
     */
    var mStartTime: String = TimeUtils.getCurrentDay()
    var mEndTime: String = TimeUtils.getDifferenceDay(7)

    /**
     * Quick-range row, inflated once by initNearView and placed inside the time picker by
     * setNearView; the four TextViews are restyled together by updateTv so that at most one looks
     * selected.
     */
    private lateinit var mTimeNearLayout: LinearLayout
    private lateinit var mThreeDayTv: TextView
    private lateinit var mOneWeekTv: TextView
    private lateinit var mOneMonthTv: TextView
    private lateinit var mThreeMonthTv: TextView



    /**
     * Example: if jobBusinessDate is empty, the start becomes today and the end becomes today plus
     * 7 days, and the bar shows that pair before the fragment is attached.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mCommonTitleBar.setCenterTextView(getString(R.string.forecast))

        mForecastFilterView = findViewById(R.id.forecast_filter_view)
        mForecastFilterView.setFilterListener(this)

        val jobTime = UserCenter.getInstance(mActivity!!).jobBusinessDate
        mStartTime = jobTime
        if (mStartTime.isEmpty()) {
            mStartTime = TimeUtils.getCurrentDay()
        }
        // Must run before any left popup is built, because initLeftPopupWindow hands
        // mTimeNearLayout to the SelectTimeView.
        initNearView()
        mEndTime = TimeUtils.getDifferentDay(mStartTime, 7)

        mForecastFilterView.setLeftTv(mStartTime, mEndTime)

        val pmsCategory = getString(R.string.vacancy_room_rate)
        mFilterBean = FilterBean("layout", "vacancy", pmsCategory)
        mForecastFilterView.setRightTv(mFilterBean.name)

        // The fragment starts with the same default FilterBean that the right tab text shows.
        mForecastFragment = ForecastFragment.getInstance(mFilterBean) as ForecastFragment
        showFragment(R.id.report_fragment, mForecastFragment, "Forecast")
    }

    private fun initNearView() {
        // Inflated without a parent; the view is attached later when the time picker receives it
        // through setNearView.
        mTimeNearLayout = LayoutInflater.from(mActivity!!).inflate(R.layout.forecast_time_near_select_layout, null) as LinearLayout
        mThreeDayTv = mTimeNearLayout.findViewById(R.id.near_three_day_tv)
        mOneWeekTv = mTimeNearLayout.findViewById(R.id.near_one_week_tv)
        mOneMonthTv = mTimeNearLayout.findViewById(R.id.near_one_month_tv)
        mThreeMonthTv = mTimeNearLayout.findViewById(R.id.near_three_month_tv)
        // The four buttons use the activity itself as their click listener, and onWidgetClick
        // matches on these ids.
        mThreeDayTv.setOnClickListener(this)
        mOneWeekTv.setOnClickListener(this)
        mOneMonthTv.setOnClickListener(this)
        mThreeMonthTv.setOnClickListener(this)
    }

    override fun createPresenter(): MvpBasePresenter<MvpView> {
        return MvpBasePresenter()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_forecast_report
    }

    override fun doBusiness() {

    }

    override fun showProgress(type: Int) {

    }

    override fun onCompleted(type: Int) {

    }

    override fun onError(e: Throwable?, type: Int) {

    }

    /**
     * Each quick button highlights only itself and maps to a day count: near_three_day_tv to 7,
     * near_one_week_tv to 15, near_one_month_tv to 30 and near_three_month_tv to 90. For example,
     * tapping near_one_month_tv sets the end date to the business date plus 30 days. The string
     * passed to SensorsUtils is the analytics view name.
     */
    override fun onWidgetClick(view: View) {
        if (view.id == R.id.near_three_day_tv) {
            SensorsUtils.setViewNameProperties(view, "未来7天")
            updateTv(mThreeDayTv, true)
            updateTv(mOneMonthTv, false)
            updateTv(mOneWeekTv, false)
            updateTv(mThreeMonthTv, false)
            updateFragment(7)
        } else if (view.id == R.id.near_one_week_tv) {
            SensorsUtils.setViewNameProperties(view, "未来15天")
            updateTv(mThreeDayTv, false)
            updateTv(mOneMonthTv, false)
            updateTv(mOneWeekTv, true)
            updateTv(mThreeMonthTv, false)
            updateFragment(15)
        } else if (view.id == R.id.near_one_month_tv) {
            SensorsUtils.setViewNameProperties(view, "未来1月")
            updateTv(mThreeDayTv, false)
            updateTv(mOneMonthTv, true)
            updateTv(mOneWeekTv, false)
            updateTv(mThreeMonthTv, false)
            updateFragment(30)
        } else if (view.id == R.id.near_three_month_tv) {
            SensorsUtils.setViewNameProperties(view, "未来3月")
            updateTv(mThreeDayTv, false)
            updateTv(mOneMonthTv, false)
            updateTv(mOneWeekTv, false)
            updateTv(mThreeMonthTv, true)
            updateFragment(90)
        }
    }

    /**
     * Position 0 is the date tab; any other position is treated as the category tab. Before the
     * date popup is toggled, the picker is reloaded with the current range, so a range set by a
     * quick button or a filter change appears in it.
     */
    override fun onFilterClick(position: Int) {
        if (position == 0) {
            mRightPopupWindow?.dismiss()
            if (mLeftPopupWindow == null) {
                initLeftPopupWindow(mForecastFilterView)
            }
            mSelectTimeView?.initTimePicker(mStartTime, mEndTime)
            if (mLeftPopupWindow!!.isShowing) {
                mLeftPopupWindow!!.dismiss()
            } else {
                mLeftPopupWindow!!.showDropDownFromUpNoTouch(0, 0)
            }
        } else {
            mLeftPopupWindow?.dismiss()
            if (mRightPopupWindow == null) {
                initRightPopupWindow(mForecastFilterView)
            }
            if (mRightPopupWindow!!.isShowing) {
                mRightPopupWindow!!.dismiss()
            } else {
                // Re-marks the active filter each time the list opens, because the adapter is not
                // told when mFilterBean changes elsewhere.
                mDetailAdapter?.setSelectFilter(mFilterBean)
                mRightPopupWindow!!.showDropDownFromUpNoTouch(0, 0)
            }
        }
    }

    /**
     * 右侧区域筛选
     */
    private fun initRightPopupWindow(anchorView: View) {
        // Built on first tap only; later taps reuse this window and its adapter.
        mRightPopupWindow = CustomPopupWindow(anchorView)
        val rootView = LayoutInflater.from(mActivity).inflate(R.layout.forecast_popup_right, null)
        rootView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootView.findViewById<View>(R.id.right_shadow_view).setOnClickListener {
            mRightPopupWindow?.dismiss()
        }
        val recycler = rootView.findViewById<View>(R.id.recyclerview) as MaxHeightRecyclerView

        mDetailAdapter = ForecastDetailAdapter(mActivity!!)
        // Caps the list at the screen height minus 210dp so that a long filter list scrolls inside
        // the popup.
        recycler.setMaxHeight(UIsUtils.getScreenHeight() - SizeUtils.dp2px(210f))
        recycler.layoutManager = LinearLayoutManager(mActivity)
        recycler.adapter = mDetailAdapter
        mDetailAdapter?.setDataList(ForeCastManager.getInstance(mActivity!!).getFilterData())
        // Picking a filter clears the quick-range highlight and resets the range to the business
        // date plus 7 days. It then stores the bean, closes the popup and hands the bean to the
        // fragment through updateFilter rather than doBusiness.
        mDetailAdapter!!.setFilterListener(object : ForecastDetailAdapter.OperateFilterListener {
            override fun onOperate(filterBean: FilterBean?) {
                updateTv(mThreeDayTv, false)
                updateTv(mOneMonthTv, false)
                updateTv(mOneWeekTv, false)
                updateTv(mThreeMonthTv, false)
                val mForecastCategory = filterBean?.name ?: ""
                mForecastFilterView.setRightTv(mForecastCategory)
                updateLeftTime(7)

                mFilterBean = filterBean!!
                mRightPopupWindow?.dismiss()
                mForecastFragment.updateFilter(mFilterBean)
            }
        })

        mRightPopupWindow!!.setContentView(rootView)
        mRightPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Any dismissal, whether by a tap on the shadow, a toggle or a selection, returns the
        // right tab arrow to its unselected state.
        mRightPopupWindow!!.setOnDismissListener {
            // 右侧PopWindow关闭恢复箭头状态
            mForecastFilterView.setRightUnSelect()
        }
    }

    private fun initLeftPopupWindow(anchorView: View) {
        mLeftPopupWindow = TimePop(anchorView)
        val rootView = LayoutInflater.from(mActivity).inflate(R.layout.datareport_popup_left, null)
        rootView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootView.findViewById<View>(R.id.left_shadow_view).setOnClickListener {
            mLeftPopupWindow?.dismiss()
        }

        mSelectTimeView = rootView.findViewById(R.id.select_time_view)
        // The selectable range runs from the start date at creation time to 3650 days after it.
        // Later changes to mStartTime do not move this range, because the popup is built only
        // once.
        mSelectTimeView?.setRange(mStartTime, TimeUtils.getDifferentDay(mStartTime, 3650))
        // Limits the picker to whole days.
        mSelectTimeView?.setOnlyDay()
        mSelectTimeView?.setNearView(mTimeNearLayout)
        mSelectTimeView?.setTimeListener(this)

        mLeftPopupWindow!!.setContentView(rootView)
        mLeftPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Restores the left tab arrow on every dismissal, including the dismissals done by
        // updateFragment and onConfirmClick.
        mLeftPopupWindow!!.setOnDismissListener {
            // 左侧PopWindow关闭恢复箭头状态
            mForecastFilterView.setLeftUnSelect()
        }
    }

    override fun onCloseClick() {
        mLeftPopupWindow?.dismiss()
    }

    override fun onSingleConfirmClick(startTime: String) {

    }

    override fun onConfirmClick(startTime: String, endTime: String, storeDayType: Int) {
        // abs makes the check independent of date order. A span of 90 days is accepted and 91 days
        // is rejected with a toast. On rejection the popup stays open and the stored range is left
        // unchanged.
        if (abs(TimeUtils.daysBetween(startTime, endTime)) > 90) {
            ToastUtils.showShort(getString(R.string.select_time_not_over_ninety))
        } else {
            updateTv(mThreeDayTv, false)
            updateTv(mOneMonthTv, false)
            updateTv(mOneWeekTv, false)
            updateTv(mThreeMonthTv, false)
            // A manual range clears every quick-button highlight, since it may not match any of
            // the fixed day counts.
            mStartTime = startTime
            mEndTime = endTime
            mForecastFilterView.setLeftTv(mStartTime, mEndTime)
            mLeftPopupWindow?.dismiss()
            mForecastFragment.doBusiness()
        }
    }

    /**
     * With true, the view gets white bold text on the blue selected shape; with false, it gets
     * regular grey text on the white shape. A null view is ignored.
     */
    private fun updateTv(view: TextView?, type: Boolean) {
        if (view != null) {
            if (type) {
                view.setTextColor(ContextCompat.getColor(mActivity!!, R.color.colorWhite))
                view.typeface = Typeface.DEFAULT_BOLD
                view.background = ContextCompat.getDrawable(mActivity!!, R.drawable.shape_3a6dc4_14000000_corner_4)
            } else {
                view.setTextColor(ContextCompat.getColor(mActivity!!, R.color.cff5d6572))
                view.typeface = Typeface.DEFAULT
                view.background = ContextCompat.getDrawable(mActivity!!, R.drawable.shape_new_ffffff_14000000_corner_4)
            }
        }
    }

    /**
     * The order matters: the range and bar text are updated first, then the popup is closed, and
     * only then is the fragment asked to reload.
     */
    private fun updateFragment(dayNumber: Int) {
        updateLeftTime(dayNumber)
        mLeftPopupWindow?.dismiss()
        mForecastFragment.doBusiness()
    }

    /**
     * Always starts again from the business date (or today when that date is empty), not from the
     * current mStartTime. For example, a dayNumber of 15 gives an end date of the business date
     * plus 15 days, even if a custom start date was picked earlier.
     */
    private fun updateLeftTime(dayNumber: Int) {
        val jobTime = UserCenter.getInstance(mActivity!!).jobBusinessDate
        mStartTime = jobTime
        if (mStartTime.isEmpty()) {
            mStartTime = TimeUtils.getCurrentDay()
        }
        mEndTime = TimeUtils.getDifferentDay(mStartTime, dayNumber)
        mForecastFilterView.setLeftTv(mStartTime, mEndTime)
    }
}
