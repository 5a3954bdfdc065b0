/*
 * Links ForecastActivityConfig to ForecastActivity in the application's activity registry. This
 * happens once, when the companion object is first initialized.
 */
package com.beldavik.xpms.lyforecast

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.ForecastActivityConfig
import com.beldavik.xpms.lyforecast.activity.ForecastActivity

class ForecastActivityStatic : StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance().registerActivity(ForecastActivityConfig::class.java, ForecastActivity::class.java)
        }
    }
}
