/*
 * Searches rooms by keyword through the Retrofit service and shows the matches in ISearchView. The
 * request runs on the Rx IO scheduler, and the reply is handled on the Android main thread, where
 * the untyped emission is cast to a list of search records. Only a code 0 reply with a non-empty
 * list reaches onSearchRoomSuccess. An empty or null list, a non-zero code or a transport error
 * each end in onSearchRoomFail, and nothing is delivered when no view is attached.
 */
package com.beldavik.xpms.roomstatus.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.realroom.RoomSearchResult
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.StringUtils
import com.beldavik.xpms.roomstatus.view.ISearchView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SearchPresenter(private val mContext: Context) : MvpBasePresenter<ISearchView>() {

    /**
     * When StringUtils.isEmpty reports the keyword as empty, the map stays empty and the request
     * carries no keyword parameter.
     */
    fun requestSearchRoom(keyword: String) {
        val map = HashMap<String, String>()
        if (!StringUtils.isEmpty(keyword)) {
            map["keyword"] = keyword
        }

        RetrofitClient.create().searchRoomOperation(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any?> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            view?.onSearchRoomFail()
                        }
                    }

                    // Untyped emission is handed on to the typed overload below
                    override fun onNext(realTimeRoom: Any?) {
                        onNext(realTimeRoom as BaseResult<List<RoomSearchResult.SearchRecord>, Errors>)
                    }

                    fun onNext(realTimeRoom: BaseResult<List<RoomSearchResult.SearchRecord>, Errors>) {
                        if (isViewAttached()) {
                            if (realTimeRoom.code == 0 && realTimeRoom.data != null && realTimeRoom.data.size > 0) {
                                view?.onSearchRoomSuccess(realTimeRoom.data)
                            } else {
                                view?.onSearchRoomFail()
                            }
                        }
                    }
                })
    }
}
