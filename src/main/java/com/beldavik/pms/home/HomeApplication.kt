/*
 * Sets up the shared utility class after the base application starts.
 */
package com.beldavik.pms.home

import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class HomeApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
