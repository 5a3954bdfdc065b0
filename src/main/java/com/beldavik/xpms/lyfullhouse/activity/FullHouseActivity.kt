/*
 * A screen that shows the balances of two recharge accounts and offers a bottom dialog for
 * starting a recharge. doBusiness asks the presenter for privileges, and getReportMenu receives a
 * menu list. For each matched entry, getReportMenu adds a dialog row, appends the entry's code to
 * mResCodes for the history screen and requests that account's data. getPyRamidRecharge and
 * getSmsRecharge fill their sections and decrement mCount, which getReportMenu raised once per
 * request. onCompleted therefore ends the loading state only when no request is still counted. A
 * payment-success event from EventBus reloads the screen.
 */
package com.beldavik.xpms.lyfullhouse.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.event.PaySuccessEvent
import com.ixdarex.common.bean.fullhouse.PyramidRechargeAttachment
import com.ixdarex.common.bean.fullhouse.PyramidRechargeBean
import com.ixdarex.common.bean.fullhouse.SmsRechargeAttachment
import com.ixdarex.common.bean.fullhouse.SmsRechargeBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.PopBottomDialog
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.lyfullhouse.R
import com.beldavik.xpms.lyfullhouse.presenter.FullHousePresenter
import com.beldavik.xpms.lyfullhouse.view.IFullHouseView

import org.greenrobot.eventbus.Subscribe

class FullHouseActivity : MvpBaseActivity<IFullHouseView, FullHousePresenter>(), IFullHouseView {
    /**
     * Number of account requests still pending: raised in getReportMenu, lowered in each recharge
     * callback, checked in onCompleted.
     */
    private var mCount: Int = 0
    private lateinit var mHongbaoTv: TextView
    private lateinit var mDaiTv: TextView
    private lateinit var mUseDayTv: TextView
    private lateinit var mBottomLineTv: View
    private lateinit var mTimeTv: TextView
    private lateinit var mMiddleLineTv: View
    private lateinit var mJinzitaLayout: View
    private lateinit var mSmsLayout: View
    private lateinit var mBottomTv: TextView
    private lateinit var mHongbaoTitleTv: TextView
    private lateinit var mDaiTitleTv: TextView
    private lateinit var mRoiTitleTv: TextView
    private lateinit var mRoiTv: TextView
    private lateinit var mToufangTv: TextView
    private lateinit var mToufangLayout: View
    private lateinit var mPresentNoticeTv: TextView
    private lateinit var mTotalMoneyTv: TextView
    private lateinit var mXianjinTv: TextView
    /**
     * Kept from the latest callback (possibly null) so that a later dialog-row click can pass them
     * on to RechargeActivity.
     */
    private var mPyramidRechargeBean: PyramidRechargeBean? = null
    private var mPyramidRechargeAttachment: PyramidRechargeAttachment? = null

    private var mSmsRechargeBean: SmsRechargeBean? = null
    private var mSmsRechargeAttachment: SmsRechargeAttachment? = null
    private lateinit var mSmsPresentNoticeTv: TextView
    private lateinit var mSmsShengTv: TextView
    private lateinit var mSmsTotalTv: TextView
    private lateinit var mSmsZengTv: TextView
    private lateinit var mSmsFeiTv: TextView
    /**
     * Built in initView around mChargeLayout; its rows are added later by getTextView, so it shows
     * nothing until getReportMenu has matched a menu entry.
     */
    private lateinit var bottomDialog: PopBottomDialog
    private lateinit var mChargeLayout: LinearLayout

    /**
     * Comma-separated list of the matched parent menu codes, passed to RechargeRecordActivity when
     * the right title text is tapped.
     */
    var mResCodes: String = ""

