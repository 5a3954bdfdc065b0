/*
 * Keeps an editable list of coupon validity date ranges, each row showing a start day and an end
 * day that the user changes through a date picker docked at the bottom of the screen. The ranges
 * live in mDatas, and addData appends a new range after the latest day already used. Tapping a
 * row's start or end stores that row in opData, records which end is being edited, and rebuilds
 * the picker from that state. isAvialData checks the picked day against the other rows before it
 * is written back; a rejected day shows a toast instead. setDatas and row deletion also call
 * isTimeAdd on the host when it is an AddOrEditCouponActivity.
 */
package com.beldavik.xpms.ownermember.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.ixdarex.common.bean.ownwemember.CouponTimeBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.activity.AddOrEditCouponActivity
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CouponTimeAdapter(var context: Context) : SimpleBaseAdapter(context) {
    /**
     * The adapter owns this backing list; getItem and getContentItemCount read it directly, and
     * timtData hands out this same list object.
     */
    private var mDatas: ArrayList<CouponTimeBean>
    /**
     * 时间选择器
     */
    private var mTimePickerView: TimePickerView? = null

    init {
        mDatas = ArrayList()
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the passed list do not
     * reach the adapter; a null argument just empties it.
     */
    fun setDatas(datas: MutableList<CouponTimeBean>?) {
        mDatas.clear()
        if (datas != null) {
            mDatas.addAll(datas)
        }
        // Lets the host activity react to the new set of ranges; this step is skipped for any
        // other context.
        if (context is AddOrEditCouponActivity) {
            (context as AddOrEditCouponActivity).isTimeAdd()
        }
        notifyDataSetChanged()
    }

    /**
     * The first range starts on the business date and ends the next day; each later one starts the
     * day after the latest date already in the list and ends one day after that.
     */
    fun addData() {
        // With business date D, an empty list gets the range D to D+1. If the latest day in the
        // list is D+1, the next range is D+2 to D+3, so a new row starts after every day already
        // used.
        if (mDatas.isEmpty()) {
            mDatas.add(CouponTimeBean(UserCenter.getInstance(context).jobBusinessDate, getMaxTomorrowStr(UserCenter.getInstance(context).jobBusinessDate)))
        } else {
            val str = getMaxTomorrowStr(getMaxStr())
            mDatas.add(CouponTimeBean(str, getMaxTomorrowStr(str)))
        }
        notifyDataSetChanged()
    }

    /**
     * 获取最大日期的下一天
     */
    private fun getMaxTomorrowStr(max: String): String {
        // Adds 86,400,000 ms to the parsed day and formats the result back, so the input must be
        // in YMR_FORMAT.
        return TimeUtils.millis2StringYMR(TimeUtils.string2Millis(max, TimeUtils.YMR_FORMAT) + 24 * 60 * 60 * 1000)
    }

    /**
     * 获取数据中最大一天的日期
     */
    private fun getMaxStr(): String {
        // Checks both the start and the end of every row and keeps the largest millisecond value.
        // addData calls this only when the list is non-empty, so the starting value of 0 is never
        // returned there.
        var max = 0L
        for (bean in mDatas) {
            if (max < TimeUtils.string2Millis(bean.startDate, TimeUtils.YMR_FORMAT)) {
                max = TimeUtils.string2Millis(bean.startDate, TimeUtils.YMR_FORMAT)
            }
            if (max < TimeUtils.string2Millis(bean.endDate, TimeUtils.YMR_FORMAT)) {
                max = TimeUtils.string2Millis(bean.endDate, TimeUtils.YMR_FORMAT)
            }
        }
        return TimeUtils.millis2StringYMR(max)
    }

    /**
     * 判断当前时间跟数据中的时间是否有交叉点
     */
    private fun isAvialData(data: String): Boolean {
        // Example with row A (days 5 to 7) and row B (days 10 to 12), editing A. Moving A's end to
        // day 11 lands inside B and is rejected. Moving A's end to day 13 is also rejected: B
        // starts after A's start, and 13 reaches past B's end. Moving A's start to day 6 passes,
        // because B starts after A's end of 7.
        val timeD = TimeUtils.string2Millis(data, TimeUtils.YMR_FORMAT)
        for (bean in mDatas) {
            // Skips the row being edited, so its own current range never blocks the new day.
            if (bean == opData) continue
            if (TimeUtils.string2Millis(bean.startDate, TimeUtils.YMR_FORMAT) <= timeD && timeD <= TimeUtils.string2Millis(bean.endDate, TimeUtils.YMR_FORMAT))
                return false
            // The click handlers set opData before the picker can call this; isLeft tells which
            // end of that row is changing.
            if (opData!!.isLeft) {
                // For a start edit, rejects the day when another row begins at or after the new
                // start but no later than this row's end, because the widened range would cover
                // that row's start.
                if (TimeUtils.string2Millis(bean.startDate, TimeUtils.YMR_FORMAT) >= timeD && TimeUtils.string2Millis(opData!!.endDate, TimeUtils.YMR_FORMAT) >= TimeUtils.string2Millis(bean.startDate, TimeUtils.YMR_FORMAT)) {
                    return false
                }
            } else {
                // For an end edit, rejects the day when another row starts at or after this row's
                // start and the new end reaches or passes that row's end.
                if (TimeUtils.string2Millis(bean.startDate, TimeUtils.YMR_FORMAT) >= TimeUtils.string2Millis(opData!!.startDate, TimeUtils.YMR_FORMAT) && timeD >= TimeUtils.string2Millis(bean.endDate, TimeUtils.YMR_FORMAT))
                    return false
            }
        }
        return true
    }

    /**
     * Holds the row whose date is being picked. It is set by the start and end click handlers and
     * read by initCustomTimePicker, isAvialData and the picker callback. It keeps its value after
     * the picker closes.
     */
    private var opData: CouponTimeBean? = null
    override fun convert(holder: BaseViewHolder, item: Any, position: Int) {
        val bean: CouponTimeBean = item as CouponTimeBean
        holder.setText(R.id.start_time_tv, bean.startDate)
        holder.setText(R.id.end_time_tv, bean.endDate)
        // Removes the bound item rather than the position, refreshes the list, then calls
        // isTimeAdd on the host activity.
        holder.setOnClickListener(R.id.iv_delete) {
            mDatas.remove(item)
            notifyDataSetChanged()
            if (context is AddOrEditCouponActivity) {
                (context as AddOrEditCouponActivity).isTimeAdd()
            }
        }
        // opData and isLeft must be set before initCustomTimePicker, because the picker's initial
        // day and allowed range are read from them.
        holder.setOnClickListener(R.id.start_time_tv) {
            opData = bean
            bean.isLeft = true
            // A new picker is built on each tap, so its range matches the tapped row; the dismiss
            // listener below is attached to this new instance.
            initCustomTimePicker()
            mTimePickerView?.show()
            // Highlights the tapped field while the picker is open; the dismiss listener restores
            // the idle colour, background and icon.
            val textView = holder.getView<TextView>(R.id.start_time_tv)
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.cFF3A6DC4))
            textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4))
            val pressedIcon = ContextCompat.getDrawable(mContext, R.drawable.icon_calendar_pressed)
            if (pressedIcon != null) {
                // setCompoundDrawables draws a drawable only when its bounds have been set, so the
                // icon's bounds are set to its minimum size first.
                pressedIcon.setBounds(0, 0, pressedIcon.minimumWidth, pressedIcon.minimumHeight)
            }
            textView.setCompoundDrawables(pressedIcon, null, null, null)
            mTimePickerView?.setOnDismissListener {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.cFF5D6572))
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fff5f7fa_4))
                val idleIcon = ContextCompat.getDrawable(mContext, R.drawable.icon_calendar)
                if (idleIcon != null) {
                    idleIcon.setBounds(0, 0, idleIcon.minimumWidth, idleIcon.minimumHeight)
                }
                textView.setCompoundDrawables(idleIcon, null, null, null)
            }

        }
        // Follows the same flow as the start field, but with isLeft set to false, so the picker
        // edits the row's end day.
        holder.setOnClickListener(R.id.end_time_tv) {
            opData = bean
            bean.isLeft = false
            initCustomTimePicker()
            mTimePickerView?.show()
            val textView = holder.getView<TextView>(R.id.end_time_tv)
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.cFF3A6DC4))
            textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4))
            val pressedIcon = ContextCompat.getDrawable(mContext, R.drawable.icon_calendar_pressed)
            if (pressedIcon != null) {
                pressedIcon.setBounds(0, 0, pressedIcon.minimumWidth, pressedIcon.minimumHeight)
            }
            textView.setCompoundDrawables(pressedIcon, null, null, null)
            mTimePickerView?.setOnDismissListener {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.cFF5D6572))
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fff5f7fa_4))
                val idleIcon = ContextCompat.getDrawable(mContext, R.drawable.icon_calendar)
                if (idleIcon != null) {
                    idleIcon.setBounds(0, 0, idleIcon.minimumWidth, idleIcon.minimumHeight)
                }
                textView.setCompoundDrawables(idleIcon, null, null, null)
            }
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_coupon_time
    }

    override fun getItem(position: Int): Any? {
        return mDatas[position]
    }

    override fun getContentItemCount(): Int {
        return mDatas.size
    }

    /**
     * For a start edit, the picker opens on the row's start and allows business date D up to
     * D+180. For an end edit, it opens on the row's end and allows the row's start up to D+180, so
     * a chosen end cannot fall before its start.
     */
    private fun initCustomTimePicker() {
        val selectCalendar = Calendar.getInstance(TimeUtils.getTimeZone())
        val startCalendar: Calendar
        val endCalendar: Calendar
        if (opData == null || opData!!.isLeft) {
            selectCalendar.time = Date(TimeUtils.string2Millis(opData?.startDate, TimeUtils.YMR_FORMAT))
            startCalendar = Calendar.getInstance(TimeUtils.getTimeZone())
            startCalendar.time = Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT))
            endCalendar = Calendar.getInstance(TimeUtils.getTimeZone())
            endCalendar.time = Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT))
            endCalendar.add(Calendar.DAY_OF_MONTH, 180)
        } else {
            selectCalendar.time = Date(TimeUtils.string2Millis(opData?.endDate, TimeUtils.YMR_FORMAT))
            startCalendar = Calendar.getInstance(TimeUtils.getTimeZone())
            startCalendar.time = Date(TimeUtils.string2Millis(opData?.startDate, TimeUtils.YMR_FORMAT))
            endCalendar = Calendar.getInstance(TimeUtils.getTimeZone())
            endCalendar.time = Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT))
            endCalendar.add(Calendar.DAY_OF_MONTH, 180)
        }
        // Runs when the confirm button calls returnData. A valid day closes the picker and is
        // written into opData; an invalid day leaves the picker open and shows a toast.
        mTimePickerView = TimePickerBuilder(context) { date, _ ->
            // 选中事件回调
            val timeStr = TimeUtils.getYYMMDD(date)
            if (isAvialData(timeStr)) {
                mTimePickerView?.dismiss()
                // If a new start lands after the end, the end is set to the same day, keeping
                // start no later than end. End edits need no such check because the picker's lower
                // bound is the start.
                if (opData!!.isLeft) {
                    opData?.startDate = TimeUtils.getYYMMDD(date)
                    if (TimeUtils.string2Millis(opData?.endDate, TimeUtils.YMR_FORMAT) < TimeUtils.string2Millis(opData?.startDate, TimeUtils.YMR_FORMAT)) {
                        opData?.endDate = opData?.startDate
                    }
                } else {
                    opData?.endDate = TimeUtils.getYYMMDD(date)
                }
                notifyDataSetChanged()
            } else {
                ToastUtils.showShort(R.string.coupon_detail_check_time_error)
            }
        }.setDate(selectCalendar).setRangDate(startCalendar, endCalendar).setLayoutRes(R.layout.common_view_date_pick) { v ->
            val tvSubmit: TextView = v.findViewById(R.id.confirm_tv)
            val imageView: ImageView = v.findViewById(R.id.time_close_iv)
            // The custom layout supplies its own confirm button, so it must call returnData to
            // fire the selection callback above.
            tvSubmit.setOnClickListener {
                mTimePickerView?.returnData()
            }
            imageView.setOnClickListener {
                mTimePickerView?.dismiss()
            }
        }.setContentTextSize(20).setType(booleanArrayOf(true, true, true, false, false, false)).setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(2f).isCenterLabel(false).isCenterLabel(false).setDividerColor(0x14000000).isDialog(true).setOutSideCancelable(true).build()

        // Stretches the dialog content to full width and docks the dialog at the bottom of the
        // screen with a slide animation.
        val mDialog = mTimePickerView?.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            mTimePickerView?.dialogContainerLayout?.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
    }

    /**
     * Returns the live backing list, not a copy, so a caller's changes show in the adapter after
     * the next refresh.
     */
    val timtData: ArrayList<CouponTimeBean> get() {
        return mDatas
    }
}
