/*
 * Drives federated login for an IFederatedLoginView. sendValicode requests a verification code,
 * and bindMobile submits the binding; a result code of 0 from the binding chains into a fetch of
 * the logged-in user. Each request runs on the io scheduler and delivers on the Android main
 * thread, and every view call is guarded by isViewAttached. The user fetch writes the user JSON,
 * flags and server time into UserCenter and binds push before onLoginSuccess. Errors reach
 * view.onError as a Throwable built from handleErrorCode, tagged 0 for the send and bind steps and
 * 2 for the user fetch.
 */
package com.beldavik.pms.login.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.login.BindMobile
import com.ixdarex.common.bean.loginLib.LoginFlagBean
import com.ixdarex.common.bean.loginLib.UserInfo
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.PushUtil
import com.beldavik.pms.login.iView.IFederatedLoginView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FederatedLoginPresenter(private val context: Context) : MvpBasePresenter<IFederatedLoginView>() {

    /**
     * 发送验证码
     */
    fun sendValicode(map: Map<String, String>) {
        // Progress tag 0 is the same tag this request's observer passes to onCompleted or onError.
        if (isViewAttached) {
            view?.showProgress(0)
        }

        RetrofitClient.create().sendValicode(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(0)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 0)
                        }
                    }

                    // Code 0 needs no action here, because success reaches the view only through
                    // onCompleted(0); any other code is turned into an error with the same tag.
                    override fun onNext(result: BaseResult<*, *>) {
                        if (result.code != 0) {
                            if (isViewAttached) {
                                view?.onError(Throwable(handleErrorCode(
                                        result.code, result.msg, context)), 0)
                            }
                        }
                    }
                })
    }

    /**
     * 绑定登录
     */
    fun bindMobile(map: Map<String, Any>) {
        if (isViewAttached) {
            view?.showProgress(0)
        }

        RetrofitClient.create().bindMobile(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<BindMobile, Errors>> {
                    // This fires when the bind stream ends and does not wait for the nested user
                    // fetch, which later reports its own completion with tag 2.
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(0)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 0)
                        }
                    }

                    override fun onNext(result: BaseResult<BindMobile, Errors>) {
                        // There are three outcomes: 0 chains into getLoginUser, 201005 hands the
                        // server message to onAuthFailed, and any other code becomes a tag-0
                        // error.
                        val code = result.code
                        if (code == 0) {
                            // No isViewAttached check guards this call, so the user fetch starts
                            // even with a detached view, and UserCenter and push are still
                            // updated.
                            getLoginUser()
                        } else if (201005 == code) {
                            // 认证失败，交给界面处理
                            if (isViewAttached) {
                                view?.onAuthFailed(result.msg)
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(
                                        handleErrorCode(result.code, result.msg, context)), 0)
                            }
                        }
                    }
                })
    }

    /**
     * 获取登录用户信息
     */
    private fun getLoginUser() {
        // Only bindMobile's success path starts this fetch. It shows no progress of its own and
        // reports completion and errors under tag 2.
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
                            // apply runs only when data is non-null. A null payload skips the
                            // userInfo write, while flags and server time are still stored.
                            loginUserInfo.data?.apply {
                                UserCenter.getInstance(context).userInfo = JsonUtils.toJson(this)
                            }
                            UserCenter.getInstance(context).setUserFlag(loginUserInfo.attachments)
                            UserCenter.getInstance(context).setServiceTime(loginUserInfo.serverTime)
                            // Push binding and every UserCenter write happen before onLoginSuccess
                            // is signalled.
                            PushUtil.bindPush()
                            if (isViewAttached) {
                                view?.onLoginSuccess()
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(
                                        handleErrorCode(loginUserInfo.code, loginUserInfo.msg, context)), 2)
                            }
                        }
                    }
                })
    }
}
