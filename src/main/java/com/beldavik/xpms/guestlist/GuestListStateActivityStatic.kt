/*
 * Maps GuestListStateActivityConfig to GuestListActivity on the application singleton. The mapping
 * is made in the companion object's initializer, so it runs once, when this class is first
 * initialized.
 */
package com.beldavik.xpms.guestlist

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.order.GuestListStateActivityConfig
import com.beldavik.xpms.guestlist.activity.GuestListActivity

class GuestListStateActivityStatic : StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance().registerActivity(GuestListStateActivityConfig::class.java, GuestListActivity::class.java)
        }
    }
}
