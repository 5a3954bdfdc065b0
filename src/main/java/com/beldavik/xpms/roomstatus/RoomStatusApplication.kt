/*
 * Application subclass that, after the base class's own startup, initializes Utils and then
 * CommParamsInterceptorUtil with this application as their context.
 */
package com.beldavik.xpms.roomstatus

import android.content.Context

import com.ixdarex.common.net.CommParamsInterceptorUtil
import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class RoomStatusApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        val context: Context = this
        Utils.init(context)
        CommParamsInterceptorUtil.init(context)
    }
}
