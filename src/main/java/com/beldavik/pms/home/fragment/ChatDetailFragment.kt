/*
 * Shows one channel conversation. doBusiness asks for a channel token once, onGetMessageToken then
 * requests the page numbered pn, and onGetChatInfoSuccess puts each page in front of what is
 * shown. pn starts at 1 and rises only after a full page. Pull-down requests the current pn, and
 * sendSuccess puts it back to 1. The host activity supplies two listeners: one closes the keyboard
 * when the list is touched, the other learns when a page has arrived.
 */
package com.beldavik.pms.home.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.message.ChatQuickBean
import com.ixdarex.common.bean.message.MessageChatBean
import com.ixdarex.common.bean.message.MessageConversationBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.ChatDetailAdapter
import com.beldavik.pms.home.presenter.ChatDetailPresenter
import com.beldavik.pms.home.view.IChatDetailView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * One OTA channel conversation (ChatDetailActivity without IM): gets a channel access token, then
 * the dialog's messages page by page, newest page first; pulling down prepends the older page.
 * Each page comes in time order. After a send the conversation is read again from the first page.
 */
class ChatDetailFragment : MvpBaseFragment<IChatDetailView, ChatDetailPresenter>(), IChatDetailView,
    OnRefreshListener {

    companion object {
        /**
         * The conversation travels as a Serializable argument under the key that initData reads.
         */
        fun getInstance(msgConversationBean: MessageConversationBean) =
            ChatDetailFragment().apply {
                val args = Bundle()
                args.putSerializable("MSG_CONVERSATION_INFO", msgConversationBean)
                arguments = args
            }
    }

    private lateinit var refreshLayoutView: SmartRefreshLayout
    private lateinit var rvRoomMain: RecyclerView
    private val chatAdapter = ChatDetailAdapter()
    private var msgConversationBean: MessageConversationBean? = null
    /**
     * Read once in initData; a later hotel switch does not change it.
     */
    private var hotelId: Long = 0
    /**
     * The next page to request; 1 is the newest.
     */
    private var pn = 1
    private val ps = 20
    /**
     * Stays true until the first request completes or fails. It keeps doBusiness from asking for a
     * token again and limits the loading view to the first load.
     */
    private var isFirst = true
    private var mCloseKeyBoardListener: CloseKeyBoardListener? = null
    private var mConnectListener: IConnectListener? = null

    override fun initData(bundle: Bundle?) {
        msgConversationBean = bundle?.getSerializable("MSG_CONVERSATION_INFO") as MessageConversationBean?
        hotelId = UserCenter.getInstance(mActivity).loginHotelBean?.id ?: 0
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_chat_detail
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        view ?: return
        refreshLayoutView = view.findViewById(R.id.refreshLayout)
        rvRoomMain = view.findViewById(R.id.rv_room_main)
        rvRoomMain.layoutManager = LinearLayoutManager(mActivity)
        rvRoomMain.adapter = chatAdapter
        refreshLayoutView.setEnableRefresh(true)
        refreshLayoutView.setEnableLoadmore(false)
        refreshLayoutView.setOnRefreshListener(this)
        // Any touch on the list asks the host to close the keyboard. Returning false leaves the
        // touch to the list, so it still scrolls.
        rvRoomMain.setOnTouchListener { _, _ ->
            mCloseKeyBoardListener?.closeKeyBoardNow()
            false
        }
    }

    override fun doBusiness() {
        // Only the first call asks for a token; once isFirst is cleared, later calls do nothing.
        if (!isFirst) {
            return
        }
        presenter.getMessageToken(hotelId)
    }

    override fun onGetMessageToken() {
        request()
    }

    private fun request() {
        // With no conversation bean, nothing is requested.
        val bean = msgConversationBean ?: return
        presenter.getChatInfo(hotelId, bean.id, pn, ps)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        request()
    }

    override fun onGetChatInfoSuccess(datas: ArrayList<MessageChatBean>) {
        // Called on every successful page, before the list changes.
        mConnectListener?.onReadyRequest()
        refreshLayoutView.finishRefresh()
        if (pn == 1) {
            // Page 1 replaces the list, so after a send the whole conversation is rebuilt from the
            // newest page.
            chatAdapter.clearDatas()
        }
        if (datas.isNotEmpty()) {
            chatAdapter.addItemsAtFront(datas)
            if (pn == 1) {
                // Newest page: jump to the last message.
                rvRoomMain.scrollToPosition(chatAdapter.dataList.size - 1)
            } else {
                // The older page was put in front, so row datas.size is the previous first
                // message. E.g. 20 new rows keep the old first message, now row 20, in view.
                rvRoomMain.scrollToPosition(datas.size)
            }
        }
        // A full page means older messages may remain.
        if (datas.size >= ps) {
            pn++
        }
        // Pull-down stays on only after a full page. E.g. page 1 with 20 rows sets pn to 2 and
        // keeps pull-down; with 12 rows pn stays 1 and pull-down turns off.
        refreshLayoutView.setEnableRefresh(datas.size >= ps)
    }

    /**
     * A message was sent: the conversation is read again from its newest page.
     */
    fun sendSuccess(msg: String) {
        // Putting pn back to 1 makes onGetChatInfoSuccess clear the list and reload instead of
        // prepending.
        pn = 1
        request()
    }

    fun smoothScrollToPosition(position: Int) {
        rvRoomMain.smoothScrollToPosition(position)
    }

    override fun onSendMsgSuccess() {}

    override fun onGetQuickReply(data: List<ChatQuickBean>) {}

    override fun onWidgetClick(view: View?) {}

    override fun createPresenter(): ChatDetailPresenter {
        return ChatDetailPresenter(mActivity)
    }

    override fun showProgress(type: Int) {
        // The loading view shows only on the first load while nothing is displayed yet.
        if (isFirst && chatAdapter.dataList.isEmpty()) {
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        refreshLayoutView.finishRefresh()
        loadComplete()
        // Once cleared, doBusiness no longer requests the token.
        isFirst = false
    }

    override fun onError(e: Throwable, type: Int) {
        refreshLayoutView.finishRefresh()
        // Cleared on failure as well, so doBusiness does not retry a failed token request.
        isFirst = false
        loadComplete()
    }

    fun setCloseKeyBoardListener(listener: CloseKeyBoardListener) {
        mCloseKeyBoardListener = listener
    }

    fun setConnectListener(listener: IConnectListener) {
        mConnectListener = listener
    }

    interface CloseKeyBoardListener {
        fun closeKeyBoardNow()
    }

    interface IConnectListener {
        fun onReadyRequest()
    }
}
