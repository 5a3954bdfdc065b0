/*
 * Application class that initializes Utils with itself after base setup.
 */
package com.beldavik.xpms.order

import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class OrderApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
