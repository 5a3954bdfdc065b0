/*
 * Registers CouponListActivity as the activity for CouponListConfig with BaseApplication, once,
 * when the companion object's static initializer runs as the class loads.
 */
package com.beldavik.xpms.ownermember

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.CouponListConfig
import com.beldavik.xpms.ownermember.activity.CouponListActivity

/***
 * 注册
 */
class OwnerMemberActivityStatic : StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance()
                .registerActivity(CouponListConfig::class.java, CouponListActivity::class.java)
        }
    }
}
