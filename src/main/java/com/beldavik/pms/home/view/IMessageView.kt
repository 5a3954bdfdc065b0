/*
 * Message screen callbacks, one per category. System notices, order updates, price news, direct
 * connect, guest room and reminder things each arrive as an ArrayList of their own bean type.
 * onGetReminderMsg instead takes a single MessageNumBean, the same type that IChannelChatView
 * receives through its method of the same name.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.message.MessageDirectConnectBean
import com.ixdarex.common.bean.message.MessageGuestRoomBean
import com.ixdarex.common.bean.message.MessageNumBean
import com.ixdarex.common.bean.message.MessageOrderDynamicBean
import com.ixdarex.common.bean.message.MessagePriceNewBean
import com.ixdarex.common.bean.message.MessageReminderThingBean
import com.ixdarex.common.bean.message.MessageSystemNoticeBean
import com.ixdarex.common.mvp.MvpView

import java.util.ArrayList

interface IMessageView : MvpView {

    fun onGetSystemNoticeMsg(datas: ArrayList<MessageSystemNoticeBean>)
    fun onGetOrderMsg(datas: ArrayList<MessageOrderDynamicBean>)
    fun onGetPriceNewData(datas: ArrayList<MessagePriceNewBean>)
    fun onGetDirectConnectData(datas: ArrayList<MessageDirectConnectBean>)
    fun onGetGuestRoomData(datas: ArrayList<MessageGuestRoomBean>)
    fun onGetReminderMsg(data: MessageNumBean)
    fun onGetRemindThingMsg(datas: ArrayList<MessageReminderThingBean>)
}
