/*
 * Loads an order's detail and sends two room actions, getArrangeRoom and getChangeRoom, each as an
 * RxJava request on the io scheduler answered on the main thread. getOrderDetail uses progress tag
 * 3 and reports failures through view.onError. The two room actions use tag 2 and report failures
 * only as toasts; they close the tag with onCompleted in both the error and the completion
 * callbacks. Both room actions handle result codes the same way: zero calls the view's success
 * method, two codes show fixed string resources, and other codes show the message from
 * handleErrorCode. Every callback checks isViewAttached first.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.view.IArrangeRoomView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ArrangeRoomPresenter(private val context: Context) : MvpBasePresenter<IArrangeRoomView>() {

    /**
     * The map is passed unchanged to getOrderDetail, so its keys and any null values are whatever
     * the caller builds.
     */
    fun getOrderDetail(map: Map<String, Any?>) {
        if (isViewAttached) {
            view?.showProgress(3)
        }

        RetrofitClient.create().getOrderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<OrderDetailBean, Errors>> {

                    override fun onNext(result: BaseResult<OrderDetailBean, Errors>) {

                        val data = result.data
                        // A zero code hands the detail to getOrderData. Any other code becomes a
                        // Throwable carrying handleErrorCode's text, sent with tag 3 so the view
                        // can match it to this request's progress.
                        if (result.code == 0) {
                            if (isViewAttached) {
                                view?.getOrderData(data)
                            }

                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 3)
                            }
                        }
                    }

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
                })
    }

    /**
     * 排房
     */
    fun getArrangeRoom(map: Map<String, Any?>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getArrangeRoom(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onNext(result: BaseResult<*, *>) {
                        if (isViewAttached) {

                            // Only code 0 reaches the view. Every non-zero code ends in a toast
                            // alone, and onCompleted closes the progress tag afterwards.
                            if (result.code == 0) {
                                view?.getArrangeRoom()
                            } else if (300112 == result.code) {
                                //直接吐司
                                ToastUtils.showShort(context.getString(R.string.forward_change_state))
                            } else if (300115 == result.code) {
                                //直接吐司
                                ToastUtils.showShort(context.getString(R.string.forward_exist_shop))
                            } else {
                                ToastUtils.showShort(handleErrorCode(result.code, result.msg, context))
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showShort(e.message)
                            // A failed stream never reaches onCompleted, so this is the only place
                            // tag 2 is closed when the request fails.
                            view?.onCompleted(2)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }
                })
    }

    /**
     * 换房
     */
    fun getChangeRoom(map: Map<String, Any?>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getChangeRoom(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onNext(result: BaseResult<*, *>) {
                        if (isViewAttached) {

                            // Same branching as getArrangeRoom, except that code 300060 falls into
                            // an empty branch and shows nothing.
                            if (result.code == 0) {
                                view?.getChangeRoom()
                            } else if (300112 == result.code) {
                                //直接吐司
                                ToastUtils.showShort(context.getString(R.string.forward_change_state))
                            } else if (300115 == result.code) {
                                //直接吐司
                                ToastUtils.showShort(context.getString(R.string.forward_exist_shop))
                            } else if (300060 == result.code) { //失败就不要吐司了
                            } else {
                                ToastUtils.showShort(handleErrorCode(result.code, result.msg, context))
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showShort(e.message)
                            // As in getArrangeRoom, a failure toasts the exception message and
                            // closes tag 2 here, since onCompleted will not follow.
                            view?.onCompleted(2)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }
                })
    }

}
