/*
 * View callbacks for a protocol channel search; the success list is nullable, so implementations
 * must handle null as well as empty.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.bean.bookroom.ChannelProtocalBean
import com.ixdarex.common.mvp.MvpView

interface IProcotolCustomerView : MvpView {

    fun onSearchRoomSuccess(data: List<ChannelProtocalBean>?)

    fun onSearchRoomFail()
}
