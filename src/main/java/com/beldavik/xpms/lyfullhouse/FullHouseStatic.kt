/*
 * Its companion initializer registers FullHouseActivity as the screen for FullHouseConfig on the
 * application instance once the class is loaded.
 */
package com.beldavik.xpms.lyfullhouse

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.FullHouseConfig
import com.beldavik.xpms.lyfullhouse.activity.FullHouseActivity

class FullHouseStatic : StaticInterface {

    companion object {
        init {
            BaseApplication.getInstance().registerActivity(FullHouseConfig::class.java, FullHouseActivity::class.java)
        }
    }
}
