/*
 * Declares what a quick booking screen receives from its presenter: channels, layout status and
 * price plan lists, specific prices, a price calendar, room counts, free stock, group price
 * control and order creation. Compared with IRoomBookView, layout results arrive as
 * CurrentLayoutStatus rather than HotelRoomNum, and there are no room number or validation
 * callbacks. Every fail callback takes no arguments, so no failure reason reaches the view.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.bean.crs.GroupPriceCtrl
import com.ixdarex.common.bean.order.FreeRoomStockBean
import com.ixdarex.common.bean.realroom.CreateOrderBean
import com.ixdarex.common.bean.realroom.CurrentLayoutStatus
import com.ixdarex.common.bean.realroom.RoomPriceCalendarItem
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.mvp.MvpView

interface IQuickRoomBookView : MvpView {

    fun onGetChannelList(channels: ChannelTypeBean)

    fun onGetRoomLayoutListSuccess(showPop: Boolean, tag: Int, type: Int, selectText: String, model: List<CurrentLayoutStatus>)

    fun onGetRoomPricePlanSuccess(showPop: Boolean, tag: Int, type: Int, selectText: String, model: List<RoomPricePlan>)

    fun onGetSpecificRoomPriceSuccess(tag: Int, model: List<SpecificRoomPrice>)

    fun onCreateRoomOrderSuccess(createOrderBean: CreateOrderBean.Record)

    fun onCreateRoomOrderFail()

    fun onGetRoomLayoutListFail()

    fun onGetRoomPricePlanFail()

    fun onGetSpecificRoomPriceFail()

    fun onGetAllRoomPriceListSuccess(model: List<RoomPriceCalendarItem>)

    fun onGetAllRoomPriceListFail()

    fun onGetRoomCountFail()

    fun onGetRoomCountSuccess(tag: Int, model: Int)

    fun getFreeRoomStock(data: FreeRoomStockBean?)

    fun getGroupPriceCtrl(data: GroupPriceCtrl?)
}
