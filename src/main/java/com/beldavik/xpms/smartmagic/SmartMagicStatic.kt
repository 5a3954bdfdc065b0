/*
 * Registers SmartMagicActivity as the activity for SmartMagicConfig with the application's
 * registry, once, when this class's companion object is first initialised.
 */
package com.beldavik.xpms.smartmagic

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.SmartMagicConfig
import com.beldavik.xpms.smartmagic.activity.SmartMagicActivity

class SmartMagicStatic : StaticInterface {
    companion object{
        init {
            BaseApplication.getInstance()
                .registerActivity(SmartMagicConfig::class.java, SmartMagicActivity::class.java)
        }
    }
}
