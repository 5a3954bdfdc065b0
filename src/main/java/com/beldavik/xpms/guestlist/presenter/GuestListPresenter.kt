/*
 * Fetches one page of the guest list on an IO thread and hands it to the attached view on the main
 * thread. Each view callback passes type 2 and is skipped when no view is attached. A response
 * with code 0 is routed by the map's "pn" entry: pages above 1 go to addData, and anything else
 * goes to showData, plus showFilter when attachments are present. A nonzero code becomes an error
 * through handleErrorCode and goes to onError.
 */
package com.beldavik.xpms.guestlist.presenter

import android.content.Context
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.BaseGustListResult
import com.ixdarex.common.bean.order.GuestListBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.guestlist.view.IGuestListView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GuestListPresenter(private val context: Context) : MvpBasePresenter<IGuestListView>() {
    fun getGuestList(map: Map<String, Any?> ) {
        if (isViewAttached) {
            // Called before the request is sent, so the view can show its loading state first.
            view?.showProgress(2)
        }
        RetrofitClient.create().getGuestList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseGustListResult<ArrayList<GuestListBean>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            // Transport failures are converted by handlerErrorException before
                            // reaching the view.
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(result: BaseGustListResult<ArrayList<GuestListBean>, Errors>) {
                       val data= result.data
                        if (result.code == 0) {
                            // A missing pn, or pn 1, counts as the first page. For example, pn 3
                            // appends through addData.
                            if (map.containsKey("pn") && map["pn"] as Int > 1) {
                                if (isViewAttached) {
                                    view?.addData(data!!)
                                }
                            } else {
                                if (isViewAttached) {
                                    view?.showData(data!!)
                                    if (result.attachments!=null){
                                        val filter = result.attachments.filter
                                        view?.showFilter(filter)
                                    }

                                }
                            }
                        } else {
                            if (isViewAttached) {
                                // Goes through the same onError as a network failure, so the
                                // fragment also rolls pn back for a rejected page.
                                view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                            }
                        }
                    }

                })
    }
}
