/*
 * Callbacks for choosing a check-in room: the current layout's first room type, a room state
 * string, and room lists.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.order.RoomInfoLayoutBean
import com.ixdarex.common.bean.order.RoomInfoRoomBean
import com.ixdarex.common.mvp.MvpView

interface ICheckInRoomInfoView : MvpView{

    fun showCurrentLayoutFirstRoomType(roomID:Long,roomNAme:String)

    fun showCurrentRoomState(roomState:String)

    // 展示可用的房间列表
    fun showRoomList(datas:List<RoomInfoRoomBean>)

    // 展示显示可选的布局
    fun showSelectLayoutDoalog(datas:List<RoomInfoLayoutBean>)

    /**
     * Takes the same RoomInfoRoomBean list type as showRoomList, but for a selection dialog.
     */
    fun showSelectRoomDoalog(datas: List<RoomInfoRoomBean>)

}
