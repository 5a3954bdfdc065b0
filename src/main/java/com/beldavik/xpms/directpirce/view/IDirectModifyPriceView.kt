/*
 * Callbacks for the direct stock and price screen. They deliver strategy config with two
 * String-keyed maps of DirectConfigBean (sold and price), and the room type list. They also
 * deliver one room type's channel products, where both the room and the product list may be null.
 */
package com.beldavik.xpms.directpirce.view

import com.ixdarex.common.bean.direct.DirectConfigBean
import com.ixdarex.common.bean.direct.MatchProductionCombineBean
import com.ixdarex.common.bean.direct.RoomTypePriceBean
import com.ixdarex.common.mvp.MvpView

/**
 * 直连房量，房价数据
 */

interface IDirectModifyPriceView : MvpView {
    fun showStrategyData(configBean: DirectConfigBean?, soldMap: Map<String, DirectConfigBean>, priceMap: Map<String, DirectConfigBean>)
    fun showRoomTypeList(datas: List<RoomTypePriceBean>)
    fun showRoomTypeChannelList(roomData: RoomTypePriceBean?, datas: List<MatchProductionCombineBean>?)
}
