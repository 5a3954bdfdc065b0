/*
 * Drives the order detail screen: it loads an order, looks up the related channel order to build
 * an invoice note, and cancels a room. Each request comes from RetrofitClient, runs on the io
 * scheduler and is observed on the Android main thread. Results go back through IOrderDetailView,
 * and every callback that touches the view first checks isViewAttached. The order load and the
 * room cancel wrap their work in showProgress and onCompleted and pass onError a numeric tag (3
 * for the load, 2 for the cancel), so the view can tell the two requests apart. The Context
 * supplies string resources for notes, toasts and error text.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.channelorder.ChannelBookingBean
import com.ixdarex.common.bean.channelorder.ChannelOrderBean
import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.view.IOrderDetailView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OrderDetailPresenter(private val context: Context) : MvpBasePresenter<IOrderDetailView>() {
    /**
     * 获取订单详情
     * @param map 请求参数
     */
    fun getOrderDetail(map: Map<String, Any?>) {
        if (isViewAttached) {
            view?.showProgress(3)
        }
        RetrofitClient.create().getOrderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<OrderDetailBean, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(3)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 3)
                        }
                    }

                    // Code 0 is success and passes the body to showData. Code 350082 goes to
                    // onFailed with the server code and message unchanged. Any other code is
                    // turned into text by handleErrorCode and sent through onError with tag 3, the
                    // same path a network failure takes.
                    override fun onNext(baseResult: BaseResult<OrderDetailBean, Errors>) {
                        val data: OrderDetailBean? = baseResult.data
                        when (baseResult.code) {
                            0 -> {
                                if (isViewAttached) {
                                    view?.showData(data!!)
                                }
                            }
                            else -> {
                                if (isViewAttached) {
                                    if (350082 == baseResult.code) {
                                        view?.onFailed(baseResult.code, baseResult.msg)
                                    } else {
                                        val message = handleErrorCode(baseResult.code, baseResult.msg, context)
                                        view?.onError(Throwable(message), 3)
                                    }
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 获取渠道订单详情
     * @param map 请求参数
     */
    fun getChannelOrderDetail(map: Map<String, Any?>) {
        // Both values are read from the same map that is sent as the request parameters.
        val channelOrderNo = map["channelOrderNo"]
        val channelCode = map["channelCode"]
        // If the channel order number is absent, null or blank, no request is made and the view
        // shows a dash.
        if (channelOrderNo?.toString().isNullOrBlank()) {
            view.setChannelOrder("-")
        } else {
            // BOOKING and IxdarexTong use the booking endpoint. Every other channel code uses the
            // general channel order endpoint. Both fill the same setChannelOrder text.
            if ("BOOKING" == channelCode || "IxdarexTong" == channelCode) {
                RetrofitClient.create().getChannelBookingOrder(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<BaseResult<ChannelBookingBean, Errors>> {
                            override fun onCompleted() {

                            }

                            override fun onError(e: Throwable) {

                            }

                            override fun onNext(baseResult: BaseResult<ChannelBookingBean, Errors>) {
                                if (isViewAttached && baseResult.code == 0) {
                                    // If the response has no currency, let is skipped and
                                    // setChannelOrder receives null. Otherwise getInvoiceStr
                                    // builds the text.
                                    view.setChannelOrder(baseResult.data.currency?.let { getInvoiceStr(channelCode, baseResult.data.invoiceInfo, it) })
                                }
                            }
                        })
            } else {
                RetrofitClient.create().getChannelOrder(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<BaseResult<ChannelOrderBean, Errors>> {
                            override fun onCompleted() {

                            }

                            override fun onError(e: Throwable) {

                            }

                            override fun onNext(baseResult: BaseResult<ChannelOrderBean, Errors>) {
                                if (isViewAttached && baseResult.code == 0) {
                                    view.setChannelOrder(baseResult.data.currency?.let { getInvoiceStr(channelCode as String, baseResult.data.invoiceInfo, it) })
                                }
                            }
                        })
            }
        }
    }

    /**
     * A positive invoiceInfo gives tips1 + currency + the amount formatted by
     * CommonUtils.changeMoneyToDouble + tips2. For example, 120.0 with "USD" places USD and the
     * formatted 120.0 between the two fixed strings. Zero or a negative amount gives a fixed
     * message: tips3 for channel ZHENGUO and tips4 for every other code.
     */
    fun getInvoiceStr(channelCode: String, invoiceInfo: Double, currency: String): String? {
        return if (invoiceInfo > 0) {
            context.getString(R.string.channel_order_tips1) + currency + CommonUtils.changeMoneyToDouble(invoiceInfo) + context.getString(R.string.channel_order_tips2)
        } else {
            if ("ZHENGUO" == channelCode) {
                context.getString(R.string.channel_order_tips3)
            } else {
                context.getString(R.string.channel_order_tips4)
            }
        }
    }

    /**
     * 取消房间
     * @param map 请求参数
     */
    fun cancelRoom(map: Map<String, Any?>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().cancelRoom(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    // A failed request first shows the exception message as a toast, then still
                    // calls cancelRoom on the view, and then reports onError with tag 2.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showShort(e.message)
                            view?.cancelRoom()
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    // Every response code ends in view.cancelRoom, and only the toast differs.
                    // Code 0 shows none, 300112 shows a fixed state-change string, and any other
                    // code shows the server message.
                    override fun onNext(baseResult: BaseResult<*, *>) {
                        if (isViewAttached) {
                            if (baseResult.code == 0) {
                                view?.cancelRoom()
                            } else if (300112 == baseResult.code) {
                                ToastUtils.showShort(context.getString(R.string.forward_change_state))
                                view?.cancelRoom()
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                                view?.cancelRoom()
                            }
                        }
                    }
                })
    }
}
