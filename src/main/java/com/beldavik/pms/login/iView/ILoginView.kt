/*
 * Callbacks LoginPresenter drives: onLoginAuthSuccess before fetching the user, then
 * onLoginSuccess, or onLoginAuthFailed with a request id.
 */
package com.beldavik.pms.login.iView

import com.ixdarex.common.mvp.MvpView

interface ILoginView : MvpView {
    /**
     * 登录成功回调，获取用户数据
     */
    fun onLoginSuccess()

    /**
     * 登录失败
     */
    fun onLoginAuthFailed(loginReqId: String)

    /**
     * 登录认证成功
     */
    fun onLoginAuthSuccess()

}
