/*
 * After the base startup, initialises the shared utility helpers and the common request-parameter
 * interceptor, giving both this application as their context.
 */
package com.beldavik.xpms.smartmagic

import android.content.Context

import com.ixdarex.common.net.CommParamsInterceptorUtil
import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class SmartMagicApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        val context: Context = this
        Utils.init(context)
        CommParamsInterceptorUtil.init(context)
    }
}
