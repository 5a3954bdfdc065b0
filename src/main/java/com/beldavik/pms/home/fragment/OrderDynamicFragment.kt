/*
 * Shows one paged list of hotel messages in a pull-to-refresh RecyclerView. The kind of list is
 * set by the title passed to getInstance and stored as infoType. doBusiness asks MessagePresenter
 * for page pn of size ps for that kind. The presenter answers through one of the IMessageView
 * callbacks, which replaces or appends adapter rows, adds a "no more" row when the page is short,
 * and advances pn. Refresh resets pn to 1 before reloading, while load-more reloads with the
 * current pn. Row taps come back through onItemClick, which for most kinds marks the message read
 * through the presenter and then opens a screen for it.
 */
package com.beldavik.pms.home.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.LyConfig
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.message.MessageDirectConnectBean
import com.ixdarex.common.bean.message.MessageGuestRoomBean
import com.ixdarex.common.bean.message.MessageNumBean
import com.ixdarex.common.bean.message.MessageOrderDynamicBean
import com.ixdarex.common.bean.message.MessagePriceNewBean
import com.ixdarex.common.bean.message.MessageReminderThingBean
import com.ixdarex.common.bean.message.MessageSystemNoticeBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.common.utils.NavigatorUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.order.GuestListStateActivityConfig
import com.ixdarex.core.protocol.workBench.ChannelOrderActivityConfig
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.DirectConnectDetailActivity
import com.beldavik.pms.home.activity.EasyShoppingActivity
import com.beldavik.pms.home.activity.RemindEventDetailActivity
import com.beldavik.pms.home.activity.SystemNoticeActivity
import com.beldavik.pms.home.adapter.OrderDynamicAdapter
import com.beldavik.pms.home.presenter.MessagePresenter
import com.beldavik.pms.home.view.IMessageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Serves as the presenter's view, the refresh and load-more listener, and the adapter's click
 * listener, so every callback lands on this one instance.
 */
