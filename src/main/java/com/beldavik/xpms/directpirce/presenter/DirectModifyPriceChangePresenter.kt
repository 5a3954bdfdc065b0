/*
 * Sends four room-setting requests to the CM service through RetrofitClient and routes each reply
 * to the attached IDirectModifyPriceChangeView: a price change, a stock change, a stock check and
 * a price check. Each method follows the same path: it shows progress, runs the request on the io
 * scheduler, delivers the reply on the Android main thread, and maps code 0 to a success callback.
 * Most other codes go to onError, with the message built by handleErrorCode. The two check methods
 * read the attachments field of BaseResultExp, so a failed check can still hand data back to the
 * view. Every progress, completion and error callback here passes the same value, 2.
 */
package com.beldavik.xpms.directpirce.presenter

import android.annotation.SuppressLint
import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.direct.CmPriceLimitBean
import com.ixdarex.common.bean.direct.RoomCheckAttachment
import com.ixdarex.common.bean.direct.RoomSettingBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.view.IDirectModifyPriceChangeView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DirectModifyPriceChangePresenter(var context: Context) :
    MvpBasePresenter<IDirectModifyPriceChangeView>() {

    /**
     * 调价
     */
    @SuppressLint("CheckResult")
    fun changeRoomPrice(map: HashMap<String, Any?>) {
        // The map is passed unchanged to the CM client, and this method adds no keys of its own.
        // Progress is shown only while a view is attached, but the request is sent either way.
        if (isViewAttached()) {
            view?.showProgress(2)
        }
        RetrofitClient.create_CM().changeRoomPrice(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<BaseResult<Any?, Any?>> {
                // On a normal reply Rx calls onNext first and onCompleted afterwards, so the view
                // gets its success or error callback before onCompleted(2).
                override fun onCompleted() {
                    if (isViewAttached()) {
                        view?.onCompleted(2)
                    }
                }

                // Transport and parsing failures arrive here instead of onNext, and in that case
                // onCompleted is not called. The Throwable is passed through handlerErrorException
                // before it reaches the view.
                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        view?.onError(handlerErrorException(e), 2)
                    }
                }

                override fun onNext(result: BaseResult<Any?, Any?>) {
                    // Code 0 means the price change was accepted. The reply carries nothing to
                    // read, which is why both type arguments are Any?.
                    if (result.code == 0) {
                        if (isViewAttached()) {
                            view?.updatePriceSuccess()
                        }
                    } else {
                        // Code 513211 is handled on its own. The server message, with the
                        // direct_shop_adjust_price_error string appended, is shown as a toast,
                        // even when no view is attached. The view gets no onError call, only the
                        // later onCompleted(2).
                        if (513211 == result.code) {
                            ToastUtils.showShort(result.msg + context.getString(R.string.direct_shop_adjust_price_error))
                        } else {
                            // Any other non-zero code becomes a Throwable whose message comes from
                            // handleErrorCode, using the code, the server message and the context.
                            if (isViewAttached()) {
                                view?.onError(
                                    Throwable(
                                        handleErrorCode(
                                            result.code,
                                            result.msg,
                                            context
                                        )
                                    ), 2
                                )
                            }
                        }
                    }
                }
            })
    }
    /**
     * 房控
     */
    @SuppressLint("CheckResult")
    fun changeRoomStock(map: HashMap<String, Any?>) {
        if (isViewAttached()) {
            view?.showProgress(2)
        }
        // Unlike changeRoomPrice, the whole reply handling below is skipped when no view is
        // attached, and that includes the toasts.
        RetrofitClient.create_CM().changeRoomStock(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<BaseResult<RoomSettingBean, Errors>> {
                override fun onCompleted() {
                    if (isViewAttached()) {
                        view?.onCompleted(2)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        view?.onError(handlerErrorException(e), 2)
                    }
                }

                override fun onNext(result: BaseResult<RoomSettingBean, Errors>) {
                    if (isViewAttached()) {
                        if (result.code == 0) {
                            // A success reply may still carry a RoomSettingBean. Its hotelState
                            // decides whether a notice or tip is shown instead of, or before,
                            // success.
                            val roomSettingBean = result.data
                            if (roomSettingBean != null) {
                                // hotelState 9 shows the common_stop toast and still counts as a
                                // successful stock update.
                                if (roomSettingBean.hotelState == 9) {
                                    ToastUtils.showShort(context.getString(R.string.common_stop))
                                    view?.updateStockSuccess()
                                } else if (roomSettingBean.hotelState == 11) {
                                    // For hotelState 11, the common_stop_temp format string is
                                    // filled with closeStartDate and then closeEndDate, and
                                    // success is reported after the toast.
                                    ToastUtils.showShort(
                                        context.resources.getString(
                                            R.string.common_stop_temp,
                                            roomSettingBean.closeStartDate,
                                            roomSettingBean.closeEndDate
                                        )
                                    )
                                    view?.updateStockSuccess()
                                } else {
                                    // For any other state, a non-empty errorMsgs list is copied
                                    // into a mutable list and sent to updateTip instead of
                                    // updateStockSuccess. A null or empty list counts as success.
                                    val errorMsgs = roomSettingBean.errorMsgs
                                    if (errorMsgs != null && errorMsgs.isNotEmpty()) {
                                        view?.updateTip(errorMsgs.toMutableList())
                                    } else {
                                        view?.updateStockSuccess()
                                    }
                                }
                            } else {
                                // A success code with null data is also reported as a successful
                                // stock update.
                                view?.updateStockSuccess()
                            }
                        } else {
                            view?.onError(
                                Throwable(
                                    handleErrorCode(
                                        result.code,
                                        result.msg,
                                        context
                                    )
                                ), 2
                            )
                        }
                    }
                }
            })
    }
    /*
        校验
        扩展错误，特殊处理
    */
    @SuppressLint("CheckResult")
    fun checkRoomStock(map: HashMap<String, Any?>) {
        if (isViewAttached()) {
            view?.showProgress(2)
        }
        // The reply is a BaseResultExp whose attachments field holds a RoomCheckAttachment. A
        // failed check can use it to return details to the view.
        RetrofitClient.create_CM().checkRoomStock(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<BaseResultExp<RoomSettingBean, Errors, RoomCheckAttachment>> {
                override fun onCompleted() {
                    if (isViewAttached()) {
                        view?.onCompleted(2)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        view?.onError(handlerErrorException(e), 2)
                    }
                }

                override fun onNext(result: BaseResultExp<RoomSettingBean, Errors, RoomCheckAttachment>) {
                    if (isViewAttached()) {
                        if (result.code == 0) {
                            view?.checkStockSuccess()
                        } else {
                            // A failed check that has attachments is not treated as an error. The
                            // view gets checkStockFail and then onCompleted(2) directly. Only a
                            // failure with null attachments reaches onError through
                            // handleErrorCode.
                            if (result.attachments != null) {
                                view?.checkStockFail(result.attachments)
                                view?.onCompleted(2)
                            } else {
                                view?.onError(
                                    Throwable(
                                        handleErrorCode(
                                            result.code,
                                            result.msg,
                                            context
                                        )
                                    ), 2
                                )
                            }
                        }
                    }
                }
            })
    }
    /*
        校验房价
        扩展错误，特殊处理
    */
    @SuppressLint("CheckResult")
    fun checkRoomPrice(map: HashMap<String, Any?>) {
        if (isViewAttached()) {
            view?.showProgress(2)
        }
        // Calls checkCMPrice on the CM client, whose attachments field carries a CmPriceLimitBean.
        RetrofitClient.create_CM().checkCMPrice(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResultExp<Any, Errors, CmPriceLimitBean>> {
                override fun onCompleted() {
                    if (isViewAttached()) {
                        view?.onCompleted(2)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        view?.onError(handlerErrorException(e), 2)
                    }
                }

                override fun onNext(result: BaseResultExp<Any, Errors, CmPriceLimitBean>) {
                    // Both outcomes go to checkPriceSuccess with the attachments, and the flag is
                    // true only for code 0. A failed check therefore never calls onError or
                    // handleErrorCode, and the view decides how to present it.
                    if (result.code == 0) {
                        if (isViewAttached()) {
                            view?.checkPriceSuccess(result.attachments, true)
                        }
                    } else {
                        view?.checkPriceSuccess(result.attachments, false)
                    }
                }
            })
    }

}
