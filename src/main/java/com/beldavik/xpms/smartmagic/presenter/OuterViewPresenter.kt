/*
 * Loads the outer view's filter options and its negative-comment records, and hands them to an
 * IOuterView. Each call builds a Retrofit Observable that runs on the IO scheduler and delivers
 * its results on the Android main thread, so view callbacks happen on the UI thread. Data reaches
 * the view only when the response code is 0 and the view is still attached.
 */
package com.beldavik.xpms.smartmagic.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.smartmagic.NegativeCommentInfoBean
import com.ixdarex.common.bean.smartmagic.OutViewFilterListBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.smartmagic.view.IOuterView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OuterViewPresenter(var context: Context) : MvpBasePresenter<IOuterView>() {

    fun getOutViewFilter() {
        val call = RetrofitClient.create().getOutViewFilter()
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<OutViewFilterListBean, Errors>> {
                    // A failed request reports null to the view. A nonzero code in onNext leaves
                    // the view uncalled.
                    override fun onError(e: Throwable) {
                        view.getFilter(null)
                    }

                    override fun onNext(baseResult: BaseResult<OutViewFilterListBean, Errors>) {
                        if (isViewAttached && baseResult.code == 0) {
                            view.getFilter(baseResult.data)
                        }
                    }

                    override fun onCompleted() {
                    }

                })
    }

    fun getCommentInfo(map: Map<String, Any>) {
        // Tag 1 goes to showProgress, onCompleted and onError, which pairs the start of this
        // request with whichever terminal event RxJava delivers.
        view.showProgress(1)
        val call = RetrofitClient.create().getNegativeCommentInfo(map)
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<NegativeCommentInfoBean, Errors>> {
                    override fun onCompleted() {
                        view.onCompleted(1)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(e, 1)
                    }

                    override fun onNext(baseResult: BaseResult<NegativeCommentInfoBean, Errors>) {
                        if (isViewAttached && baseResult.code == 0) {
                            // A null hotelCommentInfos list stays null. Otherwise the view gets a
                            // new mutable copy of the list.
                            view.getCommentInfoResults(baseResult.data.hotelCommentInfos?.toMutableList())
                        }
                    }

                })
    }


}
