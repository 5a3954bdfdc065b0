package com.beldavik.pms.home.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.message.MessageDirectConnectBean
import com.ixdarex.common.bean.message.MessageGuestRoomBean
import com.ixdarex.common.bean.message.MessageNumBean
import com.ixdarex.common.bean.message.MessageOrderDynamicBean
import com.ixdarex.common.bean.message.MessagePriceNewBean
import com.ixdarex.common.bean.message.MessageReminderThingBean
import com.ixdarex.common.bean.message.MessageSystemNoticeBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.home.view.IMessageView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Each method builds one request map, subscribes on the io scheduler and gets its callbacks on the
 * main thread. The view may detach while a request is in flight, so every view call is guarded by
 * isViewAttached. The request itself is sent whether or not a view is attached.
 */
class MessagePresenter(private val context: Context) : MvpBasePresenter<IMessageView>() {

    fun getNotReadNum(hotelId: Long) {
        val map = HashMap<String, Any>()
        // getNotReadNum, getSystemNoticeMsg, getOrderMsg and getRemindEventMsg send hotelId as a
        // String. The pmsHotelCode requests and all read-marking requests send the raw Long.
        map["hotelId"] = hotelId.toString()
        if (isViewAttached) {
            // Every request here passes the same value 2 to showProgress, onCompleted and onError.
            view?.showProgress(2)
        }
        RetrofitClient.create().getRemindMsg(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MessageNumBean, Errors>> {
                    // RxJava calls this only after a normal end, never after onError. So on a
                    // transport failure the view gets onError(…, 2) and no onCompleted.
                    override fun onCompleted() {
                        if (isViewAttached)
                            view!!.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached)
                            view!!.onError(handlerErrorException(e), 2)
                    }

                    // A code of 0 is the only success. Any other code is turned into a Throwable
                    // by handleErrorCode and sent through the same onError(…, 2) used for
                    // transport failures. In that case onCompleted still follows, because the
                    // stream itself ended normally. A transport failure reaches onError only.
                    override fun onNext(result: BaseResult<MessageNumBean, Errors>) {
                        when (result.code) {
                            0 -> {
                                if (isViewAttached)
                                    view!!.onGetReminderMsg(result.data)
                            }
                            else -> {
                                if (isViewAttached)
                                    view!!.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }
                })
    }

    /**
     * This request takes no pn or ps, so every notice comes back in one response.
     */
    fun getSystemNoticeMsg(hotelId: Long) {
        val map = HashMap<String, Any>()
        map["hotelId"] = hotelId.toString()
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getSystemNoticeMessage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<MessageSystemNoticeBean>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached)
                            view!!.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached)
                            view!!.onError(handlerErrorException(e), 2)
                    }

                    override fun onNext(result: BaseResult<ArrayList<MessageSystemNoticeBean>, Errors>) {
                        when (result.code) {
                            0 -> {
                                if (isViewAttached)
                                    view!!.onGetSystemNoticeMsg(result.data)
                            }
                            else -> {
                                if (isViewAttached)
                                    view!!.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }

                })
    }


    /**
     * The list is delivered to onGetOrderMsg only when code is 0; it may be null.
     */
    fun getOrderMsg(hotelId: Long, pn: Int, ps: Int) {
        val map = HashMap<String, Any>()
        map["hotelId"] = hotelId.toString()
        // pn and ps are sent as Int exactly as given, with no range check.
        map["pn"] = pn
        map["ps"] = ps
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getOrderMessage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<MessageOrderDynamicBean>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached)
                            view!!.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached)
                            view!!.onError(handlerErrorException(e), 2)
                    }

                    override fun onNext(result: BaseResult<ArrayList<MessageOrderDynamicBean>, Errors>) {
                        when (result.code) {
                            0 -> {
                                if (isViewAttached)
                                    view!!.onGetOrderMsg(result.data)
                            }
                            else -> {
                                if (isViewAttached)
                                    view!!.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }
                })
    }


    /**
     * The list is delivered to onGetRemindThingMsg, not a method named after remind events; it may
     * be null.
     */
    fun getRemindEventMsg(hotelId: Long, pn: Int, ps: Int) {
        val map = HashMap<String, Any>()
        map["hotelId"] = hotelId.toString()
        map["pn"] = pn
        map["ps"] = ps
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getRemindEventMessage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<MessageReminderThingBean>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached)
                            view!!.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached)
                            view!!.onError(handlerErrorException(e), 2)
                    }

                    override fun onNext(result: BaseResult<ArrayList<MessageReminderThingBean>, Errors>) {
                        when (result.code) {
                            0 -> {
                                if (isViewAttached)
                                    view!!.onGetRemindThingMsg(result.data)
                            }
                            else -> {
                                if (isViewAttached)
                                    view!!.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }
                })
    }

    //获取直连问题数据
    fun getDirectConnectList(hotelId: Long, pn: Int, ps: Int) {
        val map = HashMap<String, Any>()
        // This request identifies the hotel by pmsHotelCode together with the fixed pmsSysCode
        // value. getPirceNewList and getGuestRoomList use the same pair; the other list calls use
        // hotelId instead.
        map["pmsSysCode"] = "ixdarex"
        map["pmsHotelCode"] = hotelId
        map["pn"] = pn
        map["ps"] = ps
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getDirectConnectList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<MessageDirectConnectBean>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached)
                            view!!.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached)
                            view!!.onError(handlerErrorException(e), 2)
                    }

                    override fun onNext(result: BaseResult<ArrayList<MessageDirectConnectBean>, Errors>) {
                        when (result.code) {
                            0 -> {
                                if (isViewAttached) {
                                    // On success a null data field is replaced with an empty list,
                                    // so onGetDirectConnectData never receives null. The
                                    // price-change and guest-room lists do the same.
                                    // getNotReadNum, getSystemNoticeMsg, getOrderMsg and
                                    // getRemindEventMsg pass result.data through unchanged, null
                                    // included.
                                    if (result.data == null) {
                                        view!!.onGetDirectConnectData(arrayListOf())
                                    } else {
                                        view!!.onGetDirectConnectData(result.data)
                                    }
                                }
                            }
                            else -> {
                                if (isViewAttached)
                                    view!!.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }
                })
    }


    //获取变价通知数据
    fun getPirceNewList(hotelId: Long, pn: Int, ps: Int) {
        val map = HashMap<String, Any>()
        map["pmsSysCode"] = "ixdarex"
        map["pmsHotelCode"] = hotelId
        map["pn"] = pn
        map["ps"] = ps
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getPriceNewList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<MessagePriceNewBean>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached)
                            view!!.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached)
                            view!!.onError(handlerErrorException(e), 2)
                    }

                    override fun onNext(result: BaseResult<ArrayList<MessagePriceNewBean>, Errors>) {
                        when (result.code) {
                            0 -> {
                                if (isViewAttached) {
                                    if (result.data == null) {
                                        view!!.onGetPriceNewData(arrayListOf())
                                    } else {
                                        view!!.onGetPriceNewData(result.data)
                                    }
                                }
                            }
                            else -> {
                                if (isViewAttached)
                                    view!!.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }
                })
    }


    //获取客房订单数据
    fun getGuestRoomList(hotelId: Long, pn: Int, ps: Int) {
        val map = HashMap<String, Any>()
        map["pmsSysCode"] = "ixdarex"
        map["pmsHotelCode"] = hotelId
        map["pn"] = pn
        map["ps"] = ps
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getGuestRoomList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<MessageGuestRoomBean>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached)
                            view!!.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached)
                            view!!.onError(handlerErrorException(e), 2)
                    }

                    override fun onNext(result: BaseResult<ArrayList<MessageGuestRoomBean>, Errors>) {
                        when (result.code) {
                            0 -> {
                                if (isViewAttached) {
                                    if (result.data == null) {
                                        view!!.onGetGuestRoomData(arrayListOf())
                                    } else {
                                        view!!.onGetGuestRoomData(result.data)
                                    }
                                }
                            }
                            else -> {
                                if (isViewAttached)
                                    view!!.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }
                })
    }


    //设置已读
    fun setDirectConnectReaded(hotelId: Long, remindIds: String) {
        val map = HashMap<String, Any>()
        map["pmsSysCode"] = "ixdarex"
        map["pmsHotelCode"] = hotelId
        // The ids go under "ids" here. The remind-event, order-dynamic and price-change calls use
        // "remindIds", and setGuestRoomReaded uses "msgId".
        map["ids"] = remindIds
        // No progress is shown and every callback is empty. The view hears nothing about success,
        // a non-zero code or a transport failure.
        RetrofitClient.create().setDirectConnectRead(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<Any, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(result: BaseResult<Any, Errors>) {
                    }
                })
    }

    //设置已读

    fun setRemindEvendReaded(hotelId: Long, remindIds: String) {
        val map = HashMap<String, Any>()
        map["hotelId"] = hotelId
        map["remindIds"] = remindIds
        RetrofitClient.create().setRemindEventReaded(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<Any, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(result: BaseResult<Any, Errors>) {
                    }
                })
    }

    //设置已读
    fun setOrderDynamicReaded(hotelId: Long, remindIds: String) {
        val map = HashMap<String, Any>()
        map["hotelId"] = hotelId
        map["remindIds"] = remindIds
        RetrofitClient.create().setOrderDynamicReaded(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<Any, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(result: BaseResult<Any, Errors>) {
                    }
                })
    }


    //设置变价通知已读
    fun setPriceNewReaded(hotelId: Long, remindIds: String) {
        val map = HashMap<String, Any>()
        // This call keys the hotel as hotelId, while getPirceNewList for the same kind of data
        // sends pmsSysCode and pmsHotelCode.
        map["hotelId"] = hotelId
        map["remindIds"] = remindIds
        RetrofitClient.create().setPirceNewRead(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<Any, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(result: BaseResult<Any, Errors>) {
                    }
                })
    }


    //设置客房订单已读
    fun setGuestRoomReaded(hotelId: Long, remindIds: String) {
        val map = HashMap<String, Any>()
        // hotelId goes out as a Long here, not the String form used by getNotReadNum.
        map["hotelId"] = hotelId
        // The same remindIds argument is sent under the key "msgId" for this endpoint.
        map["msgId"] = remindIds
        RetrofitClient.create().setGuestRoomRead(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<Any, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(result: BaseResult<Any, Errors>) {
                    }
                })
    }
}
