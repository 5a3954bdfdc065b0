/*
 * Callbacks for unlocking and the RestRoomDirty request; success of the latter returns an Int, and
 * only unlock failure carries a message.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.mvp.MvpView

interface IRoomOperationView : MvpView {

    fun onUnLockRoomSuccess()

    fun onUnLockRoomFail(msg: String)

    fun onRestRoomDirtySuccess(dirty: Int)

    fun onRestRoomDirtyFail()
}
