/*
 * Fetches receive details for IReceivingDetailView by passing the caller's map unchanged to
 * getReceiveDetail. The request runs on the io scheduler and results arrive on the main thread.
 * Progress, errors and completion all use tag 2: code 0 hands the data to onGetReceiveDetail, and
 * any other code or a stream error reaches onError. onCompleted closes the progress, and each view
 * call is skipped once the view has detached.
 */
package com.beldavik.xpms.ownermember.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.ownwemember.CouponReceiveDetailBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.ownermember.view.IReceivingDetailView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReceivingDetailPresenter(var context: Context) : MvpBasePresenter<IReceivingDetailView>() {


    /**
     * The map's keys and Long values are sent as they stand. Unlike the coupon operation
     * presenter, this method adds no hotel id from UserCenter, so every request field must come
     * from the caller.
     */
    fun getReceivingDetail(map: Map<String, Long>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().getReceiveDetail(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseResult<CouponReceiveDetailBean, Errors>> {
                override fun onNext(value: BaseResult<CouponReceiveDetailBean, Errors>) {
                    val code = value.code
                    if (isViewAttached) {
                        if (code == 0) {
                            view?.onGetReceiveDetail(value.data)
                        } else {
                            if (isViewAttached) {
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
    }


}
