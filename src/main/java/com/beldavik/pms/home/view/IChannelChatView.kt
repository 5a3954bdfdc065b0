/*
 * View contract for channel chat: getChannelChatList supplies one list and addChannelChatList a
 * further list, and reminder data arrives as a MessageNumBean.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.message.ChannelChatBean
import com.ixdarex.common.bean.message.MessageNumBean
import com.ixdarex.common.mvp.MvpView

interface IChannelChatView : MvpView {
    fun getChannelChatList(dataList: List<ChannelChatBean>)
    fun addChannelChatList(dataList: List<ChannelChatBean>)
    fun onGetReminderMsg(data: MessageNumBean)
}
