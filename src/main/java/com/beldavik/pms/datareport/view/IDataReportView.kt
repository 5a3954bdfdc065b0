/*
 * Declares one callback that delivers the report menu groups together with a filter object.
 */
package com.beldavik.pms.datareport.view

import com.ixdarex.common.mvp.MvpView
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean

interface IDataReportView : MvpView {
    fun getReportMenu(dataList: MutableList<FilterGroupBean>, filter: FilterBean)//获取所有报表菜单
}
