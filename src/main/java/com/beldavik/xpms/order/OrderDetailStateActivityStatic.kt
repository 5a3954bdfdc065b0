/*
 * Pairs two order protocol config classes with their matching activity classes through
 * BaseApplication's registerActivity.
 */
package com.beldavik.xpms.order

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.order.CheckInPeopleAddOrEditConfig
import com.ixdarex.core.protocol.order.OrderDetailStateActivityConfig
import com.beldavik.xpms.order.activity.AddOrEditCheckInPeopleActivity
import com.beldavik.xpms.order.activity.OrderDetailActivity

class OrderDetailStateActivityStatic : StaticInterface {
    companion object{
        /**
         * Runs once, when this class is first initialized rather than per instance, so
         * BaseApplication.getInstance() must already return the running application.
         */
        init {
            BaseApplication.getInstance().registerActivity(OrderDetailStateActivityConfig::class.java,
                    OrderDetailActivity::class.java)
            BaseApplication.getInstance().registerActivity(CheckInPeopleAddOrEditConfig::class.java,
                    AddOrEditCheckInPeopleActivity::class.java)
        }
    }
}
