/*
 * Fetches the protocol list from the server and passes the result to an attached
 * IProcotolCustomerView. requestSearchRoom shows progress tagged 2 and runs the request on the IO
 * scheduler, with results on the main thread. A code of 0 hands the list to the view; any other
 * code, or a transport error, goes to onError tagged 2. Each view callback is guarded by
 * isViewAttached, so a detached view gets nothing.
 */
package com.beldavik.xpms.roomstatus.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.bookroom.ChannelProtocalBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.roomstatus.view.IProcotolCustomerView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @Desc 渠道Presenter层--查询渠道信息
 */
class ProcotolCustomerPresenter(private val mContext: Context) : MvpBasePresenter<IProcotolCustomerView>() {

    /**
     * The caller's map is passed unchanged to getProtocollist; this method adds no parameters.
     */
    fun requestSearchRoom(map: Map<String, String>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getProtocollist(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<List<ChannelProtocalBean>, Errors>> {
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

                override
                fun onNext(realTimeRoom: BaseResult<List<ChannelProtocalBean>, Errors>) {
                    // Returning early drops the response when the view detached while the request
                    // was in flight.
                    if (!isViewAttached) {
                        return
                    }
                    if (realTimeRoom.code == 0) {
                        view?.onSearchRoomSuccess(realTimeRoom.data)
                    } else {
                        // A non-zero code becomes a Throwable whose message comes from
                        // handleErrorCode, so server errors and network failures reach the view
                        // through the same onError path.
                        view?.onError(Throwable(handleErrorCode(realTimeRoom.code, realTimeRoom.msg, mContext)), 2)
                    }
                }
            })
    }
}
