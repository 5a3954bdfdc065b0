/*
 * Application subclass that runs the base setup and then hands itself to Utils.init during
 * startup.
 */
package com.beldavik.xpms.lychannelorder

import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class ChannelOrderApplication: BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
