/*
 * A compound view that lets the user pick a start and end date and shows the weekdays of that
 * range in a four-column grid. setData keeps the bean, copies its two date strings into the text
 * views and hands its weeks list to TimeWeekAdapter. Tapping either date builds a new wheel picker
 * dialog. Confirming a date writes it into the shared bean, moves the other date so the end never
 * falls before the start, rebuilds the weeks and calls onChange. setData must run before any tap,
 * because the picker code reads mTimeBean with !!.
 */
package com.ixdarex.common.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.ixdarex.common.R
import com.ixdarex.common.adapter.TimeWeekAdapter
import com.ixdarex.common.bean.AdjustPriceTimeBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.TimeUtils

import java.util.Calendar
import java.util.Date

/**
 *@Description: 时间范围选择
 */
class TimeWeekRangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Rebuilt on every tap by initCustomTimePicker, so the dismiss listener set in onClick always
     * belongs to the picker just shown.
     */
    private var mTimePickerView: TimePickerView? = null
    private lateinit var mTimeWeekAdapter: TimeWeekAdapter
    private var mListener: IChangeDateListener? = null
    /**
     * Shared state that the picker callback mutates in place; its isLeft flag records which date
     * opened the picker and is read both when the picker is built and when a date is confirmed.
     */
    private var mTimeBean: AdjustPriceTimeBean? = null

    /**
     * These lookups are lazy, so findViewById first runs inside initView, after init has inflated
     * the layout into this view.
     */
    private val startTimeTv: TextView by lazy { findViewById<TextView>(R.id.start_time_tv) }
    private val endTimeTv: TextView by lazy { findViewById<TextView>(R.id.end_time_tv) }
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerview) }

    init {
        View.inflate(context, R.layout.time_week_range_layout, this)
        initView()
    }

    private fun initView() {
        startTimeTv.setOnClickListener(this)
        endTimeTv.setOnClickListener(this)
        mTimeWeekAdapter = TimeWeekAdapter(context)
        // Uses four columns, with vertical scrolling turned off so the grid lays out all its rows
        // instead of scrolling on its own.
        recyclerView.layoutManager =
            object : StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.isFocusable = false
        recyclerView.adapter = mTimeWeekAdapter

    }


    /**
     * onChange fires after a date is confirmed and the weeks are rebuilt; isOperate only forwards
     * the adapter's isHaveOperate flag.
     */
    interface IChangeDateListener {
        fun onChange()
        fun isOperate(isOperate: Boolean)
    }

    fun setChangeListener(listener: IChangeDateListener) {
        this.mListener = listener
    }


    /**
     * Expects initWeeks to fill weeks, since the !! on the next call throws if it is still null;
     * the week listener is attached again on each call.
     */
    fun setData(adjustPriceTimeBean: AdjustPriceTimeBean) {
        this.mTimeBean = adjustPriceTimeBean
        startTimeTv.text = adjustPriceTimeBean.startDateStr
        endTimeTv.text = adjustPriceTimeBean.endDateStr
        adjustPriceTimeBean.initWeeks(context)
        mTimeWeekAdapter.setData(adjustPriceTimeBean.weeks!!)
        mTimeWeekAdapter.setWeekListener(object : TimeWeekAdapter.ITimeWeekListener {
            override fun isHaveOperate(haveOperate: Boolean) {
                mListener?.isOperate(haveOperate)
            }

        })
    }

    /**
     * Returns an empty string when no bean has been set or its start string is null; getEndDate
     * behaves the same way.
     */
    fun getStartDate(): String {
        mTimeBean?.startDateStr?.let {
            return it
        }
        return ""
    }

    fun getEndDate(): String {
        mTimeBean?.endDateStr?.let {
            return it
        }
        return ""
    }

    /**
     * Serializes a one-element list holding the start, the end and the result of getWeekends, so
     * the caller always gets a JSON array, or an empty string before setData.
     */
    fun getDateList(): String {
        mTimeBean?.let {
            val list = mutableListOf<AdjustPriceTimeBean>()
            list.add(
                AdjustPriceTimeBean(
                    startDateStr = it.startDateStr,
                    endDateStr = it.endDateStr,
                    weekendDays = it.getWeekends()
                ))
            return Gson().toJson(list)
        }
        return ""
    }

    /**
     * Any clicked view other than the start field is treated as the end field. isLeft is set
     * before the picker is built because initCustomTimePicker reads it to choose the bounds and
     * the preselected date.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.start_time_tv) {
            //选择开始时间
            mTimeBean?.isLeft=true
            updateTimeView(startTimeTv,true)
            initCustomTimePicker()
            mTimePickerView?.show()
            mTimePickerView?.setOnDismissListener { updateTimeView(startTimeTv,false) }

        } else {
            //选择结束时间
            mTimeBean?.isLeft=false
            updateTimeView(endTimeTv,true)
            initCustomTimePicker()
            mTimePickerView?.show()
            mTimePickerView?.setOnDismissListener { updateTimeView(endTimeTv,false) }
        }
    }

    /**
     * The highlight is shown while the picker is open. The non-highlight branch also rewrites both
     * text views from the bean, and that is how a confirmed date reaches the screen, because the
     * select callback never touches the text views.
     */
    private fun updateTimeView(view: TextView,isHigh: Boolean) {
        view.let {
            if (isHigh){
                it.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                it.background = ContextCompat.getDrawable(context,R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4)
                val drawableHigh = ContextCompat.getDrawable(context, R.drawable.icon_calendar_pressed)?.apply {
                    // setCompoundDrawables draws a drawable only within its own bounds, so the
                    // bounds are set to its minimum size first.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
                it.setCompoundDrawables(drawableHigh, null, null, null)
            }else{
                it.setTextColor(ContextCompat.getColor(context, R.color.cff5d6572))
                it.background = ContextCompat.getDrawable(context,R.drawable.shape_fff5f7fa_4)
                val drawable = ContextCompat.getDrawable(context, R.drawable.icon_calendar)?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
                it.setCompoundDrawables(drawable, null, null, null)
                startTimeTv.text=mTimeBean?.startDateStr
                endTimeTv.text=mTimeBean?.endDateStr
            }
        }
    }


    /**
     * 初始化时间选择器
     */
    private fun initCustomTimePicker() {
        var startDate: Calendar
        var endDate: Calendar
        var selectedDate: Calendar
        // For a job business date D, the start picker allows D-1 through D+364 and the end picker
        // allows D through D+364. Each picker opens on the date currently stored for its field.
        if (mTimeBean!!.isLeft) {
            selectedDate = Calendar.getInstance(TimeUtils.getTimeZone())
            selectedDate.time = Date(TimeUtils.string2Millis(mTimeBean!!.startDateStr, TimeUtils.YMR_FORMAT))
            startDate = Calendar.getInstance(TimeUtils.getTimeZone())
            startDate.time = Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT))
            startDate.add(Calendar.DATE,-1)
            endDate = Calendar.getInstance(TimeUtils.getTimeZone())
            endDate.time=Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate,TimeUtils.YMR_FORMAT))
            // Adding 365 and then subtracting 1 gives a net offset of 364 days.
            endDate.add(Calendar.DATE, 365)
            endDate.add(Calendar.DATE,-1)
        } else {
            selectedDate = Calendar.getInstance(TimeUtils.getTimeZone())
            selectedDate.time = Date(TimeUtils.string2Millis(mTimeBean?.endDateStr, TimeUtils.YMR_FORMAT))
            startDate = Calendar.getInstance(TimeUtils.getTimeZone())
            startDate.time = Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT))
            endDate = Calendar.getInstance(TimeUtils.getTimeZone())
            endDate.time=Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate,TimeUtils.YMR_FORMAT))
            endDate.add(Calendar.DATE, 365)
            endDate.add(Calendar.DATE,-1)
        }
        // Both dates are compared as millis parsed with YMR_FORMAT. If a new start falls after the
        // current end, the end is set to the start. If a new end falls before the start, the start
        // is set to the end. Either way the range collapses to a single day rather than becoming
        // inverted.
        mTimePickerView = TimePickerBuilder(context,
             OnTimeSelectListener { date: Date?, v: View? ->
                 if (mTimeBean!!.isLeft){
                     mTimeBean?.startDateStr = date?.let { TimeUtils.getYYMMDD(it) }
                     val endMillis = TimeUtils.string2Millis(mTimeBean?.endDateStr, TimeUtils.YMR_FORMAT)
                     if (endMillis < TimeUtils.string2Millis(mTimeBean?.startDateStr,TimeUtils.YMR_FORMAT)){//结束时间小于开始时间
                         mTimeBean?.endDateStr=mTimeBean?.startDateStr
                     }
                 }else{
                     mTimeBean?.endDateStr =  date?.let { TimeUtils.getYYMMDD(it) }
                     val endMillis = TimeUtils.string2Millis(mTimeBean?.endDateStr, TimeUtils.YMR_FORMAT)
                     if (endMillis < TimeUtils.string2Millis(mTimeBean?.startDateStr,TimeUtils.YMR_FORMAT)){//小于开始时间
                         mTimeBean?.startDateStr=mTimeBean?.endDateStr
                     }
                 }
                 // The weeks depend on the new range, so they are rebuilt before the adapter is
                 // reset; the !! throws if initWeeks leaves them null.
                 mTimeBean?.initWeeks(context)
                 mTimeWeekAdapter.setData(mTimeBean?.weeks!!)
                 //更新ui
                 mListener?.onChange()
            })
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(
                R.layout.common_view_date_pick
            ){v: View ->
                val confirmTv = v.findViewById<TextView>(R.id.confirm_tv)
                val closeIv = v.findViewById<ImageView>(R.id.time_close_iv)
                // returnData delivers the wheel's date to the OnTimeSelectListener above. dismiss
                // then triggers the dismiss listener from onClick, which restores the style and
                // shows the new strings.
                confirmTv.setOnClickListener {
                    mTimePickerView?.returnData()
                    mTimePickerView?.dismiss()
                }
                // Closing without confirming never runs returnData, so the bean keeps its old
                // dates.
                closeIv.setOnClickListener {
                    mTimePickerView?.dismiss()
                }
            }
            .setContentTextSize(20)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(2F)
            .isCenterLabel(false)
            .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setDividerColor(0x14000000) //设置分割线的颜色
            .isDialog(true) //是否显示为对话框样式
            .setOutSideCancelable(true)
            .build()


        // This block runs only when the builder produced a dialog, which isDialog(true) requests.
        // It pins the picker content to the bottom at full width, then sets the window's gravity
        // and slide animation to match.
        mTimePickerView?.dialog?.let {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.apply {
                leftMargin = 0
                rightMargin = 0
            }
            mTimePickerView?.dialogContainerLayout?.layoutParams = params
            it.window?.apply {
                setWindowAnimations(R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
            }
        }
    }
}
