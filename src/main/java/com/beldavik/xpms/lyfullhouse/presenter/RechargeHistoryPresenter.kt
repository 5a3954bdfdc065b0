/*
 * Fetches recharge history for the conditions passed in by the caller and hands both the record
 * list and the filter attachment to IRechargeHistoryView. Progress is shown with type 1 before the
 * request. The request then ends in onCompleted(1) or onError(e, 1), called on the main thread.
 */
package com.beldavik.xpms.lyfullhouse.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.fullhouse.RechargePayBean
import com.ixdarex.common.bean.fullhouse.RechargeStatusAttachment
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.lyfullhouse.view.IRechargeHistoryView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.ArrayList

class RechargeHistoryPresenter(var context: Context): MvpBasePresenter<IRechargeHistoryView>(){
    fun getHistoryList(map: Map<String,Any>){
        // Shown before subscribing, so the view's indicator is visible for the whole io-thread
        // request.
        view.showProgress(1)
        RetrofitClient.create().getHistoryConditionList(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResultExp<ArrayList<RechargePayBean>, Errors, RechargeStatusAttachment>> {
                override fun onCompleted() {
                    view.onCompleted(1)
                }

                override fun onError(e: Throwable) {
                    view.onError(e,1)
                }

                override fun onNext(baseResult: BaseResultExp<ArrayList<RechargePayBean>, Errors, RechargeStatusAttachment>) {
                    if (isViewAttached()) {
                        if (baseResult.code == 0) {
                            // The list is delivered before the filter attachment, and both come
                            // from the same response.
                            view.getRecordList(baseResult.data)
                            view.getFilterData(baseResult.attachments)
                        }else{
                            // A non-zero code produces only a toast, not onError, so the view
                            // still receives onCompleted(1) afterwards.
                            ToastUtils.showShort(baseResult.msg)
                        }
                    }
                }
            })
    }
}
