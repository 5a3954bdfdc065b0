/*
 * Registers ClassesDataReportActivity for ClassesDataReportActivityConfig with the BaseApplication
 * instance. The registration sits in a companion init block, so it runs once, when this class is
 * first initialized.
 */
package com.beldavik.pms.datareport

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.ClassesDataReportActivityConfig
import com.beldavik.pms.datareport.activity.ClassesDataReportActivity

class ClassesReportActivityStatic : StaticInterface {

    companion object {
        init {
            BaseApplication.getInstance().registerActivity( ClassesDataReportActivityConfig::class.java, ClassesDataReportActivity::class.java)
        }
    }

}
