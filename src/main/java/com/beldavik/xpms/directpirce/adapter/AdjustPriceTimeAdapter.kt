/*
 * Keeps a list of date ranges, each row showing a start date, an end date and, unless isStock is
 * set, a grid of week days from WeekAdapter. Rows enter through addData and leave through each
 * row's delete button. Both paths tell a hosting DirectModifyPriceChangeActivity whether fewer
 * than 3 ranges remain, so it can show its add control. Tapping a date stores that row in opData,
 * rebuilds the shared picker around it and shows it. The picker's callback writes the chosen date
 * back into the bean, recomputes its weeks and redraws the list, and getDateList turns the current
 * ranges into JSON.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.ixdarex.common.bean.AdjustPriceTimeBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.pms.home.adapter.WeekAdapter
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceChangeActivity
import com.beldavik.xpms.directpirce.model.AdjustPriceTimeRequestBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.textColor

/**
 * When isStock is true, every row hides its week-day grid. The context is checked against
 * DirectModifyPriceChangeActivity so the row count can be reported back to it.
 */
class AdjustPriceTimeAdapter(var context: Context,var isStock:Boolean) : SimpleBaseAdapter(context) {
    /**
     * Backing list for getItem and getContentItemCount; its order decides each row's position
     * label.
     */
    private val mDatas = ArrayList<AdjustPriceTimeBean>()
    /**
     * Row whose date is being edited, set on each date tap and read by the picker callback, so one
     * row is edited at a time. Its isLeft flag marks start (true) or end (false).
     */
    private var opData: AdjustPriceTimeBean? = null
    /**
     * Built again by initCustomTimePicker on every date tap, so its allowed range follows the
     * tapped row.
     */
    private var mTimePickerView: TimePickerView? = null


    /**
     * Maps each range to a request bean carrying start, end and weekend days, in list order; with
     * no rows the result is an empty JSON array.
     */
    fun getDateList(): String {
        val list = ArrayList<AdjustPriceTimeRequestBean>()
        for (bean in mDatas) {
            list.add(
                AdjustPriceTimeRequestBean(
                    bean.startDateStr,
                    bean.endDateStr,
                    weekendDays = bean.getWeekends()
                )
            )
        }
        return Gson().toJson(list)
    }

