/*
 * Loads a page of coupon receive records and freezes a single coupon, reporting each step to an
 * IReceivingRecordView. Both calls first show progress, then build a request through
 * RetrofitClient, run it on the io scheduler and deliver results on the Android main thread,
 * ending with onCompleted or onError. Every view call is guarded by isViewAttached, because a
 * response may arrive after the view has detached. A successful freeze is also posted as a
 * CouponStateChangeEvent, so other subscribers can react.
 */
package com.beldavik.xpms.ownermember.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.ownwemember.CouponReceiveBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.event.CouponStateChangeEvent
import com.beldavik.xpms.ownermember.view.IReceivingRecordView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReceivingRecordPresenter(context: Context) : MvpBasePresenter<IReceivingRecordView>() {

    /**
     * Used to look up the logged-in hotel and to resolve string resources for toasts and error
     * messages.
     */
    var context: Context = context

    /**
     * The map is forwarded to getCouponReceiveList as it is; this method adds no keys of its own.
     */
    fun getCouponList(map : Map<String, Any>) {
        if (isViewAttached) {
            view!!.showProgress(2)
        }
        RetrofitClient.create().getCouponReceiveList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onNext(o: Any) {
                    // The observer is typed Any, so the item is cast here and handed to the typed
                    // onNext overload below, which holds the real handling.
                    onNext(o as BaseResult<List<CouponReceiveBean>, Errors>)
                }

                override fun onCompleted() {
                    if (isViewAttached) {
                        view!!.onCompleted(2)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view!!.onError(handlerErrorException(e), 2)
                    }
                }

                fun onNext(result: BaseResult<List<CouponReceiveBean>, Errors>) {
                    val code = result.code
                    if (isViewAttached) {
                        if (0 == code) {
                            if (isViewAttached) {
                                // Code 0 means success: the data is copied into a mutable list, or
                                // passed as null when absent, together with the server's total.
                                view!!.onGetCouponReceiveList(result.data?.toMutableList(),result.total)
                            }
                        } else {
                            if (isViewAttached) {
                                // Any non-zero code becomes a Throwable whose message comes from
                                // handleErrorCode, built from the server's code and msg.
                                view!!.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }
                }
            })
    }

    fun freezeCoupon(couponId : Long){
        if (isViewAttached) {
            view!!.showProgress(2)
        }
        // Freezing needs the logged-in hotel's id; if the hotel or its id is null, no request is
        // sent.
        val hotelBean = UserCenter.getInstance(context).loginHotelBean
        hotelBean?.id?.let {
            RetrofitClient.create().freezeSingleCoupon(it,couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*,*>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view!!.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view!!.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(result: BaseResult<*,*>) {
                        val code = result.code
                        if (isViewAttached) {
                            when(code){
                                0->{
                                    // The event goes out through EventBusUtils before the view is
                                    // told, so other subscribers also see the state change.
                                    EventBusUtils.postEvent(CouponStateChangeEvent())
                                    view!!.freezeSuccess()
                                }
                                600001->{
                                    // These three codes show a toast from a string resource and
                                    // end the progress with onCompleted(2) instead of going
                                    // through onError.
                                    ToastUtils.showShort(context.getString(R.string.coupon_batch_no_exist))
                                    view!!.onCompleted(2)
                                }
                                600004->{
                                    ToastUtils.showShort(context.getString(R.string.coupon_no_exist))
                                    view!!.onCompleted(2)
                                }
                                600016->{
                                    ToastUtils.showShort(context.getString(R.string.coupon_state_error))
                                    view!!.onCompleted(2)
                                }
                                else->{
                                    // Any other code is reported as an error, the same way
                                    // getCouponList does.
                                    view!!.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                                }
                            }
                        }
                    }
                })
        }
    }

}
