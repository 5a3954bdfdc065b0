/*
 * Loads and updates room prices for an order through an attached IChangeMoneyView: the current
 * daily prices, a price calendar for one room layout, and submission of a new rent plan. Requests
 * run on the IO scheduler and are observed on the main thread. getRoomPriceList uses tag 3 and
 * updateRentPlan uses tag 2 for showProgress, onError and onCompleted, and their callbacks check
 * isViewAttached first. requestSpecificRoomPrice differs: it shows no progress, ignores failures
 * and non-zero codes, and calls onGetRoomPriceSuccess only when it has a non-empty converted list.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.OrderChangeRoomBean
import com.ixdarex.common.bean.realroom.RoomPriceCalendarItem
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.view.IChangeMoneyView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChangeMoneyPresenter(private val context: Context) : MvpBasePresenter<IChangeMoneyView>() {

    fun getRoomPriceList(map: Map<String, Any?>) {
        if (isViewAttached()) {
            val view = getView()
            view?.showProgress(3)
        }
        RetrofitClient.create()
            .getChangeMoneyRoom(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<OrderChangeRoomBean, Errors>> {
                override fun onCompleted() {
                    if (isViewAttached()) {
                        val view = getView()
                        view?.onCompleted(3)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        val view = getView()
                        view?.onError(handlerErrorException(e), 3)
                    }
                }

                override fun onNext(result: BaseResult<OrderChangeRoomBean, Errors>) {
                    if (isViewAttached()) {
                        if (result.code == 0) {
                            val data = result.data
                            // With code 0, null data or a missing or empty orderRooms gives the
                            // view an empty list rather than null; otherwise only the first order
                            // room's roomPrices is passed, and that can itself be null.
                            if (data?.orderRooms.isNullOrEmpty()) {
                                val view = getView()
                                view?.getDailyRoomPrice(mutableListOf())
                            } else {
                                val orderRoom = result.data?.orderRooms?.get(0)
                                val view = getView()
                                view?.getDailyRoomPrice(orderRoom?.roomPrices)
                            }
                        } else {
                            val view = getView()
                            view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 3)
                        }
                    }
                }
            })
    }


    fun requestSpecificRoomPrice(map: Map<String, String?>) {
        RetrofitClient.create().requestPriceCalendar(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>> {
                override fun onNext(realTimeRoom: BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>) {
                    if (realTimeRoom.code == 0) {
                        realTimeRoom.data?.also {
                            if (it.isNotEmpty()) {
                                // The item whose layoutId equals the hotelLayoutId entry of the
                                // request map is preferred, with the first item as the fallback.
                                // For example, with layouts A and B, hotelLayoutId B selects the
                                // second item, while C falls back to A.
                                val roomLayoutId = map["hotelLayoutId"]
                                var currentRoomItemObject = it.firstOrNull { element ->
                                    element.layoutId == roomLayoutId
                                }
                                if (currentRoomItemObject == null) {
                                    currentRoomItemObject = it[0]
                                }
                                // 转换格式
                                currentRoomItemObject.priceCalendars?.also { calendarList ->
                                    if (calendarList.isNotEmpty()) {
                                        // Each calendar entry is converted with
                                        // convertToSpecificRoomPrice in the calendar's order, and
                                        // the result is delivered as a mutable list; a null or
                                        // empty calendar sends nothing.
                                        val newList =
                                            calendarList.map { calendarPriceItem ->
                                                // 转换为特定房间使用的
                                                calendarPriceItem.convertToSpecificRoomPrice()
                                            }
                                        view?.onGetRoomPriceSuccess(newList.toMutableList())
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    // 错误,先不处理
                }
            })
    }


    //调房-修改房价
    fun updateRentPlan(map: Map<String, Any?>) {
        // Tag 2 here keeps the submit's progress and errors apart from the tag 3 price load.
        if (isViewAttached()) {
            val view = getView()
            view?.showProgress(2)
        }
        RetrofitClient.create().updateRentPlan(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<*, *>> {
                override fun onCompleted() {
                    if (isViewAttached()) {
                        val view = getView()
                        view?.onCompleted(2)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        // The raw message is toasted only when a view is attached, before the
                        // localized message is sent through onError.
                        ToastUtils.showShort(e.message)
                        val view = getView()
                        view?.onError(handlerErrorException(e), 2)
                    }
                }

                override fun onNext(result: BaseResult<*, *>) {
                    if (isViewAttached()) {
                        // On code 0 the view is told through submitRoomPrice, with no data;
                        // otherwise the server msg is toasted and the mapped text goes to onError.
                        if (result.code == 0) {
                            val view = getView()
                            view?.submitRoomPrice()
                        } else {
                            ToastUtils.showShort(result.msg)
                            val view = getView()
                            view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                        }
                    }

                }
            })
    }
}
