/*
 * Requests manager report data with a parameter map supplied by the caller and forwards the
 * returned list to an attached IReportManagerView. Server and transport failures are shown as a
 * long toast and also passed to the view's onError, while success and completion go only to the
 * view.
 */
package com.beldavik.pms.datareport.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.ManagerDataBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.datareport.view.IReportManagerView

import java.util.HashMap

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReportManagerPresenter(private val mContext: Context) :MvpBasePresenter<IReportManagerView>(){

    /**
     * The caller's map is sent as is, so it must already hold every parameter the server needs.
     * This presenter adds nothing, not even the hotel id.
     */
    fun getReport(mapOf: HashMap<String, Any?>) {
        if (isViewAttached) {
            view.showProgress(3)
        }
        RetrofitClient.create().getManagerList(mapOf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MutableList<ManagerDataBean>, Errors>> {

                    override fun onNext(baseResult: BaseResult<MutableList<ManagerDataBean>, Errors>) {
                        // The code is checked before attachment, but both branches check
                        // attachment again, so neither the data nor the toast is shown once the
                        // view is detached.
                        if (baseResult.code == 0) {
                            if (isViewAttached) {
                                view?.getManagerReport(baseResult.data)
                            }
                        } else {
                            if (isViewAttached) {
                                // The toast shows the raw server msg, while onError gets the
                                // message produced by handleErrorCode.
                                ToastUtils.showLong(baseResult.msg)
                                view?.onError(Throwable(handleErrorCode(baseResult.code, baseResult.msg, mContext)), 2)
                            }
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            // handlerErrorException is called twice: once for the toast text and
                            // once for the Throwable handed to the view.
                            ToastUtils.showLong(handlerErrorException(e).message)
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }
                })
    }
}
