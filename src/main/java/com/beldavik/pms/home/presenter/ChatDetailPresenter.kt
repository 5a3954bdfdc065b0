/*
 * Talks to the chat message service for one conversation screen. It fetches and caches an access
 * token, loads chat messages, sends a message, and loads the hotel's quick-reply list. Each
 * request is built as a parameter map or a single id and run through RetrofitClient.create_CM() on
 * the IO scheduler. Results arrive on the Android main thread in an anonymous RxJava Observer, and
 * every callback checks isViewAttached before touching the view. Every view call here carries the
 * tag 2. sendMsgContent and getChatInfo read the access token that getMessageToken stores in
 * UserCenter, so getMessageToken is expected to have finished first, which the view learns through
 * onGetMessageToken.
 */
package com.beldavik.pms.home.presenter

import android.content.Context
import com.ixdarex.common.LyConfig
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.message.ChatQuickBean
import com.ixdarex.common.bean.message.MessageChatBean
import com.ixdarex.common.bean.message.MessageToken
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.JsonUtils
import com.beldavik.pms.home.view.IChatDetailView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The Context is kept only to reach UserCenter and to pass to handleErrorCode when a server code
 * is turned into a message.
 */
class ChatDetailPresenter(private var context: Context) : MvpBasePresenter<IChatDetailView>() {
    fun sendMsgContent(hotelId: Long, dialogId: String, msgContent: String) {
        val map = HashMap<String, Any>()
        map["pmsHotelCode"] = hotelId
        map["pmsGroupCode"] = LyConfig.CM_GROUP_CODE
        // With no cached token bean, the elvis falls back to an empty string, so the request is
        // still built and sent.
        map["accessToken"] = UserCenter.getInstance(context).cmMessageTokenBean?.accessToken
                ?: ""
        map["dialogId"] = dialogId
        map["messageText"] = msgContent
        // The operator id and name come from the logged-in user record in UserCenter, so each sent
        // message names whoever is signed in.
        map["operator"] = UserCenter.getInstance(context).userInfoBean.id
        map["operatorName"] = UserCenter.getInstance(context).userInfoBean.name

        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create_CM().sendChatContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<Any, Errors>> {
                    override fun onNext(result: BaseResult<Any, Errors>) {
                        // A non-zero code is a business failure, not a transport error. The
                        // message from handleErrorCode is wrapped in a Throwable so the view
                        // handles it through the same onError path as network failures.
                        // onCompleted(2) still follows when the stream completes normally.
                        if (result.code == 0) {
                            if (isViewAttached) {
                                view!!.onSendMsgSuccess()
                            }
                        } else {
                            if (isViewAttached) {
                                view!!.onError(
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
                })
    }

    fun getMessageToken(hotelId: Long) {
        // The cached token is reused only while more than ten minutes (1000 * 60 * 10 = 600,000
        // ms) remain before expireTime. For example, a token that expires in 5 minutes gives
        // 300,000, fails the test and triggers a new request. On this early return the view gets
        // onGetMessageToken directly, with no progress or completion callbacks.
        if (UserCenter.getInstance(context).cmMessageTokenBean != null
                && UserCenter.getInstance(context).cmMessageTokenBean.expireTime - System.currentTimeMillis() > 1000 * 60 * 10
        ) {
            view?.onGetMessageToken()
            return
        }
        val map = HashMap<String, Any>()
        // The system code is a fixed literal and the secret comes from LyConfig. Together with the
        // hotel code, these make up the whole token request.
        map["pmsSysCode"] = "ixdarex"
        map["secretCode"] = LyConfig.CM_SECRET_CODE
        map["pmsHotelCode"] = hotelId
        RetrofitClient.create_CM().getAccessToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MessageToken, Errors>> {
                    override fun onNext(result: BaseResult<MessageToken, Errors>) {
                        if (result.code == 0) {
                            if (isViewAttached) {
                                // The server's expireTime is treated as a duration in seconds and
                                // overwritten in place with an absolute epoch time in
                                // milliseconds. For example, 7200 becomes now + 7,200,000, the
                                // form the cache check above compares against
                                // System.currentTimeMillis().
                                result.data.expireTime = System.currentTimeMillis() + result.data.expireTime * 1000
                                // The converted token is serialised with JsonUtils and saved
                                // through UserCenter, and the cache check reads cmMessageTokenBean
                                // from there. Because this step sits inside the isViewAttached
                                // check, a response that arrives after the view detaches is not
                                // cached.
                                UserCenter.getInstance(context).setCmMessageTokenBean(
                                        JsonUtils.toJson(result.data))
                                view?.onGetMessageToken()
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onError(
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
                })
    }

    fun getChatInfo(hotelId: Long, id: Long, pn: Int, ps: Int) {
        val map = HashMap<String, Any>()
        map["pmsHotelCode"] = hotelId
        map["pmsGroupCode"] = LyConfig.CM_GROUP_CODE
        // Unlike sendMsgContent, this dereferences the token bean directly, so getChatInfo relies
        // on getMessageToken having stored a token first.
        map["accessToken"] = UserCenter.getInstance(context).cmMessageTokenBean.accessToken
        // readFlag is fixed at 1 for every call, while id, pn and ps are forwarded from the caller
        // unchanged.
        map["readFlag"] = 1
        map["id"] = id
        map["pn"] = pn
        map["ps"] = ps
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create_CM().getChatInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<MessageChatBean>, Errors>> {
                    override fun onNext(result: BaseResult<ArrayList<MessageChatBean>, Errors>) {
                        if (result.code == 0) {
                            if (isViewAttached) {
                                view!!.onGetChatInfoSuccess(result.data)
                            }
                        } else {
                            if (isViewAttached) {
                                view!!.onError(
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
                })
    }

    fun getChatQuickReply() {
        // Quick replies are requested for the hotel logged in through UserCenter, not for a
        // hotelId argument as in the other requests of this presenter.
        val loginHotelId = UserCenter.getInstance(context).loginHotelBean.id
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create_CM().queryChatQuickReply(loginHotelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<ChatQuickBean>, Errors>> {
                    override fun onNext(result: BaseResult<List<ChatQuickBean>, Errors>) {
                        val code = result.code
                        // Here the attachment check wraps both branches, so if no view is attached
                        // the result is dropped whatever its code.
                        if (isViewAttached) {
                            if (code == 0) {
                                view?.onGetQuickReply(result.data)
                            } else {
                                view!!.onError(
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
                })
    }
}
