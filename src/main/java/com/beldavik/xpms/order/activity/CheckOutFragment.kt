/*
 * Builds and submits a checkout-style request for one order room, from a fragment hosted by
 * CheckOutActivity. initData passes the fee result and checkout config to CheckOutDetailView and
 * may retitle the host. Tapping submit runs submitExitRoom, which merges the host's order room
 * fields, the config and the detail view's choices into a map of JSON parameters. The host's
 * operate code then picks the presenter call that receives the map. The presenter answers through
 * the ICheckoutView callbacks, and on success the flow ends with a toast, an OperateRoomEvent and
 * the activity finishing.
 */
package com.beldavik.xpms.order.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.ixdarex.common.bean.order.OrderRoomFeeResultBean
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.presenter.CheckOutPresenter
import com.beldavik.xpms.order.view.ICheckoutView
import com.beldavik.xpms.order.widget.CheckOutDetailView

import org.json.JSONArray
import org.json.JSONObject

class CheckOutFragment : MvpBaseFragment<ICheckoutView, CheckOutPresenter>(), ICheckoutView {
    /**
     * Set in initData and read later by submitExitRoom and onSubmitCheckoutSuccess; both stay null
     * until initData has run.
     */
    var mFeeResultBean: OrderRoomFeeResultBean? = null
    var mCheckoutConfigBean: CheckOutConfigBean? = null
    var mCheckoutDetailView: CheckOutDetailView? = null
    var mCheckoutActivity: CheckOutActivity? = null

    private var tvSubmit: TextView? = null

