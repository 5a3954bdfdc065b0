/*
 * Passes two config-to-activity pairs to BaseApplication's registerActivity, room status config to
 * RealTimeRoomActivity and person search config to SearchPersonSelectActivity, once, when this
 * class is first initialized.
 */
package com.beldavik.xpms.roomstatus

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.order.SearchPersonSelectActivityConfig
import com.ixdarex.core.protocol.workBench.RoomStatusActivityConfig
import com.beldavik.xpms.roomstatus.activity.RealTimeRoomActivity
import com.beldavik.xpms.roomstatus.activity.SearchPersonSelectActivity

class RoomStatusActivityStatic : StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance().registerActivity(RoomStatusActivityConfig::class.java, RealTimeRoomActivity::class.java)
            BaseApplication.getInstance().registerActivity(SearchPersonSelectActivityConfig::class.java, SearchPersonSelectActivity::class.java)
        }
    }
}
