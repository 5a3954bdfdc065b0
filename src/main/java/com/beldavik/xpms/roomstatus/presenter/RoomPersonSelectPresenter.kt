/*
 * Runs a fuzzy person search through the Retrofit service and feeds the result into
 * IRoomPersonSelectView. The view is told to show progress before the request, and the reply is
 * handled on the main thread. A code 0 reply with data goes to onSearchRoomSuccess. Any other
 * reply is turned into a message by handleErrorCode and passed to onError. The progress,
 * completion and error calls all carry the same tag 2, and each is skipped when no view is
 * attached.
 */
package com.beldavik.xpms.roomstatus.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.realroom.RoomSelectPersonResult
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.roomstatus.view.IRoomPersonSelectView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RoomPersonSelectPresenter(private val mContext: Context) : MvpBasePresenter<IRoomPersonSelectView>() {

    /**
     * The caller's map is passed to getFuzzyQuery unchanged.
     */
    fun requestSearchRoom(map: HashMap<String, String>) {
        if (isViewAttached()) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getFuzzyQuery(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any?> {
                    override fun onCompleted() {
                        if (isViewAttached()) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            // Transport errors go through handlerErrorException, and rejected
                            // replies go through handleErrorCode below, so both kinds of failure
                            // reach the same onError callback.
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    // Untyped emission is handed on to the typed overload below
                    override fun onNext(realTimeRoom: Any?) {
                        onNext(realTimeRoom as BaseResult<List<RoomSelectPersonResult.PersonRecord>, Errors>)
                    }

                    fun onNext(realTimeRoom: BaseResult<List<RoomSelectPersonResult.PersonRecord>, Errors>) {
                        if (isViewAttached()) {
                            // A code 0 reply whose data is null is also sent down the error path.
                            if (realTimeRoom.code == 0 && realTimeRoom.data != null) {
                                view?.onSearchRoomSuccess(realTimeRoom.data)
                            } else {
                                view?.onError(Throwable(handleErrorCode(realTimeRoom.code, realTimeRoom.msg, mContext)),
                                    2)
                            }
                        }
                    }
                })
    }

}
