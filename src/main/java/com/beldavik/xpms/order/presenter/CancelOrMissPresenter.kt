/*
 * Requests an order's room price data for the cancel-or-miss screen and reports only the outcome
 * to an attached ICancelOrMissView, using tag 3. Every callback first checks isViewAttached, so
 * results that arrive after the view detaches are dropped.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.OrderChangeRoomBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.order.view.ICancelOrMissView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CancelOrMissPresenter(private val context: Context) : MvpBasePresenter<ICancelOrMissView>() {

    fun getRoomPriceList(map: Map<String, Any?>) {
        // Progress is shown only if a view is attached at call time, but the request is sent
        // either way.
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
                        // A response with code 0 is not forwarded to the view at all; only a
                        // non-zero code produces onError, with the text from handleErrorCode.
                        if (result.code != 0) {
                            val view = getView()
                            view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 3)
                        }
                    }
                }
            })
    }
}