class OrderDynamicFragment : MvpBaseFragment<IMessageView, MessagePresenter>(), IMessageView,
        OnRefreshListener, OnLoadmoreListener, OrderDynamicAdapter.OnItemClickListener {

    /**
     * Compared against localized string resources everywhere, so the title given to getInstance
     * must equal one of them. An unmatched value loads direct-connect data in doBusiness, but taps
     * do nothing, because onItemClick has no fallback branch.
     */
    private var infoType: String = ""

    /**
     * Each branch casts the tapped row to the bean type for infoType, so the rows at tapped
     * positions must have been loaded for that same kind.
     */
    override fun onItemClick(position: Int) {
        val hotelId = UserCenter.getInstance(context).getLoginHotelBean().id
        // Positions outside the current list, such as a stale position after the rows were
        // replaced, are ignored.
        if (position < 0 || position >= orderDynamicAdapter.getDataList().size) {
            return
        }
        if (infoType == getString(R.string.system_notice)) {
            val bean = orderDynamicAdapter.getDataList().get(position) as MessageSystemNoticeBean
            SystemNoticeActivity.start(mActivity, bean)
        } else if (infoType == getString(R.string.order_dynamic)) {
            val bean = orderDynamicAdapter.getDataList().get(position) as MessageOrderDynamicBean
            // The read mark is sent before the source check, so it happens whichever source branch
            // follows.
            presenter.setOrderDynamicReaded(hotelId, bean.id.toString())
            // orderSources picks the target. 1 opens the guest list by order number through the
            // message bus, 2 opens the channel order screen, and 4 opens EasyShoppingActivity. Any
            // other value is only marked read.
            if (bean.orderSources == 1) {//店内
                LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                                GuestListStateActivityConfig(mActivity, bean.orderInfo?.orderNo)))
                return
            }
            if (bean.orderSources == 2) {//渠道
                // For the four channel codes tested below, the code is passed on to the channel
                // order screen. Any other channel opens that screen with the order number alone.
                var channelCode: String? = ""
                if (bean.orderInfo!!.channelCode.equals("IxdarexTong")
                        || bean.orderInfo!!.channelCode.equals("BOOKING")
                        || bean.orderInfo!!.channelCode.equals("PR_CUSTOMER")
                        || bean.orderInfo!!.channelCode.equals("FLORAL_KA")) {
                    channelCode = bean.orderInfo?.channelCode
                    LeMessageManager.getInstance()
                            .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                                    ChannelOrderActivityConfig(mActivity, bean.orderInfo!!.orderNo, channelCode)))
                    return
                }

                LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                                ChannelOrderActivityConfig(mActivity, bean.orderInfo?.orderNo)))
                return
            }
            if (bean.orderSources == 4) {
                EasyShoppingActivity.startActivity(context, bean)
                return
            }
        } else if (infoType == getString(R.string.reminder_affair)) {
            val bean = orderDynamicAdapter.getDataList().get(position) as MessageReminderThingBean
            // Marks the reminder read, then opens its detail page with the whole bean.
            presenter.setRemindEvendReaded(hotelId, bean.id.toString())
            RemindEventDetailActivity.start(context!!, bean)
        } else if (infoType == getString(R.string.home_direct_connect)) {
            val bean = orderDynamicAdapter.getDataList().get(position) as MessageDirectConnectBean
            presenter.setDirectConnectReaded(UserCenter.getInstance(context).getLoginHotelBean().id, bean.id.toString())
            DirectConnectDetailActivity.start(context!!, bean)
        } else if (infoType == getString(R.string.price_event)) {
            val bean = orderDynamicAdapter.getDataList().get(position) as MessagePriceNewBean
            presenter.setPriceNewReaded(UserCenter.getInstance(context).getLoginHotelBean().id, bean.id.toString())
            // msgType 1 opens a workbench menu entry found by three resource codes. A null lookup
            // means the entry is not available, so a no-permission toast is shown. Other types
            // open a web detail page built on BASE_URL_M. For example, hotelId 5 and id 9 give
            // ...im/priceMessageDetail?hotelId=5&id=9.
            if (bean.msgType == 1) {
                val appMenuBean = AppMenuRepository.findAppMenuBeanByAppResCode(
                        "q6AfEGmd", "q6AfEGmdykYGBhyF",
                        "q6AfEGmdykYGBhyFyEgO3INQ")
                if (appMenuBean == null) {
                    ToastUtils.showLong(getString(R.string.no_permission))
                } else {
                    NavigatorUtils.gotoWorkBenchDetail(mActivity, appMenuBean)
                }
            } else {
                PopProtocolActivity.startActivity(mActivity, LyConfig.BASE_URL_M +
                        "im/priceMessageDetail?hotelId=${hotelId}&id=${bean.id}",
                        "消息详情", "价格事项消息详情")

            }
        } else if (infoType == getString(R.string.guest_room_event)) {
            val bean = orderDynamicAdapter.getDataList().get(position) as MessageGuestRoomBean
            presenter.setGuestRoomReaded(UserCenter.getInstance(context).getLoginHotelBean().id, bean.id.toString())
            // remindType 20, 21 and 22 each open a different web page for the logged-in hotel. Any
            // other type is only marked read.
            if (bean.remindType == 20) {
                PopProtocolActivity.startActivity(mActivity, LyConfig.BASE_URL_M + "im/rsPaigong?hotelId=${hotelId}",
                        "派工", "派工")
            } else if (bean.remindType == 21) {
                PopProtocolActivity.startActivity(mActivity, LyConfig.BASE_URL_M + "im/rsChafang?hotelId=${hotelId}",
                        "查房", "查房")
            } else if (bean.remindType == 22) {
                PopProtocolActivity.startActivity(mActivity,
                        LyConfig.BASE_URL_M + "im/rsCleanerTask?hotelId=${hotelId}",
                        "打扫任务", "打扫任务")
            }
        }
    }

    companion object {

        /**
         * Stores the title under SHOW_TYPE. initData reads it back under the same key, so both
         * places must change together.
         */
        fun getInstance(title: String): OrderDynamicFragment {
            val fragment = OrderDynamicFragment()
            val bundle = Bundle()
            bundle.putString("SHOW_TYPE", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 直连
     */
    override fun onGetDirectConnectData(datas: ArrayList<MessageDirectConnectBean>) {
        // Paging rule shared by all paged callbacks. On page 1 a non-empty result replaces the
        // rows, and later pages append. A page shorter than ps is the last one, so load-more is
        // turned off and a "no more" row is added. A full page keeps load-more on and advances pn.
        // For example, with ps 30, a page of 30 rows moves pn from 1 to 2, and 12 rows on page 2
        // then end paging.
        if (datas.size > 0) {
            if (this.pn == 1) {
                refreshLayoutView.finishRefresh()
                orderDynamicAdapter.setDataList(datas)
            } else {
                refreshLayoutView.finishLoadmore()
                orderDynamicAdapter.addItems(datas)
            }
            if (datas.size < ps) {
                refreshLayoutView.setEnableLoadmore(false)
                orderDynamicAdapter.addItem("no more")
            } else {
                refreshLayoutView.setEnableLoadmore(true)
                pn++
            }
        } else {
            // An empty page 1 shows the empty state. An empty later page means the previous page
            // was exactly ps rows long, so the end marker is added here instead.
            if (this.pn == 1) {
                loadNoData()
                refreshLayoutView.finishRefresh()
            } else {
                refreshLayoutView.finishLoadmore()
                refreshLayoutView.setEnableLoadmore(false)
                orderDynamicAdapter.addItem("no more")
            }
        }
    }


    /**
     * Assigned in initView. Every data callback uses them, and a lateinit property read before
     * assignment throws, so responses must not arrive before initView.
     */
    private lateinit var refreshLayoutView: SmartRefreshLayout
    private lateinit var rvRoomMain: RecyclerView

    /**
     * Created along with the fragment, so it exists before initView attaches it. Its type and
     * click listener are set in initData.
     */
    private val orderDynamicAdapter = OrderDynamicAdapter()

    /**
     * pn is the next page to request: it starts at 1, grows only after a full page and is reset
     * only by onRefresh. ps is both the page size sent with each request and the threshold for
     * detecting the last page.
     */
    var pn = 1
    var ps = 30
    /**
     * Stays true until the first showProgress call, so only the first request shows the loading
     * state.
     */
    var isInit = true
    /**
     * Handles price-event pages with the same paging rule as the direct-connect callback.
     */
    override fun onGetPriceNewData(datas: java.util.ArrayList<MessagePriceNewBean>) {
        if (datas.size > 0) {
            if (this.pn == 1) {
                refreshLayoutView.finishRefresh()
                orderDynamicAdapter.setDataList(datas)
            } else {
                refreshLayoutView.finishLoadmore()
                orderDynamicAdapter.addItems(datas)
            }
            if (datas.size < ps) {
                refreshLayoutView.setEnableLoadmore(false)
                orderDynamicAdapter.addItem("no more")
            } else {
                refreshLayoutView.setEnableLoadmore(true)
                pn++
            }
        } else {
            if (this.pn == 1) {
                loadNoData()
                refreshLayoutView.finishRefresh()
            } else {
                refreshLayoutView.finishLoadmore()
                refreshLayoutView.setEnableLoadmore(false)
                orderDynamicAdapter.addItem("no more")
            }
        }
    }

    /**
     * Handles guest-room event pages with the same paging rule as the direct-connect callback.
     */
    override fun onGetGuestRoomData(datas: java.util.ArrayList<MessageGuestRoomBean>) {
        if (datas.size > 0) {
            if (this.pn == 1) {
                refreshLayoutView.finishRefresh()
                orderDynamicAdapter.setDataList(datas)
            } else {
                refreshLayoutView.finishLoadmore()
                orderDynamicAdapter.addItems(datas)
            }
            if (datas.size < ps) {
                refreshLayoutView.setEnableLoadmore(false)
                orderDynamicAdapter.addItem("no more")
            } else {
                refreshLayoutView.setEnableLoadmore(true)
                pn++
            }
        } else {
            if (this.pn == 1) {
                loadNoData()
                refreshLayoutView.finishRefresh()
            } else {
                refreshLayoutView.finishLoadmore()
                refreshLayoutView.setEnableLoadmore(false)
                orderDynamicAdapter.addItem("no more")
            }
        }
    }

    /**
     * Unread counts are not shown in this list, so nothing is done with them.
     */
    override fun onGetReminderMsg(data: MessageNumBean) {
    }

    /**
     * System notices arrive unpaged. The whole result replaces the rows, the end marker is always
     * appended, and pn is left unchanged. An empty result shows the empty state and turns off
     * load-more.
     */
    override fun onGetSystemNoticeMsg(datas: java.util.ArrayList<com.ixdarex.common.bean.message.MessageSystemNoticeBean>) {
        if (datas.size > 0) {
            orderDynamicAdapter.clearDatas()
            refreshLayoutView.finishRefresh()
            orderDynamicAdapter.setDataList(datas)
            orderDynamicAdapter.addItem("no more")
        } else {
            loadNoData()
            refreshLayoutView.finishRefresh()
            refreshLayoutView.setEnableLoadmore(false)
        }
    }

    /**
     * Handles order-dynamic pages with the same paging rule as the direct-connect callback.
     */
    override fun onGetOrderMsg(datas: java.util.ArrayList<com.ixdarex.common.bean.message.MessageOrderDynamicBean>) {
        if (datas.size > 0) {
            if (this.pn == 1) {
                refreshLayoutView.finishRefresh()
                orderDynamicAdapter.setDataList(datas)
            } else {
                refreshLayoutView.finishLoadmore()
                orderDynamicAdapter.addItems(datas)
            }
            if (datas.size < ps) {
                refreshLayoutView.setEnableLoadmore(false)
                orderDynamicAdapter.addItem("no more")
            } else {
                refreshLayoutView.setEnableLoadmore(true)
                pn++
            }
        } else {
            if (this.pn == 1) {
                loadNoData()
                refreshLayoutView.finishRefresh()
            } else {
                refreshLayoutView.finishLoadmore()
                refreshLayoutView.setEnableLoadmore(false)
                orderDynamicAdapter.addItem("no more")
            }
        }
    }

    /**
     * Handles reminder pages with the same paging rule as the direct-connect callback.
     */
    override fun onGetRemindThingMsg(datas: java.util.ArrayList<com.ixdarex.common.bean.message.MessageReminderThingBean>) {

        if (datas.size > 0) {
            if (this.pn == 1) {
                refreshLayoutView.finishRefresh()
                orderDynamicAdapter.setDataList(datas)
            } else {
                refreshLayoutView.finishLoadmore()
                orderDynamicAdapter.addItems(datas)
            }
            if (datas.size < ps) {
                refreshLayoutView.setEnableLoadmore(false)
                orderDynamicAdapter.addItem("no more")
            } else {
                refreshLayoutView.setEnableLoadmore(true)
                pn++
            }
        } else {
            if (this.pn == 1) {
                loadNoData()
                refreshLayoutView.finishRefresh()
            } else {
                refreshLayoutView.finishLoadmore()
                refreshLayoutView.setEnableLoadmore(false)
                orderDynamicAdapter.addItem("no more")
            }
        }

    }

    /**
     * The type is ignored. The loading view appears only for the first request of this fragment
     * instance, and later requests leave it untouched.
     */
    override fun showProgress(type: Int) {
        if (isInit) {
            isInit = false
            loading()
        }
    }

    /**
     * Ends the loading state for any request type.
     */
    override fun onCompleted(type: Int) {
        loadComplete()
    }

    /**
     * Passes any request failure, whatever its type, to the base fragment's error display.
     */
    override fun onError(e: Throwable, type: Int) {
        loadError(e)
    }

    /**
     * Must run before doBusiness, since every branch there reads infoType. A null bundle leaves
     * infoType empty. A bundle without SHOW_TYPE yields the text "null", because toString on a
     * null String? returns that text.
     */
    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            infoType = bundle.getString("SHOW_TYPE").toString()
        }
        // Hands the same type to the adapter and registers this fragment for row taps.
        orderDynamicAdapter.setType(infoType)
        orderDynamicAdapter.mOnItemClickListener = this
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_recycleview_load
    }

    /**
     * Binds the views, listeners, adapter, layout manager and spacing. The lateinit fields are set
     * here, before any response can be shown.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        if (view == null) {
            return
        }
        refreshLayoutView = view.findViewById(R.id.refreshLayout)
        rvRoomMain = view.findViewById(R.id.rv_room_main)
        initRefreshLayout()


        rvRoomMain.adapter = orderDynamicAdapter
        rvRoomMain.layoutManager = LinearLayoutManager(context)
        // Spacing is 12dp above the first row, 4dp below the last row and 4dp above every other
        // row. With a single row, position 0 matches first, so only the top offset applies. The
        // last index counts the "no more" row too.
        rvRoomMain.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition = parent.getChildAdapterPosition(view)
                when (itemPosition) {
                    0 -> {
                        outRect.top = SizeUtils.dp2px(12f)
                    }
                    orderDynamicAdapter.getDataList().size - 1 -> outRect.bottom = SizeUtils.dp2px(4f)
                    else -> outRect.top = SizeUtils.dp2px(4f)
                }
            }

        })
        // System notices come as one unpaged list, so load-more is off from the start.
        if (infoType == getString(R.string.system_notice)) {
            refreshLayoutView.setEnableLoadmore(false)
        }

    }

    private fun initRefreshLayout() {
        refreshLayoutView.setOnRefreshListener(this)
        refreshLayoutView.setOnLoadmoreListener(this)
    }

    /**
     * Requests page pn for the current kind, and the result returns through the matching onGet
     * callback. onRefresh and onLoadmore both come through here.
     */
    override fun doBusiness() {
        if (infoType == getString(R.string.system_notice)) {
            presenter.getSystemNoticeMsg(UserCenter.getInstance(context).getLoginHotelBean().id)
        } else if (infoType == getString(R.string.order_dynamic)) {
            presenter.getOrderMsg(UserCenter.getInstance(context).getLoginHotelBean().id, pn, ps);
        } else if (infoType == getString(R.string.reminder_affair)) {
            presenter.getRemindEventMsg(UserCenter.getInstance(context).getLoginHotelBean().id, pn, ps)
        } else if (infoType == getString(R.string.price_event)) {
            presenter.getPirceNewList(UserCenter.getInstance(context).getLoginHotelBean().id, pn, ps)
        } else if (infoType == getString(R.string.guest_room_event)) {
            presenter.getGuestRoomList(UserCenter.getInstance(context).getLoginHotelBean().id, pn, ps)
        } else {
            presenter.getDirectConnectList(UserCenter.getInstance(context).getLoginHotelBean().id, pn, ps)
        }

    }

    /**
     * Needs an attached context, since context!! throws when it is null.
     */
    override fun createPresenter(): MessagePresenter {
        return MessagePresenter(context!!)
    }

    override fun onWidgetClick(view: View) {

    }

    /**
     * Resetting pn first makes the response take the page-1 path, which replaces the rows instead
     * of appending.
     */
    override fun onRefresh(refreshLayoutView: RefreshLayout) {
        pn = 1
        doBusiness()
    }

    /**
     * Requests the current pn, which the previous full page already advanced.
     */
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        doBusiness()
    }
}
