/*
 * Loads four summaries for a statistics screen at once and hands them to the view in one call.
 * getSummary clears the four fields, fires four requests built from the same map, and onNext
 * stores each successful payload by its runtime type. onCompleted then passes all four, any of
 * which may be null, to showData.
 */
package com.beldavik.pms.datareport.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.HotelTrendBean
import com.ixdarex.common.bean.home.OrderShouSummary
import com.ixdarex.common.bean.home.RoomNightsBean
import com.ixdarex.common.bean.home.RoomSummary
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.datareport.view.IReportStatisticsView

import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReportStatisticsPresenter(private val context: Context) : MvpBasePresenter<IReportStatisticsView>() {

    /**
     * Written only by onNext and read by onCompleted. These are public vars, so any outside write
     * in between changes what showData receives.
     */
    var orderShouSummary: OrderShouSummary? = null
    var roomNightsBean: RoomNightsBean? = null
    var roomSummary: RoomSummary? = null
    var hotelTrendBean: HotelTrendBean? = null

    /**
     * 获取统计汇总数据（间夜、收款、房间、收入趋势）
     */
    fun getSummary(map: Map<String, Any>) {
        if (isViewAttached) {
            view!!.showProgress(2)
        }
        // Reset before each request, so a summary that fails or comes back with null data shows as
        // null rather than as the previous call's value.
        orderShouSummary = null
        roomNightsBean = null
        roomSummary = null
        hotelTrendBean = null
        // mergeDelayError lets all four requests finish even if one throws. The error then reaches
        // onError, onCompleted never runs, and showData is skipped for the whole batch. Work runs
        // on io and callbacks run on the main thread.
        Observable.mergeDelayError(
                RetrofitClient.create().getRoomNights(map),
                RetrofitClient.create().getShouSummary(map),
                RetrofitClient.create().getRoomSummary(map),
                RetrofitClient.create().getInComeTrend(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, Errors>> {
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                            view?.showData(orderShouSummary,roomNightsBean,roomSummary,hotelTrendBean)
                        }
                    }

                    override fun onNext(result: BaseResult<*, Errors>) {
                        // A non-zero code calls the view's onError but does not end the stream. If
                        // only the room-nights response fails this way, the view gets onError,
                        // then onCompleted and showData with roomNightsBean null.
                        if (result.code == 0) {
                            if (result.data != null) {
                                // Responses arrive in no fixed order, so each is routed by the
                                // type of its data. Data of any other type is dropped.
                                if (result.data is OrderShouSummary) {
                                    orderShouSummary = result.data as OrderShouSummary
                                } else if (result.data is RoomNightsBean) {
                                    roomNightsBean = result.data as RoomNightsBean
                                } else if (result.data is RoomSummary) {
                                    roomSummary = result.data as RoomSummary
                                } else if(result.data is HotelTrendBean) {
                                    hotelTrendBean = result.data as HotelTrendBean
                                }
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
