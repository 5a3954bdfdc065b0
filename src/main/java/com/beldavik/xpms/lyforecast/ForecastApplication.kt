/*
 * Application subclass that runs the base setup first, then initializes Utils.
 */
package com.beldavik.xpms.lyforecast

import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class ForecastApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