    fun addData(data: AdjustPriceTimeBean) {
        // initWeeks runs before the bean is stored, so its week data is prepared before convert
        // reads bean.weeks.
        data.initWeeks(context)
        mDatas.add(data)
        // The add control stays visible only while fewer than 3 ranges exist; adding the third
        // hides it.
        if (context is DirectModifyPriceChangeActivity) {
            (context as DirectModifyPriceChangeActivity).isShowAdd(mDatas.size < 3)
        }
        notifyDataSetChanged()
    }


    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        val bean = item as AdjustPriceTimeBean
        var weekAdapter: WeekAdapter? = null
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
        if(isStock) {
            recyclerView?.visibility = View.GONE
        }else{
            recyclerView?.visibility = View.VISIBLE
            // Four columns, with vertical scrolling turned off so the grid does not scroll on its
            // own inside the row.
            recyclerView?.layoutManager = object : StaggeredGridLayoutManager(4, RecyclerView.VERTICAL) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recyclerView?.isNestedScrollingEnabled = false
            recyclerView?.setHasFixedSize(true)
            recyclerView?.isFocusable = false
            weekAdapter = WeekAdapter(mContext)
            recyclerView?.adapter = weekAdapter
            weekAdapter?.setDatas(bean.weeks!!)
        }
        holder.setText(R.id.start_time_tv, bean.startDateStr)
        holder.setText(R.id.end_time_tv, bean.endDateStr)
        // The label is 1-based: position 0 shows 1.
        holder.setText(
            R.id.postion_tv,
            String.format(mContext.getString(R.string.postion_limit), (position + 1))
        )
        // A lone range needs no position label, so the label row is shown only when two or more
        // ranges exist.
        if (contentItemCount == 1) {
            holder.setVisible(R.id.rl_postion, false)
        } else {
            holder.setVisible(R.id.rl_postion, true)
        }
        // Removes the bound item, then reports the new count again, so deleting one of 3 rows
        // brings the add control back.
        holder.setOnClickListener(R.id.iv_delete) { v: View? ->
            mDatas.remove(item)
            if (context is DirectModifyPriceChangeActivity) {
                (context as DirectModifyPriceChangeActivity).isShowAdd(mDatas.size < 3)
            }
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Marks this row as the start-date target before the picker is built, because
        // initCustomTimePicker reads isLeft to choose the range.
        holder.setOnClickListener(
            R.id.start_time_tv
        ) { v ->
            opData = bean
            opData!!.isLeft = true
            initCustomTimePicker()
            mTimePickerView?.show()
            SensorsUtils.setViewNameProperties(v, "开始时间")
            // Highlights the tapped field while the picker is open; the dismiss listener below
            // restores the normal colour, background and calendar icon.
            val start_time_tv = holder.getView<TextView>(R.id.start_time_tv)
            start_time_tv.textColor = ContextCompat.getColor(mContext, R.color.cFF3A6DC4)
            start_time_tv.background = ContextCompat.getDrawable(mContext, R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4)
            val pressedDrawable =  ContextCompat.getDrawable(mContext, R.drawable.icon_calendar_pressed)
            pressedDrawable?.setBounds(0, 0, pressedDrawable.minimumWidth, pressedDrawable.minimumHeight)
            start_time_tv.setCompoundDrawables(pressedDrawable,null,null,null)
            // Set on the newly built picker after show. On close it also refreshes this row's week
            // grid from the edited bean; in stock mode weekAdapter is null and no grid is
            // refreshed.
            mTimePickerView?.setOnDismissListener {
                start_time_tv.textColor = ContextCompat.getColor(mContext, R.color.cff5d6572)
                start_time_tv.background = ContextCompat.getDrawable(mContext, R.drawable.shape_fff5f7fa_4)
                val drawable =  ContextCompat.getDrawable(mContext, R.drawable.icon_calendar)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                start_time_tv.setCompoundDrawables(drawable,null,null,null)
                weekAdapter?.setDatas(opData?.weeks!!)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Same flow as the start field, but isLeft is false, so the picker only offers dates from
        // the row's current start date onward.
        holder.setOnClickListener(
            R.id.end_time_tv
        ) { v ->
            opData = bean
            opData!!.isLeft = false
            initCustomTimePicker()
            mTimePickerView?.show()
            SensorsUtils.setViewNameProperties(v, "结束时间")
            val end_time_tv = holder.getView<TextView>(R.id.end_time_tv)
            end_time_tv.textColor = ContextCompat.getColor(mContext, R.color.cFF3A6DC4)
            end_time_tv.background = ContextCompat.getDrawable(mContext, R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4)
            val pressedDrawable =  ContextCompat.getDrawable(mContext, R.drawable.icon_calendar_pressed)
            pressedDrawable?.setBounds(0, 0, pressedDrawable.minimumWidth, pressedDrawable.minimumHeight)
            end_time_tv.setCompoundDrawables(pressedDrawable,null,null,null)
            mTimePickerView?.setOnDismissListener {
                end_time_tv.textColor = ContextCompat.getColor(mContext, R.color.cff5d6572)
                end_time_tv.background = ContextCompat.getDrawable(mContext, R.drawable.shape_fff5f7fa_4)
                val drawable =  ContextCompat.getDrawable(mContext, R.drawable.icon_calendar)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                end_time_tv.setCompoundDrawables(drawable,null,null,null)
                weekAdapter?.setDatas(opData?.weeks!!)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_roon_adjust_price_time
    }

    override fun getItem(position: Int): Any {
        return mDatas[position]
    }

    override fun getContentItemCount(): Int {
        return mDatas.size
    }

    /**
     * Builds a year-month-day picker whose initial date and allowed range depend on which field of
     * opData is being edited, then places its dialog at the bottom of the screen. Despite its
     * name, startTime is the date the wheels open on, while endTime and selectedDate are the first
     * and last selectable days.
     */
    private fun initCustomTimePicker() {
        // 控制时间范围
        val startTime: Calendar
        val endTime: Calendar
        val selectedDate: Calendar
        // Editing an end date: the wheels open on the row's start date, and the range runs from
        // that start date to the business date plus 364 days.
        if (opData != null && !opData!!.isLeft) {
            startTime = Calendar.getInstance(TimeUtils.getTimeZone())
            startTime.time =
                Date(TimeUtils.string2Millis(opData!!.startDateStr, TimeUtils.YMR_FORMAT))
            endTime = Calendar.getInstance(TimeUtils.getTimeZone())
            endTime.time = Date(TimeUtils.string2Millis(opData!!.startDateStr, TimeUtils.YMR_FORMAT))
            selectedDate = Calendar.getInstance(TimeUtils.getTimeZone())
            selectedDate.time =
                Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT))

            // Adding 365 days and then taking off 1 leaves the last selectable day 364 days after
            // the business date.
            selectedDate.add(Calendar.DAY_OF_MONTH, 365)
            selectedDate.add(Calendar.DAY_OF_MONTH, -1)
        } else {
            // Editing a start date, or no row set: the wheels open on the business date. With
            // business date D, the allowed range is D−1 to D+364.
            startTime = Calendar.getInstance(TimeUtils.getTimeZone())
            startTime.time =
                Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT))
            endTime = Calendar.getInstance(TimeUtils.getTimeZone())
            endTime.time =
                Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT))
            endTime.add(Calendar.DAY_OF_MONTH, -1)
            selectedDate = Calendar.getInstance(TimeUtils.getTimeZone())
            selectedDate.time =
                Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT))

            selectedDate.add(Calendar.DAY_OF_MONTH, 365)
            selectedDate.add(Calendar.DAY_OF_MONTH, -1)
        }
        //时间选择器
        mTimePickerView = TimePickerBuilder(
            context
        ) { date, _ ->
            if (opData!!.isLeft) {
                // If the new start is later than the current end, the end is pulled up to match.
                // The end branch needs no such check, because the picker's lower bound there is
                // the start date.
                opData?.startDateStr = TimeUtils.getYYMMDD(date)
                if (TimeUtils.string2Millis(opData?.endDateStr, TimeUtils.YMR_FORMAT) < TimeUtils.string2Millis(
                        opData?.startDateStr,
                        TimeUtils.YMR_FORMAT
                    )
                ) {
                    opData?.endDateStr = opData?.startDateStr
                }
            } else {
                opData?.endDateStr = TimeUtils.getYYMMDD(date)
            }
            // Weeks are recomputed from the new dates and the whole list is redrawn, which rebinds
            // both date fields.
            opData?.initWeeks(context)
            notifyDataSetChanged()
        }.setDate(startTime)
            .setRangDate(endTime, selectedDate)
            .setLayoutRes(R.layout.common_view_date_pick) { v ->
                val confirm_tv = v.findViewById<TextView>(R.id.confirm_tv)
                // Confirm first passes the wheel's date to the selection callback and then
                // dismisses, which runs the dismiss listener set on tap. The close icon only
                // dismisses and leaves the bean unchanged.
                val time_close_iv = v.findViewById<ImageView>(R.id.time_close_iv)
                confirm_tv.setOnClickListener { view ->
                    mTimePickerView?.returnData()
                    mTimePickerView?.dismiss()
                }

                time_close_iv.setOnClickListener { view -> mTimePickerView?.dismiss() }
            }
            .setContentTextSize(20)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(2F)
            .isCenterLabel(false)
            .isCenterLabel(false)
            .setDividerColor(0x14000000)
            .isDialog(true)
            .setOutSideCancelable(true)
            .build()
        //弹出时间选择器动画
        val dialog = if (mTimePickerView != null) mTimePickerView!!.dialog else null
        // A dialog exists only in dialog mode; its content is stretched to full width and pinned
        // to the bottom edge with a slide animation.
        if (dialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            mTimePickerView?.dialogContainerLayout?.layoutParams = params
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
    }

}
