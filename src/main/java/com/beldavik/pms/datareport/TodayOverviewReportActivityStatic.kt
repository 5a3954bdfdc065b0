/*
 * Registers TodayOverviewReportActivity for TodayDataReportActivityConfig with the BaseApplication
 * instance. The registration sits in a companion init block, so it runs once, when this class is
 * first initialized.
 */
package com.beldavik.pms.datareport

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.TodayDataReportActivityConfig
import com.beldavik.pms.datareport.activity.TodayOverviewReportActivity

class TodayOverviewReportActivityStatic : StaticInterface {

    companion object {
        init {
            BaseApplication.getInstance().registerActivity( TodayDataReportActivityConfig::class.java, TodayOverviewReportActivity::class.java)
        }
    }

}
