/*
 * Shows a start date and an end date as two tappable fields, seeded with the business date from
 * UserCenter and an end date 90 days on from it. Tapping a field sets isLeft, builds a new
 * bottom-sheet year/month/day picker with bounds for that side, shows it, and highlights the field
 * until the picker closes. The picker's select callback writes the chosen date into the field that
 * isLeft names. Choosing a start date also moves the end date forward when it would fall before
 * the start. The two text views are the only store of the selection; callers read it through
 * startDate/endDate or overwrite both with setData.
 */
package com.beldavik.xpms.ownermember.widget

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ixdarex.common.bean.ownwemember.CouponTimeBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.ownermember.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.Calendar
import java.util.Date

/**
 * @description: 有效期-开始结束日期
 */
class DateTimeDoubleWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * True when the start field opened the picker. It is read both when the picker bounds are
     * built and inside the select callback, so it must be set before initCustomTimePicker runs.
     */
    private var isLeft: Boolean = false
    /**
     * A new picker is built on every tap; the callback and the layout buttons go through this
     * field, so they always act on the latest picker.
     */
    private var mTimePickerView: TimePickerView? = null

    private lateinit var mStartTimeTv: TextView
    private lateinit var mEndTimeTv: TextView
    private lateinit var mIvDelete: ImageView

    init {
        // Inflating must come before initView, because initView assigns the lateinit views with
        // findViewById on the inflated children.
        inflate(context, R.layout.item_coupon_time, this)
        initView()
    }

    private fun initView() {
        mIvDelete = findViewById(R.id.iv_delete)
        mStartTimeTv = findViewById(R.id.start_time_tv)
        mEndTimeTv = findViewById(R.id.end_time_tv)
        //隐藏删除按钮
        mIvDelete.visibility = View.GONE
        val startDate = UserCenter.getInstance(context).jobBusinessDate
        // The default end date is the business date shifted by 90 days.
        val endDate = TimeUtils.getDifferentDay(startDate, 90)
        mStartTimeTv.text = startDate
        mEndTimeTv.text = endDate
        mStartTimeTv.setOnClickListener(this)
        mEndTimeTv.setOnClickListener(this)
    }

    /**
     * Both fields are overwritten as given, with no check that the end date is not before the
     * start date.
     */
    fun setData(data: CouponTimeBean) {
        mStartTimeTv.text = data.startDate
        mEndTimeTv.text = data.endDate
    }

    /**
     * 日期选择器
     */
    private fun initCustomTimePicker() {
        val selectDate: Calendar
        val startDate: Calendar
        val endDate: Calendar
        // Start side: the picker opens on the current start text and is bounded from the business
        // date to 180 days after it. End side: it opens on the current end text and its lower
        // bound is the current start text, so an end date before the start cannot be picked.
        if (isLeft) {
            //选中的时间-本号开始
            selectDate = Calendar.getInstance(TimeUtils.getTimeZone())
            val startTime = TimeUtils.string2Millis(mStartTimeTv.text.toString(), TimeUtils.YMR_FORMAT)
            selectDate.time = Date(startTime)
            //开始的时间-本号开始
            startDate = Calendar.getInstance(TimeUtils.getTimeZone())
            val curTime = TimeUtils.string2Millis(
                    UserCenter.getInstance(context).jobBusinessDate,
                    TimeUtils.YMR_FORMAT)
            startDate.time = Date(curTime)
            //结束的时间-本号+180天
            endDate = Calendar.getInstance(TimeUtils.getTimeZone())
            val businessDayMillis = TimeUtils.string2Millis(
                    UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT)
            endDate.time = Date(businessDayMillis)
            // Calendar.add carries overflow into the month and year, so 180 days past a late-month
            // date lands correctly in a later month.
            endDate.add(Calendar.DAY_OF_MONTH, 180)
        } else {
            //选中的时间-当前结束
            selectDate = Calendar.getInstance(TimeUtils.getTimeZone())
            val endTime = TimeUtils.string2Millis(mEndTimeTv.text.toString(), TimeUtils.YMR_FORMAT)
            selectDate.time = Date(endTime)
            //开始的时间-左边的开始时间
            startDate = Calendar.getInstance(TimeUtils.getTimeZone())
            // Using the start field as the lower bound keeps end >= start for anything chosen on
            // the end side.
            val curTime = TimeUtils.string2Millis(mStartTimeTv.text.toString(), TimeUtils.YMR_FORMAT)
            startDate.time = Date(curTime)
            //结束的时间-本号+180天
            endDate = Calendar.getInstance(TimeUtils.getTimeZone())
            val businessDayMillis = TimeUtils.string2Millis(
                    UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT)
            endDate.time = Date(businessDayMillis)
            endDate.add(Calendar.DAY_OF_MONTH, 180)
        }
        // The picker is dismissed first, so the dismiss listener from updateTimeUI restores the
        // field style before the new text is written.
        mTimePickerView = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            mTimePickerView?.dismiss()
            if (isLeft) {
                //开始日期
                mStartTimeTv.text = TimeUtils.getYYMMDD(date)
                //比较如果结束日期小于开始日期，则更新结束日期和开始日期相同
                val endTime = TimeUtils.string2Millis(mEndTimeTv.text.toString(), TimeUtils.YMR_FORMAT)
                val startTime = TimeUtils.string2Millis(mStartTimeTv.text.toString(), TimeUtils.YMR_FORMAT)
                // Example: end is 10 days after the business date and the new start is 20 days
                // after it, so the end is set to the same text as the start.
                if (endTime < startTime) {
                    mEndTimeTv.text = mStartTimeTv.text
                }
            } else {
                // No comparison is needed here, because the picker's range already starts at the
                // start date.
                mEndTimeTv.text = TimeUtils.getYYMMDD(date)
            }
        })
                .setDate(selectDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.common_view_date_pick) { v ->
                    val tv_save = v.findViewById<TextView>(R.id.confirm_tv)
                    val ivClose = v.findViewById<ImageView>(R.id.time_close_iv)
                    // Confirm calls returnData, which fires the OnTimeSelectListener above; close
                    // only dismisses, so the fields stay unchanged.
                    tv_save.setOnClickListener { mTimePickerView?.returnData() }
                    ivClose.setOnClickListener { mTimePickerView?.dismiss() }
                }
                .setContentTextSize(20)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)
                .isCenterLabel(false)
            .isCenterLabel(false)
            .setDividerColor(0x14000000)
            .isDialog(true)
            .setOutSideCancelable(true)
            .build()
        // The dialog exists only because isDialog(true) was set. Its container is stretched to
        // full width and pinned to the bottom, with a slide animation.
        val mDialog: Dialog? = mTimePickerView?.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            mTimePickerView?.dialogContainerLayout?.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
                dialogWindow.setGravity(Gravity.BOTTOM)
            }
        }
    }

    /**
     * The order matters: isLeft, then building, then show, then updateTimeUI. updateTimeUI
     * attaches its dismiss listener to the picker that was just built, so it must run after
     * initCustomTimePicker.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.start_time_tv) {
            isLeft = true
            initCustomTimePicker()
            mTimePickerView?.show()
            updateTimeUI(mStartTimeTv)
        } else if (v?.id == R.id.end_time_tv) {
            isLeft = false
            initCustomTimePicker()
            mTimePickerView?.show()
            updateTimeUI(mEndTimeTv)
        }
        // Reports every click, including ones on neither field, to the analytics auto-tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    val startDate: String get() {
        return mStartTimeTv.text.toString()
    }

    val endDate: String get() {
        return mEndTimeTv.text.toString()
    }

    /**
     * Applies the active style now and restores the normal style when the picker is dismissed,
     * whether by selecting a date, the close icon or a tap outside.
     */
    private fun updateTimeUI(view: TextView) {
        view.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        view.background = ContextCompat.getDrawable(context, R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4)
        val drawable = ContextCompat.getDrawable(context, R.drawable.icon_calendar_pressed)
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // explicitly here.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        view.setCompoundDrawables(drawable, null, null, null)
        mTimePickerView?.setOnDismissListener {
            view.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
            view.background = ContextCompat.getDrawable(context, R.drawable.shape_fff5f7fa_4)
            val drawable = ContextCompat.getDrawable(context, R.drawable.icon_calendar)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(drawable, null, null, null)
        }
    }
}
