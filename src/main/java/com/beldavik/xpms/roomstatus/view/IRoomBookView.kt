/*
 * Declares the callbacks a room booking screen receives from its presenter, covering channels,
 * layout, room number and price plan lists, specific prices, availability validation, order
 * creation, free stock, switch and group price control. The list callbacks pass showPop, tag, type
 * and selectText ahead of the data. The validation callbacks carry a tag in both outcomes, which
 * lets the implementation match each result to its tag. Apart from onCreateRoomOrderSuccess
 * receiving a CreateOrderBean.Record, the set matches ICheckInView.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.bean.crs.GroupPriceCtrl
import com.ixdarex.common.bean.order.FreeRoomStockBean
import com.ixdarex.common.bean.realroom.CreateOrderBean
import com.ixdarex.common.bean.realroom.HotelRoomNum
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.mvp.MvpView

interface IRoomBookView : MvpView {

    fun onGetChannelList(channels: ChannelTypeBean)

    fun onGetRoomLayoutListSuccess(showPop: Boolean, tag: Int, type: Int, selectText: String, model: List<HotelRoomNum>)

    fun onGetRoomNumSuccess(showPop: Boolean, tag: Int, type: Int, selectText: String, model: List<HotelRoomNum>)

    fun onGetRoomPricePlanSuccess(showPop: Boolean, tag: Int, type: Int, selectText: String, model: List<RoomPricePlan>)

    fun onGetSpecificRoomPriceSuccess(tag: Int, model: List<SpecificRoomPrice>)

    fun onValidateRoomAvailableSuccess(tag: Int)

    fun onValidateRoomAvailableFail(tag: Int, reason: String)

    fun dismissProgressView()

    fun onCreateRoomOrderSuccess(createOrderBean: CreateOrderBean.Record)

    fun onCreateRoomOrderFail()

    fun onGetRoomLayoutListFail()

    fun onGetRoomNumFail()

    fun onGetRoomPricePlanFail()

    fun onGetSpecificRoomPriceFail()

    fun getFreeRoomStock(data: FreeRoomStockBean?)

    fun getSwitch(data: Int)

    fun getGroupPriceCtrl(data: GroupPriceCtrl?)

    fun onValidRoomNumSuccess(showPop: Boolean, tag: Int, type: Int, selectText: String, model: List<HotelRoomNum>, toast: String)

    fun onValidRoomNumFail(tag: Int, toast: String)

}
