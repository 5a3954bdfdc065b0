/*
 * Pairs RoomBookActivityConfig with RoomBookActivity by passing both classes to BaseApplication's
 * registerActivity once, when this class is first initialized.
 */
package com.beldavik.xpms.roomstatus

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.RoomBookActivityConfig
import com.beldavik.xpms.roomstatus.activity.RoomBookActivity

class RoomBookActivityStatic : StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance().registerActivity(RoomBookActivityConfig::class.java, RoomBookActivity::class.java)
        }
    }
}
