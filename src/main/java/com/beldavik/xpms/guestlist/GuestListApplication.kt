/*
 * Application subclass that, after the base setup, initializes the shared Utils helper with
 * itself.
 */
package com.beldavik.xpms.guestlist

import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class GuestListApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }

}
