/*
 * Declares one callback that delivers a list of manager data entries.
 */
package com.beldavik.pms.datareport.view

import com.ixdarex.common.bean.ManagerDataBean
import com.ixdarex.common.mvp.MvpView

/**
 * 经理查房报告
 */
interface IReportManagerView : MvpView {
    fun getManagerReport(managerList: List<ManagerDataBean>)//获得总经理查房数据
}
