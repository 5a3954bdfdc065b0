/*
 * Screen that hosts RechargeHistoryFragment and filters its recharge records by month and by pay
 * and recharge status. initView reads the business date from UserCenter to set the default range
 * in mStartTime and mEndTime and the left filter label, then attaches the fragment. The month
 * picker is built on the first tap of the left filter. The status popup is on the right. After
 * each picker choice or popup close, the code sets mFragment.isFilter and calls
 * mFragment.doBusiness to reload. Most view and presenter callbacks here are empty.
 */
package com.beldavik.xpms.lyfullhouse.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ixdarex.common.bean.fullhouse.RechargePayBean
import com.ixdarex.common.bean.fullhouse.RechargeStatusAttachment
import com.ixdarex.common.customview.CommonFilterView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.TimeUtils.YMR_FORMAT
import com.ixdarex.common.utils.TimeUtils.date2String
import com.ixdarex.common.utils.TimeUtils.getFirstDayOfMonth
import com.ixdarex.common.utils.TimeUtils.getLastDayOfMonth
import com.ixdarex.common.utils.TimeUtils.getTimeZone
import com.ixdarex.common.utils.TimeUtils.string2Millis
import com.beldavik.xpms.lyfullhouse.R
import com.beldavik.xpms.lyfullhouse.fragment.RechargeHistoryFragment
import com.beldavik.xpms.lyfullhouse.presenter.RechargeHistoryPresenter
import com.beldavik.xpms.lyfullhouse.view.IRechargeHistoryView
import com.beldavik.xpms.lyfullhouse.widget.RechargeRecordRightPop
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.Calendar
import java.util.Date

class RechargeHistoryActivity : MvpBaseActivity<IRechargeHistoryView, RechargeHistoryPresenter>(), IRechargeHistoryView, OnRefreshListener, RechargeRecordRightPop.OnRechargeRecordRightListener, CommonFilterView.IFilterListener {

    private lateinit var mFilterView: CommonFilterView
    private lateinit var mFragment: RechargeHistoryFragment
    /**
     * Holds the pay and recharge selections that onRightDismiss checks; its option lists are
     * filled through updateFilter.
     */
    lateinit var mRightPop: RechargeRecordRightPop

    /**
     * Null until the left filter is first tapped; initCustomTimePicker builds it then, and later
     * taps reuse the same picker.
     */
    private var mTimePickerView: TimePickerView? = null
    /**
     * Current range in YMR_FORMAT, set in initView and on each picker selection; stays empty when
     * the business date is empty.
     */
    var mStartTime: String = ""
    var mEndTime: String = ""
    /**
     * Filled by initData from the RES_CODE extra written by start.
     */
    var mResCodes: String = ""

