/*
 * Fetches a hotel's IM conversation list, and its message history with one user, through the IM
 * client. Both requests send the hotel id as a string and the fixed value "pms", along with the
 * lastChatTime, timeZone and ps arguments. Both show progress with code 2 and report completion or
 * errors with the same code. Conversation lists go to the view as returned. Record lists are first
 * converted by dealRecord through IMBeanManager.parseIM2Msg. A non-zero response code becomes a
 * Throwable built by handleErrorCode.
 */
package com.beldavik.pms.home.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.im.BaseMsgBean
import com.ixdarex.common.bean.im.IMBean
import com.ixdarex.common.bean.im.IMChatListBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.home.im.manager.IMBeanManager
import com.beldavik.pms.home.view.IMChatView

import java.util.ArrayList

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class IMChatPresenter(private val context: Context) : MvpBasePresenter<IMChatView>() {
    fun getChatList(hotelId: Long, lastChatTime: Long, timeZone: Int, ps: Int) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        // hotelId is converted to a String for this call, while the Long form is what callers pass
        // in.
        RetrofitClient.create_IM().getChatList(hotelId.toString(), "pms", lastChatTime, timeZone, ps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<IMChatListBean>, Errors?>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    // e is nullable here and is passed unchanged to handlerErrorException.
                    override fun onError(e: Throwable?) {
                        if (isViewAttached) {
                            view!!.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(baseResult: BaseResult<ArrayList<IMChatListBean>, Errors?>) {
                        if (isViewAttached) {
                            // The code is checked only while a view is attached; otherwise the
                            // result is dropped.
                            if (baseResult.code == 0) {
                                view?.getChatList(baseResult.data)
                            } else {
                                view?.onError(Throwable(handleErrorCode(baseResult.code, baseResult.msg, context)), 2)
                            }
                        }
                    }
                })
    }

    /**
     * Follows the same flow as getChatList, with toUserId added to the request and the result
     * converted before delivery.
     */
    fun getChatRecordList(hotelId: Long, toUserId: String, lastChatTime: Long, timeZone: Int, ps: Int) {
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create_IM().getChatRecordList(hotelId.toString(), toUserId, "pms", lastChatTime, timeZone, ps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<IMBean>, Errors?>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        if (isViewAttached) {
                            view!!.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(baseResult: BaseResult<ArrayList<IMBean>, Errors?>) {
                        if (isViewAttached) {
                            if (baseResult.code == 0) {
                                // The view receives BaseMsgBean items produced by dealRecord, not
                                // the raw IMBean list.
                                view?.getChatRecordList(dealRecord(baseResult.data))
                            } else {
                                view?.onError(Throwable(handleErrorCode(baseResult.code, baseResult.msg, context)), 2)
                            }
                        }
                    }
                })
    }

    /**
     * 数据整理
     *
     * @param data IMBean
     * @return List<BaseMsgBean>
     */
    private fun dealRecord(data: ArrayList<IMBean>?): List<BaseMsgBean> {
        // Always returns a new list, which is empty when data is null or empty, so the view never
        // receives null.
        val objects: MutableList<BaseMsgBean> = ArrayList<BaseMsgBean>()
        if (data != null && !data.isEmpty()) {
            for (i in data.indices) {
                // parseIM2Msg runs twice per record, once to test for null and again to keep the
                // result. Records it maps to null are skipped, e.g. three records where the second
                // fails to parse yield a two-item list.
                if (IMBeanManager.parseIM2Msg(data[i]) != null) {
                    val `object`: BaseMsgBean = IMBeanManager.parseIM2Msg(data[i])
                    objects.add(`object`)
                }
            }
        }
        return objects
    }
}
