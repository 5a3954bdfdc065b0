/*
 * Callbacks a chat detail screen implements: the loaded messages, a send-success signal,
 * quick-reply options and a message-token notification with no payload.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.message.ChatQuickBean
import com.ixdarex.common.bean.message.MessageChatBean
import com.ixdarex.common.mvp.MvpView

import java.util.ArrayList

interface IChatDetailView : MvpView {
    fun onGetChatInfoSuccess(datas: ArrayList<MessageChatBean>)

    fun onSendMsgSuccess()

    fun onGetQuickReply(data: List<ChatQuickBean>)

    fun onGetMessageToken();
}