    override fun bindLayout(): Int {
        return R.layout.full_house_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    @SuppressLint("SetTextI18n", "CutPasteId")
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Registered here and unregistered in onDestroy so that receive gets PaySuccessEvent only
        // while this screen exists.
        EventBusUtils.register(this)

        // Created in code rather than found in the layout, because it is the content handed to
        // bottomDialog.
        mChargeLayout = LinearLayout(mActivity)
        mChargeLayout.orientation = LinearLayout.VERTICAL
        mChargeLayout.removeAllViews()

        mCommonTitleBar.setCenterTextView(getString(R.string.full_house_title))
        mCommonTitleBar.setRightTextView(getString(R.string.full_house_charge_money_history))
        // 1 and 2 are the left-side actions, 3 is the right text
        mCommonTitleBar.setListener { _: View?, action: Int, _: String? ->
            if (action == CommonTitleBar.ACTION_LEFT_TEXT || action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                finish()
            } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                mCommonTitleBar.rightTextView.apply {
                    SensorsUtils.setViewNameProperties(this, "充值记录")
                    SensorsUtils.setViewAppClick(this)
                }
                RechargeRecordActivity.start(mActivity, mResCodes)
            }
        }
        bottomDialog = PopBottomDialog(mActivity, mChargeLayout)
        mBottomTv = findView(R.id.bottom_tv)
        mHongbaoTitleTv = findView(R.id.hongbao_title_tv)
        mDaiTitleTv = findView(R.id.dai_title_tv)
        mRoiTitleTv = findView(R.id.roi_title_tv)
        mJinzitaLayout = findView(R.id.jinzita_rl)
        mSmsLayout = findView(R.id.sms_rl)


        mPresentNoticeTv = findView(R.id.present_notice_tv)
        mTotalMoneyTv = findView(R.id.total_money_tv)
        mXianjinTv = findView(R.id.xianjin_tv)
        mHongbaoTv = findView(R.id.hongbao_tv)
        mDaiTv = findView(R.id.dai_tv)
        mUseDayTv = findView(R.id.use_day_tv)
        mToufangLayout = findView(R.id.toufang_ll)
        mBottomLineTv = findView(R.id.bottom_line_tv)
        mTimeTv = findView(R.id.time_tv)
        mMiddleLineTv = findView(R.id.middle_line_tv)
        mRoiTv = findView(R.id.roi_tv)
        mToufangTv = findView(R.id.toufang_tv)

        mSmsPresentNoticeTv = findView(R.id.sms_present_notice_tv)
        mSmsShengTv = findView(R.id.sms_sheng_tv)
        mSmsTotalTv = findView(R.id.sms_total_tv)
        mSmsZengTv = findView(R.id.sms_zeng_tv)
        mSmsFeiTv = findView(R.id.sms_fei_tv)

