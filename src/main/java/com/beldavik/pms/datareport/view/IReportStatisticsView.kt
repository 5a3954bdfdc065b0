/*
 * Declares the single callback that receives all four statistics summaries together.
 */
package com.beldavik.pms.datareport.view

import com.ixdarex.common.bean.home.HotelTrendBean
import com.ixdarex.common.bean.home.OrderShouSummary
import com.ixdarex.common.bean.home.RoomNightsBean
import com.ixdarex.common.bean.home.RoomSummary
import com.ixdarex.common.mvp.MvpView

interface IReportStatisticsView : MvpView {
    /**
     * Every parameter is nullable because the presenter passes whatever arrived, and a failed or
     * missing part is null.
     */
    fun showData(orderShouSummary: OrderShouSummary?, roomNightsBean: RoomNightsBean?, roomSummary: RoomSummary?, hotelTrendBean: HotelTrendBean?)
}
