/*
 * Handles a tap on a customer row in the bottom popup. It dispatches a go-to-activity message on
 * the message bus with an OrderDetailStateActivityConfig. That config is built from the owning
 * activity, the customer's hotel id, linked room number and id as a string.
 */
package com.beldavik.xpms.forwardroom.activity

import com.ixdarex.common.bean.forwardroom.RoomTypeBean
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.order.OrderDetailStateActivityConfig

class ForwardRoomStateActivityOnDetailListener(private val activity: ForwardRoomStateActivity): PopuBottomView.PopuItemClickListener {
    override fun onItemClick(customers: RoomTypeBean.ForwardRoomCustomers) {
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                OrderDetailStateActivityConfig(
                    activity,
                    customers.hotelId!!,
                    customers.linkRoomNo,
                    customers.id.toString()
                )
            )
        )
    }
}
