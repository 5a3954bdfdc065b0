/*
 * View callbacks for the direct screen: one toggles the price sync entry, and the other receives
 * the room flag list, which may be null.
 */
package com.beldavik.xpms.directpirce.view

import com.ixdarex.common.bean.direct.CmRoomFlagBean
import com.ixdarex.common.mvp.MvpView

interface IDirectActivityView : MvpView {

    fun isShowSyncPrice(isShow: Boolean)
    fun getRoomFlagList(data: MutableList<CmRoomFlagBean>?)
}
