/*
 * Loads shift handover data for the logged-in hotel and submits a handover through the remote API,
 * reporting each outcome to an attached IDataClassesReportView. Each public method first shows
 * progress, then builds a parameter map keyed by the hotel id. It runs the request on the IO
 * scheduler and delivers callbacks on the Android main thread. Every callback checks that the view
 * is still attached, so results that arrive after detach are dropped. fundCabinetChange writes the
 * requested cabinet type into the detail bean it returns, and classesTransfer later sends that
 * bean's cabinetType back to the server.
 */
package com.beldavik.pms.datareport.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.datareport.ClassesSummaryBean
import com.ixdarex.common.bean.datareport.FundCabinetBean
import com.ixdarex.common.bean.datareport.FundCabinetDetailBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.datareport.view.IDataClassesReportView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * mContext is used only to look up the logged-in hotel through UserCenter and to turn server error
 * codes into messages.
 */
class ReportClassesDataPresenter(private val mContext: Context) : MvpBasePresenter<IDataClassesReportView>() {

    /**
     * Fetches the shift summary through incomeStatistics. A non-zero code calls
     * getHandoverSummaryReportFail with no message, unlike the other methods, which route server
     * failures through onError.
     */
    fun getClassesReport() {
        if (isViewAttached) {
            view.showProgress(2)
        }
        // The hotel id is read from UserCenter at call time, so each request uses whichever hotel
        // is logged in at that moment.
        val map = linkedMapOf<String, Any?>(
                "hotelId" to UserCenter.getInstance(mContext).loginHotelBean.id
        )
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it, because the view methods touch the UI.
        RetrofitClient.create().incomeStatistics(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ClassesSummaryBean, Errors>> {

                    override fun onNext(result: BaseResult<ClassesSummaryBean, Errors>) {
                        if (isViewAttached) {
                            // Only code 0 counts as success; result.data is passed on without a
                            // null check.
                            if (result.code == 0) {
                                view.getHandoverSummaryReport(result.data)
                            } else {
                                view.getHandoverSummaryReportFail()
                            }
                        }
                    }

                    // Under the RxJava 1 contract, a stream ends with either onCompleted or
                    // onError, never both, so the view gets exactly one of these closing calls.
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view.onCompleted(2)
                        }
                    }

                    // Transport and parsing failures go through handlerErrorException before they
                    // reach the view.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onError(handlerErrorException(e), 2)
                        }
                    }
                })
    }

    /**
     * Loads the list of fund cabinets for the hotel. The view gets the list on success or an error
     * otherwise.
     */
    fun fundCabinetList() {
        if (isViewAttached) {
            view.showProgress(2)
        }
        val map = linkedMapOf<String, Any?>(
                "hotelId" to UserCenter.getInstance(mContext).loginHotelBean.id
        )
        RetrofitClient.create().fundCabinetList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<FundCabinetBean>, Errors>> {
                    override fun onNext(result: BaseResult<List<FundCabinetBean>, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                view.getFundCabinetList(result.data)
                            } else {
                                // The server's code and msg are wrapped in a Throwable, so
                                // server-side failures reach the view through the same onError
                                // path as network errors.
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onError(handlerErrorException(e), 2)
                        }
                    }
                })
    }


    /**
     * Requests the detail for one cabinet type. cabinetType is sent along with the hotel id.
     */
    fun fundCabinetChange(cabinetType: Int) {
        if (isViewAttached) {
            view.showProgress(2)
        }
        val map = linkedMapOf<String, Any?>(
                "hotelId" to UserCenter.getInstance(mContext).loginHotelBean.id,
                "cabinetType" to cabinetType
        )
        RetrofitClient.create().fundCabinetChange(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<FundCabinetDetailBean, Errors>> {
                    override fun onNext(result: BaseResult<FundCabinetDetailBean, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                // The requested type overwrites whatever the server returned,
                                // converted from Int to Long (3 becomes 3L). classesTransfer reads
                                // it back from this bean, so this assignment must run before the
                                // view gets the bean.
                                result.data.cabinetType = cabinetType.toLong()
                                view.getFundCabinetDetail(result.data)
                            } else {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onError(handlerErrorException(e), 2)
                        }
                    }
                })
    }

    /**
     * Submits a handover. Cash, amount and bank card fields come from the cabinet detail, and the
     * shift id and name come from the chosen shift.
     */
    fun classesTransfer(fundCabinetDetailBean: FundCabinetDetailBean, staffShiftBean: ClassesSummaryBean.StaffShiftBean) {
        if (isViewAttached) {
            view.showProgress(2)
        }
        // Every value is sent exactly as held on the beans, including nulls, because the map's
        // value type is Any?.
        val map = linkedMapOf<String, Any?>(
                "hotelId" to UserCenter.getInstance(mContext).loginHotelBean.id,
                "cashInput" to fundCabinetDetailBean.cashInput,
                "cashOutput" to fundCabinetDetailBean.cashOutput,
                "cabinetType" to fundCabinetDetailBean.cabinetType,
                "cabinetAmount" to fundCabinetDetailBean.cabinetAmount,
                "shiftId" to staffShiftBean.shiftId,
                "shiftName" to staffShiftBean.shiftName,
                "turnInAmount" to fundCabinetDetailBean.turnInAmount,
                "shiftAmount" to fundCabinetDetailBean.shiftAmount,
                "lastShiftRequiredSupplement" to fundCabinetDetailBean.lastShiftRequiredSupplement,
                "thisShiftRequiredSupplement" to fundCabinetDetailBean.thisShiftRequiredSupplement,
                "bankCardAmount" to fundCabinetDetailBean.bankCardAmount,
                "bankCardNumber" to fundCabinetDetailBean.bankCardNumber
        )
        RetrofitClient.create().classesTransfer(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onNext(result: BaseResult<*, *>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                view.classesTransferSuccess()
                            } else {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onError(handlerErrorException(e), 2)
                        }
                    }
                })
    }
}
