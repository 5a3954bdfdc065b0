/*
 * Runs a paged hotel search and delivers the result to the attached view. Any earlier search still
 * held in hotels is unsubscribed first. Progress code 2 is shown, then a four-entry parameter map
 * is sent on the IO scheduler and the answer is observed on the main thread. A code-0 response
 * passes its data list to onHotelData. Any other code, or a thrown error, reaches the view's
 * onError, and completion calls onCompleted, each tagged 2.
 */
package com.beldavik.pms.home.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.home.ChooseHotelAttachment
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.home.view.IHotelChooseView

import java.util.LinkedHashMap

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 *<pre>
 *     desc   : 关联酒店
 *</pre>
 */
class HotelChoosePresenter(private val context: Context) : MvpBasePresenter<IHotelChooseView>() {
    /**
     * Holds the latest search subscription so the next call can cancel it; it stays set after the
     * request finishes.
     */
    var hotels: Subscription? = null

    /**
     * desc:关联酒店
     *
     * searchType 搜索类型(1:酒店搜索 2:用户搜索)
     * searchKey 搜索词
     * pn 页码
     * ps 每页数量
     */
    fun getUserHotels(searchKey: String, pn: Int, ps: Int) {
        // Cancelling first keeps a late answer from an older query or page from reaching the view
        // after a newer search has started.
        if (hotels != null) {
            if (hotels != null) {
                hotels!!.unsubscribe()
            }
        }
        if (isViewAttached) {
            view!!.showProgress(2)
        }
        // LinkedHashMap iterates in insertion order, so the entries come out as searchKey,
        // searchType, pn, ps.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["searchKey"] = searchKey
        // searchType is always 1 here, so this presenter only ever runs the hotel search and never
        // the user search.
        params["searchType"] = 1
        params["pn"] = pn
        params["ps"] = ps
        hotels = RetrofitClient.create().getNewUserHotel(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<List<ChooseHotel>, Errors?, ChooseHotelAttachment>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view!!.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view!!.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(result: BaseResultExp<List<ChooseHotel>, Errors?, ChooseHotelAttachment>) {
                        // Only code 0 counts as success; any other code is turned into a message
                        // by handleErrorCode, using context, and wrapped in a Throwable.
                        if (result.code == 0) {
                            if (isViewAttached) {
                                view!!.onHotelData(result.data)
                            }
                        } else {
                            if (isViewAttached) {
                                view!!.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }
                })
    }
}
