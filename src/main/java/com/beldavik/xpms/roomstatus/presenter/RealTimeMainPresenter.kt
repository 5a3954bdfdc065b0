/*
 * Asks the server for operation data on one room and reports success or failure to an
 * IRealTimeMainView. The parameter map always holds hotelId, roomId and roomStateType fixed to
 * "2". The order ids and dates are added only when non-empty. The request runs on the IO scheduler
 * and is delivered on the main thread. onCompleted does nothing, so the view is not told when the
 * request finishes, only whether it succeeded.
 */
package com.beldavik.xpms.roomstatus.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.realroom.RoomOperationBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.StringUtils
import com.beldavik.xpms.roomstatus.view.IRealTimeMainView

import java.util.HashMap

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RealTimeMainPresenter(private val mContext: Context) : MvpBasePresenter<IRealTimeMainView>() {


    fun requestRoomOperation(hotelId: Long, roomId: Int, orderId: String = "",
                             orderRoomId: String = "", startDate: String = "", endDate: String = "") {
        val map = HashMap<String, String>()
        map["hotelId"] = hotelId.toString()
        map["roomId"] = roomId.toString()
        // Omitted optional arguments stay out of the map: for example, a call with hotelId 5 and
        // roomId 101 alone sends hotelId=5, roomId=101 and roomStateType=2.
        if (!StringUtils.isEmpty(orderId)) {
            map["orderId"] = orderId
        }
        if (!StringUtils.isEmpty(orderRoomId)) {
            map["orderRoomId"] = orderRoomId
        }
        // Dates are tested with isNotEmpty directly, while the order ids go through
        // StringUtils.isEmpty; both skip the empty default.
        if (startDate.isNotEmpty()) {
            map["startDate"] = startDate
        }
        if (endDate.isNotEmpty()) {
            map["endDate"] = endDate
        }
        map["roomStateType"] = "2"

        RetrofitClient.create().requestRoomOperation(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<RoomOperationBean, Errors>> {
                override fun onCompleted() {

                }

                // Transport errors and non-zero codes both end in onGetOperationFail with no
                // message, so the view cannot tell them apart.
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
