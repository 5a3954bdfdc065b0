/*
 * Presenter for the continue-stay screen that sends five requests through RetrofitClient and
 * passes each outcome to an attached IContinueRoomView. Every request runs on the IO scheduler and
 * its callbacks run on the Android main thread. Each callback first checks isViewAttached, so a
 * response that arrives after detach reaches no view. Progress, completion and error calls carry
 * an integer tag: 3 for the order-detail load and 2 for every other call. A non-zero result code
 * becomes a Throwable through handleErrorCode, except in the paths noted below.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.crs.GroupPriceCtrl
import com.ixdarex.common.bean.order.ContinueAttachmentBean
import com.ixdarex.common.bean.order.FreeRoomStockBean
import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.bean.order.SwitchBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.view.IContinueRoomView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 续住
 */

class ContinueRoomPresenter(private val context: Context) : MvpBasePresenter<IContinueRoomView>() {

    /**
     * Reads data before checking the code; on code 0 that field goes to getOrderData without
     * further checks, and any other code becomes onError with tag 3.
     */
    fun getOrderDetail(map: Map<String, Any>) {
        if (isViewAttached) view?.showProgress(3)
        RetrofitClient.create().getOrderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResult<OrderDetailBean, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) view?.onCompleted(3)
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) view?.onError(handlerErrorException(e), 3)
                    }

                    override fun onNext(result: BaseResult<OrderDetailBean, Errors>) {
                        val data = result.data
                        if (result.code == 0) {
                            if (isViewAttached) {
                                view?.getOrderData(data)
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)),
                                        3)
                            }
                        }
                    }
                })

    }

    /**
     * Submits the continue-stay request. Code 0 calls getContinueSuccess, code 350046 takes a
     * separate toast path, and any other code shows result.msg as a toast and then reports
     * onError.
     */
    fun submitContinue(map: Map<String, Any>) {
        if (isViewAttached) view?.showProgress(2)
        RetrofitClient.create().getContinueResult(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResultExp<*, *, ContinueAttachmentBean>> {
                    override fun onCompleted() {
                        if (isViewAttached) view?.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            // handlerErrorException is applied to e twice, once for the toast text
                            // and once for the view.
                            ToastUtils.showShort(handlerErrorException(e).message)
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(result: BaseResultExp<*, *, ContinueAttachmentBean>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                view?.getContinueSuccess()
                            } else if (350046 == result.code) {
                                // attachments.remainder is parsed as JSON into a
                                // FreeRoomStockBean, and its getForwardOverTip supplies the toast
                                // text. If parsing or the tip throws, the plain server msg is
                                // toasted instead.
                                try {
                                    ToastUtils
                                            .showShort(JsonUtils
                                                    .fromJson(result.attachments.remainder, FreeRoomStockBean::class.java)
                                                    .getForwardOverTip(context))
                                } catch (e: Exception) {
                                    ToastUtils.showShort(result.msg)
                                } finally {
                                    // This runs whether parsing succeeded or not, so code 350046
                                    // ends in onCompleted(2) and never reaches the view's onError.
                                    view?.onCompleted(2)
                                }
                            } else {
                                ToastUtils.showShort(result.msg)
                                view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)),
                                        2)
                            }
                        }
                    }
                })
    }


    /**
     * Asks for the switch settings of the logged-in hotel; unlike the other calls it shows no
     * progress first.
     */
    fun requestSwitch() {
        val map = HashMap<String, Any>()
        // The hotel id is read from UserCenter's loginHotelBean when the call is made, so the
        // request follows whichever hotel is logged in at that moment.
        map["hotelId"] =
                UserCenter.getInstance(context).loginHotelBean.id
        RetrofitClient.create().switchRequest(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResult<SwitchBean, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) view?.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) view?.onError(handlerErrorException(e), 2)
                    }

                    override fun onNext(result: BaseResult<SwitchBean, Errors>) {
                        if (result.code == 0) {
                            if (isViewAttached) {
                                val data = result.data
                                // The elvis operator binds tighter than ==, so this reads (deposit
                                // ?: 0) == 1. A deposit of 1 gives true, while 0, any other value,
                                // or a null data or deposit gives false.
                                view?.getSwitch(data?.deposit ?: 0 == 1)
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)),
                                        2)
                            }
                        }
                    }
                })
    }


    /**
     * isShowSubmit only decides whether progress is shown; the request is sent either way.
     */
    fun getFreeRoomStock(map: Map<String, Any>, isShowSubmit: Boolean) {
        if (isShowSubmit && isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getFreeRoomStock(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResult<FreeRoomStockBean, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) view?.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            // On both failure paths the view receives a null stock before onError,
                            // so getFreeRoomStock is called for every response, successful or not.
                            view?.getFreeRoomStock(null)
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(result: BaseResult<FreeRoomStockBean, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                view?.getFreeRoomStock(result.data)
                            } else {
                                view?.getFreeRoomStock(null)
                                view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)),
                                        2)
                            }
                        }
                    }

                })
    }

    fun getGroupPriceCtrl(hotelId: Long, channelCode: String) {
        if (isViewAttached) view?.showProgress(2)
        // Unlike the map-based calls, this one passes hotelId and channelCode as separate
        // arguments.
        RetrofitClient.create().getGroupPriceCtrl(hotelId, channelCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResult<GroupPriceCtrl, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) view?.onCompleted(2)
                    }

                    // A transport failure reaches the view as a null control followed by onError.
                    // A non-zero code in onNext reaches it only as a null control.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.getGroupPriceCtrl(null)
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(result: BaseResult<GroupPriceCtrl, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                view?.getGroupPriceCtrl(result.data)
                            } else {
                                view?.getGroupPriceCtrl(null)
                            }
                        }
                    }

                })
    }
}
