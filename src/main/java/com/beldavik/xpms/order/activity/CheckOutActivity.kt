/*
 * Runs check-out, cancel-booking and no-show handling for one hotel order room, which it receives
 * under "ROOM_ORDER" in its extras. doBusiness asks the presenter for the surcharge config. The
 * reply either opens the pre-checkout fragment or leads to a zero-surcharge charge query, whose
 * fee result then decides between CheckOutFragment and a confirm dialog. Confirming builds the
 * request and calls one of four presenter submit methods, chosen by the order's operate code. The
 * config, the two fragment fields and mCurrentPage are shared by these callbacks, the back button
 * and fragment switching, and success posts an OperateRoomEvent and finishes.
 */
package com.beldavik.xpms.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.order.OrderRoomFeeResultBean
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.presenter.CheckOutPresenter
import com.beldavik.xpms.order.view.ICheckoutView
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

/**
 * 办理退房
 */
class CheckOutActivity : MvpBaseActivity<ICheckoutView, CheckOutPresenter>(), ICheckoutView {
    /**
     * Taken when the activity object is created; the confirm click reports the milliseconds
     * elapsed since then to SensorsUtils.checkOut.
     */
    var mStartTime = System.currentTimeMillis()
    /**
     * Filled from the "ROOM_ORDER" extra in initData; when it is null, doBusiness returns early
     * and no request is sent.
     */
    var mOrderRoomBean: OrderRoomBean? = null
    /**
     * Assigned only in onGetCheckoutSurchargeConfig, so until that reply arrives checkOutType
     * reads as null and the back button simply finishes.
     */
    var mCheckoutConfigBean: CheckOutConfigBean? = null
    var mCheckoutFragment: CheckOutFragment? = null
    var mPreCheckoutFragment: PreOrDelayCheckOutFragment? = null
    /**
     * Records which fragment is visible, so the title bar back action can choose between finishing
     * and returning to the pre-checkout page.
     */
    var mCurrentPage: Fragment? = null
    /**
     * mReasonType and mReason are read only in the cancel-booking branch of submitExitRoom, as
     * cancelType and cancelReason; nothing in this class assigns them.
     */
    var mReasonType = 0
    var mReason = ""
    /**
     * Event description sent with the confirm click, set in onGetCheckoutSurchargeConfig according
     * to the branch taken.
     */
    var mCheckOutDesc = ""

