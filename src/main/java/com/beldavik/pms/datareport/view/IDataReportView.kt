package com.beldavik.pms.datareport.view

import com.ixdarex.common.mvp.MvpView
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean

interface IDataReportView : MvpView {
    /**
     * Both arguments are nullable, so the menu list and the filter may each be absent.
     */
    fun getReportMenu(dataList: MutableList<FilterGroupBean>?, filter: FilterBean?)//获取所有报表菜单
}
