/*
 * Runs the server calls behind the room-booking screen and hands each result to the attached
 * IRoomBookView. Every public method builds its request parameters, starts the Retrofit call on
 * the io scheduler and receives the result on the Android main thread. Results generally count as
 * success when code is 0. Otherwise the server message is usually shown as a toast and a matching
 * fail callback on the view is called. Each view call is guarded by isViewAttached because
 * responses can arrive after the screen has detached. The presenter does not enforce any order
 * between its calls, and getPrivilege writes to SPUtils instead of the view.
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
import com.ixdarex.common.bean.order.FreeRoomStockBean
import com.ixdarex.common.bean.order.SwitchBean
import com.ixdarex.common.bean.realroom.CreateOrderBean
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
import com.beldavik.xpms.roomstatus.view.IRoomBookView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The held context is used to load string resources and to turn error codes into messages through
 * handleErrorCode. getPrivilege takes its own context argument, which shadows this one inside that
 * method.
 */
class RoomBookPresenter(private val context: Context) : MvpBasePresenter<IRoomBookView?>() {

    /**
     * The caller supplies the whole query map, which is sent unchanged. Progress id 2 is opened
     * here and closed by onCompleted(2) when the stream ends normally.
     */
    fun getOrderFilter(map: Map<String, String>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }

        RetrofitClient.create()
            .getOrderFilter(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<ChannelTypeBean, Errors>> {
                override fun onCompleted() {
                    if (isViewAttached) {
                        view?.onCompleted(2)
                    }
                }

                // On a transport or parse failure, the error is shown as a toast and also passed
                // to the view with progress id 2. handlerErrorException is called once for the
                // toast text and again for the view.
                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        ToastUtils.showLong(handlerErrorException(e).message)
                        view?.onError(handlerErrorException(e), 2)
                    }
                }

