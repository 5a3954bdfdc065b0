/*
 * Application subclass that runs BaseApplication's startup, then initializes Utils with this
 * application.
 */
package com.beldavik.xpms.ownermember

import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class OwnerMemberApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
