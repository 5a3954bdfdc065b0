/*
 * Application entry point that, after base setup, initialises the shared utilities and the common
 * request-parameter interceptor with the application context.
 */
package com.beldavik.xpms.lyfullhouse

import android.content.Context

import com.ixdarex.common.net.CommParamsInterceptorUtil
import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class FullHouseApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        val context: Context = this
        Utils.init(context)
        CommParamsInterceptorUtil.init(context)
    }
}
