/*
 * Shows one chat conversation: a page-by-page message history from the presenter plus live
 * messages exchanged over the shared StompManager connection. initData reads the conversation bean
 * from the arguments, sets up the adapter and connects, and doBusiness then asks for the first
 * history page. Each page arrives in getChatRecordList and is put at the front of the list, and
 * pull-to-refresh asks for older pages using mLastTime as the cursor. Live messages go to the end
 * of the list, and send failures mark matching messages by rdc. The host activity hears about
 * connection state through IConnectStatus, and onDestroy disconnects.
 */
package com.beldavik.pms.home.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.im.BaseMsgBean
import com.ixdarex.common.bean.im.IMChatListBean
import com.ixdarex.common.bean.im.IMPreInfoBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.SmoothScrollLayoutManager
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.SoftKeyBoardListener
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.ChatDetailActivity
import com.beldavik.pms.home.adapter.ChatIMDetailAdapter
import com.beldavik.pms.home.im.ICallBack
import com.beldavik.pms.home.im.manager.IMBeanManager
import com.beldavik.pms.home.im.manager.StompManager
import com.beldavik.pms.home.presenter.IMChatPresenter
import com.beldavik.pms.home.view.IMChatView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ChatIMDetailFragment : MvpBaseFragment<IMChatView, IMChatPresenter>(), IMChatView, OnRefreshListener {

    private lateinit var refreshLayoutView: SmartRefreshLayout
    private lateinit var rvRoomMain: RecyclerView
    /**
     * One adapter instance serves the list, the item decoration, the resend dialog and the STOMP
     * callbacks, so they all read and change the same dataList.
     */
    private val chatIMAdapter = ChatIMDetailAdapter()
    private var mImChatListBean: IMChatListBean? = null

    private var hotelId: Long = 0
    /**
     * Page size for history requests, which also decides paging: a page of 12 items is fewer than
     * 20, so refresh is switched off because no older messages remain.
     */
    private var ps = 20

    private var mToUserId = ""
    private var mAvatar = ""
    private var mTimeZone = 8
    /**
     * Starts at 0 for the first request, then takes the time of item 0 of each returned page.
     */
    private var mLastTime: Long = 0 //上次查询的最后消息时间；
    private var mListener: IConnectStatus? = null
    /**
     * Stays true until the first request completes or fails. It controls whether doBusiness
     * requests, whether the loading view shows and where getChatRecordList scrolls.
     */
    private var isFirst = true

    private var isConnectSuccess = false  //是否连接成功
    private var mImPreInfoBean: IMPreInfoBean? = null

    companion object {
        /**
         * Stores the bean under the same key that initData reads back.
         */
        fun getInstance(imChatListBean: IMChatListBean) =
            ChatIMDetailFragment().apply {
                val args = Bundle()
                args.putParcelable("IM_CHAT_LIST", imChatListBean)
                arguments = args
            }
    }

    /**
     * Without a bean the method returns early, leaving the default ids and never connecting.
     * mToUserId must be set before dealStomp, because onConnectSuccess builds its pre-info from
     * it.
     */
    override fun initData(extras: Bundle?) {
        if (extras != null) {
            mImChatListBean = extras.getParcelable("IM_CHAT_LIST")
        }
        val bean = mImChatListBean ?: return
        mToUserId = bean.userId.toString()
        mAvatar = mImChatListBean?.avatar.toString()
        hotelId = UserCenter.getInstance(ActivityUtils.getTopActivity()).loginHotelBean.id
        mTimeZone = UserCenter.getInstance(ActivityUtils.getTopActivity()).loginHotelBean.timeZone

        chatIMAdapter.setBaseInfo(hotelId, mAvatar)
        dealStomp()
    }

    override fun getChatList(data: List<IMChatListBean>) {
    }

    /**
     * On the first load the list jumps to the last message. For later pages it scrolls to
     * data.size: with 30 items shown and 20 older ones prepended, position 20 is the item that was
     * on top before, so the view keeps its place.
     */
    override fun getChatRecordList(data: List<BaseMsgBean>) {
        mListener?.onReadyRequest()
        refreshLayoutView.finishRefresh()
        if (data.isNotEmpty()) {
            mLastTime = data[0].time
            chatIMAdapter.addItemsAtFront(data)
            if (isFirst) {
                scrollToPosition(chatIMAdapter.dataList.size - 1)
            } else {
                scrollToPosition(data.size)
            }
        }
        refreshLayoutView.setEnableRefresh(data.size >= ps)
    }

    override fun showProgress(type: Int) {
        // The loading view appears only for the very first, still-empty load, never for
        // pull-to-refresh.
        if (chatIMAdapter.dataList.size == 0 && isFirst) {
            loading()
        }
    }

    /**
     * onCompleted and onError both clear isFirst, so a failed first load still lets later pages
     * keep their scroll position.
     */
    override fun onCompleted(type: Int) {
        refreshLayoutView.finishRefresh()
        loadComplete()
        isFirst = false
    }

    override fun onError(e: Throwable?, type: Int) {
        refreshLayoutView.finishRefresh()
        isFirst = false
        loadComplete()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_chat_detail
    }

    override fun onWidgetClick(v: View?) {

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        if (view == null) {
            return
        }

        refreshLayoutView = view.findViewById(R.id.refreshLayout)
        rvRoomMain = view.findViewById(R.id.rv_room_main)
        initRefreshLayout()
        rvRoomMain.adapter = chatIMAdapter
        rvRoomMain.layoutManager = SmoothScrollLayoutManager(context)
        // Adds 12dp below the last item only, leaving a gap above the input area.
        rvRoomMain.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == chatIMAdapter.dataList.size - 1) {
                    outRect.bottom = SizeUtils.dp2px(12f)
                }
            }
        })
        // The button labelled with the resend text is the "no" button, and it carries the resend
        // action. The message gets a fresh time and status true, is moved from pos to the end of
        // the list, and is then sent again.
        chatIMAdapter.setResendListener(object : ChatIMDetailAdapter.IReSendListener {
            override fun reSend(pos: Int, msgBean: BaseMsgBean) {
                val confirmDialogFragment = ConfirmDialog(requireContext())
                confirmDialogFragment.setMessage("重发该消息")
                confirmDialogFragment.setYesOnclickListener("取消") {}
                confirmDialogFragment.setNoOnclickListener("重发") {
                    msgBean.time = System.currentTimeMillis()
                    msgBean.status = true
                    chatIMAdapter.notifyItemRemoved(pos)
                    chatIMAdapter.dataList.removeAt(pos)
                    chatIMAdapter.addItem(msgBean)
                    // 重发
                    StompManager.getInstance().send(msgBean)
                }
                confirmDialogFragment.show()
            }
        })

        // Returning false leaves the touch for the RecyclerView to scroll.
        rvRoomMain.setOnTouchListener { _, _ ->
            (activity as ChatDetailActivity).closeKeyBoardNow()
            false
        }
        SoftKeyBoardListener.setListener(activity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // Opening the keyboard jumps to the newest message so it stays visible.
            override fun keyBoardShow(height: Int) {
                val list = chatIMAdapter.dataList
                if (list.isNotEmpty()) {
                    scrollToPosition(list.size - 1)
                }
            }

            override fun keyBoardHide(height: Int) {

            }
        })
    }

    /**
     * The callback is set before connect is called so the connect result can reach it. On success
     * the pre-info for mToUserId is sent before isConnectSuccess turns true and the listener is
     * told.
     */
    private fun dealStomp() {
        StompManager.getInstance().setIMCallBack(object : ICallBack {
            override fun onConnectSuccess() {
                LogUtils.i("onConnectSuccess ---")
                mImPreInfoBean = IMBeanManager.getIMPreInfoBean(mToUserId)
                StompManager.getInstance().sendChatInfo(mImPreInfoBean)
                isConnectSuccess = true
                mListener?.onSuccess()
            }

            override fun onConnectFail() {
                LogUtils.i("onConnectFail ---")
                isConnectSuccess = false
                mListener?.onFail()
            }

            override fun onReceive(msgBean: BaseMsgBean?) {
                chatIMAdapter.addItem(msgBean)
                scrollToPosition(chatIMAdapter.dataList.size - 1)
            }

            // Each rdc in the failure list is matched against the whole message list.
            override fun onSendFail(rdcList: ArrayList<String>?) {
                if (!rdcList.isNullOrEmpty()) {
                    for (i in rdcList.indices) {
                        dealFailSend(rdcList[i])
                    }
                }
            }
        })
        StompManager.getInstance().connect()
    }

    /**
     * Linear scan that marks every message with status true and a matching rdc as failed, not only
     * the first, and redraws that row. The cast expects every list item to be a BaseMsgBean.
     */
    private fun dealFailSend(failRdc: String) {
        val size = chatIMAdapter.dataList.size
        for (i in 0 until size) {
            val msgBean = chatIMAdapter.dataList[i] as BaseMsgBean
            if (msgBean.status && failRdc == msgBean.rdc) {
                msgBean.status = false
                chatIMAdapter.notifyItemChanged(i)
            }
        }

    }

    /** scroller to the specified position **/
    fun scrollToPosition(position: Int) {
        rvRoomMain.scrollToPosition(position)
    }

    fun smoothScrollToPosition(position: Int) {
        rvRoomMain.smoothScrollToPosition(position)
    }

    private fun initRefreshLayout() {
        refreshLayoutView.setEnableRefresh(true)
        refreshLayoutView.setEnableLoadmore(false)
        refreshLayoutView.setOnRefreshListener(this)
    }

    /**
     * Runs the request only while isFirst is true, so returning to the fragment does not reload
     * the first page.
     */
    override fun doBusiness() {
        if (!isFirst) {
            return
        }
        request()
    }

    private fun request() {
        // mLastTime works as the paging cursor, so each refresh asks for messages older than the
        // current oldest one.
        presenter.getChatRecordList(hotelId, mToUserId, mLastTime, mTimeZone, ps)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        request()
    }

    override fun createPresenter() = IMChatPresenter(requireContext())

    /**
     * Disconnects the shared connection when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        StompManager.getInstance().disconnect()
    }

    /**
     * When connected, the own message is added to the list and shown before it is sent. When not
     * connected, nothing is added and the user sees a toast and the activity's error state.
     */
    fun send(msg: String) {
        if (isConnectSuccess) {
            //  构建自己的消息
            val selfTextBean = IMBeanManager.getTextMessage(mActivity, msg)
            chatIMAdapter.addItem(selfTextBean)

            //  滚动到底部
            scrollToPosition(chatIMAdapter.dataList.size - 1)

            //发送文本消息

            StompManager.getInstance().send(selfTextBean)
            (activity as? ChatDetailActivity)?.hiddenKey()  //发送后缩回键盘
        } else {
            ToastUtils.showLong(R.string.im_pls_reconnect)
            (activity as? ChatDetailActivity)?.showError()//连接失败 发消息再提示
        }

    }

    //  连接后的状态回调
    interface IConnectStatus {
        /**
         * Called from onConnectFail, as onSuccess is from onConnectSuccess. onReadyRequest is
         * called each time a history page arrives.
         */
        fun onFail()
        fun onReadyRequest()
        fun onSuccess()
    }

    fun setConnectListener(listener: IConnectStatus) {
        mListener = listener
    }

    //再次连接
    fun reConnect() {
        // Asks StompManager to connect again, without setting a callback again.
        StompManager.getInstance().connect()
    }
}
