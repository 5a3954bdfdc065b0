/*
 * Declares argument-free success callbacks for login, user validity, SMS code checks and password
 * changes.
 */
package com.beldavik.pms.login.iView

import com.ixdarex.common.mvp.MvpView

interface IUserView : MvpView {
    /**
     * 登录成功回调
     */
    fun onLoginSuccess()

    /**
     * 用户有效
     */
    fun userEffective()

    /**
     * 用户短信验证码校验
     */
    fun onCheckCodeSuccess()

    /**
     * 修改密码
     */
    fun onChangePswSuccess()
}
