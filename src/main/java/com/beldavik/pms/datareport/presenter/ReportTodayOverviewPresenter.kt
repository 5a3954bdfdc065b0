/*
 * Fetches one overview object for a hotel and shows it after the request completes. getTodayData
 * clears the field, shows progress, and subscribes on io with callbacks on the main thread. onNext
 * keeps the payload only on code 0, and onCompleted hands it, possibly null, to showData.
 */
package com.beldavik.pms.datareport.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.datareport.TodayOverviewBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.datareport.view.IReportTodayOverviewView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReportTodayOverviewPresenter(private val context: Context) : MvpBasePresenter<IReportTodayOverviewView>() {

    /**
     * Cleared at the start of each call, so a response with null data or a non-zero code leaves
     * it null, and onCompleted shows no previous value.
     */
    var todayOverviewBean: TodayOverviewBean? = null

    fun getTodayData(hotelId: Long) {
        todayOverviewBean = null
        if (isViewAttached) {
            view!!.showProgress(2)
        }
        // The id is sent as its decimal text, so 1024L becomes "1024".
        RetrofitClient.create().getTodayData(hotelId.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<TodayOverviewBean, Errors>> {
                    // A thrown error ends the stream without onCompleted, so showData is not
                    // called at all in this case.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view!!.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view!!.onCompleted(2)
                            view?.showData(todayOverviewBean)
                        }
                    }

                    override fun onNext(result: BaseResult<TodayOverviewBean, Errors>) {
                        // A non-zero code still lets onCompleted run. The view then gets onError
                        // followed by onCompleted and showData(null).
                        if (result.code == 0) {
                            if (result.data != null) {
                                todayOverviewBean = result.data
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }

                })
    }
}