                override fun onNext(realTimeRoom: BaseResult<ChannelTypeBean, Errors>) {
                    // Code 0 hands the channel data to the view. Any other code toasts the raw
                    // server message and reports a Throwable whose message comes from
                    // handleErrorCode for that code and message.
                    if (realTimeRoom.code == 0) {
                        if (isViewAttached) {
                            view?.onGetChannelList(realTimeRoom.data)
                        }
                    } else {
                        if (isViewAttached) {
                            ToastUtils.showLong(realTimeRoom.msg)
                            view?.onError(Throwable(handleErrorCode(realTimeRoom.code, realTimeRoom.msg, context)), 2)
                        }
                    }
                }
            })
    }

    /**
     * 房间类型可用性校验
     * @param tag
     * @param hotelId  酒店id
     * @param roomId  房间id
     * @param startDate 开始日期
     * @param endDate 结束日期
     */
    fun requestValidateRoomAvailable(tag: Int,
                                     hotelId: Long,
                                     roomId: String,
                                     startDate: String,
                                     endDate: String) {

        // The room is checked for the given date range. orderRoomId and orderType are fixed values
        // sent on every call.
        val map = hashMapOf<String, String>()
        map["hotelId"] = hotelId.toString()
        map["orderRoomId"] = "0"
        map["roomId"] = roomId
        map["orderType"] = "1"
        map["startDate"] = startDate
        map["endDate"] = endDate

        // This endpoint returns RoomValidate rather than BaseResult, because the conflict details
        // arrive in its attachments.
        RetrofitClient.create().validateRoomAvailable(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RoomValidate>{
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    // A failed request only toasts and dismisses the progress view. Neither the
                    // success nor the fail callback is called for this tag.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.dismissProgressView()
                        }
                    }

                    // The tag is echoed back in both callbacks so the view can tell which pending
                    // validation the answer belongs to.
                    override fun onNext(realTimeRoom: RoomValidate) {
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                              view?.onValidateRoomAvailableSuccess(tag)
                            }
                        } else {
                            if (isViewAttached) {
                                // The message defaults to the server text. If attachments carry
                                // lockConflictInfos, the room_locked string is used instead.
                                // Otherwise, if they carry orderConflictInfos, room_booked is
                                // used, formatted with the first date of the first conflict. A
                                // lock conflict wins when both are present.
                                var msg = realTimeRoom.msg
                                realTimeRoom.attachments?.run {
                                    if (lockConflictInfos != null) {
                                        msg = context.getString(R.string.room_locked)
                                    } else if (orderConflictInfos != null) {
                                        // The first conflict's dates list is read as millisecond
                                        // timestamps and formatted with YMR_FORMAT. This step
                                        // expects at least one conflict holding at least one date.
                                        msg = context.getString(R.string.room_booked, TimeUtils.millis2String(orderConflictInfos[0].dates[0], TimeUtils.YMR_FORMAT))
                                    }
                                }
                                view?.onValidateRoomAvailableFail(tag, msg)
                            }
                        }
                    }
                })
    }


    /**
     * This sends the same requestRoomNumber request as requestRoomLayoutList and
     * requestRoomNumber. It differs only in its callbacks, which also carry the caller's toast
     * string. showPop, tag, type and selectText are not sent to the server; they are passed back
     * to the view unchanged.
     */
    fun validateRoomNumber(showPop: Boolean, tag: Int, type: Int, selectText: String, hotelId: Long, startDate: String, endDate: String, toast: String) {

        val map = hashMapOf<String, String>()
        map["hotelId"] = hotelId.toString()
        map["startDate"] = startDate
        map["endDate"] = endDate

        RetrofitClient.create().requestRoomNumber(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any>{
                    // The observer is typed as Any. The value is cast to
                    // BaseResult<List<HotelRoomNum>, Errors> and forwarded to the typed overload
                    // below, which Kotlin selects because the cast gives it a more specific static
                    // type. The generic arguments are not checked at runtime.
                    override fun onNext(result: Any?) {
                        onNext(result as BaseResult<List<HotelRoomNum>, Errors>)
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    // A failed call dismisses the progress view without calling
                    // onValidRoomNumFail.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.dismissProgressView()
                        }
                    }

                    // This is a plain member of the anonymous observer, not an Observer override.
                    // It is reached only through the cast in onNext(Any?).
                    fun onNext(realTimeRoom: BaseResult<List<HotelRoomNum>, Errors>) {
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                view?.onValidRoomNumSuccess(showPop, tag, type, selectText, realTimeRoom.data, toast)
                            }
                        } else {
                            // The server message is toasted here, and the caller's toast string
                            // goes back with the tag so the view can decide what to show for this
                            // request.
                            if (isViewAttached) {
                                ToastUtils.showLong(realTimeRoom.msg)
                                view?.onValidRoomNumFail(tag, toast)
                            }
                        }
                    }
                })
    }

    /**
     * 获取房号可用的房型数据
     * @param showPop
     * @param tag
     * @param type
     * @param selectText
     * @param hotelId
     * @param startDate
     * @param endDate
     */
    fun requestRoomLayoutList(showPop: Boolean, tag: Int, type: Int, selectText: String, hotelId: Long, startDate: String, endDate: String) {

        // The parameters are the same as in validateRoomNumber; only the view callbacks differ.
        val map = hashMapOf<String, String>()
        map["hotelId"] = hotelId.toString()
        map["startDate"] = startDate
        map["endDate"] = endDate

        RetrofitClient.create().requestRoomNumber(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any>{
                    override fun onNext(result: Any?) {
                        onNext(result as BaseResult<List<HotelRoomNum>, Errors>)
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    // A transport failure and a non-zero code both end in onGetRoomLayoutListFail
                    // with no arguments. The toast is the only thing that tells the two apart.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.onGetRoomLayoutListFail()
                        }
                    }

                    // On code 0, the room list goes to onGetRoomLayoutListSuccess together with
                    // the caller's echoed arguments.
                    fun onNext(realTimeRoom: BaseResult<List<HotelRoomNum>, Errors>) {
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
     * 获取酒店下的所有房号
     * @param showPop
     * @param tag
     * @param type
     * @param selectText
     * @param hotelId
     * @param startDate
     * @param endDate
     */
    fun requestRoomNumber(showPop: Boolean, tag: Int, type: Int, selectText: String, hotelId: Long, startDate: String, endDate: String) {

        val map = hashMapOf<String, String>()
        map["hotelId"] = hotelId.toString()
        map["startDate"] = startDate
        map["endDate"] = endDate

        // This sends the same request and follows the same flow as requestRoomLayoutList, but
        // reports through onGetRoomNumSuccess and onGetRoomNumFail.
        RetrofitClient.create().requestRoomNumber(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any>{
                    override fun onNext(result: Any?) {
                        onNext(result as BaseResult<List<HotelRoomNum>, Errors>)
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    // A failure toasts the converted error, then calls onGetRoomNumFail.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.onGetRoomNumFail()
                        }
                    }

                    fun onNext(realTimeRoom: BaseResult<List<HotelRoomNum>, Errors>) {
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
     * 获取某个房型拥有的价格计划
     * @param showPop
     * @param tag
     * @param type
     * @param selectText
     * @param hotelId
     * @param hotelLayoutId
     */
    fun requestRoomPricePlan(showPop: Boolean, tag: Int, type: Int, selectText: String, hotelId: Long, hotelLayoutId: String,
                             channelCode: String, channelType: String, arCustomerId: Long, orderNo: String) {
        // Both Long ids are sent as decimal strings, for example hotelId 1024 becomes "1024". The
        // channel, member and order fields let the server pick which plans apply.
        val map = hashMapOf<String, String>()
        map["hotelId"] = hotelId.toString()
        map["hotelLayoutId"] = hotelLayoutId
        map["channelCode"] = channelCode  // 渠道编码
        map["channelType"] = channelType  // 渠道类型
        map["arCustomerId"] = arCustomerId.toString()  // 会员id
        map["orderNo"] = orderNo    // 订单号

        RetrofitClient.create().requestRoomPricePlan(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<RoomPricePlan>, Errors>>{
                    // No progress is opened by this method, so nothing is closed on completion.
                    override fun onCompleted() {

                    }

                    // Unlike most methods here, neither a failure nor a non-zero code shows a
                    // toast. The view gets only onGetRoomPricePlanFail.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onGetRoomPricePlanFail()
                        }
                    }

                    // On code 0, the plan list is returned with showPop, tag, type and selectText
                    // so the view can place it in the right picker.
                    override fun onNext(realTimeRoom: BaseResult<ArrayList<RoomPricePlan>, Errors>) {
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                    view?.onGetRoomPricePlanSuccess(showPop, tag, type, selectText, realTimeRoom.data)
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onGetRoomPricePlanFail()
                            }
                        }
                    }
                })


    }

    /**
     * 根据选择的价格计划和新间号，查询对应的逐日价格
     * @param tag
     * @param hotelId
     * @param hotelLayoutId
     * @param pricePlanId
     * @param startDate
     * @param endDate
     */
    fun requestSpecificRoomPrice(tag: Int,
                                 hotelId: Long,
                                 hotelLayoutId: String,
                                 pricePlanId: String,
                                 startDate: String,
                                 endDate: String,
                                 arCustomerId: Long,
                                 orderNo: String,
                                 channelCode: String) {
        // The layout, plan and date range are not sent as separate fields. They are packed into
        // the priceCalendars JSON below, next to the hotel, channel, member and order fields.
        val map = hashMapOf<String, String>()
        map["hotelId"] = hotelId.toString()
        map["channelCode"] = channelCode  // 渠道编码
        map["arCustomerId"] = arCustomerId.toString()  // 会员id
        map["orderNo"] = orderNo    // 订单号

        // The list always holds exactly one HotelLayout, so the serialized priceCalendars value is
        // a one-element JSON array.
        val priceCalendars = arrayListOf<HotelLayout>()
        val priceCalendar = HotelLayout().apply {
            layoutId = hotelLayoutId
            this.pricePlanId = pricePlanId
            this.startDate = startDate
            this.endDate = endDate
        }
        priceCalendars.add(priceCalendar)
        val jsonString = JsonUtils.toJson(priceCalendars)
        map["priceCalendars"] = jsonString

        RetrofitClient.create().requestPriceCalendar(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>>{
                    override fun onCompleted() {

                    }

                    // The Throwable parameter is nullable here, so the toast is shown only when it
                    // is present. onGetSpecificRoomPriceFail is called either way.
                    override fun onError(e: Throwable?) {
                        if (isViewAttached) {
                            e?.run {
                                ToastUtils.showLong(handlerErrorException(e).message)
                            }

                            view?.onGetSpecificRoomPriceFail()
                        }
                    }

                    // On code 0, a null or empty data list sends nothing to the view, neither
                    // success nor fail. Likewise, if the chosen entry has null or empty
                    // priceCalendars, the view hears nothing.
                    override fun onNext(realTimeRoom: BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>) {
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                realTimeRoom.data?.run {
                                    if (this.isNotEmpty()) {
                                        // The entry whose layoutId matches the requested layout is
                                        // preferred, with the first entry as fallback. For
                                        // example, with data [A(layoutId "12"), B(layoutId "7")],
                                        // a request for "7" uses B's calendars, and a request for
                                        // "9" falls back to A's.
                                        val specificPriceCalendars = if (this.find { it.layoutId == hotelLayoutId } != null){
                                            // Each calendar entry of the chosen layout is
                                            // converted with convertToSpecificRoomPrice into a
                                            // mutable list, keeping the server's order.
                                            this.find { it.layoutId == hotelLayoutId }!!.priceCalendars?.map {
                                                it.convertToSpecificRoomPrice()
                                            }?.toMutableList()
                                        } else {
                                            this[0].priceCalendars?.map {
                                                it.convertToSpecificRoomPrice()
                                            }?.toMutableList()
                                        }

                                        // Success is reported only for a non-empty converted list,
                                        // together with the caller's tag.
                                        specificPriceCalendars?.takeIf { it.isNotEmpty() }?.let {
                                            view?.onGetSpecificRoomPriceSuccess(tag, it)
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
                })



    }


    /**
     * 提交订单
     * @param vipId
     * @param channelId
     * @param channelType
     * @param vipAccount
     * @param arCustomerCode
     * @param invoicePrice
     * @param contactorTel
     * @param payType
     * @param channelCode
     * @param deadLine
     * @param orderRooms
     * @param arCustomerId
     * @param contactorName
     * @param channelOrderNo
     */
    fun requestCreateRoomOrder(vipId: Int, flashFlag: String, hotelId: Long, channelId: String, channelType: String,
                               vipAccount: String, arCustomerCode: String, invoicePrice: String, contactorTel: String,
                               payType: String, channelCode: String, deadLine: String, orderRooms: String,
                               arCustomerId: String, contactorName: String, channelOrderNo: String, vipCode:String,
                               remark: String) {

        // Most values are passed through as strings. vipId and hotelId are converted from numbers,
        // and orderRooms is expected to be already serialized by the caller.
        val map = hashMapOf<String, String>()
        map["vipId"] = vipId.toString()
        map["vipCode"] = vipCode
        map["flashFlag"] = flashFlag
        map["hotelId"] = hotelId.toString()
        map["channelId"] = channelId    // 渠道id
        map["channelType"] = channelType    //渠道类型
        map["vipAccount"] = vipAccount  // 挂账会员编码
        map["arCustomerCode"] = arCustomerCode  // 审核客户编码
        map["invoicePrice"] = invoicePrice  // 发票价格
        map["contactorTelNo"] = contactorTel    // 联系人电话号码
        map["layoutType"] = "multiply_layout"   // 选择的房型组织方式：同房型下选了多个房号
        map["payType"] = payType    // 付款方式
        map["channelCode"] = channelCode    // 渠道编码
        map["deadLine"] = deadLine  // 交房时间
        // layoutType and bookingType are fixed on every order created through this method.
        map["bookingType"] = "room_booking" // 订单类型：房间订单
        map["orderRooms"] = orderRooms
        map["arCustomerId"] = arCustomerId
        map["contactorName"] = contactorName
        map["channelOrderNo"] = channelOrderNo
        map["remark"] = remark

        // The response is a CreateOrderBean. Its code, msg, data and attachments decide which
        // branch below runs.
        RetrofitClient.create().requestCreateRoomOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CreateOrderBean>{
                    override fun onCompleted() {
                    }

                    // The toast is shown only for a non-null Throwable, and onCreateRoomOrderFail
                    // always follows while the view is attached.
                    override fun onError(e: Throwable?) {
                        if (isViewAttached) {
                            e?.run {
                                ToastUtils.showLong(handlerErrorException(e).message)
                            }
                            view?.onCreateRoomOrderFail()
                        }
                    }

                    override fun onNext(realTimeRoom: CreateOrderBean) {

                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                view?.onCreateRoomOrderSuccess(realTimeRoom.data)
                            }
                        } else {
                            // Code 350046 has its own branch. attachments.remainder is parsed as
                            // JSON into FreeRoomStockBean, and its getForwardOverTip text is shown
                            // as a short toast. Any exception while reading or parsing falls back
                            // to the server message. The finally block calls onCreateRoomOrderFail
                            // whichever toast was shown, and return skips the conflict handling
                            // below.
                            if (350046 == realTimeRoom.code){
                                try {
                                    try {
                                        ToastUtils.showShort(JsonUtils.fromJson(realTimeRoom.attachments.remainder, FreeRoomStockBean::class.java).getForwardOverTip(context))
                                    } catch (e: Exception) {
                                        ToastUtils.showShort(realTimeRoom.msg)
                                    }
                                } finally {
                                    view?.onCreateRoomOrderFail()
                                }
                                return
                            }

                            if (isViewAttached) {
                                // Other failures use the same message choice as
                                // requestValidateRoomAvailable: room_locked first, then
                                // room_booked with the first conflict date, otherwise the server
                                // text. The message is toasted before the fail callback.
                                var msg = realTimeRoom.msg
                                realTimeRoom.attachments?.run {
                                    if (lockConflictInfos != null) {
                                        msg = context.getString(R.string.room_locked)
                                    } else if (orderConflictInfos != null) {
                                        msg = context.getString(R.string.room_booked, TimeUtils.millis2String(orderConflictInfos[0].dates[0], TimeUtils.YMR_FORMAT))
                                    }
                                }
                                ToastUtils.showLong(msg)
                                view?.onCreateRoomOrderFail()
                            }
                        }
                    }
                })
    }

    /**
     * Loads a menu list for the login hotel and stores one Boolean under IS_CAN_ORDER_UPDATE_PRICE
     * in SPUtils; no view callback is made. The hotel comes from UserCenter through the
     * application context. LinkedHashMap keeps the parameters in insertion order, and numeric
     * values are sent as numbers, not strings.
     */
    fun getPrivilege(context: Context) {
        val paramsMap: MutableMap<String, Any> = LinkedHashMap()
        paramsMap["hotelId"] = UserCenter.getInstance(context.applicationContext).getLoginHotelBean().id
        paramsMap["busiSystem"] = "xpms"
        paramsMap["parentCode"] = "q6AfEGmdykYGBhyFLJPBNk6iqdNYu8VOUBwI4V4A"
        paramsMap["frequentlyUsedFlag"] = 1
        paramsMap["format"] = 2
        paramsMap["withParentFlag"] = 1

        RetrofitClient.create()
                .getUserAppMenuPost(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<List<AppMenuBean>?, Errors?, FrequentlyUsedResourceAttachment?>> {
                    override fun onCompleted() {
                    }

                    // A failed request stores false, so the flag ends up false whenever the
                    // permission cannot be confirmed.
                    override fun onError(e: Throwable) {
                        SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", false)
                    }

                    override fun onNext(result: BaseResultExp<List<AppMenuBean>?, Errors?, FrequentlyUsedResourceAttachment?>) {
                        if (result.code == 0) {
                            // The flag is true only for code 0 with a non-empty list. For example,
                            // one menu item gives true, while an empty or null list gives false.
                            SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", !(result.data == null || result.data?.isEmpty() == true))
                        } else {
                            SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", false)
                        }
                    }
                })
    }

    /**
     * No progress is opened here, yet onCompleted(2) is still sent when the stream ends. Failures
     * reach the view with id 2 and no toast.
     */
    fun getSwitch(map: Map<String, Any>) {
        RetrofitClient.create()
                .switchRequest(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<SwitchBean, Errors>>{
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(result: BaseResult<SwitchBean, Errors>) {
                        if (result.code == 0) {
                            if (isViewAttached) {
                                // The view receives result.data?.dirty, or 0 when data or dirty is
                                // null.
                                view?.getSwitch(if (isViewAttached && isViewAttached) result?.data?.dirty ?: 0 else 0)
                            }
                        } else {
                            if (isViewAttached) {
                                // A non-zero code becomes a Throwable carrying the handleErrorCode
                                // text. Unlike getOrderFilter, no toast is shown.
                                view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }
                })
    }

    /**
     * The view always receives a FreeRoomStockBean or null, with no toast or progress. A null
     * covers a failed call, a non-zero code, and a code-0 reply without data alike.
     */
    fun getFreeRoomStock(map: Map<String, Any?>) {
        RetrofitClient.create()
                .getFreeRoomStock(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<FreeRoomStockBean?, Errors>> {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.getFreeRoomStock(null)
                        }
                    }

                    override fun onNext(result: BaseResult<FreeRoomStockBean?, Errors>) {
                       // A single attachment check covers both branches, so a detached view gets
                       // neither data nor null.
                       if (isViewAttached) {
                           if (result.code == 0) {
                               view?.getFreeRoomStock(result.data)
                           } else {
                               view?.getFreeRoomStock(null)
                           }
                       }
                    }
                })
    }

    /**
     * hotelId and channelCode are passed directly to the API rather than through a map. The result
     * follows the same null-means-failure rule as getFreeRoomStock.
     */
    fun getGroupPriceCtrl(hotelId: Long, channelCode: String) {
        if (isViewAttached) {
            // The progress started here with id 2 is closed by onCompleted(2) when the stream ends.
            view?.showProgress(2)
        }
        RetrofitClient.create()
                .getGroupPriceCtrl(hotelId, channelCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<GroupPriceCtrl, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }
                    // RxJava calls onCompleted only after a normal end, so the progress is closed
                    // here before the null result is sent.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                            view?.getGroupPriceCtrl(null)
                        }
                    }
                    // A non-zero code sends null without a toast. onCompleted(2) then closes the
                    // progress opened at the start.
                    override fun onNext(result: BaseResult<GroupPriceCtrl, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                view?.getGroupPriceCtrl(result.data)
                            } else {
                                view?.getGroupPriceCtrl(null)
                            }
                        }
                    }
                })
    }

}
