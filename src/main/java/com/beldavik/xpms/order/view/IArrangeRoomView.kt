/*
 * Receives nullable order details, plus separate no-argument signals for arranging a room and for
 * changing rooms.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.mvp.MvpView

interface IArrangeRoomView : MvpView {
    fun getOrderData(data: OrderDetailBean?)
    fun getArrangeRoom()
    fun getChangeRoom()
}
