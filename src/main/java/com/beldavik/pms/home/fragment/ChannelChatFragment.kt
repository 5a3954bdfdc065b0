/*
 * Channel conversation list, paged by time. refresh asks for the first page with cursor 0, and
 * onLoadmore asks with the lastChatTime of the last row received. getChannelChatList replaces the
 * rows and addChannelChatList appends them; both then move the cursor through updatePaging, which
 * enables load more only after a full page. A weak static reference to the last created instance
 * lets other code ask whether the list is on screen without holding the fragment.
 */
package com.beldavik.pms.home.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.message.ChannelChatBean
import com.ixdarex.common.bean.message.MessageNumBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.ChannelChatListAdapter
import com.beldavik.pms.home.presenter.ChannelChatPresenter
import com.beldavik.pms.home.presenter.MsgMarkPresenter
import com.beldavik.pms.home.view.IChannelChatView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.lang.ref.WeakReference

/**
 * Channel conversations of the current hotel (OTA dialogs, reviews and guest IM), newest first,
 * paged by the time of the last conversation shown. A row opens the chat.
 */
class ChannelChatFragment : MvpBaseFragment<IChannelChatView, ChannelChatPresenter>(), IChannelChatView,
    OnRefreshListener, OnLoadmoreListener {

    companion object {
        /**
         * Page size: a page shorter than this ends paging.
         */
        private const val PS = 20
        /**
         * Weak, so a destroyed fragment can still be collected; the most recently created instance
         * replaces any earlier one.
         */
        private var sCurrent: WeakReference<ChannelChatFragment>? = null

        /**
         * Whether the conversation list is on screen now; push receivers then skip the
         * notification.
         */
        fun isVisible(): Boolean {
            val fragment = sCurrent?.get() ?: return false
            // Being resumed is not enough. isShown is also false when the view or any ancestor,
            // such as a hidden tab container, is not visible.
            return fragment.isResumed && fragment.view?.isShown == true
        }
    }

    private lateinit var refreshLayoutView: SmartRefreshLayout
    private lateinit var chatRv: RecyclerView
    private lateinit var mAdapter: ChannelChatListAdapter
    /**
     * Paging cursor. 0 asks for the newest page; otherwise it holds the time of the last row
     * received.
     */
    private var lastChatTime = 0L
    /**
     * Only the very first request shows the full loading state; later loads rely on the refresh
     * layout's own indicator.
     */
    private var isInit = true

    override fun bindLayout(): Int {
        return R.layout.fragment_channel_chat
    }

    override fun initData(bundle: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        view ?: return
        sCurrent = WeakReference(this)
        refreshLayoutView = view.findViewById(R.id.refreshLayout)
        chatRv = view.findViewById(R.id.chat_rv)
        mAdapter = ChannelChatListAdapter(mActivity)
        chatRv.layoutManager = LinearLayoutManager(mActivity)
        chatRv.adapter = mAdapter
        refreshLayoutView.setOnRefreshListener(this)
        refreshLayoutView.setOnLoadmoreListener(this)
        // Load more stays off until a full page arrives.
        refreshLayoutView.setEnableLoadmore(false)
    }

    override fun doBusiness() {
        refresh()
    }

    /**
     * Reloads the first page, e.g. after a hotel switch or a new message.
     */
    fun refresh() {
        // With no logged-in hotel, nothing is requested and the list stays as it is.
        val hotel = UserCenter.getInstance(mActivity).loginHotelBean ?: return
        // Reset so paging starts again from the newest conversation.
        lastChatTime = 0L
        presenter.getChatList(hotel.id, 0L, PS)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        refresh()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        val hotel = UserCenter.getInstance(mActivity).loginHotelBean ?: return
        presenter.getChatList(hotel.id, lastChatTime, PS)
    }

    override fun getChannelChatList(dataList: List<ChannelChatBean>) {
        refreshLayoutView.finishRefresh()
        mAdapter.setChannelList(dataList)
        updatePaging(dataList)
        // An empty first page switches to the no-data state; an empty later page only turns load
        // more off.
        if (dataList.isEmpty()) {
            loadNoData()
        }
    }

    override fun addChannelChatList(dataList: List<ChannelChatBean>) {
        refreshLayoutView.finishLoadmore()
        mAdapter.addChannelList(dataList)
        updatePaging(dataList)
    }

    private fun updatePaging(dataList: List<ChannelChatBean>) {
        if (dataList.isNotEmpty()) {
            // E.g. 20 rows: the cursor takes row 19's time and load more turns on. 7 rows: the
            // cursor moves and load more turns off. 0 rows: the cursor is kept and load more turns
            // off.
            lastChatTime = dataList[dataList.size - 1].lastChatTime
        }
        refreshLayoutView.setEnableLoadmore(dataList.size >= PS)
    }

    override fun onGetReminderMsg(data: MessageNumBean) {
        // The counts go to MsgMarkPresenter.postUnread, the same call MessageNewFragment makes
        // with its counts.
        MsgMarkPresenter.postUnread(data)
    }

    override fun onWidgetClick(view: View?) {}

    override fun createPresenter(): ChannelChatPresenter {
        return ChannelChatPresenter(mActivity)
    }

    override fun showProgress(type: Int) {
        if (isInit) {
            isInit = false
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable, type: Int) {
        // Both indicators are stopped because the failed request may have been either a refresh or
        // a load more.
        refreshLayoutView.finishRefresh()
        refreshLayoutView.finishLoadmore()
        loadError(e)
    }
}