    companion object {
        /**
         * Puts resCodes under the same RES_CODE key that initData reads back.
         */
        fun start(context: Context, resCodes: String) {
            val intent = Intent(context, RechargeHistoryActivity::class.java)
            val bundle = Bundle()
            bundle.putString("RES_CODE", resCodes)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getFilterData(data: RechargeStatusAttachment?) {}

    override fun doBusiness() {}

    override fun bindLayout(): Int {
        return R.layout.recharge_history_layout
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mCommonTitleBar.setCenterTextView(getString(R.string.full_house_history))
        mFilterView = findView(R.id.filter_fl) as CommonFilterView
        mFilterView.setRightTv(getString(R.string.state))
        mFilterView.setFilterListener(this)
        mRightPop = RechargeRecordRightPop(mFilterView)
        mRightPop.setDismissListener(this)
        // A value split on "-" into year, month and day parts gives a whole-month range. A value
        // with no "-" is used as both ends unchanged.
        val startAndEndTime = UserCenter.getInstance(mActivity).jobBusinessDate!!
        if (startAndEndTime.isNotEmpty()) {
            val array = startAndEndTime.split("-")
            // With two or more parts, the first two are parsed as year and month. The range then
            // spans that month's first to last day, and the label shows only year-month; toInt
            // throws if either part is not numeric.
            if (array.size > 1) {
                val year = array[0].toInt()
                val month = array[1].toInt()
                mFilterView.setLeftTv(array[0] + "-" + array[1])
                mStartTime = date2String(getFirstDayOfMonth(year, month), YMR_FORMAT)
                mEndTime = date2String(getLastDayOfMonth(year, month), YMR_FORMAT)
            } else {
                // A single part becomes both range ends and is passed to the label twice.
                mStartTime = startAndEndTime
                mEndTime = startAndEndTime
                mFilterView.setLeftTv(mStartTime, mEndTime)
            }
        }
        // Attached only after the default range is set, so the fragment's first load can see it.
        mFragment = RechargeHistoryFragment.getInstance()
        showFragment(R.id.history_fragment, mFragment, "history_fragment")
    }

    override fun onWidgetClick(view: View?) {}

    override fun showProgress(type: Int) {}

    override fun onError(e: Throwable?, type: Int) {}

    override fun onCompleted(type: Int) {}

    override fun onRefresh(refreshlayout: RefreshLayout) {}

    override fun getRecordList(dataList: MutableList<RechargePayBean>?) {}

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mResCodes = bundle?.getString("RES_CODE").toString()
    }

    override fun createPresenter(): RechargeHistoryPresenter = RechargeHistoryPresenter(mActivity)

    /**
     * A null attachment leaves the popup's lists as they were.
     */
    fun updateFilter(data: RechargeStatusAttachment?) {
        data?.let {
            mRightPop.setPayList(data.payStatusList)
            mRightPop.setRechargeList(data.rechargeStatusList)
        }
    }

    /**
     * Runs whenever the status popup closes. It highlights the right filter when either selection
     * list is non-empty and reloads the fragment in every case, even if nothing changed.
     */
    override fun onRightDismiss() {
        val paySize = mRightPop.paySelect
        val rechargeSize = mRightPop.rechargeSelect
        if (paySize.isNotEmpty() || rechargeSize.isNotEmpty()) {
            mFilterView.setRightSelect()
        } else {
            mFilterView.setRightUnSelect()
        }
        mFragment.isFilter = true
        mFragment.doBusiness()
    }

    /**
     * Position 0 is the month filter; any other position toggles the status popup. The popup is
     * closed first so it and the picker are never open together.
     */
    override fun onFilterClick(position: Int) {
        if (position == 0) {
            if (mRightPop.isShowing) {
                mRightPop.dismiss()
            }
            if (mTimePickerView == null) {
                initCustomTimePicker()
            }
            mTimePickerView?.show()
        } else {
            if (mRightPop.isShowing) {
                mRightPop.dismiss()
            } else {
                mRightPop.showPopupWindow()
            }
        }
    }

    /**
     * The picker opens on the business date and only allows dates from ten years before it up to
     * that date.
     */
    private fun initCustomTimePicker() {
        val selectedDate = Calendar.getInstance(getTimeZone())
        selectedDate.time = Date(string2Millis(UserCenter.getInstance(this@RechargeHistoryActivity).jobBusinessDate, YMR_FORMAT))
        val startDate = Calendar.getInstance(getTimeZone())
        startDate.time = Date(string2Millis(UserCenter.getInstance(this@RechargeHistoryActivity).jobBusinessDate, YMR_FORMAT))
        startDate.add(Calendar.YEAR, -10)
        val endDate = Calendar.getInstance(getTimeZone())
        endDate.time = Date(string2Millis(UserCenter.getInstance(this@RechargeHistoryActivity).jobBusinessDate, YMR_FORMAT))
        endDate.add(Calendar.DAY_OF_MONTH, 0)
        //时间选择器
        mTimePickerView = TimePickerBuilder(this@RechargeHistoryActivity, OnTimeSelectListener { date: Date, v: View? ->
            val str = date2String(date, YMR_FORMAT)!!
            // Same month expansion as initView, after which the fragment reloads; if the formatted
            // text has no "-", the selection is ignored.
            val array = str.split("-")
            if (array.size > 1) {
                val year = array[0].toInt()
                val month = array[1].toInt()
                mStartTime = date2String(getFirstDayOfMonth(year, month), YMR_FORMAT)
                mEndTime = date2String(getLastDayOfMonth(year, month), YMR_FORMAT)
                mFilterView.setLeftTv(array[0] + "-" + array[1])
                mFragment.isFilter = true
                mFragment.doBusiness()
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setLayoutRes(R.layout.common_view_date_pick) { v ->
                    val tvSubmit = v.findViewById<TextView>(R.id.confirm_tv)
                    val ivCancel = v.findViewById<ImageView>(R.id.time_close_iv)

                    // returnData passes the wheels' current value to the OnTimeSelectListener
                    // above before the dialog closes; the cancel icon closes without firing it.
                    tvSubmit.setOnClickListener {
                        mTimePickerView?.returnData()
                        mTimePickerView?.dismiss()
                    }
                    ivCancel.setOnClickListener { v1: View? -> mTimePickerView?.dismiss() }
                }
                .setContentTextSize(20)
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0x14000000)
                .isDialog(true)
                .setOutSideCancelable(true)
                .build()

        // The dialog exists because isDialog(true) is set; its container is stretched to full
        // width and anchored to the bottom.
        val mDialog = mTimePickerView?.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            val containerLayout = mTimePickerView?.dialogContainerLayout
            containerLayout!!.layoutParams = params

            // Any dismissal, confirmed or cancelled, clears the left filter's highlight.
            mTimePickerView?.setOnDismissListener {
                mFilterView.setLeftUnSelect()
            }
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) // 修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) // 改成Bottom,底部显示
            }
        }
    }
}
