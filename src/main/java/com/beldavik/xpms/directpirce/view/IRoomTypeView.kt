/*
 * A single callback delivers the channel room type list, which is never null.
 */
package com.beldavik.xpms.directpirce.view

import com.ixdarex.common.bean.direct.CmRoomTypeBean
import com.ixdarex.common.mvp.MvpView

/**
 * 渠道房型返回数据
 */
interface IRoomTypeView : MvpView {
    fun onDatas(datas: List<CmRoomTypeBean>)
}
