/*
 * A recharge screen that runs in one of two modes, chosen by a boolean extra: pyramid balance
 * top-up or SMS package purchase. The companion start methods pack the mode flag and the
 * serialized bean and attachment; initData reads them, initView sets labels, limits and listeners
 * for the mode, and doBusiness asks the presenter for the package list. Tapping a grid package or
 * typing a custom amount writes the shared fields mPackageNo, mPyramidAmount,
 * mPyramidVoucherAmount, mSymbol and mCurrency, which the pay button reads to build its request
 * map. Presenter callbacks then open a payment web page or show a success dialog. All money values
 * are held in cents.
 */
package com.beldavik.xpms.lyfullhouse.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.LyConfig
import com.ixdarex.common.activity.PayWebActivity
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.event.PaySuccessEvent
import com.ixdarex.common.bean.fullhouse.PyramidRechargeAttachment
import com.ixdarex.common.bean.fullhouse.PyramidRechargeBean
import com.ixdarex.common.bean.fullhouse.RechargeBean
import com.ixdarex.common.bean.fullhouse.RechargeTipBean
import com.ixdarex.common.bean.fullhouse.SmsRechargeAttachment
import com.ixdarex.common.bean.fullhouse.SmsRechargeBean
import com.ixdarex.common.customview.CustomItemView
import com.ixdarex.common.customview.PaySuccessDialog
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.SoftKeyboardStateHelper
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.lyfullhouse.R
import com.beldavik.xpms.lyfullhouse.adapter.RechargeAdapter
import com.beldavik.xpms.lyfullhouse.presenter.RechargePresenter
import com.beldavik.xpms.lyfullhouse.view.IRechargeView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.LinkedHashMap

/**
 * 充值中心
 */
