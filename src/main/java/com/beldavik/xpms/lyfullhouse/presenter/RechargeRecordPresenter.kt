/*
 * Loads recharge payment records and fetches payment strings for an IRechargeRecordView, following
 * the same pattern as RechargePresenter. Each call shows progress with a tag, runs the request on
 * the io scheduler and handles the result on the main thread. Tag 1 marks the record list load and
 * tag 2 the payment-string call, and each tag is passed back in onCompleted or onError. Results
 * reach the view only when code is 0 and the view is still attached; otherwise msg is shown as a
 * toast.
 */
package com.beldavik.xpms.lyfullhouse.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.fullhouse.RechargePayBean
import com.ixdarex.common.bean.fullhouse.RechargeStatusAttachment
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.lyfullhouse.view.IRechargeRecordView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RechargeRecordPresenter(var context: Context) : MvpBasePresenter<IRechargeRecordView>() {

    /**
     * One response feeds two view calls: the list of RechargePayBean goes to getRecordList, then
     * the RechargeStatusAttachment goes to getFilterData, in that order.
     */
    fun getRecordList(map: Map<String, Any>) {
        view.showProgress(1)
        RetrofitClient.create().getRecordList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<ArrayList<RechargePayBean>, Errors,RechargeStatusAttachment>> {
                    override fun onCompleted() {
                        view.onCompleted(1)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(e, 1)
                    }

                    override fun onNext(baseResult: BaseResultExp<ArrayList<RechargePayBean>, Errors,RechargeStatusAttachment>) {
                        if (isViewAttached) {
                            if (baseResult.code == 0) {
                                view.getRecordList(baseResult.data)
                                view.getFilterData(baseResult.attachments)
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                            }
                        }
                    }
                })
    }

    /**
     * Uses the same endpoint and handling as RechargePresenter.getPayStr, so a payment string can
     * also be requested from the record screen, with tag 2 for its progress.
     */
    fun getPayStr(map: Map<String, Any>) {
        view.showProgress(2)
        RetrofitClient.create().getPayStr(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<String, Errors>> {
                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(e, 2)
                    }

                    override fun onNext(baseResult: BaseResult<String, Errors>) {
                        if (isViewAttached) {
                            if (baseResult.code == 0) {
                                view.getPayStr(baseResult.data)
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                            }
                        }
                    }
                })
    }
}
