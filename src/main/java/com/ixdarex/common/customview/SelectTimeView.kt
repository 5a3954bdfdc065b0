/*
 * Lets the user choose a date range, by whole days or whole months, or one single day, with a
 * wheel picker from the pickerview library drawn inside time_body_layout, and reports the result
 * to an ITimeClickListener. The host calls setTimeListener, optionally setRange or setOnlyDay,
 * then initTimePicker or initTimeSinglePicker. After that, onClick switches between day and month
 * mode and between editing the start and the end, and showTimePicker rebuilds the wheel from one
 * shared builder. The wheel's change listener writes each scrolled date into one of four
 * Calendars, chosen by isDayTv and isStartTv, and mirrors it into the start or end label. Confirm
 * builds its result from those label texts, so the flags, the Calendars and the labels must stay
 * in step.
 */
package com.ixdarex.common.customview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ixdarex.common.R
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.UIsUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.Calendar

/**
 * Handles its own child clicks as the View.OnClickListener, so every clickable child routes
 * through the single onClick below.
 */
class SelectTimeView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * True only after initTimeSinglePicker; it makes confirm report one date through
     * onSingleConfirmClick instead of a range.
     */
    private var isSingleDate = false

    private val time_close_iv: ImageView by lazy { findViewById<ImageView>(R.id.time_close_iv) }
    private val confirm_tv: TextView by lazy { findViewById<TextView>(R.id.confirm_tv) }

    private val select_day_tv: TextView by lazy { findViewById<TextView>(R.id.select_day_tv) }
    private val select_month_tv: TextView by lazy { findViewById<TextView>(R.id.select_month_tv) }
    private val start_time_tv: TextView by lazy { findViewById<TextView>(R.id.start_time_tv) }
    private val end_time_tv: TextView by lazy { findViewById<TextView>(R.id.end_time_tv) }

    private val order_store_tv: TextView by lazy { findViewById<TextView>(R.id.order_store_tv) }
    private val leave_store_tv: TextView by lazy { findViewById<TextView>(R.id.leave_store_tv) }
    private val enter_store_tv: TextView by lazy { findViewById<TextView>(R.id.enter_store_tv) }

    private val time_name_tv: TextView by lazy { findViewById<TextView>(R.id.time_name_tv) }
    private val shadow_tv: TextView by lazy { findViewById<TextView>(R.id.shadow_tv) }

    private val date_select_rl: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.date_select_rl) }
    private val filter_ll: LinearLayout by lazy { findViewById<LinearLayout>(R.id.filter_ll) }

    private val fast_select_ll: FrameLayout by lazy { findViewById<FrameLayout>(R.id.fast_select_ll) }
    private val time_body_layout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.time_body_layout) }

    /**
     * Read only by initTimePicker, so setOnlyDay must be called before it to hide the day/month
     * filter.
     */
    private var isOnlyDay = false
    /**
     * Whether the start label (true) or the end label (false) receives wheel changes;
     * updateTimeView keeps it matched to the highlighted label.
     */
    private var isStartTv = true
    /**
     * True for day mode, false for month mode; it picks both the Calendar pair that the wheel
     * writes into and the format of the labels.
     */
    private var isDayTv = true

    /**
     * Day and month mode keep separate start/end Calendars, so switching modes restores that
     * mode's last picked dates.
     */
    private var mStartDayDate: Calendar = Calendar.getInstance()
    private var mEndDayDate: Calendar = Calendar.getInstance()
    private var mStartMonthDate: Calendar = Calendar.getInstance()
    private var mEndMonthDate: Calendar = Calendar.getInstance()
    /**
     * Created once in initView and reused by every showTimePicker call, so range and date settings
     * applied to it carry over to later builds.
     */
    private lateinit var timePickerBuilder: TimePickerBuilder

    private var pvTime: TimePickerView? = null
    /**
     * lateinit: setTimeListener must run before the close or confirm buttons are tapped, or
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: ITimeClickListener

    /**
     * Optional bounds in "year-month-day" form; showTimePicker applies them only when both are
     * non-empty.
     */
    private var mRangeStartTime: String? = null
    private var mRangeEndTime: String? = null
    /**
     * 1, 2 or 3 as listed in ITimeClickListener.onConfirmClick; 2 is the default and the value
     * restored by the no-argument setShowStoreTime.
     */
    private var mStoreDateType = 2

    constructor(context: Context) : this(context, null)
    /**
     * Passes -1 as defStyleAttr to the primary constructor, which runs init and so initView for
     * every constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    init {
        initView()
    }

    private fun initView() {
        // Must come first: every view property is a lazy findViewById that only resolves after the
        // layout is inflated into this view.
        LayoutInflater.from(context).inflate(R.layout.layout_time_select, this, true)
        // The listener is read at click time, so it only has to be set before the first tap, not
        // before initView.
        time_close_iv.setOnClickListener { mListener.onCloseClick();SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        //统一点击埋点

        SensorsUtils.setViewNameProperties(select_day_tv, "按日选择")
        SensorsUtils.setViewNameProperties(select_month_tv, "按月选择")
        SensorsUtils.setViewNameProperties(start_time_tv, "开始时间")
        SensorsUtils.setViewNameProperties(end_time_tv, "结束时间")
        SensorsUtils.setViewNameProperties(leave_store_tv, "离店日期")
        SensorsUtils.setViewNameProperties(enter_store_tv, "入住日期")
        SensorsUtils.setViewNameProperties(order_store_tv, "预订日期")

        // Every other clickable child shares onClick; tracking for them is done once at the end of
        // onClick.
        confirm_tv.setOnClickListener(this)
        select_day_tv.setOnClickListener(this)
        select_month_tv.setOnClickListener(this)
        start_time_tv.setOnClickListener(this)
        end_time_tv.setOnClickListener(this)
        order_store_tv.setOnClickListener(this)
        leave_store_tv.setOnClickListener(this)
        enter_store_tv.setOnClickListener(this)


        val startParams = start_time_tv.layoutParams
        val endParams = end_time_tv.layoutParams


        // Each of the two date labels gets half of the screen width after 53dp is taken off, so
        // they sit side by side with equal widths.
        startParams.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(53f)) / 2
        endParams.width = startParams.width
        start_time_tv.layoutParams = startParams
        end_time_tv.layoutParams = endParams

        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        //设置时间范围
        startDate[Calendar.YEAR] = 2013
        // Calendar months are zero-based, so 0 is January; the default lower bound is a fixed date
        // and the upper bound is ten years past the current year.
        startDate[Calendar.MONTH] = 0
        startDate[Calendar.DAY_OF_MONTH] = 23
        endDate[Calendar.YEAR] = endDate[Calendar.YEAR] + 10
        // No select listener is given; dates are taken only from the change listener, which fires
        // as the wheels move and updates state live.
        timePickerBuilder = TimePickerBuilder(context, null).setDividerColor(Color.DKGRAY).setContentTextSize(20)
            .setDecorView(time_body_layout).setOutSideColor(0).setRangDate(startDate, endDate).setDividerColor(ContextCompat.getColor(context, R.color.c14000000)).setLabel(resources.getString(R.string.time_year), resources.getString(R.string.time_month), resources.getString(R.string.time_day), "", "", "")
            .setOutSideCancelable(false).setLineSpacingMultiplier(1.8f).setTimeSelectChangeListener(onTimeSelectChangeListener())
    }

    fun setTimeTitle(title: String) {
        time_name_tv.text = title
    }

    fun setTimeListener(listener: ITimeClickListener) {
        mListener = listener
    }

    fun setShadowVisible(isVisible: Boolean) {
        shadow_tv.setVisible(isVisible)
    }

    /**
     * Switches modes and highlights exactly one of the day/month buttons through updateFilterTv.
     */
    private fun updateTimeSelect(isDay: Boolean) {
        isDayTv = isDay
        updateFilterTv(select_day_tv, isDay)
        updateFilterTv(select_month_tv, !isDay)
    }

    /**
     * Styles a button as selected (white bold text) or unselected (plain text); a null view is
     * ignored.
     */
    private fun updateFilterTv(tv: TextView?, isHigh: Boolean) {
        tv?.run {
            if (isHigh) {
                setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                typeface = Typeface.DEFAULT_BOLD
                background = ContextCompat.getDrawable(context, R.drawable.shape_3a6dc4_14000000_corner_4)
            } else {
                setTextColor(ContextCompat.getColor(context, R.color.cff5d6572))
                typeface = Typeface.DEFAULT
                background = ContextCompat.getDrawable(context, R.drawable.shape_new_ffffff_14000000_corner_4)
            }
        }
    }

    /**
     * @param useMonth 为 1 时隐藏筛选并切换为按月选择
     */
    fun clickUseMonth(useMonth: Int) {
        // performClick runs the select_month_tv branch of onClick, so month mode, the wheel and
        // the labels all switch just as on a real tap.
        if (useMonth == 1) {
            filter_ll.visibility = GONE
            select_month_tv.performClick()
        } else {
            filter_ll.visibility = VISIBLE
        }
    }


    /**
     * Highlights one of the two labels and sets isStartTv so that later wheel changes land in the
     * matching Calendar.
     */
    private fun updateTimeView(isStart: Boolean) {
        isStartTv = isStart
        start_time_tv.run {
            setTextColor(
                if (isStart) {
                    ContextCompat.getColor(context, R.color.cFF3A6DC4)
                } else {
                    ContextCompat.getColor(context, R.color.cff666666)
                }
            )
            background = if (isStart) {
                ContextCompat.getDrawable(context, R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4)
            } else {
                ContextCompat.getDrawable(context, R.drawable.shape_a000000_fff5f7fa_corner_4)
            }
        }
        end_time_tv.run {
            setTextColor(
                if (isStart) {
                    ContextCompat.getColor(context, R.color.cff666666)
                } else {
                    ContextCompat.getColor(context, R.color.cFF3A6DC4)
                }
            )
            background = if (isStart) {
                ContextCompat.getDrawable(context, R.drawable.shape_a000000_fff5f7fa_corner_4)
            } else {
                ContextCompat.getDrawable(context, R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4)
            }
        }
    }

    /**
     * Accepts "year-month-day" or "year-month" strings; for example "2024-03-05" opens day mode
     * and "2024-03" opens month mode.
     */
    fun initTimePicker(startTime: String, endTime: String) {
        isSingleDate = false
        date_select_rl.visibility = VISIBLE
        val currentDay = TimeUtils.getCurrentDay()
        // TimeUtils.getCurrentDay is split on "-" and read as year, month, day; today is used only
        // to reset the day dates when opening in month mode.
        val nowDays = currentDay.split("-")
        val nowYear = nowDays[0].toInt()
        val nowMonth = nowDays[1].toInt() - 1
        val nowDay = nowDays[2].toInt()
        if (isOnlyDay) {
            filter_ll.visibility = GONE
        } else {
            filter_ll.visibility = VISIBLE
        }
        val daysStart = startTime.split("-")
        val daysEnd = endTime.split("-")
        // Mode is chosen by the start string alone; in day mode the end string must also have a
        // day part, or daysEnd[2] throws.
        isDayTv = daysStart.size > 2
        val sYear = daysStart[0].toInt()
        val sMonth = daysStart[1].toInt() - 1

        val eYear = daysEnd[0].toInt()
        val eMonth = daysEnd[1].toInt() - 1

        // Always opens with the start label active, so the first wheel changes go to the start
        // date.
        updateTimeView(true)
        if (isDayTv) {
            //按日选择
            updateTimeSelect(true)
            val sDay = daysStart[2].toInt()
            val eDay = daysEnd[2].toInt()

            mStartDayDate.set(sYear, sMonth, sDay)
            mEndDayDate.set(eYear, eMonth, eDay)

            start_time_tv.text = TimeUtils.getYYMMDD(mStartDayDate.time)
            end_time_tv.text = TimeUtils.getYYMMDD(mEndDayDate.time)
            //默认按日
            showTimePicker(mStartDayDate, true)

            // The month pair is seeded with the same dates so that switching to month mode shows
            // the same months.
            mStartMonthDate.set(sYear, sMonth, sDay)
            mEndMonthDate.set(eYear, eMonth, eDay)
        } else {
            // 按月选择
            updateTimeSelect(false)

            // Month dates are pinned to day 1 of each month.
            mStartMonthDate.set(sYear, sMonth, 1)
            mEndMonthDate.set(eYear, eMonth, 1)

            // Keeps only the first seven characters of the formatted date for month labels,
            // matching the substring used in the change listener and onClick.
            start_time_tv.text = TimeUtils.getYYMMDD(mStartMonthDate.time).substring(0, 7)
            end_time_tv.text = TimeUtils.getYYMMDD(mEndMonthDate.time).substring(0, 7)

            showTimePicker(mStartMonthDate, false)

            // Day-mode dates are reset to today, because the month-only input gives no day to
            // start from.
            mStartDayDate.set(nowYear, nowMonth, nowDay)
            mEndDayDate.set(nowYear, nowMonth, nowDay)
        }
    }


    /**
     * Rebuilds the wheel on every call rather than reusing it; the old instance is dismissed first
     * so only one is shown.
     */
    private fun showTimePicker(showData: Calendar, isDay: Boolean) {
        pvTime?.run {
            if (isShowing) {
                dismiss()
            }
        }
        // Range strings must have three "-" parts; a short or non-numeric value throws, is logged,
        // and the builder keeps its earlier range.
        if (!mRangeStartTime.isNullOrEmpty() && !mRangeEndTime.isNullOrEmpty()) {
            try {
                val minDate = Calendar.getInstance()
                val maxDate = Calendar.getInstance()
                val startStr = mRangeStartTime?.split("-")
                val endStr = mRangeEndTime?.split("-")
                minDate.set(startStr!![0].toInt(), startStr[1].toInt() - 1, startStr[2].toInt())
                maxDate.set(endStr!![0].toInt(), endStr[1].toInt() - 1, endStr[2].toInt())
                timePickerBuilder.setRangDate(minDate, maxDate)
            } catch (e: Exception) {
                LogUtils.e(e.message)
            }

        }
        // The boolean array picks which columns to show: year, month and day in day mode, only
        // year and month in month mode.
        pvTime =
            if (isDay) {
                timePickerBuilder.setDate(showData).setLayoutRes(R.layout.pickertime_view) {}
                    .setType(booleanArrayOf(true, true, true, false, false, false)).build()
            } else {
                timePickerBuilder.setDate(showData).setLayoutRes(R.layout.pickertime_view_month) {}
                    .setType(booleanArrayOf(true, true, false, false, false, false)).build()
            }
        pvTime?.show()
        // Called after show, so the back key cannot dismiss the wheel.
        pvTime?.setKeyBackCancelable(false)
    }

    /**
     * Writes the scrolled date into one of four Calendars: isDayTv picks the day or month pair and
     * isStartTv picks start or end.
     */
    private fun onTimeSelectChangeListener() = OnTimeSelectChangeListener { date ->
        val dateStr = TimeUtils.getYYMMDD(date)
        if (isDayTv) {
            if (isStartTv) {
                mStartDayDate.time = date
                start_time_tv.text = dateStr
            } else {
                mEndDayDate.time = date
                end_time_tv.text = dateStr
            }
        } else {
            if (isStartTv) {
                mStartMonthDate.time = date
                start_time_tv.text = dateStr.substring(0, 7)
            } else {
                mEndMonthDate.time = date
                end_time_tv.text = dateStr.substring(0, 7)
            }
        }
    }

    /**
     * Every click is tracked by the final call, including the confirm path that leaves run early.
     */
    override fun onClick(v: View?) {
        v?.let {
            // Gives return@run a target, so the single-date confirm skips the range logic but
            // still reaches the tracking call.
            kotlin.run {
                when (it.id) {
                    // Switching mode always returns to editing the start date and rewrites both
                    // labels from that mode's stored Calendars.
                    R.id.select_day_tv -> {
                        updateTimeSelect(true)
                        showTimePicker(mStartDayDate, true)
                        updateTimeView(true)
                        start_time_tv.text = TimeUtils.getYYMMDD(mStartDayDate.time)
                        end_time_tv.text = TimeUtils.getYYMMDD(mEndDayDate.time)
                    }
                    R.id.select_month_tv -> {
                        updateTimeSelect(false)
                        showTimePicker(mStartMonthDate, false)
                        updateTimeView(true)
                        start_time_tv.text = TimeUtils.getYYMMDD(mStartMonthDate.time).substring(0, 7)
                        end_time_tv.text = TimeUtils.getYYMMDD(mEndMonthDate.time).substring(0, 7)
                    }
                    // The start and end labels only change which end is edited and reopen the
                    // wheel at that end's stored date.
                    R.id.start_time_tv -> {
                        updateTimeView(true)
                        if (isDayTv) {
                            showTimePicker(mStartDayDate, isDayTv)
                        } else {
                            showTimePicker(mStartMonthDate, isDayTv)
                        }

                    }
                    R.id.end_time_tv -> {
                        updateTimeView(false)
                        if (isDayTv) {
                            showTimePicker(mEndDayDate, isDayTv)
                        } else {
                            showTimePicker(mEndMonthDate, isDayTv)
                        }
                    }
                    // The three store-date buttons only change mStoreDateType and its highlight;
                    // they do not touch the dates.
                    R.id.leave_store_tv -> {
                        mStoreDateType = 3
                        updateStoreTime()
                    }
                    R.id.enter_store_tv -> {
                        mStoreDateType = 1
                        updateStoreTime()
                    }
                    R.id.order_store_tv -> {
                        mStoreDateType = 2
                        updateStoreTime()
                    }
                    R.id.confirm_tv -> {
                        // In single mode the start label holds the one chosen day.
                        if (isSingleDate) {
                            //只有一个时间
                            mListener.onSingleConfirmClick(start_time_tv.text as String)
                            return@run
                        }
                        var startTime: String
                        var endTime: String
                        // The gap is measured on the active mode's Calendars.
                        val dateRange: Int = if (isDayTv) {
                            TimeUtils.daysBetween(mStartDayDate.time, mEndDayDate.time)
                        } else {
                            TimeUtils.daysBetween(mStartMonthDate.time, mEndMonthDate.time)
                        }
                        // A positive result keeps the label order; zero or negative swaps them, so
                        // the pair is returned with start and end exchanged.
                        if (dateRange > 0) {
                            startTime = start_time_tv.text as String
                            endTime = end_time_tv.text as String
                        } else {
                            startTime = end_time_tv.text as String
                            endTime = start_time_tv.text as String
                        }
                        // Month mode widens the range to whole months: start gets "-01" and end
                        // becomes the last day of its month from TimeUtils.getLastDayOfMonth(year,
                        // month), with month one-based as written in the label; "2024-02" starts
                        // at "2024-02-01".
                        if (!isDayTv) {
                            //按月查询
                            startTime += "-01"
                            val mon = endTime.split("-")
                            endTime = TimeUtils.millis2StringYMR(TimeUtils.getLastDayOfMonth(mon[0].toInt(), mon[1].toInt()).time)
                        }
                        mListener.onConfirmClick(startTime, endTime, mStoreDateType)
                    }
                }
            }
        }
        //统一点击埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    // 时间不需要范围选择，单个选择
    fun initTimeSinglePicker(mSingleTime: String) {
        // Hides the range header and the filter, so only the start label and the wheel are used.
        isSingleDate = true
        date_select_rl.visibility = GONE
        filter_ll.visibility = GONE
        val split = mSingleTime.split("-")
        // Forces day mode with the start label active, so wheel changes go to mStartDayDate.
        isDayTv = true
        isStartTv = true
        val sYear = split[0].toInt()
        val sMonth = split[1].toInt() - 1
        val sDay = split[2].toInt()

        mStartDayDate.set(sYear, sMonth, sDay)
        start_time_tv.text = TimeUtils.getYYMMDD(mStartDayDate.time)
        showTimePicker(mStartDayDate, true)
    }

    /**
     * Stored only; the bounds take effect the next time showTimePicker runs.
     */
    fun setRange(mStartTime: String, mEndTime: String?) {
        mRangeStartTime = mStartTime
        mRangeEndTime = mEndTime
    }

    fun setOnlyDay() {
        isOnlyDay = true
    }

    /**
     * 仅仅按日查询
     */
    fun setOnlyDayView() {
        // Hides views immediately, unlike setOnlyDay, which only affects the next initTimePicker
        // call.
        fast_select_ll.visibility = GONE
        filter_ll.visibility = GONE
    }

    fun setClickNearView(isShow: Boolean) {
        fast_select_ll.visibility = if (isShow) {
            VISIBLE
        } else {
            GONE
        }
    }


    /**
     * Adds a child on every call without removing earlier ones, so repeated calls stack layouts.
     */
    fun setNearView(layout: View) {
        fast_select_ll.visibility = VISIBLE
        fast_select_ll.addView(layout)
    }

    /**
     * 设置显示离店日期，入住日期，预订日期
     */
    fun setShowStoreTime(dateType: Int) {
        // Replaces the day/month buttons with the three store-date buttons and highlights the
        // given type.
        mStoreDateType = dateType
        select_day_tv.visibility = GONE
        select_month_tv.visibility = GONE
        leave_store_tv.visibility = VISIBLE
        enter_store_tv.visibility = VISIBLE
        order_store_tv.visibility = VISIBLE
        updateStoreTime()
    }

    /**
     * 展示 按日 按月
     */
    fun setShowStoreTime() {
        // Restores the day/month buttons and resets the store type to its default of 2.
        mStoreDateType = 2
        select_day_tv.visibility = VISIBLE
        select_month_tv.visibility = VISIBLE
        leave_store_tv.visibility = GONE
        enter_store_tv.visibility = GONE
        order_store_tv.visibility = GONE
        updateStoreTime()
    }

    /**
     * Exactly one store button is highlighted when mStoreDateType is 1, 2 or 3; any other value
     * leaves all three unhighlighted.
     */
    private fun updateStoreTime() {
        updateFilterTv(enter_store_tv, mStoreDateType == 1)
        updateFilterTv(order_store_tv, mStoreDateType == 2)
        updateFilterTv(leave_store_tv, mStoreDateType == 3)
    }


    /**
     * Implemented by the host; onConfirmClick gets "year-month-day" strings in both modes, because
     * month mode expands its labels before calling it.
     */
    interface ITimeClickListener {

        //关闭时间选择
        fun onCloseClick()

        /**
         * 多时间
         *
         * @param startTime 开始时间
         * @param endTime   结束时间
         * @param storeDayType   时间类型 1 入住日期 2 预订日期 3 离店日期
         */
        fun onConfirmClick(startTime: String, endTime: String, storeDayType: Int)

        //单时间
        fun onSingleConfirmClick(startTime: String)
    }
}
