/*
 * A date-range selection panel that inflates its own layout, places a wheel picker from the
 * pickerview library inside time_body_layout, and reports the chosen dates through
 * ITimeClickListener. Callers set the listener and, optionally, the range, the only-day flag or
 * the store tabs first. They then call initTimePicker or initTimeSinglePicker, which parse
 * dash-separated dates into calendars and open the picker. Taps on the start/end labels and on the
 * day/month tabs flip the isStartTv and isDayTv flags and rebuild the picker. The shared change
 * listener writes each scrolled date into one of four calendars chosen by those flags and copies
 * it into the matching label, and confirm reads the label texts back out for the listener.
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
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.UIsUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.textColor

class SelectTimeView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Child views are looked up lazily, so each lookup happens on first use, after initView has
     * inflated layout_time_select_2 into this view.
     */
    private val time_close_iv by lazy { findViewById<ImageView>(R.id.time_close_iv) }
    private val confirm_tv by lazy { findViewById<TextView>(R.id.confirm_tv) }
    private val select_day_tv by lazy { findViewById<TextView>(R.id.select_day_tv) }
    private val select_month_tv by lazy { findViewById<TextView>(R.id.select_month_tv) }
    private val start_time_tv by lazy { findViewById<TextView>(R.id.start_time_tv) }
    private val end_time_tv by lazy { findViewById<TextView>(R.id.end_time_tv) }
    private val order_store_tv by lazy { findViewById<TextView>(R.id.order_store_tv) }
    private val leave_store_tv by lazy { findViewById<TextView>(R.id.leave_store_tv) }
    private val enter_store_tv by lazy { findViewById<TextView>(R.id.enter_store_tv) }
    private val time_name_tv by lazy { findViewById<TextView>(R.id.time_name_tv) }
    private val time_body_layout by lazy { findViewById<FrameLayout>(R.id.time_body_layout) }
    private val date_select_rl by lazy { findViewById<RelativeLayout>(R.id.date_select_rl) }
    private val filter_ll by lazy { findViewById<LinearLayout>(R.id.filter_ll) }
    private val head_line by lazy { findViewById<TextView>(R.id.head_line) }
    private val head_view by lazy { findViewById<RelativeLayout>(R.id.head_view) }
    private val bottom_ll by lazy { findViewById<LinearLayout>(R.id.bottom_ll) }
    private val scroll_view by lazy { findViewById<NoScrollLinearLayout>(R.id.scroll_view) }

    /**
     * Built once in initView and reused; showTimePicker changes its range, date, layout and type
     * before each build, so those settings carry over from one build to the next.
     */
    private lateinit var timePickerBuilder: TimePickerBuilder
    private var mRangeStartTime: String? = null//时间范围开始时间
    private var mRangeEndTime: String? = null//时间范围结束时间
    /**
     * Chooses which calendar and label the change listener writes: true edits the start side,
     * false the end side.
     */
    private var isStartTv = true
    /**
     * True for year-month-day mode, false for year-month mode; selects between the day and month
     * calendar pairs.
     */
    private var isDayTv = true
    /**
     * Day-mode and month-mode picks are kept in separate calendars, so switching tabs restores
     * each mode's last selection instead of losing it.
     */
    private var mStartDayDate: Calendar = Calendar.getInstance()
    private var mEndDayDate: Calendar = Calendar.getInstance()
    private var mStartMonthDate: Calendar = Calendar.getInstance()
    private var mEndMonthDate: Calendar = Calendar.getInstance()
    private var pvTime: TimePickerView? = null
    private var isOnlyDay: Boolean = false
    /**
     * Must be set through setTimeListener before any close or confirm tap, since both call it
     * directly.
     */
    private lateinit var mListener: ITimeClickListener
    private var isSingleDate = false//是否单选日期
    private var mStoreDateType = 3//1:入住日期 2:预订日期 3:离店日期

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_time_select_2, this, true)
        // The close button bypasses onClick, so it needs its own tracking call.
        time_close_iv.setOnClickListener {
            mListener.onCloseClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        confirm_tv.setOnClickListener(this)
        select_day_tv.setOnClickListener(this)
        select_month_tv.setOnClickListener(this)
        start_time_tv.setOnClickListener(this)
        end_time_tv.setOnClickListener(this)
        order_store_tv.setOnClickListener(this)
        leave_store_tv.setOnClickListener(this)
        enter_store_tv.setOnClickListener(this)

        val startTvParams = start_time_tv.layoutParams
        val endTvParams = end_time_tv.layoutParams
        // Splits the screen width minus 53dp between the two labels; for example, a 1080px screen
        // at density 3 gives (1080 - 159) / 2 = 460px each.
        startTvParams.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(53f)) / 2
        endTvParams.width = startTvParams.width
        start_time_tv.layoutParams = startTvParams
        end_time_tv.layoutParams = endTvParams

        // 起始时间
        val startDate = Calendar.getInstance()
        // 结束时间
        val endDate = Calendar.getInstance()
        // The indexed set calls Calendar.set(year, month, date), so the earliest selectable day is
        // January 23, 2013, because month 0 is January.
        startDate[2013, 0] = 23
        // The latest selectable date is the same day ten years from now.
        endDate.set(Calendar.YEAR, endDate[Calendar.YEAR] + 10)
        // The change listener is attached here, so every picker later built from this builder
        // reports scroll changes through it.
        timePickerBuilder = TimePickerBuilder(context, null).setDividerColor(Color.DKGRAY)
            .setContentTextSize(20).setDecorView(time_body_layout).setOutSideColor(0)
            .setRangDate(startDate, endDate)
            .setDividerColor(ContextCompat.getColor(context, R.color.c14000000))
            .setLabel("年", "月", "日", "", "", "")
            .setOutSideCancelable(false).setLineSpacingMultiplier(1.8f)
            .setTimeSelectChangeListener(onTimeSelectChangeListener())
    }

    fun setTimeTitle(title: String) {
        time_name_tv.text = title
    }

    fun setTimeListener(listener: ITimeClickListener) {
        mListener = listener
    }

    //更新两个筛选状态
    private fun updateTimeSelect(isDay: Boolean) {
        // The mode is recorded before restyling, so the change listener sends later picks to the
        // matching calendar pair.
        isDayTv = isDay
        updateFilterTv(select_day_tv, isDay)
        updateFilterTv(select_month_tv, !isDay)
    }

    //更新一个筛选状态
    private fun updateFilterTv(tv: TextView?, isHigh: Boolean) {
        // A null view is ignored; a highlighted tab gets white bold text on the filled shape, and
        // the other gets regular grey text on the white shape.
        tv?.let {
            if (isHigh) {
                it.textColor = ContextCompat.getColor(it.context, R.color.colorWhite)
                it.typeface = Typeface.DEFAULT_BOLD
                it.background = ContextCompat.getDrawable(
                    it.context, R.drawable.shape_3a6dc4_14000000_corner_4
                )
            } else {
                it.textColor = ContextCompat.getColor(it.context, R.color.cff5d6572)
                it.typeface = Typeface.DEFAULT
                it.background = ContextCompat.getDrawable(
                    it.context, R.drawable.shape_ffffff_14000000_corner_4
                )
            }
        }
    }

    /**
     * 更新起始结束时间状态
     *
     */
    private fun updateTimeView(isStart: Boolean) {
        // While clicks are disabled through setClickAction, neither the start/end highlight nor
        // isStartTv changes, so the greyed style stays in place.
        if (!isAction) {
            return
        }
        isStartTv = isStart
        start_time_tv.let {
            it.textColor = ContextCompat.getColor(
                it.context, if (isStart) R.color.cFF3A6DC4 else R.color.cff666666
            )
            it.background = if (isStart) ContextCompat.getDrawable(
                it.context, R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4
            ) else ContextCompat.getDrawable(
                it.context, R.drawable.shape_a000000_fff5f7fa_corner_4
            )
        }
        end_time_tv.let {
            it.textColor = ContextCompat.getColor(
                it.context, if (isStart) R.color.cff666666 else R.color.cFF3A6DC4
            )
            it.background = if (isStart) ContextCompat.getDrawable(
                it.context, R.drawable.shape_a000000_fff5f7fa_corner_4
            ) else ContextCompat.getDrawable(
                it.context, R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4
            )
        }
    }

    /**
     * Three dash-separated parts in startTime select day mode and two select month mode; the
     * calendars of the other mode are reset to today, so switching tabs opens on the current date.
     */
    fun initTimePicker(startTime: String, endTime: String) {
        isSingleDate = false
        date_select_rl.visibility = View.VISIBLE
        // Today's date is split into year, month and day, and the month is converted to Calendar's
        // zero-based form.
        val defaultDayTime = TimeUtils.getCurrentDay().split("-")
        val defaultYear = defaultDayTime[0].toInt()
        val defaultMonth = defaultDayTime[1].toInt() - 1
        val defaultDay = defaultDayTime[2].toInt()
        // isOnlyDay is read only here, so setOnlyDay has to come before this call to hide the
        // tabs.
        if (isOnlyDay) {
            filter_ll.visibility = View.GONE
        } else {
            filter_ll.visibility = View.VISIBLE
        }
        val startArr = startTime.split("-")
        val endArr = endTime.split("-")

        //判断是按日还是按月筛选  按月筛选表示日期固定取1号
        isDayTv = startArr.size > 2
        val startYear = startArr[0].toInt()
        // Months are stored zero-based, so "03" becomes 2, which is March.
        val startMonth = startArr[1].toInt() - 1
        val endYear = endArr[0].toInt()
        val endMonth = endArr[1].toInt() - 1

        //默认起始时间
        updateTimeView(true)

        if (isDayTv) {
            updateTimeSelect(true)
            val startDay = startArr[2].toInt()
            val endDay = endArr[2].toInt()
            // Calendar.set(y, m, d) leaves the time of day from getInstance untouched; only the
            // date fields change.
            mStartDayDate.set(startYear, startMonth, startDay)
            mEndDayDate.set(endYear, endMonth, endDay)
            start_time_tv.text = TimeUtils.getYYMMDD(mStartDayDate.time)
            end_time_tv.text = TimeUtils.getYYMMDD(mEndDayDate.time)
            // The picker opens on the start date, matching the start highlight set just above.
            showTimePicker(mStartDayDate, true)

            //按月配置 默认当前时间
            mStartMonthDate.set(defaultYear, defaultMonth, defaultDay)
            mEndMonthDate.set(defaultYear, defaultMonth, defaultDay)
        } else {
            updateTimeSelect(false)
            // Month mode pins the day to 1, so "2024-03" becomes March 1, 2024.
            mStartMonthDate.set(startYear, startMonth, 1)
            mEndMonthDate.set(endYear, endMonth, 1)
            // Only the first seven characters of the formatted date are shown, which drops the day
            // part.
            start_time_tv.text = TimeUtils.getYYMMDD(mStartMonthDate.time).substring(0, 7)
            end_time_tv.text = TimeUtils.getYYMMDD(mEndMonthDate.time).substring(0, 7)
            showTimePicker(mStartMonthDate, false)

            //按天配置 默认当前时间
            mStartDayDate.set(defaultYear, defaultMonth, defaultDay)
            mEndDayDate.set(defaultYear, defaultMonth, defaultDay)
        }
    }

    //设置年月日的时间选择弹窗
    private fun showTimePicker(showData: Calendar, isDay: Boolean) {
        // A picker still on screen is dismissed first, because a new one is built into the same
        // decor view on every call.
        pvTime?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // The fields are copied to locals so the smart cast from the null checks holds.
        val rangeStartTime = mRangeStartTime
        val rangeEndTime = mRangeEndTime
        // The range is applied only when both ends are non-empty; otherwise the builder keeps the
        // range it last had, which starts as the 2013-to-ten-years-ahead range.
        if (!rangeStartTime.isNullOrEmpty() && !rangeEndTime.isNullOrEmpty()) {
            // Each range string must be three dash-separated numbers; a missing part or a
            // non-number throws, is logged, and leaves the previous range in place.
            try {
                val dateStartTime = Calendar.getInstance()
                val dateEndTime = Calendar.getInstance()
                val startArr = rangeStartTime.split("-")
                val endArr = rangeEndTime.split("-")
                dateStartTime.set(
                    startArr[0].toInt(), startArr[1].toInt() - 1, startArr[2].toInt()
                )
                dateEndTime.set(endArr[0].toInt(), endArr[1].toInt() - 1, endArr[2].toInt())
                timePickerBuilder.setRangDate(dateStartTime, dateEndTime)
            } catch (e: Exception) {
                LogUtils.e(e.message)
            }
        }
        // The type array flags year, month, day, hour, minute and second, so day mode shows three
        // wheels and month mode two, each with its own layout; the empty lambda is the
        // custom-layout callback and does no setup.
        pvTime = if (isDay) {
            //年月日
            timePickerBuilder.setDate(showData).setLayoutRes(R.layout.pickertime_view) {
            }.setType(booleanArrayOf(true, true, true, false, false, false)).build()
        } else {
            //年月
            timePickerBuilder.setDate(showData).setLayoutRes(R.layout.pickertime_view_month) {
            }.setType(booleanArrayOf(true, true, false, false, false, false)).build()
        }
        pvTime?.show()
        pvTime?.setKeyBackCancelable(false)//true=点击返回键取消 false=点击返回键不取消
    }

    private fun onTimeSelectChangeListener(): OnTimeSelectChangeListener {
        // Fires as the wheels scroll; isDayTv and isStartTv pick which calendar and which label
        // receive the date, so both flags must be set before the picker is built.
        return OnTimeSelectChangeListener { date: Date ->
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
    }

    override fun onClick(view: View?) {
        // A null view skips the switch but still reaches the tracking call at the end.
        view?.let {
            when (view.id) {
                R.id.select_day_tv -> {
                    SensorsUtils.setViewNameProperties(view, "按日选择")
                    // The order matters: the mode flag is set before the picker is built so its
                    // events go to the day calendars, and then the start side is highlighted.
                    updateTimeSelect(true)
                    showTimePicker(mStartDayDate, true)
                    updateTimeView(true)
                    // The labels are refreshed from the stored day calendars because month mode
                    // may have left year-month text in them.
                    start_time_tv.text = TimeUtils.getYYMMDD(mStartDayDate.time)
                    end_time_tv.text = TimeUtils.getYYMMDD(mEndDayDate.time)
                }
                R.id.select_month_tv -> {
                    SensorsUtils.setViewNameProperties(view, "按月选择")
                    updateTimeSelect(false)
                    showTimePicker(mStartMonthDate, false)
                    updateTimeView(true)
                    start_time_tv.text = TimeUtils.getYYMMDD(mStartMonthDate.time).substring(0, 7)
                    end_time_tv.text = TimeUtils.getYYMMDD(mEndMonthDate.time).substring(0, 7)
                }
                R.id.start_time_tv -> {
                    SensorsUtils.setViewNameProperties(view, "开始时间")
                    updateTimeView(true)
                    // Reopens the picker on the start calendar of the current mode.
                    if (isDayTv) {
                        showTimePicker(mStartDayDate, isDayTv)
                    } else {
                        showTimePicker(mStartMonthDate, isDayTv)
                    }
                }
                R.id.end_time_tv -> {
                    SensorsUtils.setViewNameProperties(view, "结束时间")
                    // Setting isStartTv to false here sends later scrolls into the end calendar of
                    // the current mode.
                    updateTimeView(false)
                    if (isDayTv) {
                        showTimePicker(mEndDayDate, isDayTv)
                    } else {
                        showTimePicker(mEndMonthDate, isDayTv)
                    }
                }
                R.id.leave_store_tv -> {
                    SensorsUtils.setViewNameProperties(view, "离店日期")
                    // Changing the type only restyles the tabs; the value is passed on at confirm.
                    mStoreDateType = 3
                    updateStoreTime()
                }
                R.id.enter_store_tv -> {
                    SensorsUtils.setViewNameProperties(view, "入住日期")
                    mStoreDateType = 1
                    updateStoreTime()
                }
                R.id.order_store_tv -> {
                    SensorsUtils.setViewNameProperties(view, "预订日期")
                    mStoreDateType = 2
                    updateStoreTime()
                }
                R.id.confirm_tv -> {
                    // Single mode returns only the start label text, which initTimeSinglePicker
                    // and the change listener keep current.
                    if (isSingleDate) {
                        mListener.onSingleConfirmClick(start_time_tv.text as String)
                    } else {
                        // The span is measured on the calendars of the active mode.
                        val dateRange = if (isDayTv) {
                            TimeUtils.daysBetween(mStartDayDate.time, mEndDayDate.time)
                        } else {
                            TimeUtils.daysBetween(mStartMonthDate.time, mEndMonthDate.time)
                        }
                        val startTime: String
                        val endTime: String
                        // When daysBetween is positive, the labels go out as shown; when it is
                        // zero or negative, they are swapped before the callback, and for equal
                        // dates the swap changes nothing.
                        if (dateRange > 0) {
                            startTime = start_time_tv.text as String
                            endTime = end_time_tv.text as String
                        } else {
                            startTime = end_time_tv.text as String
                            endTime = start_time_tv.text as String
                        }
                        mListener.onConfirmClick(startTime, endTime, mStoreDateType)
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    //隐藏起始 结束时间选择 预订时间只要一个时间选择
    fun initTimeSinglePicker(mSingleTime: String) {
        // Sets isDayTv and isStartTv directly instead of through updateTimeSelect and
        // updateTimeView, so change events go to mStartDayDate and start_time_tv without any
        // restyling; the input must have three dash-separated parts.
        isSingleDate = true
        date_select_rl.visibility = View.GONE
        filter_ll.visibility = View.GONE
        val arr = mSingleTime.split("-")
        isDayTv = true
        isStartTv = true
        val startYear = arr[0].toInt()
        val startMonth = arr[1].toInt() - 1
        val startDay = arr[2].toInt()
        mStartDayDate.set(startYear, startMonth, startDay)
        start_time_tv.text = TimeUtils.getYYMMDD(mStartDayDate.time)
        showTimePicker(mStartDayDate, true)
    }

    /**
     * Only stores the strings; they take effect on the next showTimePicker call, and a null or
     * empty end leaves the picker's range unchanged.
     */
    fun setRange(mStartTime: String, mEndTime: String?) {
        mRangeStartTime = mStartTime
        mRangeEndTime = mEndTime
    }

    //隐藏按月按日选择 只显示按日
    fun setOnlyDay() {
        isOnlyDay = true
    }

    /**
     * onConfirmClick and onSingleConfirmClick receive the label texts as displayed, not the
     * calendars.
     */
    interface ITimeClickListener {
        fun onCloseClick()
        fun onConfirmClick(startTime: String, endTime: String, storeDayType: Int)
        fun onSingleConfirmClick(startTime: String)
    }

    /**
     * 设置显示入离店布局
     */
    fun setShowStoreTime(dateType: Int) {
        // Swaps the day/month tabs for the three store tabs; the day/month mode flag itself is not
        // changed.
        mStoreDateType = dateType
        select_day_tv.visibility = View.GONE
        select_month_tv.visibility = View.GONE
        leave_store_tv.visibility = View.VISIBLE
        enter_store_tv.visibility = View.VISIBLE
        order_store_tv.visibility = View.VISIBLE
        updateStoreTime()
    }

    /**
     * Highlights the tab whose number equals mStoreDateType; a value outside 1 to 3 leaves all
     * three tabs unhighlighted.
     */
    private fun updateStoreTime() {
        updateFilterTv(enter_store_tv, mStoreDateType == 1)
        updateFilterTv(order_store_tv, mStoreDateType == 2)
        updateFilterTv(leave_store_tv, mStoreDateType == 3)
    }


    fun setNoHeadAndBottom() {
        head_line.visibility = View.GONE
        head_view.visibility = View.GONE
        bottom_ll.visibility = View.GONE
    }

    /**
     * Read by updateTimeView and set together with the scroll flag in setClickAction.
     */
    var isAction = true
    fun setClickAction(action: Boolean) {
        // Disabling also turns off scrolling in the NoScrollLinearLayout and greys the start/end
        // labels and store tabs; the day/month tabs and confirm are not touched.
        scroll_view.isScroll = action
        isAction = action
        // Re-enabling restores the store tab styles and moves the highlight back to the start
        // label, which resets isStartTv to true.
        if (action) {
            updateStoreTime()
            leave_store_tv.isClickable = true
            enter_store_tv.isClickable = true
            order_store_tv.isClickable = true
            start_time_tv.isClickable = true
            end_time_tv.isClickable = true
            updateTimeView(true)
        } else {
            leave_store_tv.isClickable = false
            enter_store_tv.isClickable = false
            order_store_tv.isClickable = false
            start_time_tv.isClickable = false
            end_time_tv.isClickable = false
            updateNoClickFilterTv(leave_store_tv)
            updateNoClickFilterTv(enter_store_tv)
            updateNoClickFilterTv(order_store_tv)
            updateNoClickFilterTv(start_time_tv)
            updateNoClickFilterTv(end_time_tv)
        }
    }

    private fun updateNoClickFilterTv(tv: TextView?) {
        tv?.let {
            it.textColor = ContextCompat.getColor(it.context, R.color.cFF969FA3)
            it.background = ContextCompat.getDrawable(
                it.context, R.drawable.shape_fff5f7fa_4
            )
        }
    }

    /**
     * Runs the same path as tapping confirm, including the analytics tracking call.
     */
    fun onConfirm() {
        confirm_tv.performClick()
    }
}
