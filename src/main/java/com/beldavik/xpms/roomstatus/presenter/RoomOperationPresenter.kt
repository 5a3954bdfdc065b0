/*
 * Sends room state changes for a hotel room to the Retrofit service and reports each outcome to
 * the attached IRoomOperationView. Each method runs its call on the Rx IO scheduler and handles
 * the reply on the Android main thread. Only a reply with code 0 counts as success. A success
 * posts an OperateStatusEvent on the event bus so other listeners can refresh, then calls the
 * view's success callback. Any other code, or a transport error, goes to the failure callback. The
 * lock-sign and maintenance calls share the same view callbacks.
 */
package com.beldavik.xpms.roomstatus.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.event.OperateStatusEvent
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.view.IRoomOperationView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RoomOperationPresenter(private val mContext: Context) : MvpBasePresenter<IRoomOperationView>() {
    /**
     * Puts hotelId, roomId and dirty into the map as decimal strings, so hotelId 12 with dirty 1
     * sends "12" and "1". The same dirty value is passed back to the view on success.
     */
    fun requestRoomOperation(hotelId: Long, roomId: Int, dirty: Int) {


        val map: MutableMap<String, String> = HashMap()
        map["hotelId"] = hotelId.toString()
        map["roomId"] = roomId.toString()
        map["dirty"] = dirty.toString()

        RetrofitClient.create().doDirtyOperation(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResult<*,*>> {
                    override fun onCompleted() {
                    }

                    // A transport or parsing error reaches the view with no message here, unlike
                    // the two methods below, which pass the error text on.
                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            view?.onRestRoomDirtyFail()
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<*,*>) {
                        if (realTimeRoom.code == 0) {
                            EventBusUtils.postEvent(OperateStatusEvent())
                            view?.onRestRoomDirtySuccess(dirty)
                        } else {
                            if (isViewAttached()) {
                                view?.onRestRoomDirtyFail()
                            }
                        }
                    }
                })
    }

    /**
     * Passes the caller's map to the service unchanged. On success it shows a short toast from the
     * given context before posting the event and notifying the view.
     */
    fun getRealtimeUpdateLockSign(context:Context,queryParameter: Map<String, String>) {
        RetrofitClient.create().getRealtimeUpdateLockSign(queryParameter).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResult<*,*>> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            // The error text falls back to an empty string when the throwable or
                            // the server reply has no message.
                            view?.onUnLockRoomFail(e.message ?: "")
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<*,*>) {
                        if (realTimeRoom.code == 0) {
                            ToastUtils.showShort(context.getString(R.string.release_unlock_success))
                            EventBusUtils.postEvent(OperateStatusEvent())
                            view?.onUnLockRoomSuccess()
                        } else {
                            if (isViewAttached()) {
                                view?.onUnLockRoomFail(realTimeRoom.msg ?: "")
                            }
                        }
                    }
                })
    }

    /**
     * Works like getRealtimeUpdateLockSign but calls a different service and shows a different
     * toast, and here the toast comes after the view is notified.
     */
    fun finishMaintenance(context:Context,queryParameter: Map<String, String>) {
        RetrofitClient.create().finishMaintenance(queryParameter).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResult<*,*>> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            view?.onUnLockRoomFail(e.message ?: "")
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<*,*>) {
                        if (realTimeRoom.code == 0) {
                            EventBusUtils.postEvent(OperateStatusEvent())
                            view?.onUnLockRoomSuccess()
                            ToastUtils.showShort(context.getString(R.string.release_finish_repair))

                        } else {
                            if (isViewAttached()) {
                                view?.onUnLockRoomFail(realTimeRoom.msg ?: "")
                            }
                        }
                    }
                })
    }
}
