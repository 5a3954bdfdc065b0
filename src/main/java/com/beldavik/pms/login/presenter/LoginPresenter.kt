/*
 * Runs a two-step login for an ILoginView. loginAuth sends the code, and on result code 0 it tells
 * the view onLoginAuthSuccess and chains into getLoginUser. getLoginUser stores the user JSON,
 * user flags and server time in UserCenter, binds push, then calls onLoginSuccess. Both requests
 * run on the io scheduler, report on the main thread and use tag 2 for progress, completion and
 * errors. The auth observer's fetchingUser flag keeps loginAuth from reporting completion when the
 * user fetch will report it.
 */
package com.beldavik.pms.login.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.login.LoginAuth
import com.ixdarex.common.bean.loginLib.LoginFlagBean
import com.ixdarex.common.bean.loginLib.UserInfo
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.PushUtil
import com.beldavik.pms.login.iView.ILoginView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginPresenter(private val context: Context) : MvpBasePresenter<ILoginView>() {

    /**
     * 登录认证
     */
    fun loginAuth(code: String) {
        if (isViewAttached) {
            view!!.showProgress(2)
        }

        RetrofitClient.create().loginAuth(200, code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<LoginAuth, Errors>> {

                    // This is set only once the user fetch starts. onCompleted then stays silent,
                    // so tag 2 completes once, from getLoginUser's observer, not twice.
                    private var fetchingUser = false

                    override fun onCompleted() {
                        if (isViewAttached && !fetchingUser) {
                            view.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(result: BaseResult<LoginAuth, Errors>) {
                        // When the view is detached the whole result is ignored: no user fetch
                        // starts and UserCenter is not written.
                        if (isViewAttached) {
                            val resultCode = result.code

                            // There are three outcomes: 0 starts the user fetch, 201004 passes
                            // loginReqId to onLoginAuthFailed (an empty string when it is null),
                            // and any other code becomes a tag-2 error via handleErrorCode.
                            if (resultCode == 0) {
                                view.onLoginAuthSuccess()
                                // The flag is set before getLoginUser subscribes, so it is already
                                // true when this stream's onCompleted runs after onNext.
                                fetchingUser = true
                                getLoginUser()
                            } else if (201004 == resultCode) {
                                // 认证失败，回传本次登录请求 id
                                view.onLoginAuthFailed(result.data.loginReqId ?: "")
                            } else {
                                if (isViewAttached) {
                                    view?.onError(Throwable(
                                            handleErrorCode(result.code, result.msg, context)), 2)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 获取登录用户信息
     */
    fun getLoginUser() {
        // This method is public, so callers can invoke it directly. It shows no progress itself
        // and reports under tag 2, matching the progress that loginAuth shows.
        RetrofitClient.create().loginUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<UserInfo, Errors, LoginFlagBean>> {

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

                    override fun onNext(loginUserInfo: BaseResultExp<UserInfo, Errors, LoginFlagBean>) {
                        if (loginUserInfo.code == 0) {
                            // Null data only skips the userInfo write. Flags, server time and push
                            // binding still run, and onLoginSuccess is still called.
                            if (loginUserInfo.data != null) {
                                UserCenter.getInstance(context).userInfo = JsonUtils.toJson(loginUserInfo.data)
                            }
                            UserCenter.getInstance(context).setUserFlag(loginUserInfo.attachments)
                            UserCenter.getInstance(context).setServiceTime(loginUserInfo.serverTime)
                            PushUtil.bindPush()
                            if (isViewAttached) {
                                view?.onLoginSuccess()
                            }
                        } else {
                            // A non-zero code stores nothing and reports an error under tag 2.
                            if (isViewAttached) {
                                view?.onError(Throwable(
                                        handleErrorCode(loginUserInfo.code, loginUserInfo.msg, context)), 2)
                            }
                        }
                    }
                })
    }

}
