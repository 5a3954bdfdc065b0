/*
 * Search callbacks for channel selection; success delivers a non-null list of channel records, and
 * failure carries nothing.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.bean.realroom.RoomChannelResult
import com.ixdarex.common.mvp.MvpView

interface IRoomChannelSelectView : MvpView {

    fun onSearchRoomSuccess(data: List<RoomChannelResult.ChannelRecord>)

    fun onSearchRoomFail()
}
