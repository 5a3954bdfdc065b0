/*
 * Loads coupon data for the list screen and reports it to an attached ICouponListView, with each
 * request on the io scheduler and callbacks on the main thread. getCouponList builds an ordered
 * query from the hotel, the date range, optional filters and paging, and shows progress with tag
 * 2. The reply goes to onGetCouponListSuccess, onError or onCompleted, all with that same tag.
 * getCouponConfig reads the logged-in hotel id from UserCenter and passes the config filters to
 * onGetHotelStaffSuccess, or calls onGetHotelStaffFailed; it shows no progress.
 */
package com.beldavik.xpms.ownermember.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.ownwemember.CouponConfigBean
import com.ixdarex.common.bean.ownwemember.CouponListBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.ownermember.view.ICouponListView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CouponListPresenter(var context: Context) : MvpBasePresenter<ICouponListView>() {

    fun getCouponList(
        hotelId: String,
        startDate: String,
        endDate: String,
        selectValues: Map<String, String>,
        pn: Int,
        ps: Int
    ) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        val map = linkedMapOf<String, Any>()
        //必传//酒店id
        map["hotelId"] = hotelId
        //优惠券发放日期范围开始时间（yyyyMMdd）
        map["startDate"] = startDate
        //优惠券发放日期范围结束时间（yyyyMMdd）
        map["endDate"] = endDate
        //可选参数
        if (selectValues.isNotEmpty())
            // Filters are added after the fixed fields and before paging. A filter key named
            // hotelId, startDate or endDate replaces the value above, but pn and ps below always
            // win: selectValues {"pn" to "9"} with pn = 1 still sends pn = 1.
            map.putAll(selectValues)
        //页码
        map["pn"] = pn
        //每页条数
        map["ps"] = ps
        // subscribeOn moves the request to the io scheduler wherever it sits in the chain.
        // observeOn delivers all three callbacks on the main thread, so they can touch the view.
        RetrofitClient.create()
            .getCouponList(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseResult<MutableList<CouponListBean>, Errors>> {
                override fun onNext(value: BaseResult<MutableList<CouponListBean>, Errors>) {
                    // A reply counts as a success only when code is 0; handleErrorCode turns any
                    // other code and msg into the Throwable the view receives.
                    if (value.code == 0) {
                        if (isViewAttached) {
                            view?.onGetCouponListSuccess(value.data)
                        }
                    } else {
                        if (isViewAttached) {
                            view?.onError(Throwable(handleErrorCode(value.code, value.msg, context)), 2)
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

    fun getCouponConfig() {
        val hotelId = UserCenter.getInstance(context).loginHotelBean.id.toString()
        val map = linkedMapOf<String, String>()
        map["hotelId"] = hotelId
        RetrofitClient.create()
            .getCouponConfig(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseResult<CouponConfigBean, Errors>> {

                override fun onNext(baseResult: BaseResult<CouponConfigBean, Errors>) {
                    val code = baseResult.code
                    if (isViewAttached) {
                        // A non-zero code and a stream error both end in onGetHotelStaffFailed, so
                        // the view cannot tell them apart.
                        if (code == 0) {
                            view?.onGetHotelStaffSuccess(baseResult.data.filters)
                        } else {
                            view?.onGetHotelStaffFailed()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onGetHotelStaffFailed()
                    }
                }

                override fun onCompleted() {}
            })


    }
}