        // Clicks are delivered to onWidgetClick, which dispatches by view id.
        mBottomTv.setOnClickListener(this)
        mHongbaoTitleTv.setOnClickListener(this)
        mDaiTitleTv.setOnClickListener(this)
        mRoiTitleTv.setOnClickListener(this)
    }

    override fun doBusiness() {
        // Data loading starts here; receive also calls this to refresh after a payment.
        presenter.getPrivilege()
    }

    /**
     * Adds one 55dp row to the dialog. Despite its name, it returns nothing. The tag keeps the
     * child menu code so the click handler can tell which recharge screen to open.
     */
    private fun getTextView(tag: String, title: String, appMenuBean: AppMenuBean){
        TextView(mActivity).apply {
            this.tag = tag
            setTextColor(ContextCompat.getColor(mActivity, R.color.cD9000000))
            text = title
            gravity = Gravity.CENTER
            textSize = 16f
            // A 1dp divider goes before every row except the first, so two rows give child views
            // row, divider, row.
            if (mChargeLayout.childCount > 0){
                TextView(mActivity).apply {
                    setBackgroundColor(ContextCompat.getColor(mActivity, R.color.c0F000000))
                    mChargeLayout.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(1f)))
                }
            }
            mChargeLayout.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(55f)))
        }.setOnClickListener { view ->
            if (appMenuBean.hasPermission()){
                // Any tag other than the pyramid child code is treated as the SMS row, since
                // getReportMenu builds only these two kinds.
                if (view.tag == "q6AfEGmdpFBSnVnVgfEAtqGcr2b27R7dE2WW9Efc"){
                    SensorsUtils.setViewNameProperties(view, "携程金字塔充值")
                    RechargeActivity.start(mActivity, mPyramidRechargeBean, mPyramidRechargeAttachment)
                }else{
                    SensorsUtils.setViewNameProperties(view, "短信充值")
                    RechargeActivity.startSms(mActivity, mSmsRechargeBean, mSmsRechargeAttachment)
                }
            }else{
                // Without permission, the menu bean handles navigation itself instead of opening a
                // recharge screen; the dialog is dismissed in both cases.
                appMenuBean.gotoWorkBeanchDetail(mActivity)
            }
            bottomDialog.dismiss()
        }
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            // Opens the dialog with whatever rows getReportMenu has built so far.
            R.id.bottom_tv -> {
                SensorsUtils.setViewNameProperties(view, "立即充值")
                bottomDialog.show()
            }
            R.id.hongbao_title_tv -> {
                showTipDialog(getString(R.string.full_house_red_package_tip))
            }
            R.id.dai_title_tv -> {
                showTipDialog(getString(R.string.full_house_dai_tip))
            }
            R.id.roi_title_tv -> {
                showTipDialog(getString(R.string.full_house_roi_tip))
            }
        }
    }

    /**
     * Each tap creates a new dialog with a single confirm button that only closes it.
     */
    fun showTipDialog(content: String){
        ConfirmDialog(mActivity).apply {
            setMessage(content)
            setMessageGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            setNoColor(R.color.cFF3A6DC4)
            setNoOnclickListener(getString(R.string.sure)) { dismiss() }
            show()
        }
    }

    override fun createPresenter(): FullHousePresenter {
        return FullHousePresenter(mActivity)
    }

    @SuppressLint("SetTextI18n")
    override fun getPyRamidRecharge(pyramidRechargeBean: PyramidRechargeBean?, pyramidRechargeAttachment: PyramidRechargeAttachment?) {
        // Decremented before the null check, so an empty result still counts as finished for
        // onCompleted.
        mCount--
        mPyramidRechargeBean = pyramidRechargeBean
        mPyramidRechargeAttachment = pyramidRechargeAttachment
        // A null bean hides the whole section; the stored fields are still overwritten with null
        // first.
        if (pyramidRechargeBean == null){
            mJinzitaLayout.visibility = View.GONE
            return
        }
        mJinzitaLayout.visibility = View.VISIBLE

        // The notice is a format string with one placeholder. For example, hotelPresentRate 0.05
        // is multiplied to 5, formatted by changeDoubleTwo and suffixed with %.
        if (pyramidRechargeAttachment?.presentNotice.isNullOrEmpty()){
            mPresentNoticeTv.visibility = View.GONE
        }else{
            mPresentNoticeTv.text = String.format(pyramidRechargeAttachment?.presentNotice.toString(), "${CommonUtils.changeDoubleTwo(pyramidRechargeBean.hotelPresentRate * 100)}%")
            mPresentNoticeTv.visibility = View.VISIBLE
        }
        mTotalMoneyTv.text = CommonUtils.changeMoneyNoSymbolComma(pyramidRechargeBean.totalBalance)
        mXianjinTv.text = CommonUtils.changeMoneyNoSymbolComma(pyramidRechargeBean.balance)
        mHongbaoTv.text = CommonUtils.changeMoneyNoSymbolComma(pyramidRechargeBean.voucherBalance)
        mDaiTv.text = CommonUtils.changeMoneyNoSymbolComma(pyramidRechargeBean.totalRechargingAmount)
        // Zero or negative remaining days are shown as "0".
        mUseDayTv.text = if (pyramidRechargeBean.remainingDays <= 0) "0" else pyramidRechargeBean.remainingDays.toString()
        // The investment block, its divider lines and the update time are shown only for a
        // positive forecast ROI; otherwise all four views are hidden together.
        if (pyramidRechargeBean.forecastRoi > 0){
            mToufangLayout.visibility = View.VISIBLE
            mBottomLineTv.visibility = View.VISIBLE
            mTimeTv.visibility = View.VISIBLE
            mMiddleLineTv.visibility = View.VISIBLE

            mRoiTv.text = pyramidRechargeBean.forecastRoi.toString()
            // Only putJudge 1 gets the green "can put" text; every other value gets the grey
            // "cannot" text.
            if (pyramidRechargeBean.putJudge == 1){
                mToufangTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFF319B7F))
                mToufangTv.text = getString(R.string.full_house_can_putjudge)
            }else{
                mToufangTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFF333333))
                mToufangTv.text = getString(R.string.full_house_can_not_putjudge)
            }
            // The update time is appended to the label via TimeUtils.millis2String, which treats
            // updateTime as milliseconds.
            mTimeTv.text = getString(R.string.full_house_change_time) + TimeUtils.millis2String(pyramidRechargeBean.updateTime)
        }else{
            mToufangLayout.visibility = View.GONE
            mBottomLineTv.visibility = View.GONE
            mTimeTv.visibility = View.GONE
            mMiddleLineTv.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getSmsRecharge(smsRechargeBean: SmsRechargeBean?, smsRechargeAttachment: SmsRechargeAttachment?) {
        // Same counting rule as getPyRamidRecharge: decremented even when the bean is null.
        mCount--
        mSmsRechargeBean = smsRechargeBean
        mSmsRechargeAttachment = smsRechargeAttachment
        if (smsRechargeBean == null){
            mSmsLayout.visibility = View.GONE
            return
        }
        mSmsLayout.visibility = View.VISIBLE
        // A missing attachment or notice sets the text to null, which leaves the TextView empty
        // but still visible.
        mSmsPresentNoticeTv.text = smsRechargeAttachment?.presentNotice
        mSmsShengTv.text = smsRechargeBean.unusedNum.toString()
        mSmsTotalTv.text = smsRechargeBean.purchasedAmount.toString()
        mSmsZengTv.text = smsRechargeBean.freeNum.toString()
        // The consumed figure combines used and stashed counts, e.g. 30 used plus 5 stashed shows
        // 35.
        mSmsFeiTv.text = (smsRechargeBean.usedNum + smsRechargeBean.stashedNum).toString()
    }

    override fun getReportMenu(data: List<AppMenuBean>?) {
        // A null or empty list shows the no-data state and leaves the dialog rows and sections
        // untouched.
        if (data == null || data.isEmpty()){
            loadNoData()
            return
        }
        // Clears earlier rows so that a repeated call, such as a refresh after payment, rebuilds
        // the dialog instead of appending to it.
        mChargeLayout.removeAllViews()

        var isAdd = false
        var isAddSms = false
        data.forEach {
            if (it.appResCode == "q6AfEGmdpFBSnVnVgfEAtqGcr2b27R7d"){
                // Counted before the request so that onCompleted does not end loading while this
                // account's callback is outstanding.
                mCount++
                it.childList?.firstOrNull { bean -> bean.appResCode == "q6AfEGmdpFBSnVnVgfEAtqGcr2b27R7dE2WW9Efc" }?.let { bean ->
                    getTextView(bean.appResCode, this.getString(R.string.full_house_xiecheng_recharge_money), bean)
                }
                isAdd = true
                // The first match gives a single code; a second match appends after a comma,
                // giving "first,second".
                mResCodes = if (mResCodes.isNotEmpty()){
                    "$mResCodes,q6AfEGmdpFBSnVnVgfEAtqGcr2b27R7d"
                } else {
                    "q6AfEGmdpFBSnVnVgfEAtqGcr2b27R7d"
                }
                // Its result arrives in getPyRamidRecharge.
                presenter.getPyramidRecharge()
            }
            if (it.appResCode == "q6AfEGmdpFBSnVnVgfEAtqGcmF6yTa8Y"){
                mCount++
                it.childList?.firstOrNull { bean -> bean.appResCode == "q6AfEGmdpFBSnVnVgfEAtqGcmF6yTa8YdusTAzh0" }?.let { bean ->
                    getTextView(bean.appResCode, this.getString(R.string.full_house_sms_recharge), bean)
                }
                isAddSms = true
                mResCodes = if (mResCodes.isNotEmpty()){
                    "$mResCodes,q6AfEGmdpFBSnVnVgfEAtqGcmF6yTa8Y"
                } else {
                    "q6AfEGmdpFBSnVnVgfEAtqGcmF6yTa8Y"
                }
                presenter.getSmsRecharge()
            }
        }
        // A section stays visible only if its parent code appeared in this list; the callbacks may
        // still hide it when they return null.
        mJinzitaLayout.setVisible(isAdd)
        mSmsLayout.setVisible(isAddSms)
    }

    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        // With both requests made, the first callback leaves mCount at 1, so loading ends only
        // after the second callback brings it to 0.
        if (mCount == 0){
            loadComplete()
        }
    }

    override fun onError(error: Throwable?, type: Int) {
        loadError(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBusUtils.unregister(this)
    }

    @Subscribe
    fun receive(event: PaySuccessEvent){
        // Reloads the privileges and menu, then calls ActivityUtils.finishToActivity with this
        // class.
        doBusiness()
        ActivityUtils.finishToActivity(FullHouseActivity::class.java, false, true)
    }
}
