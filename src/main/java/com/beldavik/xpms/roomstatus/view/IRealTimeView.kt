/*
 * Has the same operation callbacks as IRealTimeMainView plus a success callback for real-time room
 * data, whose model may be null and which has no paired failure callback.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.bean.realroom.RoomOperationBean
import com.ixdarex.common.mvp.MvpView

interface IRealTimeView : MvpView {

    fun onGetRealTimeRoomSuccess(model: RealTimeRoom?)

    fun onGetOperationSuccess(model: RoomOperationBean?)

    fun onGetOperationFail()
}
