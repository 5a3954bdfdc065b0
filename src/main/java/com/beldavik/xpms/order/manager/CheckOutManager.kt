/*
 * Runs the check-out or leave flow for one order room, with each presenter callback starting the
 * next step. startCheckOut stores the room and start time and asks for the surcharge config.
 * onGetCheckoutSurchargeConfig then either opens CheckOutActivity or queries charges with default
 * payment parameters. onGetCheckoutQueryCharge either opens the activity or shows a confirmation
 * dialog whose confirm button calls submitExitRoom. mOrderRoomBean and mCheckoutConfigBean are
 * shared across these callbacks, so the config callback must arrive before the query-charge
 * callback, which dereferences the config with !!.
 */
package com.beldavik.xpms.order.manager

import android.content.Context
import android.text.TextUtils
import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.order.OrderRoomFeeResultBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.activity.CheckOutActivity
import com.beldavik.xpms.order.activity.OrderDetailActivity
import com.beldavik.xpms.order.presenter.CheckOutViewPresenter
import com.beldavik.xpms.order.view.ICheckOutListener
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

/**
 * <pre>
 *      description: 退房、离店
 *      comment: CheckOutManager
 * </pre>
 */
class CheckOutManager(
    var mContext: Context) : ICheckOutListener {

    /**
     * Set by startCheckOut and read by every request builder, so no request can be built before
     * startCheckOut runs.
     */
    private var mOrderRoomBean: OrderRoomBean? = null
    /**
     * Holds the config from the surcharge callback; onGetCheckoutQueryCharge overwrites its fee
     * fields before submitExitRoom reads them.
     */
    private var mCheckoutConfigBean: CheckOutConfigBean? = null
    private var mCheckOutPresenter: CheckOutViewPresenter? = null
    /**
     * Epoch millis taken at startCheckOut; the confirm handler subtracts it to report how long the
     * flow took.
     */
    private var mStartTime: Long = 0

    init {
        mCheckOutPresenter = CheckOutViewPresenter(mContext)
    }

    /**
     * 开始退房|离店
     */
    fun startCheckOut(orderRoom: OrderRoomBean) {
        mOrderRoomBean = orderRoom
        mStartTime = System.currentTimeMillis()
        doRequestCharge()
    }

    /**
     * 请求收费参数
     */
    private fun doRequestCharge() {
        // If the room is null, nothing is sent and the flow stops silently.
        mOrderRoomBean?.apply {
            val params = HashMap<String, Any?>()
            params["hotelId"] = hotelId
            params["linkRoomNo"] = linkRoomNo
            params["operation"] = operateCode

            // The server expects a one-element array holding only the room id here, with no
            // paymentParams entry.
            val paramsjson = JSONArray()
            val itemjson = JSONObject()
            itemjson.put("orderRoomId", id)
            paramsjson.put(itemjson)
            params["orderRoomParams"] = paramsjson

            // The presenter answers through onGetCheckoutSurchargeConfig, onError or the other
            // listener methods of this class.
            mCheckOutPresenter?.fetchSurcharge(params, this@CheckOutManager)
        }
    }

    /**
     * 请求收费信息，使用默认的收费参数
     */
    private fun doRequestQueryCharge() {
        val params = HashMap<String, Any?>()
        params["hotelId"] = mOrderRoomBean?.hotelId
        params["linkRoomNo"] = mOrderRoomBean?.linkRoomNo
        params["operation"] = mOrderRoomBean?.operateCode

        val paramsjson = JSONArray()
        val itemjson = JSONObject()

        val paymentParamsJson = JSONArray()
        val paymentParamsItemJson = JSONObject()

        itemjson.put("orderRoomId", mOrderRoomBean?.id)
        // The fixed defaults are surchargeType 1, price 0, one night, ratio 0, item "0" and
        // settleType 1, so the server returns the room's fees without any extra charge.
        paymentParamsItemJson.put("surchargeType", 1)
        paymentParamsItemJson.put("gatheringPrice", 0)
        paymentParamsItemJson.put("roomNights", 1)
        paymentParamsItemJson.put("ratio", 0)
        paymentParamsItemJson.put("item", "0")
        paymentParamsItemJson.put("settleType", 1)
        paymentParamsJson.put(paymentParamsItemJson)
        itemjson.put("paymentParams", paymentParamsJson)

        paramsjson.put(itemjson)
        params["orderRoomParams"] = paramsjson

        mCheckOutPresenter?.queryCharge(params, this@CheckOutManager)
    }

    /**
     * 获取收费参数回调
     */
    override fun onGetCheckoutSurchargeConfig(data: CheckOutConfigBean) {
        mCheckoutConfigBean = data
        // Types 2 and 3 need the full charge screen; any other type goes on to the quick fee
        // query.
        if (data.checkOutType == 2
            || data.checkOutType == 3
        ) {
            CheckOutActivity.startActivity(mContext, mOrderRoomBean!!)
        } else {
            doRequestQueryCharge()
        }
    }

    /**
     * 获取收费信息回调
     */
    override fun onGetCheckoutQueryCharge(data: OrderRoomFeeResultBean) {
        //收费信息初始化：总金额0；房间数1；收费类型1；比例0
        mCheckoutConfigBean?.apply {
            // These resets mean submitExitRoom sends gatheringPrice 0 (0.0.toInt()) and roomNights
            // 1 if it takes its payment branch.
            accountNum = 0.0
            roomNum = 1f
            surchargeType = 1
            ratio = 0
        }
        // True when either rest is non-zero. For example, arRest 0 and selfRest 500 give true, so
        // with needSettle the user is sent to the charge screen.
        var budgetBalance = data.orderRoomFeeResult.arRest != 0L
            || data.orderRoomFeeResult.selfRest != 0L
        //房费未结清且需要结账，跳到收费页面，不直接弹窗
        if (budgetBalance && (mCheckoutConfigBean!!.needSettle)) {
            CheckOutActivity.startActivity(mContext, mOrderRoomBean!!)
            return
        } else {
            val confirmDialog = ConfirmDialog(mContext)
            confirmDialog.setCancelable(false)
            // The message depends on whether operateCode matches this literal and, if it does, on
            // needSettle.
            if (mOrderRoomBean?.operateCode == "tH2xc5OFuTV4u2pR") {
                if (!mCheckoutConfigBean!!.needSettle) {
                    confirmDialog.setMessage(mContext.resources.getString(R.string.check_out_no_settle_tip))
                } else {
                    confirmDialog.setMessage(mContext.resources.getString(R.string.order_check_out_exit_room_confirm))
                }
            } else {
                confirmDialog.setMessage(mContext.resources.getString(R.string.order_check_out_settle_room_confirm))
            }
            confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffff_4)
            confirmDialog.setNoColor(R.color.cFF3A6DC4)
            // The "No" slot carries the confirm label and starts the submit, while the "Yes" slot
            // below carries cancel and only dismisses.
            confirmDialog.setNoOnclickListener(mContext.resources.getString(R.string.identity_confirm)) {
                // The duration runs from startCheckOut to this confirm tap.
                SensorsUtils.checkOut("订单详情窗口", "退房-提示-退房成功", System.currentTimeMillis() - mStartTime)
                confirmDialog.dismiss()
                submitExitRoom(mCheckoutConfigBean)
            }
            confirmDialog.setYesOnclickListener(mContext.resources.getString(R.string.cancel)) { confirmDialog.dismiss() }
            confirmDialog.show()
        }
    }

    /**
     * 提交退房回调
     */
    override fun onSubmitCheckoutSuccess() {
        // The event tells other screens that the room changed; an OrderDetailActivity host also
        // reloads its order.
        EventBusUtils.postEvent(OperateRoomEvent())
        if (mContext is OrderDetailActivity) {
            (mContext as OrderDetailActivity).getOrderDetail()
        }
    }

    /**
     * 退房失败回调
     */
    override fun onCheckoutFail() {
    }

    /**
     * 退房流程处理出错后事件回调
     */
    override fun onError(e: Throwable?, type: Int) {
        // Only errors with a non-empty message give feedback; all other errors end the flow with
        // no visible sign.
        if (!TextUtils.isEmpty(e?.message)) {
            ToastUtils.showShort(e?.message)
        }
    }

    override fun showProgress(type: Int) {
    }

    override fun onCompleted(type: Int) {
    }

    /**
     * 提交离店|提交退房
     */
    private fun submitExitRoom(checkOutConfigBean: CheckOutConfigBean?) {
        val params = HashMap<String, Any?>()
        params["hotelId"] = mOrderRoomBean?.hotelId
        params["linkRoomNo"] = mOrderRoomBean?.linkRoomNo

        params["operation"] = mOrderRoomBean?.operateCode

        val paramsjson = JSONArray()
        val itemjson = JSONObject()
        // Payment parameters go in only for config types 2 or 3, or when the config's operateCode
        // matches one of the two literals.
        if (checkOutConfigBean?.checkOutType == 2
            || checkOutConfigBean?.checkOutType == 3
            || mCheckoutConfigBean?.operateCode == "tH2xc5OFuItQI6UT"
            || mCheckoutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK"
        ) {
            val paymentParamsJson = JSONArray()
            val paymentParamsItemJson = JSONObject()
            paymentParamsItemJson.put("surchargeType", checkOutConfigBean?.surchargeType)
            // ratio is sent only for surcharge type 4.
            if (checkOutConfigBean?.surchargeType == 4) {
                paymentParamsItemJson.put("ratio", checkOutConfigBean?.ratio)
            }
            // accountNum must be non-null here or this throws; the fraction is truncated, so 12.9
            // becomes 12.
            paymentParamsItemJson.put("gatheringPrice", checkOutConfigBean?.accountNum!!.toInt())
            paymentParamsItemJson.put("roomNights", checkOutConfigBean?.roomNum)
            paymentParamsItemJson.put("received", 2)
            // settleType takes the config's consumerId value.
            paymentParamsItemJson.put("settleType", checkOutConfigBean?.consumerId)
            paymentParamsJson.put(paymentParamsItemJson)
            itemjson.put("paymentParams", paymentParamsJson)
        }
        itemjson.put("orderRoomId", mOrderRoomBean?.id)

        paramsjson.put(itemjson)
        params["orderRoomParams"] = paramsjson

        //验证是退房还是离店
        val settlejson = JSONObject()
        // The same settlejson object is changed later, so any key set below also shows in the
        // params entry added here.
        settlejson.put("orderRoomId", mOrderRoomBean?.id)
        settlejson.put("settleFlag", 2)
        params["settleOrderRoomParam"] = settlejson

        // A room operateCode matching this literal goes to submitCheckout; any other code goes to
        // submitSettleOrder with settleFlag 1.
        if (mOrderRoomBean?.operateCode == "tH2xc5OFuTV4u2pR") {
            //退房需要传结账标志
            settlejson.put("settleFlag", 2)
            // needSettle must be non-null or this throws.
            if (checkOutConfigBean?.needSettle!!) {
                params["settleOrderRoomParam"] = settlejson
            }
            mCheckOutPresenter?.submitCheckout(params, this@CheckOutManager)
        } else {
            settlejson.put("settleFlag", 1)
            if (checkOutConfigBean?.needSettle!!) {
                params["settleOrderRoomParam"] = settlejson
            }
            mCheckOutPresenter?.submitSettleOrder(params, this@CheckOutManager)
        }
    }
}
