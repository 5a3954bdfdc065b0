/*
 * Person search callbacks; success gives a non-null list of person records, and failure, unlike
 * the other search views, carries a message.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.bean.realroom.RoomSelectPersonResult
import com.ixdarex.common.mvp.MvpView

interface IRoomPersonSelectView : MvpView {

    fun onSearchRoomSuccess(data: List<RoomSelectPersonResult.PersonRecord>)

    fun onSearchRoomFail(msg: String)
}
