/*
 * Application subclass that initializes the shared Utils helper with itself in onCreate.
 */
package com.beldavik.xpms.directpirce

import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class DirectModifyApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
