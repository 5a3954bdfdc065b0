/*
 * Sends every request about one channel order through request, which shows progress type 1, runs
 * the call off the main thread and hands the data to a callback only when the code is 0. Reads
 * pass the order to the view. Accepting an order and answering a cancellation call finishOrder
 * instead, which lets the view refresh the list and read the order again. Each body comes from
 * requestMap.
 */
package com.beldavik.xpms.lychannelorder.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.channelorder.ChannelBookingBean
import com.ixdarex.common.bean.channelorder.ChannelOrderBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.lychannelorder.view.IChannelOrderView
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * One channel order: reads it (OTA order, or booking-channel order when a channel code is given),
 * accepts it, and answers a channel's out-of-rule cancellation.
 */
class ChannelOrderPresenter(private val context: Context) : MvpBasePresenter<IChannelOrderView>() {

    /**
     * Builds the body: the logged-in hotel id and the order number always, the channel code only
     * when non-empty, e.g. ("A1", "") yields two keys.
     */
    private fun requestMap(channelOrderNo: String, channelCode: String): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["hotelId"] = UserCenter.getInstance(context).loginHotelBean.id
        map["channelOrderNo"] = channelOrderNo
        if (channelCode.isNotEmpty()) map["channelCode"] = channelCode
        return map
    }

    fun getChannelOrder(channelOrderNo: String) {
        // The empty code keeps channelCode out of the OTA request.
        request(RetrofitClient.create().getChannelOrder(requestMap(channelOrderNo, ""))) {
            view.getChannelOrder(it)
        }
    }

    fun getChannelBookingOrder(channelOrderNo: String, channelCode: String) {
        request(RetrofitClient.create().getChannelBookingOrder(requestMap(channelOrderNo, channelCode))) {
            view.getChannelBookingOrder(it)
        }
    }

    /** Accepts the order, then the view reloads it. */
    fun confirmChannelOrder(channelOrderNo: String, channelCode: String) {
        request(RetrofitClient.create().getConfirmChannelOrder(requestMap(channelOrderNo, channelCode))) {
            view.finishOrder()
        }
    }

    /** Answers the channel's out-of-rule cancellation: agree true accepts it, false refuses. */
    fun answerCancel(channelOrderNo: String, channelCode: String, agree: Boolean) {
        val map = requestMap(channelOrderNo, channelCode)
        // The request flag is 1 to accept the cancellation and 0 to refuse it.
        map["confirmFlag"] = if (agree) 1 else 0
        @Suppress("UNCHECKED_CAST")
        request(RetrofitClient.create().ctripChannelCancelOrderOutOfRule(map) as Observable<BaseResult<Any?, Errors>>) {
            view.finishOrder()
        }
    }

    /**
     * Generic over the response data, so reads and actions share the same progress, error and
     * attach checks.
     */
    private fun <T> request(observable: Observable<BaseResult<T, Errors>>, onData: (T) -> Unit) {
        if (isViewAttached) view.showProgress(1)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<T, Errors>> {
                override fun onCompleted() {
                    if (isViewAttached) view.onCompleted(1)
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) view.onError(handlerErrorException(e), 1)
                }

                override fun onNext(t: BaseResult<T, Errors>) {
                    if (!isViewAttached) return
                    if (t.code == 0) {
                        // A non-zero code goes to the view's onError with a message from
                        // handleErrorCode and never reaches onData.
                        onData(t.data)
                    } else {
                        view.onError(Throwable(handleErrorCode(t.code, t.msg, context)), 1)
                    }
                }
            })
    }
}
