/*
 * Pairs QuickRoomBookActivityConfig with QuickRoomBookActivity by passing both classes to
 * BaseApplication's registerActivity once, when this class is first initialized.
 */
package com.beldavik.xpms.roomstatus

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.QuickRoomBookActivityConfig
import com.beldavik.xpms.roomstatus.activity.QuickRoomBookActivity

class QuickRoomBookActivityStatic : StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance().registerActivity(QuickRoomBookActivityConfig::class.java, QuickRoomBookActivity::class.java)
        }
    }
}
