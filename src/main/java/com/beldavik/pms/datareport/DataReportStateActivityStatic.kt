/*
 * Registers DataReportActivity for DataReportActivityConfig with the BaseApplication instance. The
 * registration sits in a companion init block, so it runs once, when this class is first
 * initialized.
 */
package com.beldavik.pms.datareport

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.DataReportActivityConfig
import com.beldavik.pms.datareport.activity.DataReportActivity

class DataReportStateActivityStatic : StaticInterface {

    companion object {
        init {
            BaseApplication.getInstance().registerActivity( DataReportActivityConfig::class.java, DataReportActivity::class.java)
        }
    }

}
