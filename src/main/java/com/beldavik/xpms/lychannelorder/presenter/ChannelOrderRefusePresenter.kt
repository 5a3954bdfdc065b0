/*
 * Posts a refusal with the caller's map and reports the outcome to the view as getSuccess or
 * getFail, with progress type 1 around the call. A response with a non-zero code becomes getFail
 * with a message from handleErrorCode. A failed call reaches both onError and getFail.
 */
package com.beldavik.xpms.lychannelorder.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.lychannelorder.view.IChannelRefuseView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Sends the refusal of a channel order with the chosen reason.
 */
class ChannelOrderRefusePresenter(private val context: Context) : MvpBasePresenter<IChannelRefuseView>() {

    fun getChannelOrder(map: MutableMap<String, Any?>) {
        if (isViewAttached) view.showProgress(1)
        @Suppress("UNCHECKED_CAST")
        RetrofitClient.create().getRefuseChannelOrder(map.filterValues { it != null } as Map<String, Any>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<*, *>> {
                override fun onCompleted() {
                    if (isViewAttached) view.onCompleted(1)
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view.onError(e, 1)
                        view.getFail(handlerErrorException(e).message ?: "")
                    }
                }

                override fun onNext(t: BaseResult<*, *>) {
                    if (!isViewAttached) return
                    if (t.code == 0) view.getSuccess() else view.getFail(handleErrorCode(t.code, t.msg, context))
                }
            })
    }
}
