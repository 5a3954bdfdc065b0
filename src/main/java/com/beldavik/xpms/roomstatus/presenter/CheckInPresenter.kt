/*
 * Runs the network calls behind a check-in screen, mostly routing their results to an
 * ICheckInView. Each public method builds a parameter map, asks RetrofitClient for one endpoint,
 * and subscribes with the request on the RxJava io scheduler and the callbacks on the Android main
 * thread. Most observers check isViewAttached before touching the view, so most answers that
 * arrive after the view leaves are dropped. A response code of 0 means success and carries data to
 * a success callback, while other codes and thrown errors lead to a toast in several methods and
 * to a fail or error callback. The number 2 passed to showProgress, onCompleted and onError ties a
 * shown progress to its dismissal.
 */
package com.beldavik.xpms.roomstatus.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.bean.crs.GroupPriceCtrl
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.order.ContinueAttachmentBean
import com.ixdarex.common.bean.order.FreeRoomStockBean
import com.ixdarex.common.bean.order.SwitchBean
import com.ixdarex.common.bean.realroom.HotelLayout
import com.ixdarex.common.bean.realroom.HotelRoomNum
import com.ixdarex.common.bean.realroom.RoomPriceCalendarItem
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.RoomValidate
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.view.ICheckInView

import java.util.ArrayList
import java.util.LinkedHashMap

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The constructor context is kept for string resources, for handleErrorCode and for the stock tip.
 * Because the view type is nullable, every view call goes through view? or an explicit null check.
 */
