package com.beldavik.pms.home.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.message.ChannelChatBean
import com.ixdarex.common.bean.message.MessageNumBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.home.view.IChannelChatView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChannelChatPresenter(private val context: Context) : MvpBasePresenter<IChannelChatView>() {
    /**
     * 获取消息列表
     */
    fun getChatList(hotelId: Long, lastChatTime: Long, ps: Int) {
        if (isViewAttached()) {
            view.showProgress(1)
        }
        RetrofitClient.create().getChatList(hotelId, "pms", lastChatTime, 0, ps)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<List<ChannelChatBean>, Errors>> {
                override fun onNext(result: BaseResult<List<ChannelChatBean>, Errors>) {
                    if (isViewAttached()) {
                        if (result.code == 0) {
                            if (lastChatTime == 0L) {
                                view.getChannelChatList(result.data)
                            } else {
                                view.addChannelChatList(result.data)
                            }
                        } else {

                            // A nonzero code is wrapped in a Throwable whose message comes from
                            // handleErrorCode. The view then handles it through the same onError
                            // path as network failures, under id 1.
                            view.onError(
                                Throwable(
                                    handleErrorCode(
                                        result.code,
                                        result.msg,
                                        context
                                    )
                                ), 1
                            )
                        }
                    }
                }

                override fun onCompleted() {
                    if (isViewAttached()) {
                        view.onCompleted(1)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        // The raw exception is passed here, while getNotReadNum passes it through
                        // handlerErrorException first.
                        view.onError(e, 1)
                    }
                }

            })
    }

    fun getNotReadNum(hotelId: Long) {
        val map = HashMap<String, Any>()
        // hotelId is sent as a string value in the request map.
        map["hotelId"] = hotelId.toString()
        if (isViewAttached()) {
            // Id 2 keeps the unread-count request apart from list loading (id 1) in onCompleted
            // and onError.
            view?.showProgress(2)
        }
        RetrofitClient.create().getRemindMsg(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<MessageNumBean, Errors>> {
                override fun onCompleted() {
                    if (isViewAttached()) {
                        view.onCompleted(2)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        view.onError(handlerErrorException(e), 2)
                    }
                }

                override fun onNext(result: BaseResult<MessageNumBean, Errors>) {
                    if (result.code == 0) {
                        if (isViewAttached()) {
                            view.onGetReminderMsg(result.data)
                        }
                    } else {
                        if (isViewAttached()) {
                            view.onError(
                                Throwable(
                                    handleErrorCode(
                                        result.code,
                                        result.msg,
                                        context
                                    )
                                ), 2
                            )
                        }
                    }
                }

            })

    }
}
