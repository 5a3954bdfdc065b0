/*
 * Callback contract a forward-room screen implements so its presenter can deliver room layouts,
 * per-room and per-layout stay data, lock info and daily stock, and report room operations,
 * dirty-state resets and maintenance completion as paired success and failure calls.
 */
package com.beldavik.xpms.forwardroom.view

import com.ixdarex.common.bean.forwardroom.ForwardDailyCount
import com.ixdarex.common.bean.forwardroom.RoomTypeBean
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.bean.realroom.RoomOperationBean
import com.ixdarex.common.mvp.MvpView

/**
 * 远期房型接口
 */
interface IForwardRoomView : MvpView {

    fun onGetForwardRoomLayout(roomTypeBean: RoomTypeBean)
    /**
     * The second list is nullable, so implementations must cope with stay info arriving without
     * room details.
     */
    fun onGetForwardByRoom(forwardRoomStayInfo: MutableList<RoomTypeBean.ForwardRoomStayInfo>, forwardRoomsInfo: MutableList<RealTimeRoom.RealRoom>?)
    fun onGetForwardByLayout(forwardRoomStayInfo: MutableList<RoomTypeBean.ForwardRoomStayInfo>, forwardByLayoutData: MutableList<RoomTypeBean.ForwardByLayout>?)
    fun onGetOperationSuccess(list: RoomOperationBean?)
    fun onGetOperationFail(msg: String?)
    fun onRestRoomDirtySuccess(dirty: Int)
    fun onRestRoomDirtyFail(message: String)
    fun onCompleteMaintainSuccess()
    fun onCompleteMaintainFail(msg: String)
    fun onGetForwardLockInfo(forwardLockInfo: MutableList<RoomTypeBean.ForwardLockInfo>)
    fun onGetDailyStock(dailyStockList: MutableList<ForwardDailyCount>?)
    fun onUpdateUnlockState()
}
