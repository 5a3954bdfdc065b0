/*
 * Links the workbench protocol config classes for the channel order list and channel order screens
 * to this module's activities. The link is made in a companion object's init block, so it is in
 * place only after the class is loaded and the companion is initialized.
 */
package com.beldavik.xpms.lychannelorder

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.ChannelOrderActivityConfig
import com.ixdarex.core.protocol.workBench.ChannelOrderListActivityConfig
import com.beldavik.xpms.lychannelorder.activity.ChannelOrderActivity
import com.beldavik.xpms.lychannelorder.activity.ChannelOrderListActivity

class ChannelOrderListActivityStatic : StaticInterface {
    companion object {
        /**
         * Each call pairs a config class with the activity class to register for it, one pair for
         * the list screen and one for the single order screen.
         */
        init {
            BaseApplication.getInstance().registerActivity(
                ChannelOrderListActivityConfig::class.java,
                ChannelOrderListActivity::class.java
            )
            BaseApplication.getInstance().registerActivity(
                ChannelOrderActivityConfig::class.java,
                ChannelOrderActivity::class.java
            )
        }
    }
}
