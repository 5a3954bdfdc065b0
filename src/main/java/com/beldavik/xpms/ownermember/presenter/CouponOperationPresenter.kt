/*
 * Runs actions on a single coupon for ICouponOprationView: loading a coupon's detail, adding a
 * coupon and freezing a coupon batch. Each method first calls showProgress with a tag (1 for
 * detail, 2 for add and freeze), and later reports onError or onCompleted with the same tag.
 * Requests run on the io scheduler and callbacks on the main thread. Detail and freeze need the
 * logged-in hotel from UserCenter, and without it they end with onCompleted alone. A successful
 * add or freeze posts CouponStateChangeEvent through EventBusUtils before notifying the view.
 */
package com.beldavik.xpms.ownermember.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.ownwemember.AddCouponSuccessBean
import com.ixdarex.common.bean.ownwemember.CouponDetailBean
import com.ixdarex.common.bean.ownwemember.CouponDetailInfoBaseBean
import com.ixdarex.common.bean.ownwemember.FrozenBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.event.CouponStateChangeEvent
import com.beldavik.xpms.ownermember.view.ICouponOprationView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CouponOperationPresenter(var context: Context) : MvpBasePresenter<ICouponOprationView>() {


    fun getCouponDetail(couponCode: String) {
        if (isViewAttached) {
            view?.showProgress(1)
        }
        val hotelData = UserCenter.getInstance(context).loginHotelBean
        // Without a logged-in hotel no request is made. The else branch below still sends
        // onCompleted(1), so the progress shown above is closed.
        if (hotelData != null) {
            val hotelId = hotelData.id
            RetrofitClient.create()
                .getCouponDetail(hotelId, couponCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseResult<CouponDetailBean, Errors>> {
                    override fun onNext(value: BaseResult<CouponDetailBean, Errors>) {
                        val code = value.code
                        if (isViewAttached) {
                            // Only code 0 shows the detail. Any other code becomes onError with
                            // tag 1, and onCompleted(1) may still follow when the stream
                            // completes.
                            if (code == 0) {
                                view?.showDetail(value.data)
                            } else {
                                view?.onError(
                                    Throwable(handleErrorCode(value.code, value.msg, context)),
                                    1
                                )
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 1)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(1)
                        }
                    }
                })
        } else if (isViewAttached) {
            view?.onCompleted(1)
        }
    }

    fun addCoupon(map: CouponDetailInfoBaseBean?) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        // A null bean passes null as the request map. Unlike detail and freeze, no hotel id is
        // read from UserCenter here.
        RetrofitClient.create()
            .addCoupon(map?.requestMap)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseResult<AddCouponSuccessBean, Errors>> {
                override fun onNext(value: BaseResult<AddCouponSuccessBean, Errors>) {
                    if (value.code == 0) {
                        if (isViewAttached) {
                            // The change event is posted only when code is 0 and the view is still
                            // attached. A reply that arrives after detaching therefore reaches
                            // neither the view nor the event subscribers.
                            EventBusUtils.postEvent(CouponStateChangeEvent())
                            view?.addCouponSuccess(value.data)
                        }
                    } else {
                        if (isViewAttached) {
                            view?.onError(
                                Throwable(handleErrorCode(value.code, value.msg, context)),
                                2
                            )
                        }
                    }
                }

                // Transport or parsing failures go through handlerErrorException rather than
                // handleErrorCode, and they keep the same tag as response errors.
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
            })
    }

    fun freezeCoupon(batchNo: String) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        val hotelData = UserCenter.getInstance(context).loginHotelBean
        // Same guard as in getCouponDetail: with no logged-in hotel, the else branch below closes
        // the progress with onCompleted(2).
        if (hotelData != null) {
            val hotelId = hotelData.id
            RetrofitClient.create()
                .freezeCoupon(hotelId, batchNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :
                    Observer<BaseResultExp<String, Errors, FrozenBean>> {
                    override fun onNext(value: BaseResultExp<String, Errors, FrozenBean>) {
                        val code = value.code
                        if (isViewAttached) {
                            // The three business codes commented below are not reported as errors.
                            // Each shows a toast from string resources and closes the progress
                            // with onCompleted(2). The stream's own onCompleted may then send
                            // onCompleted(2) again, so in those cases the view can receive it
                            // twice.
                            when (code) {
                                //批次号不存在
                                600001 -> {
                                    ToastUtils.showShort(context.getString(R.string.coupon_batch_no_exist))
                                    view?.onCompleted(2)
                                }
                                //优惠券不存在
                                600004 -> {
                                    ToastUtils.showShort(context.getString(R.string.coupon_no_exist))
                                    view?.onCompleted(2)
                                }
                                //优惠券状态错误
                                600016 -> {
                                    ToastUtils.showShort(context.getString(R.string.coupon_state_error))
                                    view?.onCompleted(2)
                                }
                                // Code 0 posts CouponStateChangeEvent before freezeSuccess, in the
                                // same order as in addCoupon.
                                0 -> {
                                    EventBusUtils.postEvent(CouponStateChangeEvent())
                                    view?.freezeSuccess()
                                }
                                else -> {
                                    // Any other non-zero code goes through handleErrorCode into
                                    // onError with tag 2.
                                    view?.onError(
                                        Throwable(handleErrorCode(value.code, value.msg, context)),
                                        2
                                    )
                                }
                            }
                        }
                    }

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
                })
        } else if (isViewAttached) {
            view?.onCompleted(2)
        }
    }
}
