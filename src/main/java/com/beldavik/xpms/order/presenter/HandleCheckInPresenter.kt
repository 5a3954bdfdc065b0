/*
 * Sends order-detail, check-in and switch requests through RetrofitClient on the io scheduler and
 * delivers results on the main thread to the view held by MvpBasePresenter. Every view call is
 * guarded by isViewAttached, so a response that arrives after detach is dropped, though the
 * request itself is still sent. Transport errors go through handlerErrorException, and non-zero
 * server codes go through handleErrorCode with the constructor's context. The order-detail request
 * uses progress tag 3, while check-in and switch both use tag 2.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.bean.order.SwitchBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.view.IHandleCheckInView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The context is kept exactly as passed, with no switch to the application context, and is used
 * for string lookups and handleErrorCode.
 */
class HandleCheckInPresenter(private val context: Context) :
    MvpBasePresenter<IHandleCheckInView>() {

    fun getOrderDetail(map: Map<String, Any?>) {
        // The guard covers only the progress call; the network request below is issued whether or
        // not a view is attached.
        if (isViewAttached) {
            view?.showProgress(3)
        }
        RetrofitClient.create().getOrderDetail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<OrderDetailBean?, Errors?>> {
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

                override fun onNext(result: BaseResult<OrderDetailBean?, Errors?>) {
                    val detailBean = result.data
                    if (result.code == 0) {
                        //获取的数据正确
                        if (isViewAttached) {
                            // Success is judged by code alone, so getOrderData can receive a null
                            // detail.
                            view?.getOrderData(detailBean)
                        }
                    } else {
                        if (isViewAttached) {
                            view?.onError(
                                Throwable(
                                    handleErrorCode(
                                        result.code, result.msg,
                                        context
                                    )
                                ), 3
                            )
                        }
                    }
                }
            })
    }

    fun handleCheckIn(map: Map<String, Any?>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        // The response body is not read here; only code and msg are used.
        RetrofitClient.create().handleCheckIn(map)
            .subscribeOn(Schedulers.io())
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

                override fun onNext(result: BaseResult<*, *>) {
                    if (isViewAttached) {
                        if (result.code == 0) {
                            view?.onCheckInSuccess()
                        } else if (300112 == result.code) {
                            ToastUtils.showShort(
                                context.getString(R.string.forward_change_state)
                            )
                        } else if (300206 == result.code) {
                            ToastUtils.showShort(context.getString(R.string.forward_dirty_not_come))
                        } else if (300115 == result.code) {
                            ToastUtils.showShort(context.getString(R.string.forward_exist_shop))
                        } else {
                            view?.onError(
                                Throwable(handleErrorCode(result.code, result.msg, context)),
                                2
                            )
                        }
                    }
                }
            })
    }

    fun getSwitch(map: Map<String, Any?>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().switchRequest(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<SwitchBean?, Errors?>> {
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

                override fun onNext(result: BaseResult<SwitchBean?, Errors?>) {
                    if (result.code == 0) {
                        if (isViewAttached && isViewAttached) {
                            // When data or its dirty field is null, the view receives 0.
                            view?.getSwitch(result.data?.dirty ?: 0)
                        }
                    } else {
                        if (isViewAttached) {
                            // Failures here reach the view only through onError; unlike
                            // handleCheckIn, no code gets a toast of its own.
                            view?.onError(
                                Throwable(
                                    handleErrorCode(
                                        result.code, result.msg,
                                        context
                                    )
                                ), 2
                            )
                        }
                    }
                }
            })
    }
}
