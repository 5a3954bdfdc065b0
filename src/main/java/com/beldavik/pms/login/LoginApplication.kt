/*
 * Application subclass that runs BaseApplication setup first, then initializes Utils and
 * CommParamsInterceptorUtil with itself as the context.
 */
package com.beldavik.pms.login

import android.content.Context

import com.ixdarex.common.net.CommParamsInterceptorUtil
import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class LoginApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        CommParamsInterceptorUtil.init(this)

    }
}
