/*
 * Application subclass that runs the base startup first, then initializes Utils with itself.
 */
package com.beldavik.xpms.forwardroom

import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class ForwardRoomStateApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
