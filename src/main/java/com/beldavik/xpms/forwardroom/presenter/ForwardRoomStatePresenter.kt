/*
 * Sends room-status requests through RetrofitClient and forwards the results to the attached
 * IForwardRoomView. Each method subscribes on the IO scheduler and observes on the Android main
 * thread, so every view callback runs on the UI thread. A response code of 0 counts as success.
 * Any other code is turned into a message by handleErrorCode, using the stored context. Most
 * callbacks check isViewAttached before they use the view. The methods share no state beyond the
 * context and the base presenter's view, so no call order is required.
 */
package com.beldavik.xpms.forwardroom.presenter

import android.annotation.SuppressLint
import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.forwardroom.ForwardDailyCount
import com.ixdarex.common.bean.forwardroom.RoomTypeBean
import com.ixdarex.common.bean.realroom.RoomOperationBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.forwardroom.view.IForwardRoomView
import com.beldavik.xpms.roomstatus.R
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

/**
 * The context is kept for the presenter's lifetime and is used only to resolve error messages and
 * string resources.
 */
class ForwardRoomStatePresenter(@SuppressLint("StaticFieldLeak") private val context: Context)
    : MvpBasePresenter<IForwardRoomView>() {

    /**
     * Shows progress, then delivers the lock info, the room layout, and one of two room groupings
     * from a single response.
     */
    fun getForwardRooms(params: Map<String, Any>) {
        if (isViewAttached) {
            // The same value 2 is passed to onCompleted and onError below, so the start and end
            // signals carry one matching tag.
            view?.showProgress(2)
        }
        RetrofitClient.create().getForwardRooms(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<RoomTypeBean, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    // Under the RxJava contract a transport failure ends the stream here, and
                    // onCompleted is then never called.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    // A non-zero code reaches the view through onError, but the stream still
                    // completes normally, so the view then also receives onCompleted(2).
                    override fun onNext(resultData: BaseResult<RoomTypeBean, Errors>) {
                        val data = resultData.data
                        if (resultData.code == 0) {
                            if (isViewAttached) {
                                // Lock info is delivered before the layout, and both come before
                                // the grouping call.
                                view?.onGetForwardLockInfo(data!!.lockInfo)
                                view?.onGetForwardRoomLayout(data!!)

                                // The grouping is chosen by whether orderByLayout has content. For
                                // example, an empty or null orderByLayout sends orderRooms with
                                // orderByRoomNo to onGetForwardByRoom. A non-empty one sends
                                // orderRooms with orderByLayout to onGetForwardByLayout.
                                if (data?.orderByLayout.isNullOrEmpty()) {
                                    view?.onGetForwardByRoom(data!!.orderRooms, data.orderByRoomNo)
                                } else {
                                    view?.onGetForwardByLayout(data!!.orderRooms, data.orderByLayout)
                                }
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(handleErrorCode(resultData.code, resultData.msg, context)), 2)
                            }
                        }

                    }
                })
    }

    /**
     * Fetches per-day stock with no progress indicator. The view receives either a list or null.
     */
    fun getDailyStock(params: Map<String, Any>) {
        RetrofitClient.create().getDailyStock(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onCompleted() {

                    }

                    // Transport failures and non-zero codes both end in onGetDailyStock(null), so
                    // null is the only failure signal the view gets.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onGetDailyStock(null)
                        }
                    }

                    override fun onNext(t: Any) {
                        // The observer is typed Any, so the result is cast here to a BaseResult
                        // holding a ForwardDailyCount list.
                        val resultData = t as BaseResult<List<ForwardDailyCount>, Errors>
                        if (isViewAttached) {
                            if (resultData.code == 0) {
                                view?.onGetDailyStock(resultData.data as MutableList<ForwardDailyCount>?)
                            } else {
                                view?.onGetDailyStock(null)
                            }
                        }
                    }
                })
    }

    /**
     * Follows the same progress and completion pattern as getForwardRooms. Success carries no data
     * and only triggers onUpdateUnlockState.
     */
    fun getUpdateLockSign(params: Map<String, String>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        val request = RetrofitClient.create().getUpdateLockSign(params)
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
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

                    override fun onNext(baseResult: BaseResult<*, *>) {
                        val code = baseResult.code
                        if (code == 0) {
                            if (isViewAttached) {
                                view?.onUpdateUnlockState()
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(handleErrorCode(code, baseResult.msg, context)), 2)
                            }
                        }
                    }
                })
    }

    /**
     * 查询客房操作权限
     *
     * @param params
     */
    fun getOperation(params: Map<String, String>) {
        // Runs without a progress indicator. Both outcomes are reported through
        // onGetOperationSuccess or onGetOperationFail.
        val request = RetrofitClient.create().requestRoomOperation(params)
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<RoomOperationBean, Errors>> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            // A transport error shows the generic resource string. The exception's
                            // own message is used only if that lookup yields null.
                            var msg: String? = context.resources?.getString(R.string.error_state_OtherException)
                            if (msg == null) {
                                msg = e.message
                            }
                            view?.onGetOperationFail(msg)
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<RoomOperationBean, Errors>) {
                        if (realTimeRoom.code == 0) {
                            view?.onGetOperationSuccess(realTimeRoom.data)
                        } else {
                            if (isViewAttached) {
                                // A server-side failure reports the message from handleErrorCode
                                // instead of the generic string.
                                val msg = handleErrorCode(realTimeRoom.code, realTimeRoom.msg, context)
                                view?.onGetOperationFail(msg)
                            }
                        }
                    }
                })
    }

    /**
     * 设置房间打扫的状态
     *
     * @param hotelId
     * @param roomId
     * @param dirty
     */
    fun doDirtyOperation(hotelId: Long, roomId: Int, dirty: Int) {
        // The typed arguments are sent as strings. For example, hotelId 12, roomId 305 and dirty 1
        // become hotelId "12", roomId "305" and dirty "1".
        val params = HashMap<String, String>()
        params["hotelId"] = hotelId.toString()
        params["roomId"] = roomId.toString()
        params["dirty"] = dirty.toString()
        val request = RetrofitClient.create().doDirtyOperation(params)

        request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onCompleted() {

                    }

                    // A transport failure reports an empty message, which differs from the
                    // server-side branch that passes handleErrorCode's text.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onRestRoomDirtyFail("")
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<*, *>) {
                        if (realTimeRoom.code == 0) {
                            // The requested dirty value is echoed back so the view knows which
                            // state was applied.
                            view?.onRestRoomDirtySuccess(dirty)
                        } else {
                            if (isViewAttached) {
                                val msg = handleErrorCode(realTimeRoom.code, realTimeRoom.msg, context)
                                view?.onRestRoomDirtyFail(msg!!)
                            }
                        }
                    }
                })
    }

    fun finishMaintenance(queryParameter: Map<String, String>) {

        // The caller's query map is sent unchanged. Unlike doDirtyOperation, no parameters are
        // built here.
        val request = RetrofitClient.create().finishMaintenance(queryParameter)
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            // A transport failure always reports this fixed text rather than the
                            // exception's message.
                            view?.onCompleteMaintainFail("数据处理异常")
                        }
                    }

                    override fun onNext(realTimeRoom: BaseResult<*, *>) {
                        // Attachment is checked once, so it guards both the success and the
                        // failure branch.
                        if (isViewAttached) {
                            if (realTimeRoom.code == 0) {
                                view?.onCompleteMaintainSuccess()
                            } else {
                                val msg = handleErrorCode(realTimeRoom.code, realTimeRoom.msg, context)
                                view?.onCompleteMaintainFail(msg!!)
                            }
                        }
                    }
                })
    }
}
