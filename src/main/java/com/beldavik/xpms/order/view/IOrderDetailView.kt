/*
 * Order detail callbacks: failures give a nullable code and message, data arrives non-null, plus
 * cancel-room and nullable channel text.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.mvp.MvpView

interface IOrderDetailView : MvpView {
    fun onFailed(code: Int?, msg: String?)
    fun showData(data: OrderDetailBean)
    fun cancelRoom()
    fun setChannelOrder(channelStr: String?)

}
