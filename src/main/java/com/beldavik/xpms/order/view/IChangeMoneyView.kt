/*
 * Callbacks for changing an order's room price: a nullable per-day price list, nullable specific
 * room prices, and a submission signal.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.order.OrderChangeMoneyBean
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.mvp.MvpView

interface IChangeMoneyView : MvpView {
    fun getDailyRoomPrice(data: MutableList<OrderChangeMoneyBean>?)
    fun onGetRoomPriceSuccess(data: MutableList<SpecificRoomPrice>?)

    /**
     * Takes no arguments, so it only signals that the submission finished.
     */
    fun submitRoomPrice()
}
