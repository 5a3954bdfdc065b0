package com.beldavik.pms.home.view

import com.ixdarex.common.bean.im.BaseMsgBean
import com.ixdarex.common.bean.im.IMChatListBean
import com.ixdarex.common.mvp.MvpView

interface IMChatView : MvpView {
    /**
     * Both the chat list and the record list may be null.
     */
    fun getChatList(data: List<IMChatListBean>?)
    fun getChatRecordList(data: List<BaseMsgBean>?)
}
