/*
 * Declares one callback that receives the overview object, which may be null.
 */
package com.beldavik.pms.datareport.view

import com.ixdarex.common.bean.datareport.TodayOverviewBean
import com.ixdarex.common.mvp.MvpView

/**
 * 今日运营概况
 */
interface IReportTodayOverviewView : MvpView {
    fun showData(todayOverviewBean: TodayOverviewBean?)
}
