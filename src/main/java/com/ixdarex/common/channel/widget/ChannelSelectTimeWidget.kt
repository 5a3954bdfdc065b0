/*
 * Wraps a SelectTimeView as a date picker for channel queries, adding a row of quick "recent N
 * days" buttons and a maximum-span check. The constructor sets the picker up for either one date
 * or a range, inflates the quick-pick row and registers itself as the picker's time listener; the
 * host shows the result of getView. Picker callbacks and quick-pick clicks update mStartTime and
 * mEndTime, then forward the chosen range to the IChannelSelectTimeListener given to
 * setChannelListener. mUseMonth and mEndDateMinusDays are shared across these paths and steer
 * whether the quick-pick row is enabled and where its ranges end.
 */
package com.ixdarex.common.channel.widget

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.R
import com.ixdarex.common.customview.SelectTimeView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.jetbrains.anko.textColor

/**
 * @describe 渠道查询 时间选择 控件
 */
class ChannelSelectTimeWidget(context: Context, startTime: String, endTime: String, startRange: String,
                              endRange: String, maximumSpanDays: Int,
                              useMonth: Int,
                              endDateMinusDays: Int, isSingleTime: Boolean
) : SelectTimeView.ITimeClickListener,
        View.OnClickListener {
    private val mSelectTimeView: SelectTimeView = SelectTimeView(context)
    private lateinit var mThreeDayTv: TextView
    private lateinit var mOneWeekTv: TextView
    private lateinit var mThreeMonthTv: TextView
    private lateinit var mOneMonthTv: TextView
    private val mContext: Context
    var mStartTime: String
    var mEndTime: String
    /**
     * Zero turns the span check in onConfirmClick off entirely.
     */
    private var mMaximumSpanDays: Int = 0//最大的时间跨度
    private var mUseMonth: Int = 0//使用月 0：天；1：月；
    private var mEndDateMinusDays: Int = 0//结束日期减去天数 例如1 ：昨日 ，2 ：前天。
    /**
     * Read once at construction and used only as the anchor for quick-pick ranges; initTime does
     * not refresh it.
     */
    private val mJobBusinessDate: String?
    private var mListener: IChannelSelectTimeListener? = null

    /**
     * Reconfigures the existing picker without rebuilding it, and leaves mStartTime and mEndTime
     * unchanged.
     */
    fun initTime(startTime: String, endTime: String, startRange: String,
                 endRange: String, maximumSpanDays: Int,
                 useMonth: Int,
                 endDateMinusDays: Int) {
        mMaximumSpanDays = maximumSpanDays
        mUseMonth = useMonth
        mEndDateMinusDays = endDateMinusDays
        mSelectTimeView.setRange(startRange, endRange)
        // Quick-pick highlights are cleared only when the new range differs from the stored one,
        // so reopening with the same range keeps the highlighted button.
        if (startTime != mStartTime || endTime != mEndTime) {
            resetNearView()
        }
        mSelectTimeView.initTimePicker(startTime, endTime)
        // Runs after the picker is initialised so that month mode decides last whether the
        // quick-pick row is clickable.
        updateMonth()
    }

    /**
     * Single-date mode disables the quick-pick row, and the stored times stay unchanged until
     * onSingleConfirmClick.
     */
    fun initSingleTime(
            startTime: String, startRange: String,
            endRange: String
    ) {
        mSelectTimeView.setClickNearView(false)
        mSelectTimeView.setRange(startRange, endRange)
        mSelectTimeView.initTimeSinglePicker(startTime)
    }

    /**
     * The range is set before the picker is initialised, and initView runs only after the listener
     * is attached.
     */
    init {
        mStartTime = startTime
        mEndTime = endTime
        this.mContext = context
        mJobBusinessDate = UserCenter.getInstance(context).getSystemBusinessDate()
        mSelectTimeView.setRange(startRange, endRange)
        mMaximumSpanDays = maximumSpanDays
        mUseMonth = useMonth
        mEndDateMinusDays = endDateMinusDays
        mSelectTimeView.setShowStoreTime()
        if (isSingleTime) {
            //单时间选择，不需要近x天视图
            mSelectTimeView.setClickNearView(false)
            mSelectTimeView.initTimeSinglePicker(mStartTime)
        } else {
            mSelectTimeView.setClickNearView(true)
            mSelectTimeView.initTimePicker(mStartTime, mEndTime)
        }
        mSelectTimeView.setTimeListener(this)
        mSelectTimeView.setShadowVisible(false )
        initView()
        // Repeated because initView calls updateMonth, which re-enables the quick-pick row
        // whenever mUseMonth is not 1.
        if (isSingleTime) {
            //单时间选择，不需要近x天视图
            mSelectTimeView.setClickNearView(false)
        }
    }

    fun getView(): View {
        return mSelectTimeView
    }

    private fun initView() {
        val nearTimeLayout = LayoutInflater.from(mContext).inflate(R.layout.common_time_near_select_layout, null) as LinearLayout
        mThreeDayTv = nearTimeLayout.findViewById(R.id.near_three_day_tv)
        mOneWeekTv = nearTimeLayout.findViewById(R.id.near_one_week_tv)
        mOneMonthTv = nearTimeLayout.findViewById(R.id.near_one_month_tv)
        mThreeMonthTv = nearTimeLayout.findViewById(R.id.near_three_month_tv)
        mThreeDayTv.setOnClickListener(this)
        mOneWeekTv.setOnClickListener(this)
        mOneMonthTv.setOnClickListener(this)
        mThreeMonthTv.setOnClickListener(this)
        mSelectTimeView.setNearView(nearTimeLayout)
        //初始化近x天
        updateMonth()
    }

    /**
     * With mUseMonth 0 the quick-pick row becomes clickable; with 1 it is disabled and the picker
     * switches to months.
     */
    private fun updateMonth() {
        mSelectTimeView.setClickNearView(mUseMonth != 1)
        mSelectTimeView.clickUseMonth(mUseMonth)
    }

    /**
     * Updates only the stored fields; the picker's displayed dates are not changed.
     */
    fun setTime(startTime: String, endTime: String) {
        mStartTime = startTime
        mEndTime = endTime
    }

    fun setOnlyDay() {
        mSelectTimeView.setOnlyDayView()
    }

    fun resetNearView() {
        updateTv(mThreeDayTv, false)
        updateTv(mOneMonthTv, false)
        updateTv(mOneWeekTv, false)
        updateTv(mThreeMonthTv, false)
    }

    override fun onCloseClick() {
        if (mListener != null) {
            mListener!!.dismiss()
        }
    }

    fun setChannelListener(listener: IChannelSelectTimeListener) {
        mListener = listener
    }

    /**
     * A range wider than mMaximumSpanDays shows a toast and returns before any state or listener
     * change. For example, with 90 and month mode, a 100-day span fails and the message shows 90 /
     * 30 = 3 months, using integer division.
     */
    override fun onConfirmClick(startTime: String, endTime: String, storeDayType: Int) {
        LogUtils.i("---startTime $startTime---endTime---- $endTime")
        //校验时间跨度
        if (mMaximumSpanDays != 0) {
            // The absolute value makes the check independent of which date comes first.
            val timeSpan = Math.abs(TimeUtils.daysBetween(startTime, endTime))
            if (timeSpan > mMaximumSpanDays) {
                if (mUseMonth == 1) {
                    ToastUtils.showShort(mContext.getString(R.string.maximum_span_month, mMaximumSpanDays / 30))
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.maximum_span_days, mMaximumSpanDays))
                }
                return
            }
        }
        // A manual confirm means no quick-pick range applies, so every highlight is cleared.
        updateTv(mThreeDayTv, false)
        updateTv(mOneMonthTv, false)
        updateTv(mOneWeekTv, false)
        updateTv(mThreeMonthTv, false)
        mStartTime = startTime
        mEndTime = endTime
        if (mListener != null) {
            mListener!!.resultDismiss(startTime, endTime)
        }
    }

    /**
     * No span check applies here; start and end are the same date.
     */
    override fun onSingleConfirmClick(startTime: String) {
        mStartTime = startTime
        mEndTime = startTime
        if (mListener != null) {
            mListener!!.resultDismiss(startTime, startTime)
        }
    }

    /**
     * Exactly one button is highlighted, and its day count (3, 7, 30 or 90) is passed to
     * nearClick.
     */
    override fun onClick(v: View?) {
        //近三天
        val id = v?.id
        if (id != null && id == R.id.near_three_day_tv) {
            SensorsUtils.setViewNameProperties(v, "近三天")
            updateTv(mThreeDayTv, true)
            updateTv(mOneMonthTv, false)
            updateTv(mOneWeekTv, false)
            updateTv(mThreeMonthTv, false)
            nearClick(3)
        } else if (id != null && id == R.id.near_one_week_tv) {
            //近一周
            SensorsUtils.setViewNameProperties(v, "近1周")
            updateTv(mThreeDayTv, false)
            updateTv(mOneMonthTv, false)
            updateTv(mOneWeekTv, true)
            updateTv(mThreeMonthTv, false)
            nearClick(7)
        } else if (id != null && id == R.id.near_one_month_tv) {
            //近一月
            SensorsUtils.setViewNameProperties(v, "近1月")
            updateTv(mThreeDayTv, false)
            updateTv(mOneMonthTv, true)
            updateTv(mOneWeekTv, false)
            updateTv(mThreeMonthTv, false)
            nearClick(30)
        } else if (id != null && id == R.id.near_three_month_tv) {
            //近三月
            SensorsUtils.setViewNameProperties(v, "近3月")
            updateTv(mThreeDayTv, false)
            updateTv(mOneMonthTv, false)
            updateTv(mOneWeekTv, false)
            updateTv(mThreeMonthTv, true)
            nearClick(90)
        }
        // Tracking runs for every click, including a null view or an unmatched id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The range ends mEndDateMinusDays before the business date and spans day days inclusive. For
     * example, with 1 and 7 the end is yesterday and the start is end minus 6. The result goes to
     * the listener without the span check.
     */
    private fun nearClick(day: Int) {
        mEndTime = TimeUtils.getDifferentDay(mJobBusinessDate, -mEndDateMinusDays)
        mStartTime = TimeUtils.getDifferentDay(mEndTime, -(day - 1))
        if (mListener != null) {
            mListener!!.resultDismiss(mStartTime, mEndTime)
        }
    }

    /**
     * Accepts null so callers need not guard. A highlighted button gets white bold text on the
     * highlight background; every other button reverts to the plain style.
     */
    private fun updateTv(tv: TextView?, isHigh: Boolean) {
        if (tv != null) {
            if (isHigh) {
                tv.textColor = ContextCompat.getColor(mContext, R.color.colorWhite)
                tv.typeface = Typeface.DEFAULT_BOLD
                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_3a6dc4_14000000_corner_4))
            } else {
                tv.textColor = ContextCompat.getColor(mContext, R.color.cff5d6572)
                tv.typeface = Typeface.DEFAULT
                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_new_ffffff_14000000_corner_4))
            }
        }
    }

    /**
     * resultDismiss receives the chosen start and end; dismiss is called only from the picker's
     * close button.
     */
    interface IChannelSelectTimeListener {
        fun resultDismiss(startTime: String, endTime: String)

        fun dismiss()
    }
}
