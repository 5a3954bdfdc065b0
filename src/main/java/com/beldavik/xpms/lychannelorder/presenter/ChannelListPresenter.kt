/*
 * Loads one page of orders for the list screen, through either the OTA or the booking-channel
 * endpoint, using the caller's request map. Both go through load, which shows progress type 1,
 * runs the call off the main thread and passes the page to the matching view callback.
 */
package com.beldavik.xpms.lychannelorder.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.lychannelorder.view.IChannelListView
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Loads one page of channel orders (OTA list) or of booking-channel orders (mixed room types).
 */
class ChannelListPresenter(private val context: Context) : MvpBasePresenter<IChannelListView>() {

    fun getChannelList(map: MutableMap<String, Any>) {
        load(RetrofitClient.create().getChannelList(map)) { view.getChannelList(it) }
    }

    fun getBookingChannelList(map: MutableMap<String, Any>) {
        load(RetrofitClient.create().getBookingChannelList(map)) { view.getBookingChannelList(it) }
    }

    private fun <T> load(observable: Observable<BaseResult<ArrayList<T>, Errors>>, show: (MutableList<T>) -> Unit) {
        if (isViewAttached) view.showProgress(1)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<ArrayList<T>, Errors>> {
                // Dismisses progress after a normal end. A failed stream ends in onError instead,
                // so clearing the progress then falls to the view's onError.
                override fun onCompleted() {
                    if (isViewAttached) view.onCompleted(1)
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) view.onError(handlerErrorException(e), 1)
                }

                override fun onNext(t: BaseResult<ArrayList<T>, Errors>) {
                    if (!isViewAttached) return
                    if (t.code == 0) {
                        // A successful response without data shows as an empty page rather than an
                        // error.
                        show(t.data ?: ArrayList())
                    } else {
                        view.onError(Throwable(handleErrorCode(t.code, t.msg, context)), 1)
                    }
                }
            })
    }
}
