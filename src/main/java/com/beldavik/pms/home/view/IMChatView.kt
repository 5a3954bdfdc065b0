/*
 * Passes the IM chat list and a list of chat record messages to the view.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.im.BaseMsgBean
import com.ixdarex.common.bean.im.IMChatListBean
import com.ixdarex.common.mvp.MvpView

interface IMChatView : MvpView {
    fun getChatList(data: List<IMChatListBean>)
    fun getChatRecordList(data: List<BaseMsgBean>)
}
