/*
 * Application subclass that runs the base setup first and then initializes Utils with itself.
 */
package com.beldavik.pms.datareport

import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class DataReportApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }

}
