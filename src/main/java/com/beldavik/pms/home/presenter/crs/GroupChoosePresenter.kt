/*
 * Runs a paged group search and passes the results to an attached IGroupChooseView. Each
 * getUserGroups call first cancels the previous request held in groups, then builds the query map.
 * It runs the request on the IO scheduler and delivers the result on the main thread. Every view
 * callback carries the tag 2 and checks isViewAttached first, so a detached view receives nothing.
 */
package com.beldavik.pms.home.presenter.crs

import android.content.Context

import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.ChooseGroup
import com.ixdarex.common.bean.home.ChooseGroupAttachment
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.home.view.crs.IGroupChooseView

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GroupChoosePresenter : MvpBasePresenter<IGroupChooseView> {
    private val context: Context
    /**
     * Holds the latest request so the next search can cancel it; it is not cleared when a request
     * completes.
     */
    var groups: Subscription? = null

    constructor(context: Context) {
        this.context = context
    }

    /**
     * 分页搜索集团列表，发起新请求前取消上一次请求
     */
    fun getUserGroups(searchKey: String, pn: Int, ps: Int) {
        // Unsubscribing first stops an earlier, slower page from reaching the view after a newer
        // search has started.
        if (groups != null) {
            groups!!.unsubscribe()
        }
        if (isViewAttached) {
            view!!.showProgress(2)
        }
        val hashMap = mutableMapOf<String, Any>()
        hashMap["searchKey"] = searchKey
        hashMap["searchType"] = 1
        hashMap["pn"] = pn
        hashMap["ps"] = ps

        groups = RetrofitClient.create()
            .getGroups(hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResultExp<List<ChooseGroup>, Errors, ChooseGroupAttachment>> {
                override fun onCompleted() {
                    if (isViewAttached) {
                        view?.onCompleted(2)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onError(handlerErrorException(e), 2)
                    }
                }

                override fun onNext(result: BaseResultExp<List<ChooseGroup>, Errors, ChooseGroupAttachment>) {
                    // Only code 0 counts as success; any other code goes through handleErrorCode
                    // with the server message and reaches the view as an onError with tag 2.
                    if (result.code == 0) {
                        if (isViewAttached) {
                            view?.onGroupData(result.data)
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
