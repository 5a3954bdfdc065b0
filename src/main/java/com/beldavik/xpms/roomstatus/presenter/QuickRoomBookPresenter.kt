/*
 * Presenter that turns the quick room booking screen's requests into server calls through
 * RetrofitClient and sends the results back to the attached IQuickRoomBookView. Most methods put
 * their arguments into a parameter map, run the call on the IO scheduler and handle its callbacks
 * on the Android main thread. A response code of 0 counts as success and its data goes to a view
 * success callback; other codes usually show a toast and call the matching failure callback.
 * Several requests hand caller values such as showPop, tag, type and selectText back unchanged, so
 * the view can tell which request a reply belongs to. getPrivilege is the exception: it stores a
 * flag in SPUtils instead of calling the view.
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
import com.ixdarex.common.bean.realroom.CreateOrderBean
import com.ixdarex.common.bean.realroom.CurrentLayoutStatus
import com.ixdarex.common.bean.realroom.HotelLayout
import com.ixdarex.common.bean.realroom.RoomPriceCalendarItem
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.view.IQuickRoomBookView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds the context that this presenter uses for string resources, error-code messages and
 * conflict tips; the view comes from MvpBasePresenter and is checked with isViewAttached before
 * most callbacks.
 */
class QuickRoomBookPresenter(private val context: Context) : MvpBasePresenter<IQuickRoomBookView>() {

