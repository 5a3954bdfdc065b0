/*
 * Maps workbench activity config classes to the activities that serve them, through
 * BaseApplication's registry, when the companion object is initialized.
 */
package com.beldavik.xpms.directpirce

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.DirectModifyHistoryActivityConfig
import com.ixdarex.core.protocol.workBench.DirectModifyPriceActivityConfig
import com.ixdarex.core.protocol.workBench.DirectModifyStockActivityConfig
import com.beldavik.xpms.directpirce.activity.BatchHistoryActivity
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity

/**
 * @description: 直接改价和直接改库存
 */
class DirectModifyPriceActivityStatic : StaticInterface {
    companion object {
        /**
         * Runs once, when the companion is first initialized; the price and stock configs both
         * open DirectModifyPriceActivity, while the history config opens BatchHistoryActivity.
         */
        init {
            BaseApplication.getInstance().registerActivity(DirectModifyPriceActivityConfig::class.java, DirectModifyPriceActivity::class.java)
            BaseApplication.getInstance().registerActivity(DirectModifyStockActivityConfig::class.java, DirectModifyPriceActivity::class.java)
            BaseApplication.getInstance().registerActivity(DirectModifyHistoryActivityConfig::class.java, BatchHistoryActivity::class.java)
        }
    }
}
