/*
 * View callbacks for batch pricing: one receives the room type price list, and the other signals
 * that a batch succeeded.
 */
package com.beldavik.xpms.directpirce.view

import com.ixdarex.common.bean.direct.RoomTypePriceBean
import com.ixdarex.common.mvp.MvpView

interface IBatchPriceView : MvpView {
    fun showRoomTypeList(data: MutableList<RoomTypePriceBean>?)
    fun batchSuccess()
}