class CheckInPresenter(private val context: Context) : MvpBasePresenter<ICheckInView?>() {
    /**
     * Sends the caller's map unchanged and delivers the channel list. Progress 2 is shown first so
     * that onCompleted(2) or onError(..., 2) can close it later.
     */
    fun getOrderFilter(map: Map<String, String>) {
        if (isViewAttached) {
            if (view != null) {
                view!!.showProgress(2)
            }
        }

        val call = RetrofitClient.create().getOrderFilter(map)

        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets the callbacks below update the UI directly.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<BaseResult<ChannelTypeBean, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            // handlerErrorException maps the throwable to an error. Its message is
                            // toasted here, and the mapped error is passed on to the view.
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<ChannelTypeBean, Errors>) {
                        // A code of 0 is success. Any other code is a failure reported by the
                        // server even though the call itself finished.
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                if (view != null) {
                                    view!!.onGetChannelList(realTimeRoom.data)
                                }
                            }
                        } else {
                            if (isViewAttached) {
                                ToastUtils.showLong(realTimeRoom.msg)
                                // handleErrorCode turns the code and message into text using the
                                // context. The text is wrapped in a Throwable so the view handles
                                // server failures through the same onError path as transport
                                // errors.
                                view?.onError(Throwable(handleErrorCode(realTimeRoom.code,
                                        realTimeRoom.msg, context)), 2)
                            }
                        }
                    }
                })
    }

    /**
     * Asks whether one room is free for the date range. tag is not sent but is handed back in both
     * outcomes, so the view knows which selection the answer belongs to. orderRoomId and orderType
     * are sent as fixed values.
     */
    fun requestValidateRoomAvailable(tag: Int, hotelId: Long, roomId: String,
            startDate: String, endDate: String) {
        val map = mutableMapOf<String, String>()
        map["hotelId"] = "${hotelId}"
        map["orderRoomId"] = "0"
        map["roomId"] = roomId
        map["orderType"] = "1"
        map["startDate"] = startDate
        map["endDate"] = endDate

        val request = RetrofitClient.create().validateRoomAvailable(map)

        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<RoomValidate> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    // A transport error only toasts and dismisses progress.
                    // onValidateRoomAvailableFail is not called, so the view gets no tag for this
                    // outcome.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.dismissProgressView()
                        }
                    }

                    override fun onNext(realTimeRoom: RoomValidate) {
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                view?.onValidateRoomAvailableSuccess(tag)
                            }
                        } else {
                            if (isViewAttached) {
                                // Starts from the server message, which is replaced by a local
                                // string when the attachments describe a conflict.
                                var msg: String? = realTimeRoom.msg
                                if (realTimeRoom.attachments != null) {
                                    // When both lists are present, the lock conflict wins, because
                                    // the order conflict is checked only in the else branch.
                                    if (realTimeRoom.attachments.lockConflictInfos != null) {
                                        msg = context.getString(R.string.room_locked)
                                    } else if (realTimeRoom.attachments.orderConflictInfos != null) {
                                        // Needs at least one order conflict with at least one
                                        // date. The first date of the first conflict is taken as
                                        // epoch milliseconds and formatted with YMR_FORMAT into
                                        // the room_booked string.
                                        msg =
                                                context.getString(R.string.room_booked,
                                                        TimeUtils.millis2String(realTimeRoom.attachments.orderConflictInfos[0].dates[0],
                                                                TimeUtils.YMR_FORMAT))
                                    }
                                }
                                view?.onValidateRoomAvailableFail(tag, msg!!)
                            }
                        }
                    }
                })
    }

    /**
     * Asks for room numbers for the hotel and dates. showPop, tag, type, selectText and toast are
     * not sent; they are passed back with the result so the view can resume the action that
     * started the lookup.
     */
    fun validateRoomNumber(showPop: Boolean, tag: Int, type: Int,
            selectText: String, hotelId: Long, startDate: String,
            endDate: String, toast: String) {
        val map = mutableMapOf<String, String>()
        map["hotelId"] = "${hotelId}"
        map["startDate"] = startDate
        map["endDate"] = endDate
        // Uses the same requestRoomNumber endpoint with the same three parameters as
        // requestRoomLayoutList and requestRoomNumber. The three methods differ only in which view
        // callbacks they call.
        val call = RetrofitClient.create().requestRoomNumber(map)

        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<HotelRoomNum>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            // A transport error only toasts and dismisses progress. A server
                            // failure at the else branch below also calls onValidRoomNumFail with
                            // tag and toast.
                            view?.dismissProgressView()
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<List<HotelRoomNum>, Errors>) {
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                view?.onValidRoomNumSuccess(showPop, tag, type, selectText, realTimeRoom.data, toast)
                            }
                        } else {
                            if (isViewAttached) {
                                ToastUtils.showLong(realTimeRoom.msg)
                                view?.onValidRoomNumFail(tag, toast)
                            }
                        }
                    }
                })
    }

    /**
     * Makes the room-number request and gives the list to the layout callbacks. Both the
     * transport-error path and the server-failure path end in onGetRoomLayoutListFail.
     */
    fun requestRoomLayoutList(showPop: Boolean, tag: Int, type: Int,
            selectText: String, hotelId: Long, startDate: String, endDate: String) {
        val map = mutableMapOf<String, String>()
        map["hotelId"] = "${hotelId}"
        map["startDate"] = startDate
        map["endDate"] = endDate

        val call = RetrofitClient.create().requestRoomNumber(map)
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<HotelRoomNum>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.onGetRoomLayoutListFail()
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<List<HotelRoomNum>, Errors>) {
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                view?.onGetRoomLayoutListSuccess(showPop, tag, type, selectText, realTimeRoom.data)
                            }
                        } else {
                            if (isViewAttached) {
                                ToastUtils.showLong(realTimeRoom.msg)
                                view?.onGetRoomLayoutListFail()
                            }
                        }
                    }
                })
    }

    /**
     * Makes the same request as the two methods above, but delivers to the room-number callbacks.
     * Both failure paths end in onGetRoomNumFail after a toast.
     */
    fun requestRoomNumber(showPop: Boolean, tag: Int, type: Int,
            selectText: String, hotelId: Long, startDate: String, endDate: String) {
        val map = mutableMapOf<String, String>()
        map["hotelId"] = "${hotelId}"
        map["startDate"] = startDate
        map["endDate"] = endDate

        val call = RetrofitClient.create().requestRoomNumber(map)

        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<HotelRoomNum>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.onGetRoomNumFail()
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<List<HotelRoomNum>, Errors>) {
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                view?.onGetRoomNumSuccess(showPop, tag, type, selectText, realTimeRoom.data)
                            }
                        } else {
                            if (isViewAttached) {
                                ToastUtils.showLong(realTimeRoom.msg)
                                view?.onGetRoomNumFail()
                            }
                        }
                    }
                })
    }

    /**
     * Fetches the price plans for one layout, filtered by channel, AR customer and order number.
     * Numeric ids are turned into strings so the map stays String to String.
     */
    fun requestRoomPricePlan(showPop: Boolean, tag: Int, type: Int,
            selectText: String, hotelId: Long, hotelLayoutId: String, channelCode: String,
            channelType: String, arCustomerId: Long, orderNo: String) {
        val map = mutableMapOf<String, String>()
        map["hotelId"] = "${hotelId}"
        map["hotelLayoutId"] = hotelLayoutId
        // 预订渠道
        map["channelCode"] = channelCode
        // 预订渠道的数据类型
        map["channelType"] = channelType
        map["arCustomerId"] = "${arCustomerId}"
        map["orderNo"] = orderNo

        // The safe-call chain subscribes only if requestRoomPricePlan returns an observable.
        // Otherwise no request is made and no callback reaches the view.
        RetrofitClient.create().requestRoomPricePlan(map)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<BaseResult<ArrayList<RoomPricePlan>, Errors>?> {
                    // Nothing to close here, because this method shows no progress and no toast.
                    override fun onCompleted() {}

                    override fun onNext(realTimeRoom: BaseResult<ArrayList<RoomPricePlan>, Errors>?) {
                        // Success hands the plans back together with the echoed showPop, tag, type
                        // and selectText. Server failures and transport errors both call
                        // onGetRoomPricePlanFail without a message.
                        if (realTimeRoom!!.code == 0) {
                            if (isViewAttached) {
                                view?.onGetRoomPricePlanSuccess(showPop, tag, type, selectText, realTimeRoom.data!!)
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onGetRoomPricePlanFail()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onGetRoomPricePlanFail()
                        }
                    }
                })
    }

    /**
     * Fetches daily prices for one layout and price plan over a date range. The query is sent as a
     * one-element HotelLayout list.
     */
    fun requestSpecificRoomPrice(tag: Int, hotelId: Long, hotelLayoutId: String, pricePlanId: String, startDate: String, endDate: String, arCustomerId: Long, orderNo: String, channelCode: String) {
        val map = mutableMapOf<String, String>()
        map["hotelId"] = "${hotelId}"
        //预订渠道
        map["channelCode"] = channelCode
        map["arCustomerId"] = "${arCustomerId}"
        map["orderNo"] = orderNo
        val hotelLayouts = ArrayList<HotelLayout>();
        val hotelLayout = HotelLayout()
        hotelLayout.layoutId = hotelLayoutId
        hotelLayout.pricePlanId = pricePlanId
        hotelLayout.startDate = startDate
        hotelLayout.endDate = endDate
        hotelLayouts.add(hotelLayout)
        //价格日历
        val priceCalendars = JsonUtils.toJson(hotelLayouts)
        map["priceCalendars"] = priceCalendars
        RetrofitClient.create().requestPriceCalendar(map)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>?> {

                    override fun onCompleted() {

                    }

                    override fun onNext(realTimeRoom: BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>?) {
                        if (realTimeRoom!!.code == 0) {
                            if (isViewAttached) {
                                // If data is null, the list is empty, or the chosen item has no
                                // prices, the method ends silently: neither the success callback
                                // nor the fail callback runs.
                                realTimeRoom.data?.let {
                                    if (it.isNotEmpty()) {
                                        // 优先取所选房型的价格日历，没有则取第一个
                                        var priceCalendarItem = it.firstOrNull { it.layoutId == hotelLayoutId }
                                        // Example: if the response holds layouts A and B and
                                        // hotelLayoutId is B, B is used. If neither matches, A,
                                        // the first item, is used.
                                        if (priceCalendarItem == null) {
                                            priceCalendarItem = it[0]
                                        }
                                        priceCalendarItem.priceCalendars?.let { priceList ->
                                            if (priceList.isNotEmpty()) {
                                                // Each calendar entry is converted by
                                                // convertToSpecificRoomPrice into a mutable list, in
                                                // the same order as the response.
                                                val specificRoomPrices = priceList.map { it.convertToSpecificRoomPrice() }.toMutableList()
                                                view?.onGetSpecificRoomPriceSuccess(tag, specificRoomPrices)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (isViewAttached) {
                                ToastUtils.showLong(realTimeRoom.msg)
                                view?.onGetSpecificRoomPriceFail()
                            }
                        }
                    }

                    // Here the throwable is nullable. The toast appears only for a non-null error,
                    // but the fail callback runs whenever the view is attached.
                    override fun onError(e: Throwable?) {
                        if (isViewAttached) {
                            e?.let {
                                ToastUtils.showLong(handlerErrorException(it).message)
                            }
                            view?.onGetSpecificRoomPriceFail()
                        }
                    }
                })
    }

    /**
     * Submits the check-in order. Every argument goes into the String map, and vipId and hotelId
     * are converted with toString. orderRooms is forwarded as the caller built it.
     */
    fun requestCreateRoomOrder(vipId: Int, flashFlag: String, hotelId: Long, channelId: String,
            channelType: String, vipAccount: String, arCustomerCode: String, invoicePrice: String, contactorTel: String,
            payType: String, channelCode: String, deadLine: String, orderRooms: String,
            arCustomerId: String, contactorName: String, channelOrderNo: String, vipCode: String, remark: String) {
        val map = mutableMapOf<String, String>()
        // bookingType and layoutType are fixed for this flow, whatever the caller passes.
        map["bookingType"] = "booking_check_in"
        //酒店ID
        map["hotelId"] = hotelId.toString()
        // 联系人姓名
        map["contactorName"] = contactorName
        // 联系人电话
        map["contactorTelNo"] = contactorTel
        // 	支付方式
        map["payType"] = payType
        //预订渠道
        map["channelCode"] = channelCode
        //AR客户单位编码
        map["arCustomerCode"] = arCustomerCode
        // 客户单位预约房费
        map["invoicePrice"] = invoicePrice
        //会员的ID
        map["vipId"] = vipId.toString()
        //会员的No
        map["vipCode"] = vipCode
        //会员账号
        map["vipAccount"] = vipAccount
        //闪住标志
        map["flashFlag"] = flashFlag
        //预订渠道的ID
        map["channelId"] = channelId
        //预订渠道类型
        map["channelType"] = channelType
        //房态类型
        map["layoutType"] = "multiply_layout"
        map["deadLine"] = deadLine
        //订单的预定房间信息
        map["orderRooms"] = orderRooms
        //AR客户单位ID
        map["arCustomerId"] = arCustomerId
        //ar渠道单号
        map["channelOrderNo"] = channelOrderNo
        //备注
        map["remark"] = remark

        // The response carries a ContinueAttachmentBean attachment, which the 350046 branch reads.
        val call = RetrofitClient.create().commitOrderFromDirectCheckIn(map)
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    Observer<BaseResultExp<*, *, ContinueAttachmentBean>> {
                    // No progress was shown by this method, so there is nothing to close.
                    override fun onCompleted() {

                    }

                    override fun onNext(baseResult: BaseResultExp<*, *, ContinueAttachmentBean>) {
                        if (baseResult.code == 0) {
                            if (isViewAttached) {
                                view?.onCreateRoomOrderSuccess()
                            }
                        } else if (350046 == baseResult.code) {
                            // If parsing or building the tip throws, the inner catch falls back to
                            // the server message. The finally block makes onCreateRoomOrderFail
                            // run after either toast.
                            try {
                                try {
                                    val stockBean = JsonUtils.fromJson(
                                        baseResult.attachments.remainder,
                                        FreeRoomStockBean::class.java
                                    )
                                    ToastUtils.showShort(stockBean.getForwardOverTip(context))
                                } catch (e: Exception) {
                                    ToastUtils.showShort(baseResult.msg)
                                }
                            } finally {
                                view?.onCreateRoomOrderFail()
                            }
                        } else {
                            if (isViewAttached) {
                                // Two codes get local strings, for example 300206 shows
                                // forward_dirty_not_come. Every other code shows the server
                                // message.
                                val msg = when (baseResult.code) {
                                    300115 -> context.resources.getString(R.string.forward_exist_shop)
                                    300206 -> context.resources.getString(R.string.forward_dirty_not_come)
                                    else -> baseResult.msg
                                }
                                ToastUtils.showLong(msg)
                                view?.onCreateRoomOrderFail()
                            }
                        }
                    }

                    // A transport error toasts the mapped message and reports the failure. No
                    // progress is dismissed here.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.onCreateRoomOrderFail()
                        }
                    }
                })
    }

    //查询是否有修改订单价格的权限
    fun getPrivilege(context: Context) {
        // Values have mixed types, so the map holds Any?. The hotel id comes from UserCenter
        // through the application context of the context argument, not the constructor's context.
        val param: MutableMap<String, Any?> = LinkedHashMap()
        param["hotelId"] = UserCenter.getInstance(context.applicationContext).getLoginHotelBean().id
        param["busiSystem"] = "xpms"
        param["parentCode"] = "q6AfEGmdykYGBhyFLJPBNk6iqdNYu8VOUBwI4V4A"
        param["frequentlyUsedFlag"] = 1
        param["format"] = 2
        param["withParentFlag"] = 1
        // The answer is never given to the view. It is only stored in shared preferences under
        // IS_CAN_ORDER_UPDATE_PRICE for other code to read, and these callbacks do not check
        // isViewAttached.
        RetrofitClient.create().getUserAppMenuPost(param)!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<List<AppMenuBean>?, Errors?, FrequentlyUsedResourceAttachment?>> {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        // Any transport error stores false, which overwrites an earlier true.
                        SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", false)
                    }

                    override fun onNext(result: BaseResultExp<List<AppMenuBean>?, Errors?, FrequentlyUsedResourceAttachment?>) {
                        if (result.code == 0) {
                            // The flag is true only for code 0 with a non-empty list. For example,
                            // null data gives false, an empty list gives false, and one menu item
                            // gives true.
                            SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", !(result.data == null || result.data?.isEmpty() == true))
                        } else {
                            SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", false)
                        }
                    }
                })
    }

    //获取免挂单开关
    fun getSwitch(map: Map<String, Any>) {
        // Sends the caller's map unchanged. No progress is shown here, yet onCompleted(2) is still
        // sent to the view when the call completes.
        RetrofitClient.create().switchRequest(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<SwitchBean?, Errors?>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            // Errors reach the view without a toast, unlike getOrderFilter.
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(result: BaseResult<SwitchBean?, Errors?>) {
                        if (result.code == 0) {
                            if (isViewAttached) {
                                if (isViewAttached) {
                                    // The dirty value falls back to 0 when data or its field is
                                    // null, so the view always receives an Int.
                                    view?.getSwitch(result.data?.dirty ?: 0)
                                }
                            }
                        } else {
                            if (isViewAttached) {
                                // A server failure is turned into text by handleErrorCode and
                                // reported through onError with 2.
                                view?.onError(Throwable(handleErrorCode(result.code,
                                        result.msg, context)), 2)
                            }
                        }
                    }
                })
    }

    //获取免挂单库存
    fun getFreeRoomStock(map: Map<String, Any>) {
        // Every failure path, transport or server, gives the view null, so the view can only tell
        // success from failure by whether the stock bean is null.
        RetrofitClient.create().getFreeRoomStock(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<FreeRoomStockBean?, Errors?>?> {
                    // No progress is shown by this method, so completion needs no handling.
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.getFreeRoomStock(null)
                        }
                    }

                    override fun onNext(result: BaseResult<FreeRoomStockBean?, Errors?>?) {

                        if (isViewAttached) {
                            // The isViewAttached check comes first here, so a detached view skips
                            // both branches.
                            if (result!!.code == 0) {
                                view?.getFreeRoomStock(result.data)
                            } else {
                                view?.getFreeRoomStock(null)
                            }
                        }
                    }
                })
    }

    /**
     * The progress shown here is closed by onCompleted, also on errors, which report null to the
     * view.
     */
    fun getGroupPriceCtrl(hotelId: Long, channelCode: String) {
        // Progress 2 opened here is closed by onCompleted or by onError, whichever comes.
        if (isViewAttached) {
            if (view != null) {
                view!!.showProgress(2)
            }
        }
        val call = RetrofitClient.create().getGroupPriceCtrl(hotelId, channelCode)
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<GroupPriceCtrl, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            if (view != null) {
                                view!!.onCompleted(2)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            if (view != null) {
                                // RxJava calls either onCompleted or onError, never both, so the
                                // error path closes the progress itself before reporting null.
                                view!!.onCompleted(2)
                                view!!.getGroupPriceCtrl(null)
                            }
                        }
                    }

                    override fun onNext(result: BaseResult<GroupPriceCtrl, Errors>) {
                        if (isViewAttached) {
                            // A non-zero code gives the view null, the same value the
                            // transport-error path gives.
                            if (result.code == 0) {
                                if (view != null) {
                                    view!!.getGroupPriceCtrl(result.data)
                                }
                            } else {
                                if (view != null) {
                                    view!!.getGroupPriceCtrl(null)
                                }
                            }
                        }
                    }
                })
    }
}
