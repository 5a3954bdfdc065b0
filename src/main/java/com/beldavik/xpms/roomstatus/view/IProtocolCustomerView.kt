/*
 * View callbacks for a protocol customer search; unlike IProcotolCustomerView, its success list is
 * non-null, and failure carries no message.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.bean.realroom.ProtocolCustomerResult
import com.ixdarex.common.mvp.MvpView

interface IProtocolCustomerView : MvpView {

    fun onSearchRoomSuccess(data: List<ProtocolCustomerResult.ProtocolCustomer>)

    fun onSearchRoomFail()
}
