/*
 * Callbacks FederatedLoginPresenter drives: onLoginSuccess, or onAuthFailed with the server
 * message.
 */
package com.beldavik.pms.login.iView

import com.ixdarex.common.mvp.MvpView

interface IFederatedLoginView : MvpView {
    /**
     * 登录成功回调
     */
    fun onLoginSuccess()

    /**
     * 登录失败
     */
    fun onAuthFailed(msg: String?)
}
