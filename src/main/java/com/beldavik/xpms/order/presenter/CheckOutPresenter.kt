/*
 * Runs the check-out network requests of the order module and passes their results to an attached
 * ICheckoutView. Each public method follows the same path. It shows progress on the view, sends
 * the given map to a RetrofitClient endpoint on the io scheduler, and handles the BaseResult on
 * the Android main thread. A result code of 0 calls the view's success callback; any other code
 * shows a toast, reports a failure to the view, or both. Every callback first checks
 * isViewAttached, because a response can arrive after the view has gone.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.ixdarex.common.bean.order.OrderRoomFeeResultBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.view.ICheckoutView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The context is used only to read string resources and to pass to handleErrorCode when error
 * texts are built.
 */
class CheckOutPresenter(private val context: Context) : MvpBasePresenter<ICheckoutView>() {

    /**
     * 查询离店附加费配置
     */
    fun fetchSurcharge(map: Map<String, Any?>) {
        // Tag 3 is used in every view call this method makes (showProgress, onError, onCompleted),
        // while the other methods use 2.
        if (isViewAttached) {
            view?.showProgress(3)
        }
        // subscribeOn moves the network call to the io scheduler. observeOn delivers every
        // callback on the main thread, so the view and ToastUtils are only touched from the UI
        // thread.
        RetrofitClient.create()
                .getCheckoutSurchargeConfig(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<CheckOutConfigBean, Errors>> {
                    // In RxJava 1, onError and onCompleted exclude each other. On a transport
                    // failure the view gets onError(…, 3) and never onCompleted(3).
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 3)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(3)
                        }
                    }

