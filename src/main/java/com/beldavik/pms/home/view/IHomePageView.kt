/*
 * Callbacks that feed the home page: mixed home information, frequently used resources, menu,
 * to-do list, red points for the page and the workbench, order statistics, hotel score, keyword
 * actions and a self-renewal URL. The room summary has a success callback and a separate
 * showRoomSummaryFail that takes no arguments. Only getMenuData, showRoomSummary and
 * getSelfRenewalUrl receive non-null arguments; every other argument may be null.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.datareport.TodayOverviewBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.HotelScoreBean
import com.ixdarex.common.bean.home.KeyWordActionDataBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.bean.order.OrderStatisticsBean
import com.ixdarex.common.bean.owner.ToDoBean
import com.ixdarex.common.mvp.MvpView

import java.util.ArrayList

interface IHomePageView: MvpView {
    /**
     * The list is untyped, so implementers must check each element's type themselves.
     */
    fun getHomeInformation(data: List<Any>?)
    fun getCommonUseResCode(commonUseData: FrequentlyUsedResourceAttachment?)
    fun getMenuData(dataList: MutableList<AppMenuBean>)
    fun getTodoList(todoList: MutableList<ToDoBean>?)
    fun getRedPoint(data: ArrayList<RedPointBean>?)
    fun getWorkbenchRenPoint(data: ArrayList<RedPointBean>?)
    fun getOrderStatistics(data: List<OrderStatisticsBean>?)
    fun getHotelScore(scoreBean: HotelScoreBean?)
    fun showRoomSummary(data: TodayOverviewBean)
    fun showRoomSummaryFail()
    fun getKeyWordActionData(data: KeyWordActionDataBean?)
    fun getSelfRenewalUrl(url: String)
}
