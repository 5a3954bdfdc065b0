/*
 * Drives the reply screen and reports each result to an IReplyView: loading one comment with its
 * reply, submitting a reply and deleting a comment. Every request subscribes on the IO scheduler
 * and observes on the main thread. The load is tagged 1 and submit and delete are tagged 2, and
 * each request passes the same tag to showProgress, onCompleted and onError so the view can tell
 * which operation ended. Results reach the view only while it is attached. A nonzero code on the
 * load is dropped silently, while submit and delete show it as a toast.
 */
package com.beldavik.xpms.smartmagic.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.smartmagic.SeeReplyCommentBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.smartmagic.R
import com.beldavik.xpms.smartmagic.view.IReplyView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReplyViewPresenter(var context: Context) : MvpBasePresenter<IReplyView>() {

    fun getCommentInfo(hotelId: Long, channel: String, commentId: String) {
        view.showProgress(1)
        val call = RetrofitClient.create().getSeeReplyComment(hotelId, channel, commentId)
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<SeeReplyCommentBean, Errors>> {
                    override fun onCompleted() {
                        view.onCompleted(1)
                    }

                    // RxJava delivers either onCompleted or onError but never both, so each
                    // request ends its tag once.
                    override fun onError(e: Throwable) {
                        view.onError(e, 1)
                    }

                    override fun onNext(baseResult: BaseResult<SeeReplyCommentBean, Errors>) {
                        if (isViewAttached && baseResult.code == 0) {
                            view.getSeeCommentInfo(baseResult.data)
                        }
                    }

                })
    }

    fun submitReplyComment(map: Map<String, Any>) {
        view.showProgress(2)
        val call = RetrofitClient.create().submitReplyComment(map)
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<out Any, out Any>> {
                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(e, 2)
                    }

                    // The body is typed loosely because only code and msg are read here.
                    override fun onNext(baseResult: BaseResult<out Any, out Any>) {
                        if (isViewAttached) {
                            if (baseResult.code == 0) {
                                view.submitReplyComment()
                            } else if (771017 == baseResult.code) {
                                ToastUtils.showShort(context.getString(R.string.smartmagic_no_exist))
                            } else if (771018 == baseResult.code) {
                                ToastUtils.showShort(context.getString(R.string.smartmagic_not_reply))
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                            }
                        }
                    }

                })
    }

    fun deleteComment(hotelId: Long, channel: String, commentId: String) {
        view.showProgress(2)
        val call = RetrofitClient.create().deleteComment(hotelId, channel, commentId)
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<out Any, out Any>> {
                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(e, 2)
                    }

                    override fun onNext(baseResult: BaseResult<out Any, out Any>) {
                        if (isViewAttached) {
                            // On success the view is told to handle the deletion. A failure shows
                            // the server's msg and leaves the view untouched, and onCompleted(2)
                            // still ends the progress afterwards.
                            if (baseResult.code == 0) {
                                view.deleteComment()
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                            }
                        }
                    }

                })
    }
}
