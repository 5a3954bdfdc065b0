/*
 * Receives the result of a room operation lookup; the success model may be null, and failure
 * carries no details.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.bean.realroom.RoomOperationBean
import com.ixdarex.common.mvp.MvpView

interface IRealTimeMainView : MvpView {

    fun onGetOperationSuccess(model: RoomOperationBean?)

    fun onGetOperationFail()
}
