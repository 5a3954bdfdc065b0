/*
 * Message tab host. initView builds the six notice rows, reuses or adds the ChannelChatFragment
 * child under the tag "channelChat", shows the logged-in hotel in the header and applies the
 * remembered tab. doRequest asks the presenter for unread counts and refreshes the child list when
 * its view exists. onGetReminderMsg writes the six counts into the rows by index, totals them for
 * the notice tab badge and shows the chat count on the chat tab. Tapping the title or its arrow
 * posts ChooseHotelEvent.
 */
package com.beldavik.pms.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.message.MessageChannelBean
import com.ixdarex.common.bean.message.MessageDirectConnectBean
import com.ixdarex.common.bean.message.MessageGuestRoomBean
import com.ixdarex.common.bean.message.MessageNumBean
import com.ixdarex.common.bean.message.MessageOrderDynamicBean
import com.ixdarex.common.bean.message.MessagePriceNewBean
import com.ixdarex.common.bean.message.MessageReminderThingBean
import com.ixdarex.common.bean.message.MessageSystemNoticeBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.EventBusUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.HomeActivity
import com.beldavik.pms.home.adapter.MessageAdapter
import com.beldavik.pms.home.event.ChooseHotelEvent
import com.beldavik.pms.home.presenter.MessagePresenter
import com.beldavik.pms.home.presenter.MsgMarkPresenter
import com.beldavik.pms.home.view.IMessageView
import com.beldavik.pms.home.widget.UnReadTextView

/**
 * Message tab: page 0 the channel conversations (ChannelChatFragment), page 1 the six notice kinds
 * with their unread counts; a notice row opens its list (OrderDynamicActivity). Counts come from
 * the server on every doRequest (also on resume) and also feed the tab bar dot.
 */
class MessageNewFragment : MvpBaseFragment<IMessageView, MessagePresenter>(), IMessageView {

    private lateinit var titleTv: TextView
    private lateinit var titleDownIv: ImageView
    private lateinit var chatTabTv: TextView
    private lateinit var noticeTabTv: TextView
    private lateinit var chatUnReadNum: UnReadTextView
    private lateinit var noticeUnReadNum: UnReadTextView
    private lateinit var messageRv: RecyclerView
    private lateinit var chatContainer: View

    private val mAdapter = MessageAdapter()
    /**
     * Six rows in a fixed order. onGetReminderMsg assigns counts by index, so this order must
     * match the counts array there.
     */
    private val mChannels = ArrayList<MessageChannelBean>()
    private var mChatFragment: ChannelChatFragment? = null
    /**
     * setCurrentItem stores this even before the views exist; initView then applies it.
     */
    private var mCurrentItem = 0

    override fun bindLayout(): Int {
        return R.layout.fragment_message_new
    }

    override fun initData(bundle: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        view ?: return
        titleTv = view.findViewById(R.id.title_tv)
        titleDownIv = view.findViewById(R.id.title_down_iv)
        chatTabTv = view.findViewById(R.id.chat_tab_tv)
        noticeTabTv = view.findViewById(R.id.notice_tab_tv)
        chatUnReadNum = view.findViewById(R.id.chat_un_read_num)
        noticeUnReadNum = view.findViewById(R.id.notice_un_read_num)
        messageRv = view.findViewById(R.id.message_rv)
        chatContainer = view.findViewById(R.id.chat_container)
        titleTv.setOnClickListener(this)
        titleDownIv.setOnClickListener(this)
        chatTabTv.setOnClickListener(this)
        noticeTabTv.setOnClickListener(this)

        initChannels()
        messageRv.layoutManager = LinearLayoutManager(mActivity)
        messageRv.adapter = mAdapter
        mAdapter.setDataList(mChannels)

        // Looked up by tag first, so a child the FragmentManager restored after recreation is
        // reused instead of being added a second time.
        mChatFragment = childFragmentManager.findFragmentByTag("channelChat") as? ChannelChatFragment
        if (mChatFragment == null) {
            mChatFragment = ChannelChatFragment()
            childFragmentManager.beginTransaction()
                .add(R.id.chat_container, mChatFragment!!, "channelChat")
                .commitAllowingStateLoss()
        }
        // The arrow shows only when the host is HomeActivity and isShowArrow is true; any other
        // host never shows it.
        val activity = mActivity
        setHeader(UserCenter.getInstance(mActivity).loginHotelBean,
            if (activity is HomeActivity) activity.isShowArrow() else false)
        setCurrentItem(mCurrentItem)
    }

