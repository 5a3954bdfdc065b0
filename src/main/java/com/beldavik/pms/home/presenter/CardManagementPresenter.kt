/*
 * Sends the user's new card order for the logged-in hotel to the server. It shows progress with
 * tag 1 and builds a request from a fixed string, the hotel id and the sorted list. The request
 * runs on the IO scheduler, with callbacks on the main thread. Errors reach the view through
 * handlerErrorException, and completion closes the progress tag.
 */
package com.beldavik.pms.home.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.RequestAppMenuBean
import com.ixdarex.common.bean.home.UserAppMenuSortBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.home.view.ICardManagementView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CardManagementPresenter(private val context: Context) : MvpBasePresenter<ICardManagementView>() {
    /**
     * 排序滑动卡片
     */
    fun userAppMenuSort(userAppMenuSortBean: List<UserAppMenuSortBean>) {
        if (isViewAttached()) {
            view.showProgress(1)
        }
        // Reads the hotel stored at login and dereferences its id, so a hotel must already be
        // saved in UserCenter.
        val chooseHotel = UserCenter.getInstance(context).loginHotelBean
        val requestAppMenuBean = RequestAppMenuBean("xpms",chooseHotel.id,userAppMenuSortBean)
        RetrofitClient.create().userAppMenuSort(requestAppMenuBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<String, Errors>> {
                override fun onCompleted() {
                    if (isViewAttached()) {
                        view?.onCompleted(1)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        view?.onError(handlerErrorException(e),1)
                    }
                }

                // Every result code and message is passed to the view unchanged, leaving it to the
                // view to decide whether the sort succeeded.
                override fun onNext(t: BaseResult<String, Errors>) {
                    val code = t.code
                    view?.getResult(code,t.msg)
                }

            })
    }
}