    companion object {
        fun getInstance(bundle: Bundle): CheckOutFragment {
            val fragment =
                CheckOutFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be CheckOutActivity, or this cast throws ClassCastException;
        // submitExitRoom takes the order room, cancel reason and tracking fields from this
        // reference.
        mCheckoutActivity = context as CheckOutActivity
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mCheckoutDetailView = view?.findViewById(R.id.checkout_settle_view)
        tvSubmit = view?.findViewById(R.id.tv_submit)
        tvSubmit?.setOnClickListener(this)
    }

    override fun initData(bundle: Bundle?) {
        mFeeResultBean = bundle?.getParcelable<OrderRoomFeeResultBean>("feeResult")
        mCheckoutConfigBean = bundle?.getParcelable<CheckOutConfigBean>("checkoutConfig")

        mCheckoutDetailView?.setData(mFeeResultBean)
        mCheckoutDetailView?.setPayTypeChannel(mCheckoutConfigBean)

        // Only these two config operate codes change the title, and they match the two that get
        // their own success text in onSubmitCheckoutSuccess; any other code, or a null config,
        // leaves the title unchanged.
        if (mCheckoutConfigBean?.operateCode == "tH2xc5OFuItQI6UT") {
            mCheckoutActivity?.updatetitleView(getString(R.string.forward_cancel_unorder))
        } else if (mCheckoutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK") {
            mCheckoutActivity?.updatetitleView(getString(R.string.forward_miss_unarrive))
        }
    }

    override fun createPresenter(): CheckOutPresenter {
        return CheckOutPresenter(mActivity)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_check_out
    }

    override fun doBusiness() {

    }

    override fun onWidgetClick(view: View) {
        if (view.id == R.id.tv_submit) {
            SensorsUtils.setViewNameProperties(view, "确定")
            submitExitRoom()
        }
    }


    private fun submitExitRoom() {
        // Values may be null when the host has no order room bean; they are put into the map
        // unchanged.
        val map: HashMap<String, Any?> = HashMap()
        map["hotelId"] = mCheckoutActivity?.mOrderRoomBean?.hotelId
        map["linkRoomNo"] = mCheckoutActivity?.mOrderRoomBean?.linkRoomNo
        map["operation"] = mCheckoutActivity?.mOrderRoomBean?.operateCode
        val orderRoomParams = JSONArray()
        val orderRoom = JSONObject()

        // The payment entry is added only for checkout type 2 or 3 or for either of the two
        // special operate codes; a null config fails every test, so orderRoom then carries only
        // orderRoomId.
        if (mCheckoutConfigBean?.getCheckOutType() == 2 ||
            mCheckoutConfigBean?.getCheckOutType() == 3 ||
            mCheckoutConfigBean?.operateCode == "tH2xc5OFuItQI6UT" ||
            mCheckoutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK"
        ) {

            val paymentArray = JSONArray()
            val payment = JSONObject()
            payment.put("surchargeType", mCheckoutConfigBean?.surchargeType)
            // ratio is sent only with surchargeType 4.
            if (mCheckoutConfigBean?.surchargeType == 4) {
                payment.put("ratio", mCheckoutConfigBean?.ratio)
            }

            // accountNum is turned into a double and truncated toward zero, so 12.8 is sent as 12
            // and -3.7 as -3.
            payment.put("gatheringPrice", mCheckoutConfigBean!!.accountNum.toDouble().toInt())
            payment.put("roomNights", mCheckoutConfigBean?.roomNum)
            // This payment entry sends received 2, while the settle entry below sends received 1.
            payment.put("received", 2)
            payment.put("settleType", mCheckoutConfigBean?.consumerId)
            paymentArray.put(payment)

            orderRoom.put("paymentParams", paymentArray)
        }

        orderRoom.put("orderRoomId", mCheckoutActivity?.mOrderRoomBean?.id)
        orderRoomParams.put(orderRoom)

        map.put("orderRoomParams", orderRoomParams)
        val settleOrderRoom = JSONObject()
        settleOrderRoom.put("orderRoomId", mCheckoutActivity?.mOrderRoomBean?.id)

        // settleFlag 1 means a settle block follows; without a detail view or with settling off,
        // only settleFlag 2 is sent.
        if (mCheckoutDetailView != null && mCheckoutDetailView!!.isSettleFlag) {
            settleOrderRoom.put("settleFlag", 1)
            val settleArray = JSONArray()

            // A zero balance still sends settleFlag 1, but with an empty paymentParams array.
            if (mFeeResultBean!!.orderRoomFeeResult!!.getSelfRest() != 0L) {
                val roomParam = JSONObject()
                roomParam.put("surchargeType", 9)
                // The sign of the fee result's balance picks the item: 500 gives item 1 and -500
                // gives item 9. The amount sent comes from the detail view, not from the fee
                // result.
                if (mFeeResultBean!!.orderRoomFeeResult!!.getSelfRest() > 0) {
                    roomParam.put("item", 1)

                } else {
                    roomParam.put("item", 9)
                }
                roomParam.put("gatheringPrice", mCheckoutDetailView?.getSelfRest())
                roomParam.put("received", 1)
                // With settle type 1, a pay type and a project are both required. Each missing one
                // shows a toast and returns before the map reaches the presenter or tracking.
                if (mCheckoutDetailView != null && mCheckoutDetailView!!.getSettleType() == 1) {
                    roomParam.put("settleType", 1)
                    if (TextUtils.isEmpty(mCheckoutDetailView?.getPayTypeCode())) {
                        ToastUtils.showShort(context?.resources?.getString(R.string.order_check_out_pay_select))
                        return
                    } else {
                        roomParam.put("payWayCode2", mCheckoutDetailView?.getPayTypeCode())
                    }
                    if (TextUtils.isEmpty(mCheckoutDetailView?.getProjectCode())) {
                        ToastUtils.showShort(context?.resources?.getString(R.string.order_check_out_project_select))
                        return
                    } else {
                        roomParam.put("payWayCode3", mCheckoutDetailView?.getProjectCode())
                        roomParam.put("payWayName3", mCheckoutDetailView?.getProjectName())
                    }
                } else {
                    // Any other settle type needs a target room; without one, the method returns
                    // the same way.
                    var destRoomId: String? = mCheckoutDetailView?.getSwitchRoomId()
                    if (TextUtils.isEmpty(destRoomId)) {
                        ToastUtils.showShort(context!!.resources!!.getString(R.string.order_check_out_room_select))
                        return
                    } else {
                        // The balance moves between this room and the selected room depending on its sign
                        if (mFeeResultBean!!.orderRoomFeeResult!!.getSelfRest() > 0) {
                            roomParam.put("toOrderRoomId", mCheckoutActivity?.mOrderRoomBean?.id)
                            roomParam.put("fromOrderRoomId", destRoomId)
                        } else {
                            roomParam.put("toOrderRoomId", destRoomId)
                            roomParam.put("fromOrderRoomId", mCheckoutActivity?.mOrderRoomBean?.id)
                        }
                    }
                }
                roomParam.put("remark", mCheckoutDetailView?.getRemark())
                settleArray.put(roomParam)
            }


            settleOrderRoom.put("paymentParams", settleArray)
        } else {
            settleOrderRoom.put("settleFlag", 2)
        }

        map.put("settleOrderRoomParam", settleOrderRoom)

        // Tracking runs only after every check has passed. It logs the milliseconds since the
        // host's mStartTime.
        mCheckoutActivity?.let {
            SensorsUtils.checkOut(
                "订单详情窗口",
                it.mCheckOutDesc,
                System.currentTimeMillis() - it.mStartTime
            )
        }
        // Routing uses the order room bean's operate code, while the title and the payment check
        // use the config's operateCode.
        when (mCheckoutActivity?.mOrderRoomBean?.operateCode) {
            "tH2xc5OFuTV4u2pR" -> {
                getPresenter().submitCheckout(map)
            }

            "tH2xc5OFiiAQg3NK" -> {
                getPresenter().submitNoShow(map)
            }

            "tH2xc5OFuItQI6UT" -> {
                // Cancel type and reason are added only on this route.
                map["cancelType"] = mCheckoutActivity?.mReasonType
                map["cancelReason"] = mCheckoutActivity?.mReason
                getPresenter().submitCancelBooking(map)
            }

            else -> {
                getPresenter().submitSettleRoom(map)
            }
        }

    }

    override fun showProgress(type: Int) {
        // Type 2 shows a progress HUD overlay; any other type uses the page loading state, and
        // onCompleted and onError below follow the same split.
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

    override fun onError(e: Throwable, type: Int) {
        if (type == 2) {
            dismissProgressHUD(type)
            // Only the HUD path shows the error message as a toast; other types hand the error to
            // loadError.
            ToastUtils.showShort(e.message)
        } else {
            loadError(e)
        }
    }

    override fun onSubmitCheckoutSuccess() {
        var msg = getString(R.string.forward_exit_success)
        if (mCheckoutConfigBean?.operateCode == "tH2xc5OFuItQI6UT") {
            msg = getString(R.string.forward_cancel_success)
        } else if (mCheckoutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK") {
            msg = getString(R.string.forward_miss_success)
        }
        ToastUtils.showShort(msg)
        // The event is posted before the host finishes, so subscribers can refresh while the
        // screen closes.
        EventBusUtils.postEvent(OperateRoomEvent())
        mCheckoutActivity?.finish()
    }

    override fun onCheckoutFail() {
    }

    override fun onGetSpecificRoomPriceSuccess(tag: Int, model: MutableList<SpecificRoomPrice>) {

    }

    override fun onGetSpecificRoomPriceFail() {
    }

    override fun onGetCheckoutSurchargeConfig(data: CheckOutConfigBean) {
    }

    override fun onGetCheckoutQueryCharge(data: OrderRoomFeeResultBean) {
    }
}
