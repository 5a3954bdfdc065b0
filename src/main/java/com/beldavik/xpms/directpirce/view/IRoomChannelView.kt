/*
 * A single callback delivers a room type's channel prices and channels together, and either list
 * may be null.
 */
package com.beldavik.xpms.directpirce.view

import com.ixdarex.common.bean.direct.CmRoomChannelBean
import com.ixdarex.common.bean.direct.CmRoomPriceBean
import com.ixdarex.common.mvp.MvpView

/**
 * 房型渠道移除数据
 */
interface IRoomChannelView : MvpView {
    fun onDatas(prices: List<CmRoomPriceBean>?, channels: List<CmRoomChannelBean>?)
}
