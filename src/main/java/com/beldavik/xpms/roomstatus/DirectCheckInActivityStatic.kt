/*
 * Pairs DirectCheckInActivityConfig with DirectCheckInActivity by passing both classes to
 * BaseApplication's registerActivity once, when this class is first initialized.
 */
package com.beldavik.xpms.roomstatus

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.order.DirectCheckInActivityConfig
import com.beldavik.xpms.roomstatus.activity.DirectCheckInActivity

class DirectCheckInActivityStatic : StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance().registerActivity(DirectCheckInActivityConfig::class.java, DirectCheckInActivity::class.java)
        }
    }
}
