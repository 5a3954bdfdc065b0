/*
 * Callbacks for editing a room type's channel stock or price. They cover success results for
 * checking and updating stock and price, and a failure that carries the room check attachment.
 * They also cover a tip listing room check errors, and a price check result that carries a limit
 * bean and a status flag.
 */
package com.beldavik.xpms.directpirce.view

import com.ixdarex.common.bean.direct.CmPriceLimitBean
import com.ixdarex.common.bean.direct.RoomCheckAttachment
import com.ixdarex.common.bean.direct.RoomCheckErrBean
import com.ixdarex.common.mvp.MvpView

/**
 * 修改房型渠道房量/房价
 */
interface IDirectModifyPriceChangeView : MvpView {
    /**
     * 房间状态检查
     */
    fun checkStockSuccess()
    fun checkStockFail(checkAttachment: RoomCheckAttachment)

    /**
     * 更新状态提示
     *
     * @param errorBeanList 提示错误数据
     */
    fun updateTip(errorBeanList: MutableList<RoomCheckErrBean>)

    /**
     * 更新状态
     */
    fun updateStockSuccess()
    fun updatePriceSuccess()
    fun checkPriceSuccess(priceBean: CmPriceLimitBean, status: Boolean)
}