    private fun initChannels() {
        mChannels.clear()
        // Each row keeps the localized name and, separately, a fixed Chinese name in langZh.
        addChannel(R.string.system_notice, "系统公告", R.drawable.ic_msg_system_notice)
        addChannel(R.string.order_dynamic, "订单动态", R.drawable.ic_msg_order_dynamic)
        addChannel(R.string.reminder_affair, "提醒事项", R.drawable.ic_msg_reminder_affair)
        addChannel(R.string.price_event, "价格动态", R.drawable.ic_msg_price_event)
        addChannel(R.string.guest_room_event, "客房动态", R.drawable.ic_msg_guest_room_event)
        addChannel(R.string.home_direct_connect, "直连动态", R.drawable.ic_msg_direct_connect)
    }

    private fun addChannel(nameRes: Int, nameZh: String, iconRes: Int) {
        val bean = MessageChannelBean()
        bean.multiLangDesc = getString(nameRes)
        bean.desc = bean.multiLangDesc
        bean.langZh = nameZh
        bean.channelRes = iconRes
        mChannels.add(bean)
    }

    override fun doBusiness() {
        doRequest(false)
    }

    // A notice opened from its list is marked read on the server: back here, the counts are read again.
    override fun onResume() {
        super.onResume()
        // While this fragment is hidden, resuming does not fetch counts.
        if (!isHidden) doRequest(false)
    }

    /**
     * Reloads the unread counts and the conversations (after a hotel switch or a new message).
     */
    fun doRequest(isChangeHotel: Boolean) {
        val hotel = UserCenter.getInstance(mActivity).loginHotelBean ?: return
        // The counts come back through onGetReminderMsg.
        presenter?.getNotReadNum(hotel.id)
        // A conversation list not created yet loads by itself when it is.
        mChatFragment?.takeIf { it.view != null }?.refresh()
    }

    fun setHeader(chooseHotel: ChooseHotel?, isArrow: Boolean?) {
        // A null hotel gives an empty title; a null arrow flag hides the arrow.
        titleTv.text = chooseHotel?.name
        titleDownIv.setVisible(isArrow ?: false)
    }

    /**
     * 0 shows the conversations, 1 the notices.
     */
    fun setCurrentItem(position: Int) {
        mCurrentItem = position
        // Before initView the views do not exist; only the index is stored, and initView applies
        // it.
        if (view == null) return
        // Any position other than 0 counts as the notices tab, e.g. 2 behaves like 1.
        chatContainer.setVisible(position == 0)
        messageRv.setVisible(position != 0)
        val selected = ContextCompat.getColor(mActivity, R.color.cFF3A6DC4)
        val normal = ContextCompat.getColor(mActivity, R.color.c73000000)
        chatTabTv.setTextColor(if (position == 0) selected else normal)
        noticeTabTv.setTextColor(if (position != 0) selected else normal)
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.title_tv, R.id.title_down_iv -> EventBusUtils.postEvent(ChooseHotelEvent())
            R.id.chat_tab_tv -> setCurrentItem(0)
            R.id.notice_tab_tv -> setCurrentItem(1)
        }
    }

    override fun onGetReminderMsg(data: MessageNumBean) {
        // Same order as mChannels: system notice, order, reminder, price, guest room, direct
        // connect.
        val counts = intArrayOf(
            data.systemNoticeCount, data.orderCount, data.remindEventCount,
            data.priceCount, data.guestRoomCount, data.directConnectCount
        )
        // Count i goes to row i. After initChannels there are six rows, matching the six counts.
        for (i in mChannels.indices) {
            mChannels[i].count = counts[i]
        }
        mAdapter.notifyDataSetChanged()
        // The notice badge shows the sum of the six counts, e.g. 2, 0, 1, 0, 0, 3 give 6. The chat
        // count is kept separate and is not part of this sum.
        noticeUnReadNum.setNum(counts.sum())
        chatUnReadNum.setNum(data.chatCount)
        // The same counts are passed on for the tab bar dot, as ChannelChatFragment does.
        MsgMarkPresenter.postUnread(data)
    }

    // The notice lists themselves load in OrderDynamicFragment.
    override fun onGetSystemNoticeMsg(datas: ArrayList<MessageSystemNoticeBean>) {}
    override fun onGetOrderMsg(datas: ArrayList<MessageOrderDynamicBean>) {}
    override fun onGetPriceNewData(datas: ArrayList<MessagePriceNewBean>) {}
    override fun onGetDirectConnectData(datas: ArrayList<MessageDirectConnectBean>) {}
    override fun onGetGuestRoomData(datas: ArrayList<MessageGuestRoomBean>) {}
    override fun onGetRemindThingMsg(datas: ArrayList<MessageReminderThingBean>) {}

    override fun createPresenter(): MessagePresenter {
        return MessagePresenter(mActivity)
    }

    /**
     * No progress or error display for the counts; a failed request leaves the last counts on
     * screen.
     */
    override fun showProgress(type: Int) {}

    override fun onCompleted(type: Int) {}

    override fun onError(e: Throwable, type: Int) {}
}
