/*
 * Check-in callbacks; unlike IContinueRoomView, the switch arrives as an Int rather than a
 * Boolean.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.mvp.MvpView

interface IHandleCheckInView : MvpView {
    fun onCheckInSuccess()
    fun getSwitch(data: Int)
    fun getOrderData(data: OrderDetailBean?)
}
