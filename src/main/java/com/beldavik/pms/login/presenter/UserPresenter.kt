/*
 * Runs the login screen's network requests for an attached IUserView and hands the results back to
 * it. Each Rx method sends a request through RetrofitClient on the IO scheduler and delivers the
 * outcome on the Android main thread. Login takes two steps: onLogin posts the credentials and, if
 * they are accepted, calls getLoginUser, which writes the profile, flags, phone and server time
 * into the shared UserCenter before binding push and reporting success. Every view call is guarded
 * by isViewAttached. The picture code skips the view and goes to a LoginCallback, which
 * setCallback must register first.
 */
package com.beldavik.pms.login.presenter

import android.content.Context

import com.ixdarex.common.LyConfig
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.loginLib.LoginFlagBean
import com.ixdarex.common.bean.loginLib.LoginUserInfo
import com.ixdarex.common.bean.loginLib.UserEffectInfo
import com.ixdarex.common.bean.loginLib.UserInfo
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.PushUtil
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.login.R
import com.beldavik.pms.login.iView.IUserView

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UserPresenter(private var context: Context) : MvpBasePresenter<IUserView>() {
    /**
     * Property initializers and init blocks run in declaration order, so this swap happens before
     * userCenter is built below. UserCenter.getInstance therefore receives the application
     * context, not the caller's Context.
     */
    init {
        this.context = context.applicationContext
    }

    private val userCenter: UserCenter = UserCenter.getInstance(this.context)

    /**
     * Only loadPicValicode reads this field. While it is null, downloaded image bytes and failures
     * are silently dropped.
     */
    private var callback: LoginCallback? = null

    /**
     * Step tag 2 is passed to every view call in the login chain, and 0 to every other request.
     * This method never calls view.onCompleted(2); that call comes from getLoginUser once the
     * second request finishes.
     */
    fun onLogin(map: Map<String, Any>, phoneStr: String) {
        if (isViewAttached) {
            view.showProgress(2)
        }
        RetrofitClient.create().login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<LoginUserInfo, Errors>> {
                    override fun onNext(loginUserInfo: BaseResult<LoginUserInfo, Errors>) {
                        // Server code 0 means the credentials were accepted. Any other code
                        // becomes a view error whose message comes from handleErrorCode.
                        if (loginUserInfo.code == 0) {
                            // 弱密码时按登录失败处理
                            loginUserInfo.data?.let {
                                if (it.isWeakPassword) {
                                    if (isViewAttached) {
                                        // The constant is used as the message so the view can tell
                                        // this case apart from server errors. Returning here skips
                                        // getLoginUser, so nothing is stored in UserCenter.
                                        view.onError(Throwable(PWD_FLAG_LOGIN_FAILED), 2)
                                    }
                                    return
                                }
                            }
                            // A code-0 response with null data still goes on to fetch the user.
                            getLoginUser(phoneStr)
                        } else {
                            if (isViewAttached) {
                                view.onError(Throwable(handleErrorCode(loginUserInfo.code, loginUserInfo.msg, context)), 2)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onCompleted() {
                    }
                })
    }

    /**
     * Public, so a caller can also run it by itself to refresh the stored user. The phone number
     * is only passed through and saved as the last login phone.
     */
    fun getLoginUser(phoneStr: String) {
        RetrofitClient.create().loginUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<UserInfo, Errors, LoginFlagBean>> {
                    override fun onNext(loginUserInfo: BaseResultExp<UserInfo, Errors, LoginFlagBean>) {
                        if (loginUserInfo.code == 0) {
                            // The profile is stored as JSON only when data is present. The flags,
                            // phone and server time below are written on every code-0 response,
                            // even when data is null.
                            loginUserInfo.data?.let {
                                userCenter.userInfo = JsonUtils.toJson(loginUserInfo.data)
                            }
                            userCenter.setUserFlag(loginUserInfo.attachments)
                            userCenter.lastTimePhone = phoneStr
                            userCenter.setServiceTime(loginUserInfo.serverTime)
                            // Push binding runs only after UserCenter holds the new user, and the
                            // view is told about success last.
                            PushUtil.bindPush()
                            if (isViewAttached) {
                                view.onLoginSuccess()
                            }
                        } else {
                            if (isViewAttached) {
                                view.onError(Throwable(handleErrorCode(loginUserInfo.code, loginUserInfo.msg, context)), 2)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onError(handlerErrorException(e), 2)
                        }
                    }

                    // This onCompleted(2) is what ends the progress state that onLogin started
                    // with showProgress(2).
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view.onCompleted(2)
                        }
                    }
                })
    }

    /**
     * On success (code 0) the view gets no specific callback, only onCompleted(0). Only failures
     * are reported separately.
     */
    fun sendValicode(map: Map<String, String>) {
        if (isViewAttached) {
            view.showProgress(0)
        }
        RetrofitClient.create().sendValicode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onNext(result: BaseResult<*, *>) {
                        if (result.code != 0) {
                            if (isViewAttached) {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 0)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onError(handlerErrorException(e), 0)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view.onCompleted(0)
                        }
                    }
                })
    }

    /**
     * Same flow as sendValicode, except that code 0 also triggers onCheckCodeSuccess before
     * onCompleted(0).
     */
    fun checkCode(map: Map<String, String>) {
        if (isViewAttached) {
            view.showProgress(0)
        }
        RetrofitClient.create().sendCheckCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onNext(result: BaseResult<*, *>) {
                        if (result.code == 0) {
                            if (isViewAttached) {
                                view.onCheckCodeSuccess()
                            }
                        } else {
                            if (isViewAttached) {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 0)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onError(handlerErrorException(e), 0)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view.onCompleted(0)
                        }
                    }
                })
    }

    /**
     * Map values may be null and are passed to changePsw as they are; this method does not check
     * them.
     */
    fun changePsw(map: Map<String, String?>) {
        if (isViewAttached) {
            view.showProgress(0)
        }
        RetrofitClient.create().changePsw(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onNext(result: BaseResult<*, *>) {
                        if (result.code == 0) {
                            if (isViewAttached) {
                                view.onChangePswSuccess()
                            }
                        } else {
                            if (isViewAttached) {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 0)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onError(handlerErrorException(e), 0)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view.onCompleted(0)
                        }
                    }
                })
    }

    /**
     * Unlike the other methods, this uses a Retrofit Call with enqueue instead of an Rx chain. It
     * does not call showProgress and does not touch the view. The URL is LyConfig.BASE_URL_M with
     * the validate-code path appended.
     */
    fun loadPicValicode() {
        RetrofitClient.create().downloadFile(LyConfig.BASE_URL_M + "sys/validate-code.json")
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // If the response has no body, the callback is not invoked at all.
                        response.body()?.let {
                            try {
                                if (callback != null) {
                                    // bytes() reads the whole body into memory and can throw
                                    // IOException, which is handled below by passing null.
                                    callback!!.codeResource(it.bytes())
                                }

                            } catch (e: IOException) {
                                e.printStackTrace()
                                if (callback != null) {
                                    callback!!.codeResource(null)
                                }
                            } catch (e: Exception) {
                                if (callback != null) {
                                    callback!!.codeResource(null)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                    }
                })
    }

    /**
     * Looks up whether a user with the given name exists, using the same 0-tagged progress and
     * error flow as the other requests.
     */
    fun getUserEffective(name: String) {
        if (isViewAttached) {
            view.showProgress(0)
        }
        RetrofitClient.create().getUserEffective(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<UserEffectInfo, Errors>> {
                    override fun onNext(result: BaseResult<UserEffectInfo, Errors>) {
                        if (result.code == 0) {
                            if (isViewAttached) {
                                // Code 0 with null data means the name was not found. That case is
                                // shown as a toast instead of going through the view, and only
                                // while a view is attached.
                                if (result.data == null) {
                                    ToastUtils.showShort(R.string.login_no_user)
                                } else {
                                    view.userEffective()
                                }
                            }
                        } else {
                            if (isViewAttached) {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 0)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onError(handlerErrorException(e), 0)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view.onCompleted(0)
                        }
                    }
                })
    }

    /**
     * Receives the picture code bytes from loadPicValicode, or null when reading the body failed.
     */
    interface LoginCallback {
        fun codeResource(datas: ByteArray?)
    }

    fun setCallback(callback: LoginCallback) {
        this.callback = callback
    }

    companion object {
        /**
         * Used as the Throwable message in onLogin's weak-password branch, so a receiving view can
         * compare e.message against it.
         */
        const val PWD_FLAG_LOGIN_FAILED = "pwd_flag_login_failed"
    }
}