class RechargeActivity : MvpBaseActivity<IRechargeView, RechargePresenter>(), IRechargeView,
    SoftKeyboardStateHelper.SoftKeyboardStateListener {
    private lateinit var mClearIv: ImageView
    private lateinit var mBottomMoneyTv: TextView
    private lateinit var mBottomRealTv: TextView
    private lateinit var mBottomSymbolTv: TextView
    private lateinit var mBottomLayout: View
    private lateinit var mRechargeRecyclerView: RecyclerView
    private lateinit var mAdapter: RechargeAdapter
    private lateinit var mSymbolTv: TextView
    private lateinit var mRechargeMoneyLayout: View
    private lateinit var mParentLayout: View
    private var mMinPrice: Long = 0
    /**
     * Upper bound in cents, read alongside mMinPrice by both the input watcher and the pay button
     * check in onWidgetClick.
     */
    private var mMaxPrice: Long = Long.MAX_VALUE

    /**
     * 是否为金字塔充值（否则为短信充值）
     */
    private var isPyramid = false
    /**
     * Limit text built in initView; shown under the input when the typed amount is out of range
     * and used as the toast text when payment is refused.
     */
    private var mMoneyTip = ""
    /**
     * Filled only in pyramid mode from the launch extras; stays null if the extra is absent.
     */
    private var mPyramidRechargeAttachment: PyramidRechargeAttachment? = null
    private var mPyramidRechargeBean: PyramidRechargeBean? = null
    private lateinit var mFirstLeftTv: TextView
    private lateinit var mSecondLeftTv: TextView
    private lateinit var mFirstRightTv: TextView
    private lateinit var mSecondRightTv: TextView
    private lateinit var mPriceEt: EditText
    private lateinit var mMoneyTipTv: TextView
    /**
     * Filled only in SMS mode from the launch extras; in pyramid mode both SMS fields stay null.
     */
    private var mSmsRechargeBean: SmsRechargeBean? = null
    private var mSmsRechargeAttachment: SmsRechargeAttachment? = null
    private lateinit var mSmsTipLayout: View
    private lateinit var mSmsTipTv: TextView
    private lateinit var mAgreementTv: TextView
    private lateinit var mBottomActionTv: TextView
    private lateinit var mSecondRow: RelativeLayout
    /**
     * Starts as the hotel's symbol unit from UserCenter and is overwritten by dealBottom whenever
     * a package is tapped.
     */
    private var mSymbol = ""
    /**
     * An empty value means a typed amount rather than a package; set by dealBottom and cleared by
     * updateBottomMoney.
     */
    private var mPackageNo = ""
    /**
     * Amount in cents sent as "amount" in pyramid requests and shown in the success dialog;
     * written either by the input watcher or by a pyramid package.
     */
    private var mPyramidAmount: Long = 0
    /**
     * Bonus in cents, truncated from a double in updateBottomMoney; sent as "voucherAmount".
     */
    private var mPyramidVoucherAmount: Long = 0
    /**
     * Set only from a tapped package and sent only in the SMS request.
     */
    private var mCurrency: String = ""
    /**
     * Saved in getBusinessId and handed to PayWebActivity by getPayStr.
     */
    private var mBusinessId: Long = 0

    /**
     * 神策底部文本
     */
    private var mSensorBottomStr = ""
    override fun bindLayout(): Int {
        return R.layout.recharge_layout
    }

    /**
     * Reads the mode flag, then only the two objects for that mode. With no bundle, isPyramid
     * stays false, so the screen behaves as SMS mode with null beans. initView depends on the flag
     * set here.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        if (bundle != null) {
            isPyramid = bundle.getBoolean("IS_PYRAMID")
            if (isPyramid) {
                mPyramidRechargeBean =
                    bundle.getSerializable("PYRAMID_RECHARGE") as PyramidRechargeBean?
                mPyramidRechargeAttachment =
                    bundle.getSerializable("PYRAMID_RECHARGE_ATTACH") as PyramidRechargeAttachment?
            } else {
                mSmsRechargeBean =
                    bundle.getSerializable("SMS_RECHARGE") as SmsRechargeBean?
                mSmsRechargeAttachment =
                    bundle.getSerializable("SMS_RECHARGE_ATTACH") as SmsRechargeAttachment?
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View) {
        mSecondRow = findView<View>(R.id.second_rl) as RelativeLayout
        mFirstLeftTv = findView<View>(R.id.first_left_tv) as TextView
        mSecondLeftTv = findView<View>(R.id.second_left_tv) as TextView
        mFirstRightTv = findView<View>(R.id.first_right_tv) as TextView
        mSecondRightTv = findView<View>(R.id.second_right_tv) as TextView
        mPriceEt = findView<View>(R.id.et_item_price) as EditText
        mMoneyTipTv = findView<View>(R.id.money_tip_tv) as TextView
        mSmsTipLayout = findView(R.id.sms_tip_ll)
        mSmsTipTv = findView<View>(R.id.sms_tip_tv) as TextView
        mAgreementTv = findView<View>(R.id.xieyi_tv) as TextView
        mBottomActionTv = findView<View>(R.id.bottom_tv) as TextView
        mParentLayout = findView(R.id.parent_ll)
        mRechargeRecyclerView = findView<View>(R.id.recharge_rlv) as RecyclerView
        mRechargeMoneyLayout = findView(R.id.recharge_money_rl)
        mSymbolTv = findView<View>(R.id.symbol_tv) as TextView
        mClearIv = findView<View>(R.id.clear_iv) as ImageView
        mBottomMoneyTv = findView<View>(R.id.bottom_money_tv) as TextView
        mBottomRealTv = findView<View>(R.id.bottom_real_tv) as TextView
        mBottomSymbolTv = findView<View>(R.id.bottom_symbol_tv) as TextView
        mBottomLayout = findView(R.id.bottom_rl)
        // Default symbol for amounts typed before any package is tapped.
        mSymbol = UserCenter.getInstance(ActivityUtils.getTopActivity()).getHotelSymbolUnit();
        if (isPyramid) {
            mCommonTitleBar.setCenterTextView(getString(R.string.full_house_xiecheng_recharge_money))
            mSecondRow.visibility = View.VISIBLE
            mFirstLeftTv.text = getString(R.string.full_house_jinzita_extra_money)
            mSecondLeftTv.text = getString(R.string.full_house_jinzita_crash_money)
            // Missing balances fall back to 0 before formatting.
            mFirstRightTv.text = CommonUtils.changeMoney(
                mPyramidRechargeBean?.totalBalance ?: 0
            )
            mSecondRightTv.text = CommonUtils.changeMoney(mPyramidRechargeBean?.balance ?: 0)
            // The hint is wrapped in a 12dp AbsoluteSizeSpan, with dip set to true, so the hint
            // renders at its own size regardless of the typed-text size.
            val hintSpan = SpannableString(mPyramidRechargeAttachment?.minPriceNotice)
            val hintSize = AbsoluteSizeSpan(12, true)
            hintSpan.setSpan(hintSize, 0, hintSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mPriceEt.hint = SpannedString(hintSpan)
            var minMoney = ""
            // Limits arrive as strings and are parsed as cents. For example, minPrice "10000" sets
            // mMinPrice to 10000, and the tip starts with the not-below text plus the formatted
            // amount.
            if (!mPyramidRechargeAttachment?.minPrice.isNullOrEmpty()) {
                mMinPrice = mPyramidRechargeAttachment!!.minPrice.toLong()
                minMoney =
                    getString(R.string.full_house_not_down) + CommonUtils.changeMoneyNoSymbol(
                        mMinPrice
                    )
            }

            // The max text is appended to the same string, so the tip holds one or both limits
            // depending on which are given.
            if (!mPyramidRechargeAttachment?.maxPrice.isNullOrEmpty()) {
                mMaxPrice = mPyramidRechargeAttachment!!.maxPrice.toLong()
                minMoney += getString(R.string.full_house_not_cover) + CommonUtils.changeMoneyNoSymbol(
                    mMaxPrice
                )
            }
            mMoneyTip = minMoney
            mMoneyTipTv.text = mMoneyTip
            mSmsTipLayout.visibility = View.GONE
            val title =
                getString(R.string.recharge_pay_agree) + getString(R.string.recharge_fuwu)
            val highStr = getString(R.string.recharge_fuwu)
            mAgreementTv.text = getSpannableString(title, highStr)
            // A value of 1 changes the button label here and, in onWidgetClick, routes payment to
            // getPayThird instead of getPyramidRecord.
            if (mPyramidRechargeBean?.ifNeedThirdPay == 1) {
                mBottomActionTv.text = getString(R.string.full_house_month_pay)
                mSensorBottomStr = "代付月结"
            } else {
                mBottomActionTv.text = getString(R.string.full_house_right_pay)
                mSensorBottomStr = "立即支付"
            }
            setTitle("携程金字塔充值")
        } else {
            // SMS mode hides the second balance row and shows only the remaining count, with the
            // unit tip row visible and 12dp of top padding added.
            mCommonTitleBar.setCenterTextView(getString(R.string.full_house_sms_recharge))
            mSecondRow.visibility = View.GONE
            mSmsTipLayout.visibility = View.VISIBLE
            mSmsTipTv.text = mSmsRechargeAttachment?.unitSwitch
            mFirstLeftTv.text = getString(R.string.full_house_sms_sheng)
            mFirstRightTv.text = mSmsRechargeBean?.unusedNum.toString()
            val title =
                getString(R.string.recharge_pay_agree) + getString(R.string.recharge_sms_fuwu)
            val highStr = getString(R.string.recharge_sms_fuwu)
            mAgreementTv.text = getSpannableString(title, highStr)
            mParentLayout.setPadding(0, getDp(12f), 0, 0)
            mBottomActionTv.text = getString(R.string.full_house_right_pay)
            mSensorBottomStr = "立即支付"
            setTitle("短信充值")
        }
        // LinkMovementMethod is what lets the ClickableSpan from getSpannableString receive taps;
        // the transparent highlight avoids a colored flash on press.
        mAgreementTv.movementMethod = LinkMovementMethod.getInstance()
        mAgreementTv.highlightColor = ContextCompat.getColor(this, R.color.transparent)
        // Two-column grid despite the variable name.
        val linearLayoutManager = GridLayoutManager(mActivity, 2)
        linearLayoutManager.isSmoothScrollbarEnabled = false
        mRechargeRecyclerView.layoutManager = linearLayoutManager
        mAdapter = RechargeAdapter()
        mRechargeRecyclerView.adapter = mAdapter
        mAdapter.setListener(object : RechargeAdapter.IClickListener {
            override fun clickItem(rechargeBean: RechargeBean) {
                // A non-normal bean is the custom-amount cell appended in getPyramidRechargeList;
                // picking it reveals the input row, and a regular package hides it.
                if (rechargeBean.isNormal) {
                    mRechargeMoneyLayout.visibility = View.GONE
                } else {
                    mRechargeMoneyLayout.visibility = View.VISIBLE
                }
                mSymbolTv.text = rechargeBean.symbol
                dealBottom(rechargeBean)
            }
        })
        // Clear and pay taps are dispatched to onWidgetClick, which matches on view id.
        mClearIv.setOnClickListener(this)
        mSmsTipLayout.setOnClickListener(this)
        mBottomActionTv.setOnClickListener(this)

        // Lets onSoftKeyboardOpened and onSoftKeyboardClosed hide and restore the bottom bar
        // around the keyboard.
        SoftKeyboardStateHelper(this.window.decorView).addSoftKeyboardStateListener(this)
        mPriceEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int,
                after: Int
            ) {
            }

            // Converts the typed whole units to cents and computes the bonus. For example, "50"
            // gives moneyL 5000; with hotelPresentRate 0.1, freeMoneyL is 500.0. If the amount is
            // within limits, the tip shows the send text plus the symbol and changeDoubleTwo(5.0).
            // Non-numeric or oversized input makes toLong throw, so the tip is hidden and the
            // bottom totals keep their last values.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mClearIv.setVisible(!(s?.length == 0 || s == null))
                // Clearing the field zeroes the bottom totals and hides the tip.
                if (s?.length == 0 || s == null) {
                    updateBottomMoney(0, 0.0)
                    mMoneyTipTv.visibility = View.GONE
                    return
                }
                try {
                    val moneyStr = s.toString()
                    var moneyL =
                        moneyStr.toLong() * 100 // 价格存的是分所以，所有金额有关的都得*100
                    // With no pyramid bean or a null rate, the multiplier is 1.00, so freeMoneyL
                    // equals moneyL.
                    val freeMoneyL =
                        moneyL * if (mPyramidRechargeBean?.hotelPresentRate == null) 1.00 else mPyramidRechargeBean!!.hotelPresentRate
                    // Both bounds are in cents. When the attachment gives none, the minimum stays 0
                    // and the maximum stays Long.MAX_VALUE, so this comparison depends on what
                    // initData and initView managed to read.
                    if (moneyL < mMinPrice || moneyL > mMaxPrice) {
                        mMoneyTipTv.text = mMoneyTip
                        mMoneyTipTv.visibility = View.VISIBLE
                    } else {
                        // The bonus line is written only in pyramid mode; in SMS mode the tip is
                        // left as it was.
                        if (mPyramidRechargeBean != null) {
                            mMoneyTipTv.text =
                                getString(R.string.full_house_send) + mSymbol + CommonUtils.changeDoubleTwo(
                                    freeMoneyL / 100
                                )
                            mMoneyTipTv.visibility = View.VISIBLE
                        }
                    }
                    // Runs even when the amount is out of range, so the stored amount can be out
                    // of bounds; the pay button rechecks it.
                    updateBottomMoney(moneyL, freeMoneyL)
                } catch (e: Exception) {
                    mMoneyTipTv.visibility = View.GONE
                    LogUtils.e(e)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Records a typed amount as the pending payment and clears mPackageNo so the request carries
     * no package. The arrival line is (moneyL + freeMoneyL) / 100 formatted with "#.##"; for
     * example, 5000 and 500.0 give "55".
     */
    private fun updateBottomMoney(moneyL: Long, freeMoneyL: Double) {
        mPyramidAmount = moneyL
        mPyramidVoucherAmount = freeMoneyL.toLong()
        mPackageNo = ""
        mBottomMoneyTv.text = CommonUtils.changeMoneyNoComma(moneyL)
        mBottomRealTv.text = getString(R.string.full_house_real_arrive_money) + mSymbol + CommonUtils.doubleToString((moneyL + freeMoneyL) / 100, "#.##")
    }

    /**
     * Applies a tapped package to the bottom bar and the shared fields. SMS packages (businessType
     * 1) show amount plus freeAmount as a count followed by the unit string and leave the pyramid
     * amounts untouched. Pyramid packages store amount and freeAmount as the cents to pay. The
     * custom-amount cell zeroes everything until the user types.
     */
    private fun dealBottom(rechargeBean: RechargeBean) {
        mBottomSymbolTv.text = rechargeBean.symbol
        mPackageNo = rechargeBean.packageNo
        mSymbol = rechargeBean.symbol
        mCurrency = rechargeBean.currency
        if (rechargeBean.isNormal) {
            mBottomMoneyTv.text = CommonUtils.changeMoneyNoComma(rechargeBean.price)
            if (rechargeBean.businessType == 1) { //短信充值
                mBottomRealTv.text = getString(R.string.full_house_real_arrive_money) + (rechargeBean.amount + rechargeBean.freeAmount) + getString(
                    R.string.full_house_num
                )
            } else { // 金字塔充值
                mPyramidAmount = rechargeBean.amount
                mPyramidVoucherAmount = rechargeBean.freeAmount.toLong()
                mBottomRealTv.text = getString(R.string.full_house_real_arrive_money) + mSymbol + CommonUtils.changeMoneyNoComma(
                    rechargeBean.amount + rechargeBean.freeAmount
                )
            }
        } else {
            mPyramidAmount = 0
            mPackageNo = ""
            mPyramidVoucherAmount = 0
            mBottomMoneyTv.text = "0"
            mBottomRealTv.text =
                getString(R.string.full_house_real_arrive_money) + mSymbol + "0"
        }
    }

    /**
     * Results come back through getPyramidRechargeList or getSmsRechargeList.
     */
    override fun doBusiness() {
        if (isPyramid) {
            presenter.getPyramidRechargeList()
        } else {
            presenter.getSmsRechargeList()
        }
    }

    /**
     * Clear empties the input, which makes the watcher reset the totals. Pay tags the view for
     * analytics with mSensorBottomStr, checks limits in pyramid mode, then builds an ordered
     * request map keyed by hotelId and packageNo plus mode-specific fields.
     */
    override fun onWidgetClick(view: View?) {
        if (view != null && view.id == R.id.clear_iv) {
            mPriceEt.text.clear()
        } else if (view != null && view.id == R.id.bottom_tv) {
            SensorsUtils.setViewNameProperties(view, mSensorBottomStr)
            if (isPyramid) {
                // Applies to package amounts as well as typed ones. For example, with min 10000, a
                // typed 50 gives 5000, so the toast shows mMoneyTip and nothing is sent; with
                // nothing selected, the amount is 0 and is also refused whenever min is above 0.
                if (mPyramidAmount < mMinPrice || mPyramidAmount > mMaxPrice) {
                    ToastUtils.showShort(mMoneyTip)
                    return
                }
            }
            val map: MutableMap<String, Any> = LinkedHashMap()
            map["hotelId"] = UserCenter.getInstance(
                mActivity
            ).loginHotelBean.id
            map["packageNo"] = mPackageNo
            if (isPyramid) {
                // Third-party pay sends only amount and voucher and returns, so getPyramidRecord
                // is skipped.
                if (mPyramidRechargeBean != null && mPyramidRechargeBean!!.ifNeedThirdPay == 1) {
                    map["amount"] = mPyramidAmount
                    map["voucherAmount"] = mPyramidVoucherAmount
                    presenter.getPayThird(map)
                    return
                }
            }
            if (isPyramid) {
                map["amount"] = mPyramidAmount
                map["voucherAmount"] = mPyramidVoucherAmount
                presenter.getPyramidRecord(map)
            } else {
                map["currency"] = ""
                map["symbol"] = mSymbol
                map["currency"] = mCurrency
                presenter.getSmsRecord(map)
            }
        }
    }

    override fun createPresenter(): RechargePresenter {
        return RechargePresenter(mActivity)
    }

    /**
     * Appends a non-normal bean to the end of the received list to act as the custom-amount cell,
     * borrowing the first item's symbol. A null or empty list gets no such cell. The passed list
     * itself is modified.
     */
    override fun getPyramidRechargeList(rechargeList: MutableList<RechargeBean>?, rechargeTipBean: RechargeTipBean?) {
        // 添加充值按钮
        val rechargeBean =
            RechargeBean()
        rechargeBean.isNormal = false
        if (rechargeList != null && rechargeList.isNotEmpty()) {
            rechargeBean.symbol = (rechargeList.get(0).symbol)
            rechargeList.add(rechargeBean)
        }
        mAdapter.setTip(rechargeTipBean)
        mAdapter.setDataList(rechargeList)
    }

    override fun getSmsRechargeList(rechargeList: MutableList<RechargeBean>?, rechargeTipBean: RechargeTipBean?) {
        mAdapter.setTip(rechargeTipBean)
        mAdapter.setDataList(rechargeList)
    }

    /**
     * Builds the payment-string request. businessType 2 marks pyramid and 1 marks SMS, matching
     * the codes dealBottom checks, and terminal is fixed at 1. The id is kept for getPayStr.
     */
    override fun getBusinessId(businessId: Long) {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["hotelId"] = UserCenter.getInstance(
            mActivity
        ).loginHotelBean.id
        if (isPyramid) {
            map["businessType"] = 2
        } else {
            map["businessType"] = 1
        }
        map["businessId"] = businessId
        map["terminal"] = 1
        presenter.getPayStr(map)
        mBusinessId = businessId
    }

    /**
     * An empty or null string opens nothing. Otherwise the query parameters are appended and the
     * same redirect key is passed as the last argument, with the business id and type from this
     * screen.
     */
    override fun getPayStr(data: String?) {
        if (data.isNullOrEmpty()) return
        val businessType =
            if (isPyramid) 2 else 1
        PayWebActivity.startActivity(
            mActivity,
            "$data?isapp=1&walletRedirect=walletRedirectResult",
            mBusinessId,
            businessType,
            "",
            "walletRedirectResult"
        )
    }

    /**
     * Builds a four-row summary from the stored cents divided by 100.0: amount, bonus, their sum
     * and the current time. For example, 5000 and 500 give 50.0, 5.0 and 55.0 before formatting.
     * The dialog's bottom button posts PaySuccessEvent on the event bus.
     */
    override fun thirdSuccess() {
        val contentView = LinearLayout(mActivity)
        contentView.orientation = LinearLayout.VERTICAL
        contentView.setPadding(SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0)
        val rechargeMoneyCiv = CustomItemView(mActivity)
        val sendMoneyCiv = CustomItemView(mActivity)
        val realMoneyCiv = CustomItemView(mActivity)
        val timeCiv = CustomItemView(mActivity)
        sendMoneyCiv.setLeftStr(getString(R.string.recharge_send))
        realMoneyCiv.setLeftStr(getString(R.string.recharge_real))
        timeCiv.setLeftStr(getString(R.string.recharge_time))
        timeCiv.setRightStr(TimeUtils.millis2String(System.currentTimeMillis()))
        rechargeMoneyCiv.setLeftStr(getString(R.string.recharge_money))
        rechargeMoneyCiv.setRightStr(mSymbol + CommonUtils.changeDoubleTwo(
            mPyramidAmount / 100.0
        ))
        sendMoneyCiv.setRightStr(mSymbol + CommonUtils.changeDoubleTwo(
            mPyramidVoucherAmount / 100.0
        ))
        realMoneyCiv.setRightStr(mSymbol + CommonUtils.changeDoubleTwo(
            (mPyramidAmount + mPyramidVoucherAmount) / 100.0
        ))
        contentView.addView(rechargeMoneyCiv)
        contentView.addView(sendMoneyCiv)
        contentView.addView(realMoneyCiv)
        contentView.addView(timeCiv)
        val paySuccessDialog =
            PaySuccessDialog(mActivity, contentView)
        paySuccessDialog.setBottomListener(object : PaySuccessDialog.IBottomListener {
            override fun clickBottom() {
                EventBusUtils.postEvent(PaySuccessEvent())
            }
        })
        paySuccessDialog.show()
    }

    /**
     * Type 2 uses the progress HUD; every other type uses the page loading state, mirrored by
     * onCompleted and onError.
     */
    override fun showProgress(type: Int) {
        if (type == 2) {
            showProgressHUD(type)
        } else {
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        if (type == 2) {
            dismissProgressHUD(type)
        } else {
            loadComplete()
        }
    }

    override fun onError(e: Throwable?, type: Int) {
        // Type 2 errors close the HUD and toast the message; other types hand the error to the
        // page error state.
        if (type == 2) {
            dismissProgressHUD(type)
            ToastUtils.showShort(e!!.message)
        } else {
            loadError(e)
        }
    }

    /**
     * Makes the first occurrence of highStr inside str clickable and colored. If highStr is
     * absent, or empty so that begin equals end, str is returned without spans. Any exception is
     * logged and the spannable is returned as far as it got.
     */
    private fun getSpannableString(str: String, highStr: String): SpannableString {
        val highLightSpannable = SpannableString(str)
        try {
            val indexBegin = str.indexOf(highStr)
            val end = indexBegin + highStr.length
            if (indexBegin == -1 || indexBegin == end) {
                return highLightSpannable
            }
            //设置点击事件
            highLightSpannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Picks the protocol page and title by mode, both built from
                    // LyConfig.BASE_URL_H5_DEVELOP.
                    val mUrl = LyConfig.BASE_URL_H5_DEVELOP
                    var realUrl = ""
                    var title = ""
                    if (isPyramid) {
                        realUrl = mUrl + "pyramidRecharge.html"
                        title = "生意通余额服务协议"
                    } else {
                        realUrl = mUrl + "smsRecharge.html"
                        title = "智能短信服务条款"
                    }
                    PopProtocolActivity.startActivity(
                        mActivity, realUrl, " ", title
                    )
                    // Reports the click manually to the analytics helper, since this span is not
                    // an ordinary view listener.
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }

                //去掉点击事件的下划线
                override fun updateDrawState(ds: TextPaint) {
                    // Only the underline is removed; the span color comes from the
                    // ForegroundColorSpan added below.
                    ds.isUnderlineText = false
                }
            }, indexBegin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            //设置高亮颜色
            highLightSpannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF457FDF")),
                indexBegin,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
        return highLightSpannable
    }

    /**
     * Hides the pay bar and agreement so they do not ride up above the keyboard.
     */
    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        mBottomLayout.visibility = View.GONE
        mAgreementTv.visibility = View.GONE
    }

    override fun onSoftKeyboardClosed() {
        // The 100 ms delay brings the bar back only after the layout has settled from the keyboard
        // closing.
        Handler().postDelayed(Runnable {
            mBottomLayout.visibility = View.VISIBLE
            mAgreementTv.visibility = View.VISIBLE
        }, 100
        )
    }

    /**
     * Two entry points that write the same keys initData reads; the key strings must stay in step
     * with it.
     */
    companion object {
        /**
         * 生意通充值
         */
        fun start(
            context: Context,
            pyramidRechargeBean: PyramidRechargeBean?,
            pyramidRechargeAttachment: PyramidRechargeAttachment?
        ) {
            val intent = Intent(
                context, RechargeActivity::class.java
            )
            val bundle = Bundle()
            bundle.putSerializable("PYRAMID_RECHARGE", pyramidRechargeBean)
            bundle.putSerializable(
                "PYRAMID_RECHARGE_ATTACH",
                pyramidRechargeAttachment
            )
            // The flag alone decides the mode; the beans may be null.
            bundle.putBoolean("IS_PYRAMID", true)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 智能短信充值
         */
        fun startSms(
            context: Context,
            smsRechargeBean: SmsRechargeBean?,
            smsRechargeAttachment: SmsRechargeAttachment?
        ) {
            val intent = Intent(
                context, RechargeActivity::class.java
            )
            val bundle = Bundle()
            bundle.putSerializable("SMS_RECHARGE", smsRechargeBean)
            bundle.putSerializable("SMS_RECHARGE_ATTACH", smsRechargeAttachment)
            bundle.putBoolean("IS_PYRAMID", false)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
