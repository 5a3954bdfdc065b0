/*
 * Receives three nullable lists for arranging a room: payment ways, projects, and settlement types
 * given only as plain Int codes.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.order.ArrangeRoomProjectBean
import com.ixdarex.common.bean.order.PayWayBean
import com.ixdarex.common.mvp.MvpView

interface IArrangeRoomInfoView : MvpView {
    fun getPayWayList(data: List<PayWayBean>?)
    fun getProjectList(data: List<ArrangeRoomProjectBean>?)
    fun getSettleTypeList(data: List<Int>?)
}
