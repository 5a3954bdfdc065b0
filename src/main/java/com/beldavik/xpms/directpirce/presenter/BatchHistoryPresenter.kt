/*
 * Loads batch history for the attached view: either a paged list for the logged-in hotel or the
 * detail of one batch by id. Each method shows progress, runs its request on the IO scheduler and
 * delivers results on the Android main thread, passing 2 with every view callback. Every callback
 * checks isViewAttached first, so results that arrive after the view detaches are dropped. A
 * result code other than 0 is turned into a Throwable through handleErrorCode and reported to
 * onError. Transport failures go through handlerErrorException instead.
 */
package com.beldavik.xpms.directpirce.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.direct.BatchHistoryBean
import com.ixdarex.common.bean.direct.BatchHistoryDetailBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.directpirce.view.IBatchHistoryView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BatchHistoryPresenter(private val context: Context) :
    MvpBasePresenter<IBatchHistoryView?>() {

    /**
     * Sends pn and ps unchanged, together with productModel and the logged-in hotel id.
     */
    fun getHistoryList(pn: Int, ps: Int, productModel: String) {
        if (isViewAttached()) {
            getView()?.showProgress(2)
        }
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["pmsHotelCode"] = UserCenter.getInstance(context).loginHotelBean.id
        map["pn"]= pn
        map["ps"] = ps
        map["productModel"]=  productModel
        // Under the Rx contract, onCompleted follows a delivered onNext and never follows onError.
        // So a response with an error code reaches the view as onError and then onCompleted, while
        // a failed request reaches it as onError only.
        RetrofitClient.create_CM()
            .queryBatchHistory(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<List<BatchHistoryBean>, Errors>>{
                override fun onCompleted() {
                    if (isViewAttached()) {
                        getView()?.onCompleted(2)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        getView()?.onError(handlerErrorException(e), 2)
                    }
                }

                override fun onNext(result: BaseResult<List<BatchHistoryBean>, Errors>) {
                    if (isViewAttached()) {
                        // Only code 0 counts as success. The list is handed to the view as a
                        // MutableList.
                        if (result.code == 0) {
                            getView()?.getBatchData(result.data as MutableList<BatchHistoryBean>)
                        } else {
                            getView()?.onError(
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
    /**
     * An overload keyed by a single batch id that follows the same progress, scheduling and error
     * flow as the paged query.
     */
    fun getHistoryList(detailId: Long) {
        if (isViewAttached()) {
            getView()?.showProgress(2)
        }
        RetrofitClient.create_CM()
            .queryBatchDetailResult(detailId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<BatchHistoryDetailBean, Errors>>{
                override fun onCompleted() {
                    if (isViewAttached()) {
                        getView()?.onCompleted(2)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        getView()?.onError(handlerErrorException(e), 2)
                    }
                }

                override fun onNext(result: BaseResult<BatchHistoryDetailBean, Errors>) {
                    if (isViewAttached()) {
                        if (result.code == 0) {
                            // On success, the detail object is passed to the view exactly as
                            // returned.
                            getView()?.getBatchDetailData(result.data)
                        } else {
                            getView()?.onError(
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
}