    /**
     * Only the hotel, channel and date range are sent to the server; showPop, tag, type and
     * selectText go to onGetRoomLayoutListSuccess unchanged, so the view can handle the returned
     * layouts for the control that asked for them.
     */
    fun requestRoomLayoutList(showPop: Boolean,
                              tag: Int,
                              type: Int,
                              selectText: String,
                              hotelId: Long,
                              channelCode: String,
                              channelType: String,
                              startDate: String,
                              endDate: String) {
        val params = HashMap<String, String>()
        params["hotelId"] = hotelId.toString()
        params["channelCode"] = channelCode
        params["channelType"] = channelType
        params["startDate"] = startDate
        params["endDate"] = endDate
        // orderType is a fixed value here and cannot be set by the caller.
        params["orderType"] = "1"
        // The request runs on the IO scheduler and the Observer runs on the main thread, so the
        // view callbacks below can touch UI.
        RetrofitClient.create().requestLayoutList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<CurrentLayoutStatus>, Errors>> {
                    // A network or parsing error becomes a long toast with the message from
                    // handlerErrorException and then a failure callback; nothing is shown if the
                    // view has already detached.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.onGetRoomLayoutListFail()
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            // Completion is reported with tag 2; getOrderFilter and
                            // getGroupPriceCtrl open and close their progress with the same tag.
                            view?.onCompleted(2)
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<List<CurrentLayoutStatus>, Errors>) {
                        // Only code 0 is success; the list in data is passed on as received,
                        // without filtering or copying.
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                view?.onGetRoomLayoutListSuccess(showPop, tag, type, selectText, realTimeRoom.data)
                            }
                        } else if (isViewAttached) {
                            ToastUtils.showLong(realTimeRoom.msg)
                            view?.onGetRoomLayoutListFail()
                        }
                    }
                })
    }

    /**
     * Asks for the number of empty rooms of one layout over a date range; tag is returned with the
     * count so the view knows which row or field to fill.
     */
    fun requestEmptyRoomCount(tag: Int, hotelId: Long, layoutId: String, startDate: String, endDate: String) {
        val params = HashMap<String, String>()
        params["hotelId"] = hotelId.toString()
        params["layoutId"] = layoutId
        params["startDate"] = startDate
        params["endDate"] = endDate
        RetrofitClient.create().requestEmptyRoomCount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<Int, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                        }
                        view?.onGetRoomCountFail()
                    }

                    override fun onNext(realTimeRoom: BaseResult<Int, Errors>) {
                        if (realTimeRoom.code == 0) {
                            // The Int in data is the count that the view receives together with
                            // the caller's tag.
                            view?.onGetRoomCountSuccess(tag, realTimeRoom.data)
                        } else if (isViewAttached) {
                            ToastUtils.showLong(realTimeRoom.msg)
                            view?.onGetRoomCountFail()
                        }
                    }
                })
    }

    /**
     * Loads the price plans of one layout for a channel and customer. Failures call
     * onGetRoomPricePlanFail without a toast, and because onCompleted is empty, this request never
     * reports completion to the view.
     */
    fun requestRoomPricePlan(showPop: Boolean, tag: Int, type: Int, selectText: String, hotelId: Long, hotelLayoutId: String, channelCode: String, channelType: String,
                             arCustomerId: Long, orderNo: String) {
        val params = HashMap<String, String>()
        params["hotelId"] = hotelId.toString()
        params["hotelLayoutId"] = hotelLayoutId
        params["channelCode"] = channelCode
        params["channelType"] = channelType
        // arCustomerId and orderNo go into the request as strings, in the same form
        // requestSpecificRoomPrice and requestPriceCalendar use.
        params["arCustomerId"] = arCustomerId.toString()
        params["orderNo"] = orderNo
        RetrofitClient.create().requestRoomPricePlan(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<RoomPricePlan>, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onGetRoomPricePlanFail()
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<ArrayList<RoomPricePlan>, Errors>) {
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                view?.onGetRoomPricePlanSuccess(showPop, tag, type, selectText, realTimeRoom.data)
                            }
                        } else if (isViewAttached) {
                            view?.onGetRoomPricePlanFail()
                        }
                    }
                })
    }


    /**
     * Builds the priceCalendars JSON for a single layout and price plan, then calls the same
     * endpoint as requestPriceCalendar. Where that method takes a ready JSON string and passes
     * back the whole list, this one picks the entry for one layout and passes back only its
     * converted daily prices, tagged with tag.
     */
    fun requestSpecificRoomPrice(tag: Int, hotelId: Long, hotelLayoutId: String, pricePlanId: String, startDate: String,
                                 endDate: String, arCustomerId: Long, orderNo: String, channelCode: String) {
        val params = HashMap<String, String>()
        params["hotelId"] = hotelId.toString()
        params["channelCode"] = channelCode
        params["arCustomerId"] = arCustomerId.toString()
        params["orderNo"] = orderNo
        // A list with exactly one HotelLayout is serialized, so the server gets an array holding
        // one layout with its price plan and date range.
        val layouts = ArrayList<HotelLayout>()
        val layout = HotelLayout()
        layout.layoutId = hotelLayoutId
        layout.pricePlanId = pricePlanId
        layout.startDate = startDate
        layout.endDate = endDate
        layouts.add(layout)
        val priceCalendars = JsonUtils.toJson(layouts)
        params["priceCalendars"] = priceCalendars
        RetrofitClient.create().requestPriceCalendar(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        if (isViewAttached) {
                            if (e != null) {
                                ToastUtils.showLong(handlerErrorException(e).message)
                            }
                            view?.onGetSpecificRoomPriceFail()
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>) {
                        if (realTimeRoom.code == 0) {
                            if (isViewAttached) {
                                realTimeRoom.data?.let { items ->
                                    if (items.isNotEmpty()) {
                                        // 找不到对应房型时，取第一个房型的 priceCalendars
                                        val priceCalendarItem = items.firstOrNull { it.layoutId == hotelLayoutId } ?: items[0]
                                        // When data is null or empty, or the chosen item has no
                                        // priceCalendars, neither the success nor the failure
                                        // callback is made. Example: items with layoutIds "B" and
                                        // "A" and hotelLayoutId "A" pick the second item; only its
                                        // calendar is used.
                                        priceCalendarItem.priceCalendars?.let {
                                            if (it.isNotEmpty()) {
                                                // Each calendar entry becomes a specific room price
                                                // through convertToSpecificRoomPrice, in the same
                                                // order, collected into a mutable list for the view.
                                                val priceList = it.map { it.convertToSpecificRoomPrice() }.toMutableList()
                                                view?.onGetSpecificRoomPriceSuccess(tag, priceList)
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (isViewAttached) {
                            ToastUtils.showLong(realTimeRoom.msg)
                            view?.onGetSpecificRoomPriceFail()
                        }
                    }
                })
    }

    /**
     * Loads the channel filter data using the map the caller supplies. Progress is opened with tag
     * 2 before the call; success closes it through onCompleted(2), and errors go to view.onError
     * with the same tag.
     */
    fun getOrderFilter(map: Map<String, String>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getOrderFilter(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Observer<BaseResult<ChannelTypeBean, Errors>> {
                            override fun onNext(result: BaseResult<ChannelTypeBean, Errors>) {
                                if (result.code == 0) {
                                    if (isViewAttached)
                                        view?.onGetChannelList(result.data)
                                } else {
                                    if (isViewAttached)
                                        // A non-zero code becomes a message through
                                        // handleErrorCode with the code, the server message and
                                        // the context, and is wrapped in a Throwable so the view
                                        // can handle it on its usual error path.
                                        view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                                }
                            }

                            override fun onCompleted() {
                                if (isViewAttached) {
                                    view?.onCompleted(2)
                                }
                            }

                            override fun onError(e: Throwable) {
                                if (isViewAttached)
                                    view?.onError(handlerErrorException(e), 2)
                            }


                        }
                )
    }

    /**
     * Unlike requestSpecificRoomPrice, the caller passes priceCalendars as a ready JSON string
     * that can cover several layouts, and the full list of calendar items goes to
     * onGetAllRoomPriceListSuccess.
     */
    fun requestPriceCalendar(hotelId: Long, channelCode: String, arCustomerId: Long, orderNo: String, priceCalendars: String) {
        val params = HashMap<String, String>()
        params["hotelId"] = hotelId.toString()
        params["channelCode"] = channelCode
        params["arCustomerId"] = arCustomerId.toString()
        params["orderNo"] = orderNo
        params["priceCalendars"] = priceCalendars
        RetrofitClient.create().requestPriceCalendar(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>> {
                    override fun onCompleted() {

                    }

                    override fun onNext(realTimeRoom: BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>) {
                        if (realTimeRoom.code == 0) {
                            // data is unwrapped with !! before it is handed to the view.
                            view?.onGetAllRoomPriceListSuccess(realTimeRoom.data!!)
                        } else if (isViewAttached) {
                            ToastUtils.showLong(realTimeRoom.msg)
                            view?.onGetAllRoomPriceListFail()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        if (isViewAttached) {
                            if (e != null) {
                                ToastUtils.showLong(handlerErrorException(e).message)
                            }
                            view?.onGetAllRoomPriceListFail()
                        }
                    }
                })
    }

    /**
     * Sends a whole order in one request. orderLayouts is a ready string supplied by the caller,
     * and layoutType and bookingType are fixed. The response is a CreateOrderBean, whose code and
     * attachments decide which message is shown before onCreateRoomOrderFail.
     */
    fun requestCreateRoomOrder(vipId: Int, flashFlag: String, hotelId: Long, channelId: String, channelType: String, vipAccount: String, arCustomerCode: String,
                               invoicePrice: String, contactorTel: String, leaveDate: String, payType: String, channelCode: String, orderLayouts: String,
                               comeDate: String, deadLine: String, arCustomerId: String,
                               contactorName: String, channelOrderNo: String, vipCode: String, remark: String) {
        val params = HashMap<String, String>()
        params["vipId"] = vipId.toString()
        params["vipCode"] = vipCode
        params["flashFlag"] = flashFlag
        params["hotelId"] = hotelId.toString()
        params["channelId"] = channelId
        params["channelType"] = channelType
        params["vipAccount"] = vipAccount
        params["arCustomerCode"] = arCustomerCode
        params["invoicePrice"] = invoicePrice
        // The contactorTel argument is sent under the key contactorTelNo.
        params["contactorTelNo"] = contactorTel
        //预定方式 多层预定: multiply_layout
        params["layoutType"] = "multiply_layout"
        params["leaveDate"] = leaveDate
        params["payType"] = payType
        params["channelCode"] = channelCode
        params["orderLayouts"] = orderLayouts
        params["comeDate"] = comeDate
        params["deadLine"] = deadLine
        //预定类型 整层预订：layout_booking
        params["bookingType"] = "layout_booking"
        params["arCustomerId"] = arCustomerId
        params["contactorName"] = contactorName
        params["channelOrderNo"] = channelOrderNo
        params["remark"] = remark
        RetrofitClient.create().quickCreateRoomOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CreateOrderBean> {
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.onCreateRoomOrderFail()
                        }
                    }

                    override fun onNext(realTimeRoom: CreateOrderBean) {
                        // On code 0 the order data goes straight to onCreateRoomOrderSuccess.
                        if (realTimeRoom.code == 0) {
                            view?.onCreateRoomOrderSuccess(realTimeRoom.data)
                        } else if (350046 == realTimeRoom.code) {
                            try {
                                ToastUtils.showShort(JsonUtils.fromJson(realTimeRoom.attachments.remainder, FreeRoomStockBean::class.java).getForwardOverTip(context))
                            } catch (e: Exception) {
                                ToastUtils.showShort(realTimeRoom.msg)
                            } finally {
                                // finally runs in both outcomes, so this branch calls
                                // onCreateRoomOrderFail exactly once, whichever toast was shown.
                                view?.onCreateRoomOrderFail()
                            }
                        } else if (isViewAttached) {
                            //房间已售&锁房特殊处理
                            var msg = realTimeRoom.msg
                            // Lock conflicts are checked before order conflicts, so when both
                            // lists are present the room_locked text wins. When neither is
                            // present, or attachments is null, the server msg is kept.
                            if (realTimeRoom.attachments != null) {
                                if (realTimeRoom.attachments.lockConflictInfos != null) {
                                    msg = context.getString(R.string.room_locked)
                                } else if (realTimeRoom.attachments.orderConflictInfos != null) {
                                    // Only the first date of the first order conflict goes into
                                    // room_booked. It is formatted from milliseconds with
                                    // TimeUtils.YMR_FORMAT.
                                    msg = context.getString(R.string.room_booked, TimeUtils.millis2String(realTimeRoom.attachments.orderConflictInfos[0].dates[0], TimeUtils.YMR_FORMAT))
                                }
                            }
                            ToastUtils.showLong(msg)
                            view?.onCreateRoomOrderFail()
                        }
                    }

                    override fun onCompleted() {
                    }
                })
    }

    /**
     * Uses the context argument, not the presenter's own context, to read the logged-in hotel id
     * from UserCenter. The result only sets the IS_CAN_ORDER_UPDATE_PRICE flag in SPUtils, and no
     * view callback is made.
     */
    fun getPrivilege(context: Context) {
        // A LinkedHashMap keeps the parameters in insertion order and allows the numeric flags to
        // be sent as Any values next to the strings.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["hotelId"] = UserCenter.getInstance(context.applicationContext).loginHotelBean.id
        map["busiSystem"] = "xpms"
        map["parentCode"] = "q6AfEGmdykYGBhyFLJPBNk6iqdNYu8VOUBwI4V4A"
        map["frequentlyUsedFlag"] = 1
        map["format"] = 2
        map["withParentFlag"] = 1
        RetrofitClient.create().getUserAppMenuPost(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>> {
                    override fun onCompleted() {
                    }

                    override fun onNext(result: BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>) {
                        if (result.code == 0) {
                            // The flag is true only when the code is 0 and the menu list is
                            // non-null and non-empty. For example, code 0 with an empty list
                            // stores false, and code 0 with one menu stores true.
                            SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", !(result.data == null || result.data.isEmpty()))
                        } else {
                            SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", false)
                        }

                    }

                    override fun onError(e: Throwable) {
                        // On a request error false is written, which replaces any true value
                        // stored by an earlier call.
                        SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", false)
                    }
                })
    }

    //空闲房库存
    fun getFreeRoomStock(map: Map<String, Any>) {
        // The caller's map is passed through unchanged. Each outcome reaches the view through
        // getFreeRoomStock: the bean on code 0, and null for a non-zero code or an error. No toast
        // is shown.
        RetrofitClient.create().getFreeRoomStock(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<FreeRoomStockBean, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached)
                            view?.getFreeRoomStock(null)
                    }

                    override fun onNext(result: BaseResult<FreeRoomStockBean, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) view?.getFreeRoomStock(result.data) else view?.getFreeRoomStock(null)
                        }
                    }

                })
    }

    //实时-客控批价
    fun getGroupPriceCtrl(hotelId: Long, channelCode: String) {
        // Progress tag 2 is closed by onCompleted(2), which is called after a successful stream
        // and also from onError.
        if (isViewAttached) {
            view?.showProgress(2)
        }
        // hotelId and channelCode are passed as separate arguments to the service method, not in a
        // parameter map.
        RetrofitClient.create().getGroupPriceCtrl(hotelId, channelCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<GroupPriceCtrl, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                            view?.getGroupPriceCtrl(null)
                        }
                    }

                    override fun onNext(result: BaseResult<GroupPriceCtrl, Errors>) {
                        if (isViewAttached) {
                            // As in getFreeRoomStock, null tells the view that either the server
                            // returned a non-zero code or the request failed.
                            if (result.code == 0) view?.getGroupPriceCtrl(result.data) else view?.getGroupPriceCtrl(null)
                        }
                    }

                })
    }

}
