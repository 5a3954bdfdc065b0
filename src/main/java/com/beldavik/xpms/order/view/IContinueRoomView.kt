/*
 * Callbacks for continuing a stay: nullable order details, an on/off switch, a success signal,
 * nullable group price control, and nullable free room stock.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.crs.GroupPriceCtrl
import com.ixdarex.common.bean.order.FreeRoomStockBean
import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.mvp.MvpView

interface IContinueRoomView : MvpView {
    fun getOrderData(data: OrderDetailBean?)
    fun getSwitch(isOpen: Boolean)
    fun getContinueSuccess()
    fun getGroupPriceCtrl(data: GroupPriceCtrl?)
    fun getFreeRoomStock(data: FreeRoomStockBean?)
}
