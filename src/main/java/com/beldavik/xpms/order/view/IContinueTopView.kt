/*
 * Callbacks for continuing a stay: an over-stay flag with tip text, and non-null lists of price
 * plans and specific room prices.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.mvp.MvpView

interface IContinueTopView : MvpView {
    fun checkOverStay(isOverStay: Boolean, tip: String)
    fun onGetRoomPricePlanSuccess(roomPricePlanList: MutableList<RoomPricePlan>)
    fun onGetRoomPriceSuccess(roomPriceList: MutableList<SpecificRoomPrice>)
}
