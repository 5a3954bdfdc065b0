/*
 * One callback per home-screen section lets the presenter deliver each section's data to the view:
 * KPI arrivals, data-board attachments, information items, red-point badges, menu entries, the
 * day-manager monitor and month arrivals.
 */
package com.beldavik.pms.home.view.crs

import com.ixdarex.common.bean.crs.DataBoardAttachmentsBean
import com.ixdarex.common.bean.crs.DayManagerMonitorBean
import com.ixdarex.common.bean.crs.KpiBean
import com.ixdarex.common.bean.crs.MonthArriveBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.mvp.MvpView

/**
 * Callbacks for the CRS home screen. Payloads may be null.
 */
interface ICRSHomeView : MvpView {

    fun getKpiArrive(data: List<KpiBean>?)

    fun getDataBoardAttachments(data: DataBoardAttachmentsBean?)

    /**
     * Items are typed as Any, so implementations must check each element's type before using it.
     */
    fun getHomeInformation(data: List<Any>?)

    fun getRedPoint(data: ArrayList<RedPointBean>?)

    fun getMenuData(data: List<AppMenuBean>?)

    fun getDayManager(data: DayManagerMonitorBean?)

    fun getMonthArrive(data: MonthArriveBean?)

}