    companion object {
        fun startActivity(context: Context, orderRoom: OrderRoomBean) {
            val intent = Intent(context, CheckOutActivity::class.java)
            val bundle = Bundle()
            // Stored under the same key that initData reads back.
            bundle.putParcelable("ROOM_ORDER", orderRoom)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): CheckOutPresenter {
        return CheckOutPresenter(mActivity)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_check_out
    }

    override fun initData(bundle: Bundle) {
        super.initData(bundle)
        mOrderRoomBean = bundle.getParcelable("ROOM_ORDER")

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        var titleText = ""
        // For the two operate codes tested by isCancelOrUnArrive, an order with hourRoomFlag 1
        // gets the cancel or no-show title, and any other flag value gets the surcharge title; all
        // other orders get the check-out title.
        if(isCancelOrUnArrive()){
            if(mOrderRoomBean != null && mOrderRoomBean?.hourRoomFlag == 1){
                if(mOrderRoomBean?.operateCode == "tH2xc5OFuItQI6UT"){
                    // 取消预订
                    setTitle("取消预订")
                    titleText = getString(R.string.forward_cancel_unorder)
                } else {
                    // 失约未到
                    setTitle("失约未到")
                    titleText = getString(R.string.forward_miss_unarrive)
                }
            } else {
                // 加收房费
                setTitle("加收房费")
                titleText = getString(R.string.forward_receive_more_money)
            }
        }else{
            setTitle("办理退房")
            titleText = getString(R.string.operate_exit_room)
        }
        mCommonTitleBar.setCenterTextView(titleText)
    }

    fun updatetitleView(title: String) {
        mCommonTitleBar.setCenterTextView(title)
    }

    /**
     * Returns true only when the order's operate code equals one of the two codes that
     * submitExitRoom sends to submitCancelBooking or submitNoShow; a null order gives false.
     */
    fun isCancelOrUnArrive():Boolean{
        if(mOrderRoomBean?.operateCode == "tH2xc5OFuItQI6UT"
            || mOrderRoomBean?.operateCode ?: null == "tH2xc5OFiiAQg3NK"){
            return true
        }
        return false
    }

    override fun initTitleBar() {
        mCommonTitleBar.setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_LEFT_TEXT || action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                // In surcharge flows (checkOutType 2 or 3), back from CheckOutFragment returns to
                // the pre-checkout page, and back from that page closes the screen.
                if (mCheckoutConfigBean?.checkOutType == 2
                        || mCheckoutConfigBean?.checkOutType == 3) {
                    if (mCurrentPage == mPreCheckoutFragment) {
                        finish()
                    } else {
                        showPreCheckoutFragment()
                    }
                } else {
                    finish()
                }
            }
        }
    }


    override fun doBusiness() {
        if (mOrderRoomBean == null) {
            return
        }
        // orderRoomParams is a one-element JSON array holding only the orderRoomId; the reply
        // arrives in onGetCheckoutSurchargeConfig.
        val baseParams = HashMap<String, Any?>()
        baseParams["hotelId"] = mOrderRoomBean?.hotelId
        baseParams["linkRoomNo"] = mOrderRoomBean?.linkRoomNo
        baseParams["operation"] = mOrderRoomBean?.operateCode
        val jsonArray = JSONArray()
        val jsonObject = JSONObject()
        jsonObject.put("orderRoomId", mOrderRoomBean?.id)
        jsonArray.put(jsonObject)
        baseParams["orderRoomParams"] = jsonArray
        val presenter = presenter
        presenter.fetchSurcharge(baseParams)
    }

    override fun onGetCheckoutSurchargeConfig(data: CheckOutConfigBean) {
        mCheckoutConfigBean = data
        // These two codes skip the checkOutType test and always go to the pre-checkout page.
        if(isCancelOrUnArrive()){
            mCheckOutDesc = "退房-加收房费-不加收-提示-退房成功"
            showPreCheckoutFragment()
            return
        }
        if (data.checkOutType == 2 || data.checkOutType == 3) {
            mCheckOutDesc = "退房-加收房费-加收-结算"
            showPreCheckoutFragment()
        } else {
            // Sends a fixed payment entry with surchargeType 1, gatheringPrice 0, one room night,
            // ratio 0 and settleType 1; the fee result comes back to onGetCheckoutQueryCharge.
            val params = HashMap<String, Any?>()
            params["hotelId"] = mOrderRoomBean?.hotelId
            params["linkRoomNo"] = mOrderRoomBean?.linkRoomNo
            params["operation"] = mOrderRoomBean?.operateCode
            val jsonArray = JSONArray()
            val jsonObject = JSONObject()
            val jsonPayment = JSONArray()
            val payJson = JSONObject()
            jsonObject.put("orderRoomId", mOrderRoomBean?.id)
            payJson.put("surchargeType", 1)
            payJson.put("gatheringPrice", 0)
            payJson.put("roomNights", 1)
            payJson.put("ratio", 0)
            payJson.put("item", "0")
            payJson.put("settleType", 1)
            jsonPayment.put(payJson)
            jsonObject.put("paymentParams", jsonPayment)
            jsonArray.put(jsonObject)
            params["orderRoomParams"] = jsonArray
            presenter.queryCharge(params)
            mCheckOutDesc = "退房-结算"
        }
    }

    override fun onGetSpecificRoomPriceSuccess(tag: Int, model: MutableList<SpecificRoomPrice>) {
    }

    override fun onGetSpecificRoomPriceFail() {
    }

    override fun onCheckoutFail() {

    }

    fun showCheckoutFragment(checkoutConfig: CheckOutConfigBean?, feeResult: OrderRoomFeeResultBean?, from: Int) {
        // CheckOutFragment opens only when needSettle is true and the fee result has no
        // orderRoomFeeResult, or arRest or selfRest is nonzero. For example, arRest 0 with
        // selfRest 0 leads to the dialog, and arRest 5 with needSettle false also leads to the
        // dialog.
        if (feeResult?.orderRoomFeeResult == null
                || feeResult.orderRoomFeeResult?.arRest != 0L
                || feeResult.orderRoomFeeResult?.selfRest != 0L) {
            if (checkoutConfig?.needSettle!!) {
                confirmShowCheckOutFragment(checkoutConfig, feeResult)
                return
            }
        }

        val confirmDialog = ConfirmDialog(mActivity)
        confirmDialog.setCancelable(false)
        // With the code routed to submitCheckout, needSettle picks the message; the two cancel and
        // no-show codes get their own question; any other code gets the settle-room confirmation.
        if (mOrderRoomBean?.operateCode == "tH2xc5OFuTV4u2pR") {
            if (!checkoutConfig!!.needSettle) {
                confirmDialog.setMessage(resources.getString(R.string.check_out_no_settle_tip))
            } else {
                confirmDialog.setMessage(resources.getString(R.string.order_check_out_exit_room_confirm))
            }
        } else {
            if(mOrderRoomBean?.operateCode == "tH2xc5OFuItQI6UT"){
                confirmDialog.setMessage(resources.getString(R.string.forward_is_cancel_order))
            }else if(mOrderRoomBean?.operateCode ?: null == "tH2xc5OFiiAQg3NK"){
                confirmDialog.setMessage(resources.getString(R.string.forward_is_miss_order))
            }else{
                confirmDialog.setMessage(resources.getString(R.string.order_check_out_settle_room_confirm))
            }
        }

        confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffff_4)
        confirmDialog.setNoColor(R.color.cFF3A6DC4)

        // The "no" button carries the confirm label and starts the submit, while the "yes" button
        // below carries the cancel label.
        confirmDialog.setNoOnclickListener(getString(R.string.identity_confirm)) {
            // The event description is the one chosen for the current flow.
            SensorsUtils.checkOut("订单详情窗口",
                    mCheckOutDesc,
                    System.currentTimeMillis() - mStartTime)
            confirmDialog.dismiss()
            submitExitRoom(checkoutConfig)
        }
        confirmDialog.setYesOnclickListener(getString(R.string.cancel)) {
            confirmDialog.dismiss()
            // onGetCheckoutQueryCharge passes 1, so cancelling on that path closes the screen;
            // other values leave the activity open.
            if (from == 1) {
                finish()
            }
        }
        confirmDialog.show()
    }

    override fun onGetCheckoutQueryCharge(feeResult: OrderRoomFeeResultBean) {
        // Sets the config to the same zero-surcharge values used in the charge query: amount 0,
        // one room, type 1, ratio 0. Any payment entry that submitExitRoom later builds from this
        // config therefore carries these values.
        mCheckoutConfigBean?.apply {
            accountNum = 0.0
            roomNum = 1f
            surchargeType = 1
            ratio = 0
        }
        showCheckoutFragment(mCheckoutConfigBean, feeResult, 1)
    }

    override fun onSubmitCheckoutSuccess() {
        // Other EventBus subscribers receive the event before the screen closes.
        EventBusUtils.postEvent(OperateRoomEvent())
        finish()
    }

    /**
     * 确认展示退房的界面
     */
    private fun confirmShowCheckOutFragment(checkoutConfig: CheckOutConfigBean?, feeResult: OrderRoomFeeResultBean?) {
        // 创建Fragment
        val args = Bundle()
        args.putParcelable("feeResult", feeResult)
        args.putParcelable("checkoutConfig", checkoutConfig)
        // A new CheckOutFragment is built on each call, unlike the pre-checkout fragment, which is
        // reused.
        mCheckoutFragment = CheckOutFragment.getInstance(args)
        // Fragment切换
        hideFragment(mPreCheckoutFragment)
        showFragment(R.id.checkout_fragment, mCheckoutFragment, "checkout_fragment")
        mCurrentPage = mCheckoutFragment
    }

    private fun submitExitRoom(checkoutConfig: CheckOutConfigBean?) {
        val baseParams = HashMap<String, Any?>()
        baseParams["hotelId"] = mOrderRoomBean?.hotelId
        baseParams["linkRoomNo"] = mOrderRoomBean?.linkRoomNo
        baseParams["operation"] = mOrderRoomBean?.operateCode

        val jsonArray = JSONArray()
        val jsonObject = JSONObject()
        // paymentParams is attached only for checkOutType 2 or 3, or when the config's operate
        // code is one of the two cancel and no-show codes.
        if (checkoutConfig?.checkOutType == 2
                || checkoutConfig?.checkOutType == 3
                || mCheckoutConfigBean?.operateCode == "tH2xc5OFuItQI6UT"
                || mCheckoutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK") {
            val jsonPayment = JSONArray()
            val payJson = JSONObject()
            payJson.put("surchargeType", checkoutConfig?.surchargeType)
            if (checkoutConfig != null) {
                // ratio is sent only for surchargeType 4.
                if(checkoutConfig.surchargeType == 4){
                    payJson.put("ratio", checkoutConfig.ratio)
                }
            }
            // accountNum is truncated to an Int, so 88.9 is sent as 88.
            payJson.put("gatheringPrice", checkoutConfig!!.accountNum.toInt())
            payJson.put("roomNights", checkoutConfig.roomNum)
            payJson.put("received", 2)
            // settleType takes the config's consumerId.
            payJson.put("settleType", checkoutConfig.consumerId)
            jsonPayment.put(payJson)
            jsonObject.put("paymentParams", jsonPayment)
        }
        jsonObject.put("orderRoomId", mOrderRoomBean?.id)
        jsonArray.put(jsonObject)
        baseParams["orderRoomParams"] = jsonArray

        val jsonSettle = JSONObject()
        // jsonSettle is stored in baseParams below only when needSettle is true.
        jsonSettle.put("orderRoomId", mOrderRoomBean?.id)
        jsonSettle.put("settleFlag", 2)

        // The order's operate code picks the endpoint. The cancel code adds cancelType and
        // cancelReason and calls submitCancelBooking, the no-show code calls submitNoShow, and the
        // third code calls submitCheckout. Any other code calls submitSettleRoom and is the only
        // branch that uses settleFlag 1.
        when(mOrderRoomBean?.operateCode){
            "tH2xc5OFuItQI6UT" -> {
                baseParams["cancelType"] = mReasonType
                baseParams["cancelReason"] = mReason
                jsonSettle.put("settleFlag", 2)
                if(checkoutConfig!!.needSettle){
                    baseParams["settleOrderRoomParam"] = jsonSettle
                }
                presenter.submitCancelBooking(baseParams)
            }
            "tH2xc5OFiiAQg3NK" -> {
                jsonSettle.put("settleFlag", 2)
                if(checkoutConfig!!.needSettle){
                    baseParams["settleOrderRoomParam"] = jsonSettle
                }
                presenter.submitNoShow(baseParams)
            }
            "tH2xc5OFuTV4u2pR" -> {
                jsonSettle.put("settleFlag", 2)
                if(checkoutConfig!!.needSettle){
                    baseParams["settleOrderRoomParam"] = jsonSettle
                }
                presenter.submitCheckout(baseParams)
            }
            else -> {
                jsonSettle.put("settleFlag", 1)
                if(checkoutConfig!!.needSettle){
                    baseParams["settleOrderRoomParam"] = jsonSettle
                }
                presenter.submitSettleRoom(baseParams)
            }
        }
    }

    /**
     * 展示退房之前界面
     */
    fun showPreCheckoutFragment() {
        // Created once, holding whatever mCheckoutConfigBean was at that moment, and reused when
        // the back button returns to it.
        if (mPreCheckoutFragment == null) {
            // 创建Fragment
            val args = Bundle()
            args.putParcelable("checkoutConfig", mCheckoutConfigBean)
            mPreCheckoutFragment = PreOrDelayCheckOutFragment.getInstance(args)
        }
        // Fragment切换
        hideFragment(mCheckoutFragment)
        showFragment(R.id.checkout_fragment, mPreCheckoutFragment, "pre_checkout_fragment")
        mCurrentPage = mPreCheckoutFragment
    }

    /**
     * The type argument is ignored; all progress, completion and error callbacks map onto the base
     * class loading helpers.
     */
    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable, type: Int) {
        loadError(e)
    }

    override fun onWidgetClick(view: View?) {

    }
}