                    // The server can answer with a non-zero code, which arrives here and not in
                    // onError. onCompleted(3) still follows afterwards.
                    override fun onNext(result: BaseResult<CheckOutConfigBean, Errors>) {
                        when (result.code) {
                            0 -> {
                                if (isViewAttached && isViewAttached) {
                                    view?.onGetCheckoutSurchargeConfig(result.data!!)
                                }
                            }
                            else -> {
                                if (isViewAttached) {
                                    when (result.code) {
                                        // For codes 300178 and 300112, handleErrorCode gets a
                                        // local string resource instead of result.msg. Any other
                                        // code passes the server's msg.
                                        300178 -> {
                                            ToastUtils.showLong(handleErrorCode(result.code,
                                                    context.resources.getString(R.string.check_out_rights_deposit), context))
                                        }
                                        300112 ->
                                            ToastUtils.showLong(handleErrorCode(result.code,
                                                    context.resources.getString(R.string.forward_change_state), context))
                                        else ->
                                            ToastUtils.showLong(handleErrorCode(result.code, result.msg, context))
                                    }
                                    // A non-zero code gives both the toast above and a
                                    // view.onError, built again from the server msg, not from the
                                    // local string. For example, code 300178 shows the resource
                                    // text but reports result.msg to the view.
                                    view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 3)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 查询离店房费
     */
    fun queryCharge(map: Map<String, Any?>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create()
                .getCheckoutCheckCharge(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<OrderRoomFeeResultBean, Errors>> {
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    // Unlike fetchSurcharge, a non-zero code here shows no toast. The view only
                    // gets onError(…, 2) and then onCompleted(2).
                    override fun onNext(result: BaseResult<OrderRoomFeeResultBean, Errors>) {
                        when (result.code) {
                            0 -> {
                                if (isViewAttached && isViewAttached) {
                                    view?.onGetCheckoutQueryCharge(result.data!!)
                                }
                            }
                            else -> {//获取失败
                                if (isViewAttached) {
                                    view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 离店结算
     */
    fun submitCheckout(map: Map<String, Any?>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create()
                .submitCheckoutCheck(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    // Transport errors go to a toast and onCheckoutFail, not to view.onError.
                    // Because onError ends the stream, onCompleted(2) is not called on this path.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.onCheckoutFail()
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    // Only code 0 counts as success. The result body is never read, which is why
                    // the type is BaseResult<*, *>.
                    override fun onNext(result: BaseResult<*, *>) {
                        when (result.code) {
                            0 -> {
                                if (isViewAttached) {
                                    view?.onSubmitCheckoutSuccess()
                                }
                            }
                            else -> {
                                if (isViewAttached) {
                                    // Code 300112 takes its text from a string resource. Every
                                    // other non-zero code uses the server's msg. Either way,
                                    // onCheckoutFail is called after the toast.
                                    if (300112 == result.code) {
                                        ToastUtils.showLong(handleErrorCode(result.code,
                                                context.resources.getString(R.string.forward_change_state), context))
                                    } else {
                                        ToastUtils.showLong(handleErrorCode(result.code, result.msg, context))
                                    }
                                    view?.onCheckoutFail()
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 团体离店结算
     */
    fun submitSettleRoom(map: Map<String, Any?>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        // Handles results exactly like submitCheckout, including the 300112 case, but posts the
        // map to teamCheckoutSettle.
        RetrofitClient.create().teamCheckoutSettle(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResult<*, *>> {
            override fun onError(e: Throwable) {
                if (isViewAttached) {
                    ToastUtils.showLong(handlerErrorException(e).message)
                    view?.onCheckoutFail()
                }
            }

            override fun onCompleted() {
                if (isViewAttached) {
                    view?.onCompleted(2)
                }
            }

            // Success and failure reach the same view callbacks as submitCheckout,
            // onSubmitCheckoutSuccess and onCheckoutFail, so the view cannot tell a team
            // settlement from a single one by callback alone.
            override fun onNext(result: BaseResult<*, *>) {
                when (result.code) {
                    0 -> {
                        if (isViewAttached) {
                            view?.onSubmitCheckoutSuccess()
                        }
                    }
                    else -> {
                        if (isViewAttached) {
                            if (300112 == result.code) {
                                ToastUtils.showLong(handleErrorCode(result.code,
                                        context.resources.getString(R.string.forward_change_state), context))
                            } else {
                                ToastUtils.showLong(handleErrorCode(result.code, result.msg, context))
                            }
                            view?.onCheckoutFail()
                        }
                    }
                }
            }
        })
    }

    /**
     * 取消预约
     */
    fun submitCancelBooking(map: Map<String, Any?>) {
        // The whole request map is written to the error-level log before the call.
        LogUtils.e("submitCancelBooking-----", map)
        if (isViewAttached) {
            view?.showProgress(2)
        }
        // The result handling is shared with submitNoShow through exitObserver, so success is
        // reported through onSubmitCheckoutSuccess even though this cancels a booking.
        RetrofitClient.create().cancelBooking(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(exitObserver())
    }

    /**
     * 标记未到店
     */
    fun submitNoShow(map: Map<String, Any?>) {
        // Logs the map and shows progress tag 2, in the same order as submitCancelBooking.
        LogUtils.e("submitNoShow-----", map)
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().roomNoShow(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(exitObserver())
    }

    /**
     * Builds a new Observer on each call, so two requests in flight never share one subscriber.
     * Its logic matches the inline observers of submitCheckout and submitSettleRoom.
     */
    private fun exitObserver() = object : Observer<BaseResult<*, *>> {
        // Like the other submit observers, this reports transport failures through a toast and
        // onCheckoutFail only.
        override fun onError(e: Throwable) {
            if (isViewAttached) {
                ToastUtils.showLong(handlerErrorException(e).message)
                view?.onCheckoutFail()
            }
        }

        override fun onCompleted() {
            if (isViewAttached) {
                view?.onCompleted(2)
            }
        }

        override fun onNext(result: BaseResult<*, *>) {
            when (result.code) {
                0 -> {
                    if (isViewAttached) {
                        view?.onSubmitCheckoutSuccess()
                    }
                }
                else -> {
                    if (isViewAttached) {
                        // Code 300112 shows the forward_change_state text. Any other non-zero code
                        // shows result.msg through handleErrorCode, followed by onCheckoutFail.
                        if (300112 == result.code) {
                            ToastUtils.showLong(handleErrorCode(result.code,
                                    context.resources.getString(R.string.forward_change_state), context))
                        } else {
                            ToastUtils.showLong(handleErrorCode(result.code, result.msg, context))
                        }
                        view?.onCheckoutFail()
                    }
                }
            }
        }
    }
}
