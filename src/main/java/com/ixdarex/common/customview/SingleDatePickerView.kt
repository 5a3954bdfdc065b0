/*
 * Wraps a year-month-day TimePickerView shown as a dialog sliding up from the screen bottom. Every
 * constructor except the empty one leads into initCustomTimePicker. That method turns the date
 * strings into the initial selection and the allowed range, builds the picker, then adjusts its
 * dialog and window. The picker lives in one lateinit field shared by the public show, dismiss and
 * query methods and by the layout's click handlers, so none of them works until a constructor has
 * built it. The chosen date reaches the caller only through the OnTimeSelectListener passed in.
 */
package com.ixdarex.common.customview

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ixdarex.common.R
import com.ixdarex.common.utils.TimeUtils
import java.util.Calendar

class SingleDatePickerView {

    /**
     * Assigned once at the end of the builder chain; the confirm and close handlers read it only
     * when clicked, by which time it is set.
     */
    private lateinit var mTimePickerView : TimePickerView

    /**
     * Builds no picker, so calling show, dismiss, setDismissListener or isShowing on such an
     * instance throws because the lateinit field is unset.
     */
    constructor()

    /**
     * 日期选择控件
     */
    constructor(context: Context, listener: OnTimeSelectListener) {
        // An empty date string makes the current day the initial selection and leaves the range at
        // its fixed fallback.
        initCustomTimePicker(context, "", listener)
    }

    /**
     * 日期选择控件
     */
    constructor(context: Context, dDate: String, listener: OnTimeSelectListener) {
        initCustomTimePicker(context, dDate, listener)
    }

    /**
     * 日期选择控件
     */
    constructor(context: Context, selectedDate: String, listener: OnTimeSelectListener, startDate: String = "") {
        initCustomTimePicker(context, selectedDate, listener, startDate)
    }

    /**
     * 日期选择控件
     */
    constructor(context: Context, selectedDate: String, listener: OnTimeSelectListener, minDate: String = "", maxDate: String = "") {
        initCustomTimePicker(context, selectedDate, listener, minDate, maxDate)
    }

    /**
     * 日期选择控件
     */
    constructor(context: Context, selectedDate: String, listener: OnTimeSelectListener, startDate: String = "", days: Int) {
        // Passes an empty maxDate and uses days as the shift of the initial selection, so with a
        // startDate the range ends ten years after it.
        initCustomTimePicker(context, selectedDate, listener, startDate, "", days)
    }

    /**
     * 展示日期选择控件
     */
    fun showTimePicker(){
        mTimePickerView.show()
    }

    /**
     * 日期选择控件
     */
    fun dismissTimePicker(){
        mTimePickerView.dismiss()
    }

    /**
     * Both the confirm and close handlers end in dismiss(), so the listener set here is where to
     * react to either.
     */
    fun setDismissListener(listener: OnDismissListener) {
        mTimePickerView.setOnDismissListener(listener)
    }

    /**
     * 获取当前是否处于展示状态
     *
     * @return true：在展示，false：非展示
     */
    fun isShowing(): Boolean {
        return mTimePickerView.isShowing
    }


    /**
     * 功能描述：底部弹出选择时间弹框
     */
    private fun initCustomTimePicker(
        context: Context,
        dDate: String,
        listener: OnTimeSelectListener,
        miniDate: String = "",
        maxDate: String = "",
        maxDay: Int = 0
    ) {
        /**
         * @description
         *
         * 注意事项：
         * 1.自定义布局中，id为 optionspicker 或者 timepicker 的布局以及其子控件必须要有，否则会报空指针.
         * 2.因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
         * setRange的月份则是1-12。
         */

        //选中的日期 默认为当前
        val selectedDate = Calendar.getInstance()
        if (dDate.isNotEmpty()) {
            selectedDate.time = TimeUtils.string2Date(dDate, TimeUtils.YMR_FORMAT)
        } else {
            selectedDate.time =
                TimeUtils.string2Date(TimeUtils.getCurrentDay(), TimeUtils.YMR_FORMAT)
        }
        //提前的天数
        selectedDate.add(Calendar.DATE, maxDay)

        //设置日期范围
        val startDate = Calendar.getInstance() //起始日期
        val endDate = Calendar.getInstance()//终止日期
        if (!TextUtils.isEmpty(miniDate)) {
            val minDate = Calendar.getInstance()
            minDate.time = TimeUtils.string2Date(miniDate, TimeUtils.YMR_FORMAT)
            // Only year, month and day are copied, so the bound keeps the current time of day from
            // getInstance.
            startDate.set(
                minDate.get(Calendar.YEAR), minDate
                    .get(Calendar.MONTH), minDate.get(Calendar.DATE)
            )
            if (TextUtils.isEmpty(maxDate)) {
                // With only a lower bound the range spans ten years: a minDate in year Y, month M,
                // day D ends at year Y+10, month M, day D.
                endDate.set(
                    minDate.get(Calendar.YEAR) + 10, minDate.get(
                        Calendar
                            .MONTH
                    ), minDate.get(Calendar.DATE)
                )
            } else {
                val mMaxDate = Calendar.getInstance()
                mMaxDate.time = TimeUtils.string2Date(maxDate, TimeUtils.YMR_FORMAT)
                endDate.set(
                    mMaxDate.get(Calendar.YEAR), mMaxDate.get(Calendar.MONTH), mMaxDate.get(Calendar.DATE)
                )
            }
        } else {
            // Without a minDate any maxDate is ignored and the range falls back to fixed bounds,
            // using Calendar's zero-based month argument.
            startDate.set(2000, 1, 1)
            endDate.set(2027, 2, 28)
        }


        // setType enables only the year, month and day wheels, matching the three non-empty
        // labels; isDialog(true) is what gives the picker the dialog adjusted below.
        mTimePickerView = TimePickerBuilder(context, listener)
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.common_view_date_pick, object : CustomListener {
                override fun customLayout(v: View) {
                    val tv_confirm: TextView = v.findViewById(R.id.confirm_tv)
                    val iv_cancel: ImageView = v.findViewById(R.id.time_close_iv)
                    tv_confirm.setOnClickListener {
                        // returnData hands the wheel position to the OnTimeSelectListener given to
                        // the builder; the close icon below skips it, so closing reports no date.
                        mTimePickerView.returnData()
                        mTimePickerView.dismiss()
                    }
                    iv_cancel.setOnClickListener { mTimePickerView.dismiss() }
                }
            })
            .setContentTextSize(20)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel(context.resources.getString(R.string.time_year), context.resources.getString(R.string.time_month), context.resources.getString(R.string.time_day), "", "", "")
            .setLineSpacingMultiplier(2.0f)
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setDividerColor(0x14000000)
            .isDialog(true)
            .setOutSideCancelable(false)
            .build()


        val mDialog = mTimePickerView.dialog
        if (mDialog != null) {
            // Lets the back key cancel the dialog, while the builder's setOutSideCancelable(false)
            // still keeps outside taps from closing it.
            mDialog.setCancelable(true)
            // The picker content fills the width with no side margins and sits at the bottom of
            // its container.
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            mTimePickerView.dialogContainerLayout.layoutParams = params

            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
    }
}
