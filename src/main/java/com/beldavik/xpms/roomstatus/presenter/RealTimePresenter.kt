/*
 * Loads the real-time room status list for a hotel and fetches operation data for a single room,
 * passing results to an IRealTimeView. requestRealTimeRoom shows progress tagged 2 and sends all
 * five filters. On code 0 it hands the RealTimeRoom data to the view. A server error code and a
 * transport error both go to onError tagged 2. requestRoomOperation sends hotelId, roomId and any
 * non-empty order ids, without roomStateType or dates, and reports only success or failure. Both
 * requests run on the IO scheduler and deliver on the main thread.
 */
package com.beldavik.xpms.roomstatus.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.bean.realroom.RoomOperationBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.StringUtils
import com.beldavik.xpms.roomstatus.view.IRealTimeView

import java.util.HashMap

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @Desc  请求房态列表presenter层
 */
class RealTimePresenter(private val mContext: Context) : MvpBasePresenter<IRealTimeView>() {

    /**
     * 查询实时房态信息列表
     */
    fun requestRealTimeRoom(hotelId: Long, sortRules: Int, searchType: Int,
                            layoutIds: String, floorIds: String) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        val map = HashMap<String, String>()
        map["hotelId"] = hotelId.toString()
        map["sortRules"] = sortRules.toString()
        map["searchType"] = searchType.toString()
        // layoutIds and floorIds are always sent, even when empty, unlike the optional fields in
        // requestRoomOperation.
        map["layoutIds"] = layoutIds
        map["floorIds"] = floorIds
        RetrofitClient.create().requestRealTimeRoom(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<RealTimeRoom, Errors>> {
                // On a normal finish RxJava calls onCompleted after onNext, so the view sees its
                // success or error callback first and then onCompleted(2).
                override fun onCompleted() {
                    if (isViewAttached) {
                        view?.onCompleted(2)
                    }
                }

                // In RxJava onError replaces onCompleted, so after a transport failure
                // onCompleted(2) is not called and the view receives only onError.
                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onError(handlerErrorException(e), 2)
                    }
                }

                override
                fun onNext(realTimeRoom: BaseResult<RealTimeRoom, Errors>) {
                    if (realTimeRoom.code == 0) {
                        view?.onGetRealTimeRoomSuccess(realTimeRoom.data)
                    } else {
                        if (isViewAttached) {
                            // handleErrorCode turns the server code and message into the text of
                            // the Throwable shown through onError.
                            view?.onError(Throwable(handleErrorCode(realTimeRoom.code, realTimeRoom.msg, mContext)), 2)
                        }
                    }
                }
            })
    }

    /**
     * Unlike the overload in RealTimeMainPresenter, this request sends no roomStateType and no
     * dates.
     */
    fun requestRoomOperation(hotelId: Long, roomId: Int, orderId: String = "",
                             orderRoomId: String = "") {
        val map = HashMap<String, String>()
        map["hotelId"] = hotelId.toString()
        map["roomId"] = roomId.toString()
        // For example, hotelId 3, roomId 12 and orderId "A1" with orderRoomId left empty sends
        // hotelId, roomId and orderId only.
        if (!StringUtils.isEmpty(orderId)) {
            map["orderId"] = orderId
        }
        if (!StringUtils.isEmpty(orderRoomId)) {
            map["orderRoomId"] = orderRoomId
        }

        RetrofitClient.create().requestRoomOperation(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<RoomOperationBean, Errors>> {
                override fun onCompleted() {

                }

                // Network failures and non-zero codes both map to onGetOperationFail, which
                // carries no message.
                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onGetOperationFail()
                    }
                }

                override
                fun onNext(realTimeRoom: BaseResult<RoomOperationBean, Errors>) {
                    if (realTimeRoom.code == 0) {
                        view?.onGetOperationSuccess(realTimeRoom.data)
                    } else {
                        if (isViewAttached) {
                            view?.onGetOperationFail()
                        }
                    }
                }
            })
    }
}
