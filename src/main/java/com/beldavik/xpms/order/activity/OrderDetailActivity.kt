/*
 * Shows one order room's details and lets the user act on it. onResume asks the presenter for the
 * order together with its other rooms, and the presenter calls back showData, which fills the
 * header, the current room, the linked-room list and the payment list. showData takes the room
 * whose id equals orderRoomId out of orderRooms and keeps it in mOrderRoom, so the linked-room
 * adapter shows only the other rooms. dealOperate and addBodyView turn the allowed operations into
 * one standalone button plus an overflow list, and every click from either place goes through
 * operateClick, which mostly opens another screen for mOrderRoom.
 */
package com.beldavik.xpms.order.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.aspect.permission.PermissionFail
import com.ixdarex.common.aspect.permission.PermissionSuccess
import com.ixdarex.common.bean.OperateMoreBean
import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.bean.order.OrderOperateBean
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.order.PayMentBean
import com.ixdarex.common.constant.ActivityCode
import com.ixdarex.common.customview.CommonMoreView
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.OperateMoreView
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.workBench.RoomBookActivityConfig
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.adapter.OrderDetailLinkRoomAdapter
import com.beldavik.xpms.order.adapter.OrderDetailMoneyDetailAdapter
import com.beldavik.xpms.order.manager.CheckOutManager
import com.beldavik.xpms.order.presenter.OrderDetailPresenter
import com.beldavik.xpms.order.view.IOrderDetailView
import com.beldavik.xpms.order.widget.OrderDetailHeadView
import com.beldavik.xpms.order.widget.OrderDetailRoomInfoView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.json.JSONArray
import org.json.JSONObject

class OrderDetailActivity : MvpBaseActivity<IOrderDetailView, OrderDetailPresenter>(), IOrderDetailView, CommonMoreView.IMoreClickListener {

    /**
     * True until the first request completes or fails. While true, progress uses the full-page
     * loading state; after that, a progress HUD is used.
     */
    private var isFirst = true

    private var hotelId: Long = 0
    /**
     * Sent as linkRoomNo in the detail and cancel-room requests, and only when it is not empty.
     */
    private var orderId: String? = null
    /**
     * Parsed with toLong to pick the current room in showData and to build the cancel-room
     * payload, so it must hold a number whenever it is set.
     */
    private var orderRoomId: String? = null

    private var mRlRoot: RelativeLayout? = null
    private var linkRecyclerView: RecyclerView? = null
    private var moneyRecyclerView: RecyclerView? = null
    private val viewMargin by lazy { findViewById<View>(R.id.view_margin) }
    private val commonMoreViewRef by lazy { findViewById<CommonMoreView>(R.id.common_more_view) }
    private val viewSplitLine by lazy { findViewById<View>(R.id.view_split_line) }
    private val llLinkRooms by lazy { findViewById<LinearLayout>(R.id.ll_link_rooms) }
    private val linkRoomsManager by lazy { findViewById<TextView>(R.id.link_rooms_manager) }
    private val roomInfoViewRef by lazy { findViewById<OrderDetailRoomInfoView>(R.id.room_info) }
    private val oprationLinkRoomLine by lazy { findViewById<View>(R.id.opration_link_room_line) }
    /**
     * Expand/collapse control for the linked-room list. showData shows it only when more than 10
     * linked rooms remain.
     */
    internal val oprationLinkRoom by lazy { findViewById<RelativeLayout>(R.id.opration_link_room) }
    private val rlMoney by lazy { findViewById<LinearLayout>(R.id.rl_money) }
    private val teamPayMarkColor by lazy { findViewById<View>(R.id.team_pay_mark_color) }
    private val teamPayMarkDes by lazy { findViewById<TextView>(R.id.team_pay_mark_des) }
    private val containLinkRoom by lazy { findViewById<RelativeLayout>(R.id.contain_link_room) }
    private val oprationHintLinkRoom by lazy { findViewById<TextView>(R.id.opration_hint_link_room) }
    private val oprationIconLinkRoom by lazy { findViewById<ImageView>(R.id.opration_icon_link_room) }


    private var mCheckOutManager: CheckOutManager? = null
    private var mHeadView: OrderDetailHeadView? = null
    private var mOrderRoom: OrderRoomBean? = null
    /**
     * Pixels of the linked-room container that stay hidden while it is collapsed. A value of 0
     * means it has not been measured yet, and initLinkRoomMore measures it once.
     */
    private var changeHeight: Int = 0

    private var mOrderDetailLinkRoomAdapter: OrderDetailLinkRoomAdapter? = null
    private var mOrderDetailMoneyDetailAdapter: OrderDetailMoneyDetailAdapter? = null

    /**
     * Whether the linked-room container is expanded. The click handler flips it as soon as the
     * animation starts, not when the animation ends.
     */
    var isOpen = false
    private var mOperateMoreView: OperateMoreView? = null
    // 资金流水
    private var mPayMents: ArrayList<PayMentBean>? = null

    /*************** 单独提出显示的元素 ******************/
    private val showDetailElements = arrayOf("tH2xc5OFHRlBJzyj", "tH2xc5OFuTV4u2pR", "Hd7q79J5F48abhDl3jbyIXcE")
    /**
     * Code shown on the standalone button. It is reset to empty on each dealOperate, and the click
     * listener reads it when the button is tapped.
     */
    private var mSingleElement = ""


    override fun showProgress(type: Int) {
        // Only the first load uses the page-level loading view. Later requests, such as the reload
        // on resume or a cancel, show a HUD over the content that is already there.
        if (isFirst) {
            loading()
        } else {
            showProgressHUD(type)
        }
    }

    override fun onCompleted(type: Int) {
        if (isFirst) {
            loadComplete()
        } else {
            dismissProgressHUD(type)
        }
        // Cleared here so every request after the first one, successful or not, uses the HUD path.
        isFirst = false
    }

    override fun onError(e: Throwable, type: Int) {
        if (isFirst) {
            loadError(e)
        } else {
            dismissProgressHUD(type)
        }
        isFirst = false
    }

    override fun onFailed(code: Int?, msg: String?) {
        if (!msg.isNullOrBlank()) {
            ToastUtils.showLong(msg)
        }
        // Hides the whole content root on a failed response, so no partly filled detail stays on
        // screen.
        mRlRoot?.visibility = View.GONE
    }

    override fun initData(bundle: Bundle) {
        super.initData(bundle)
        // Reads the extras that getOrderDetail later uses to build the request. HOTEL_ID defaults
        // to 0 if it is absent.
        hotelId = bundle.getLong("HOTEL_ID")
        orderId = bundle.getString("ORDER_ID")
        orderRoomId = bundle.getString("ORDER_ROOM_ID")
    }

    override fun bindLayout(): Int {
        return R.layout.activity_order_detail
    }

    override fun createPresenter(): OrderDetailPresenter? {
        return OrderDetailPresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRlRoot = findView(R.id.rl_root)
        mHeadView = findView<OrderDetailHeadView>(R.id.head_view)
        mRoomInfo = findView<OrderDetailRoomInfoView>(R.id.room_info)
        linkRecyclerView = findView<RecyclerView>(R.id.link_rooms)
        // Both lists live inside an outer scroll container. With nested scrolling off and focus
        // off, the outer view does the scrolling and does not jump to a list when the list is
        // populated.
        linkRecyclerView?.layoutManager = LinearLayoutManager(this)
        linkRecyclerView?.isNestedScrollingEnabled = false
        linkRecyclerView?.setHasFixedSize(true)
        linkRecyclerView?.isFocusable = false
        mOrderDetailLinkRoomAdapter = OrderDetailLinkRoomAdapter(this)
        linkRecyclerView?.adapter = mOrderDetailLinkRoomAdapter

        moneyRecyclerView = findView<RecyclerView>(R.id.money_detail_list)
        moneyRecyclerView?.layoutManager = LinearLayoutManager(this)
        moneyRecyclerView?.isNestedScrollingEnabled = false
        moneyRecyclerView?.setHasFixedSize(true)
        moneyRecyclerView?.isFocusable = false
        mOrderDetailMoneyDetailAdapter = OrderDetailMoneyDetailAdapter(this)
        moneyRecyclerView?.adapter = mOrderDetailMoneyDetailAdapter

        mOperateMoreView = findView<OperateMoreView>(R.id.operate_more_view)
        // Gives the operation bar the margin view, the more-menu view, the split line and this
        // activity as the listener, so menu picks arrive in onMoreListener and dismiss.
        mOperateMoreView?.setMarginView(viewMargin, commonMoreViewRef, viewSplitLine, this)

    }

    /**
     * Resolves the same R.id.room_info view as roomInfoViewRef. showData writes data through this
     * field and sets visibility through the lazy property.
     */
    private var mRoomInfo: OrderDetailRoomInfoView? = null

    override fun onResume() {
        super.onResume()
        // Reloads on every resume. After returning from the check-in, check-out, continue-stay or
        // arrange-room screens, the page shows fresh data.
        getOrderDetail()
    }

    fun getOrderDetail() {
        // Example: hotelId 5, orderId "L1", orderRoomId "99" gives {hotelId=5, linkRoomNo=L1,
        // orderRoomIds=99, withOtherRooms=1}. Empty ids are left out instead of being sent blank.
        val requestParams = HashMap<String, Any?>()
        requestParams["hotelId"] = hotelId
        if (!TextUtils.isEmpty(orderId)) {
            requestParams["linkRoomNo"] = orderId
        }
        if (!TextUtils.isEmpty(orderRoomId)) {
            requestParams["orderRoomIds"] = orderRoomId
        }
        // Asks for the other rooms of the order as well, which showData needs to fill the
        // linked-room list.
        requestParams["withOtherRooms"] = 1
        presenter.getOrderDetail(requestParams)
    }

    /**
     * 获取渠道订单发票信息
     */
    fun getChannelOrder(data: OrderDetailBean) {
        // Called from showData only for orders that are not team orders. The result comes back
        // through setChannelOrder.
        val requestParams = HashMap<String, Any?>()
        requestParams["channelOrderNo"] = data.orderResult.channelOrderNo
        requestParams["channelCode"] = data.orderResult.channelCode
        presenter.getChannelOrderDetail(requestParams)
    }

    override fun setChannelOrder(invoiceStr: String?) {
        // A null result leaves the header's invoice as it is.
        invoiceStr?.let {
            mHeadView?.setInvoice(it)
        }
    }

    override fun showData(data: OrderDetailBean) {
        var isTeam = false
        var isTeamMainOrder = false
        // A team order fills the header from teamOrderResult and skips the channel invoice lookup.
        // A single order uses orderResult and then asks for the invoice.
        if (data.teamOrderResult != null) {
            isTeam = true
            mHeadView?.setTeamData(data.teamOrderResult)
        } else {
            mHeadView?.setData(data.orderResult, data)
            getChannelOrder(data)
        }
        // With no rooms, the room card, the linked rooms and the whole operation bar are hidden,
        // and mOrderRoom keeps whatever value it had before.
        if (data.orderRooms == null || data.orderRooms!!.isEmpty()) {
            roomInfoViewRef.visibility = View.GONE
            llLinkRooms.visibility = View.GONE
            mOperateMoreView?.hideMore()
            viewSplitLine.visibility = View.GONE
            mOperateMoreView?.visibility = View.GONE
        } else {
            var orderRoom: OrderRoomBean? = null
            // 找到当前的房间，并从关联房间列表中移除
            for (tempBean in data.orderRooms!!) {
                // The current room is matched by numeric id. The loop breaks right after remove,
                // so it does not go on iterating a list it has just changed.
                if (orderRoomId != null && orderRoomId!!.toLong() == tempBean.id) {
                    orderRoom = tempBean
                    data.orderRooms!!.remove(tempBean)
                    break
                }
            }
            // Null when no room matches orderRoomId. In that case no operations are built, so
            // operateClick cannot be reached with a null room from a fresh button.
            mOrderRoom = orderRoom
            if (orderRoom != null) {
                val orderDeadlineType = orderRoom.type
                // A room type of 2 sets isOrder. This value also marks isTeamMainOrder for the
                // payment adapter and passes through to the header's room-number display.
                val isOrder = orderDeadlineType == 2
                isTeamMainOrder = isOrder
                mRoomInfo?.setData(orderRoom, data.teamOrderResult, data.orderRooms!!.size)
                mHeadView?.setRoomNum(orderRoom, isOrder)
                // Deadline and pay-type data are shown except for a team order's type-2 room.
                if (data.teamOrderResult == null || !isOrder) {
                    mHeadView?.setDealData(orderRoom.deadLine, orderRoom.payType, orderRoom.deadLineType)
                }
                dealOperate(orderRoom, data.opts)
            }
            // This size is taken after the current room was removed, so it counts only the other
            // rooms.
            if (data.orderRooms!!.size < 1) {
                llLinkRooms.visibility = View.GONE
            } else {
                llLinkRooms.visibility = View.VISIBLE
                if (isTeam) {
                    // Team orders show the count of the remaining rooms. Other orders add 1 for
                    // the current room. Example: a non-team order returning 3 rooms leaves 2 after
                    // the removal, and the label shows 3.
                    linkRoomsManager.text = String.format(getString(R.string.guest_link_rooms_manager), data.orderRooms!!.size)
                } else {
                    linkRoomsManager.text = String.format(getString(R.string.guest_link_rooms_manager), data.orderRooms!!.size + 1)
                }
            }
            mOrderDetailLinkRoomAdapter?.setDatas(data.orderRooms as ArrayList<OrderRoomBean>)
            roomInfoViewRef.visibility = View.VISIBLE
            // More than 10 linked rooms turns on the collapsible container. Ten or fewer are
            // always shown in full, with no toggle.
            if (data.orderRooms!!.size > 10) {
                oprationLinkRoomLine.visibility = View.VISIBLE
                oprationLinkRoom.visibility = View.VISIBLE
                initLinkRoomMore()
            } else {
                oprationLinkRoomLine.visibility = View.GONE
                oprationLinkRoom.visibility = View.GONE
            }
        }
        // Keeps the payment list in mPayMents.
        mPayMents = data.payments as ArrayList<PayMentBean>?
        if (data.payments == null || data.payments!!.isEmpty()) {
            rlMoney.visibility = View.GONE
        } else {
            rlMoney.visibility = View.VISIBLE
            // The team flags are set before setDatas so the adapter has them when it binds the
            // rows.
            mOrderDetailMoneyDetailAdapter?.isTeamRoom = isTeam
            mOrderDetailMoneyDetailAdapter?.isTeamMainOrder = isTeamMainOrder
            mOrderDetailMoneyDetailAdapter?.setDatas(data.payments as ArrayList<PayMentBean>)
            // The team payment marker and its description appear only for team orders.
            if (isTeam) {
                teamPayMarkColor.visibility = View.VISIBLE
                teamPayMarkDes.visibility = View.VISIBLE
            } else {
                teamPayMarkColor.visibility = View.GONE
                teamPayMarkDes.visibility = View.GONE
            }
        }
    }

    override fun cancelRoom() {
        // Posts OperateRoomEvent after a cancel so other listeners can react, then reloads this
        // page's data.
        EventBusUtils.postEvent(OperateRoomEvent())
        getOrderDetail()
    }

    private fun dealOperate(orderRoom: OrderRoomBean, operateList: MutableList<OrderOperateBean>?) {
        // Clears the previous standalone button and resets mSingleElement first, so a reload after
        // resume does not stack a second button.
        mOperateMoreView?.clearDetailView()
        mSingleElement = ""
        // Every room except hourly rooms (hourRoomFlag 1) gets a local copy_order operation, added
        // to the server's list. If that list is null, nothing is added.
        if (mOrderRoom?.hourRoomFlag != 1) {
            OrderOperateBean().run {
                code = "copy_order"
                operable = true
                desc = "复制订单"
                operateList?.add(this)
            }
        }
        addBodyView(operateList, orderRoom)
    }

    private fun addBodyView(operateList: MutableList<OrderOperateBean>?, orderRoom: OrderRoomBean) {
        // Collects overflow-menu entries. It may be replaced by a shorter list when its first
        // entry is promoted to the standalone button.
        var list = mutableListOf<OperateMoreBean>()
        if (operateList == null || operateList.isEmpty()) {
        } else {
            for (bean in operateList) {
                val operateCode = bean.code
                // Operations that are not operable, or that CommonUtils gives no name for, are
                // skipped entirely.
                if (!bean.operable) {
                    continue
                }
                if (CommonUtils.getOperateName(mActivity, operateCode).isNullOrEmpty()) {
                    continue
                }
                // The first code found in showDetailElements becomes the standalone button and
                // stays out of the list. A second such code, arriving once mSingleElement is set,
                // goes into the list like any other.
                if (showDetailElements.contains(operateCode)) {
                    if (mSingleElement.isEmpty()) {
                        mSingleElement = operateCode
                            continue
                    }
                }
                list.add(OperateMoreBean(operateCode, CommonUtils.getOperateName(mActivity, operateCode)!!))
            }

            // When no preferred code was found, the first listed operation is promoted instead.
            // Example: entries [B, C, D] give standalone B and a menu of [C, D]. A single entry
            // [B] gives standalone B and an empty menu.
            if (mSingleElement.isEmpty() && list.isNotEmpty()) {
                mSingleElement = list[0].getCode()
                list = if (list.size > 1) list.subList(1, list.size)
                else mutableListOf()
            }

            if (mSingleElement.isNotEmpty()) {
                // Builds the standalone button in code, at 90x40 dp with 5 dp side margins. Layout
                // params are set after addDetailView, so they replace any the container may have
                // applied.
                val detailView = TextView(mActivity).apply {
                    setBackgroundResource(R.drawable.shape_fffdb626_0a000000_corner_4)
                    textSize = 15f
                    gravity = Gravity.CENTER
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    setTextColor(resources.getColor(R.color.colorWhite))
                }
                mOperateMoreView?.addDetailView(detailView)
                detailView.run {
                    val width = SizeUtils.dp2px(90f)
                    val height = SizeUtils.dp2px(40f)
                    val layoutParams = LinearLayout.LayoutParams(width, height)
                    layoutParams.leftMargin = SizeUtils.dp2px(5f)
                    layoutParams.rightMargin = SizeUtils.dp2px(5f)
                    setLayoutParams(layoutParams)
                }
                detailView.tag = mSingleElement
                detailView.text = CommonUtils.getOperateName(mActivity, mSingleElement)
                //设置点击
                detailView.setOnClickListener { clickedView ->
                    operateClick(detailView, mSingleElement)
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                }
            }
            mOperateMoreView?.setMoreList(list)
        }
        // Hides the bar and its split line only when there is neither a menu entry nor a
        // standalone button. For example, a null operation list reaches here with nothing added.
        if (list.isNullOrEmpty() && !mOperateMoreView!!.hasDetailView()) {
            mOperateMoreView?.visibility = View.GONE
            viewSplitLine.visibility = View.GONE
        } else {
            mOperateMoreView?.visibility = View.VISIBLE
            viewSplitLine.visibility = View.VISIBLE
        }
    }

    private fun operateClick(view: View, code: String) {
        // Each branch stores the code in mOrderRoom.operateCode before starting the next screen,
        // except copy_order and the cancel-room code. Most branches dereference mOrderRoom with
        // !!, which relies on buttons existing only when showData found a current room.
        when (code) {
            "tH2xc5OFuTV4u2pR" -> {
                SensorsUtils.setViewNameProperties(view, "办理退房")
                SensorsUtils.setViewAppClick(view)
                mOrderRoom?.operateCode = code
                // The CheckOutManager is created on first use and reused for later clicks. The
                // check-out code and the team-master checkout code share it.
                if (mCheckOutManager == null) {
                    mCheckOutManager = CheckOutManager(this)
                }
                if (mCheckOutManager != null) {
                    mCheckOutManager!!.startCheckOut(mOrderRoom!!)
                }
            }
            "tH2xc5OFduuHLOiI" -> {
                mOrderRoom?.operateCode = code
                SensorsUtils.setViewNameProperties(view, "续住|提前")
                SensorsUtils.setViewAppClick(view)
                // Hourly rooms ask for confirmation before the continue-stay screen opens. The
                // dialog's "no" slot carries the sure label and runs the action, while the "yes"
                // slot carries cancel and only closes the dialog.
                if (mOrderRoom?.hourRoomFlag == 1) {
                     var dialog = ConfirmDialog(mActivity)
                    dialog.setMessage(getString(R.string.forward_change_type_room))
                    dialog.setNoColor(R.color.cFF3A6DC4)
                    dialog.setNoOnclickListener(resources.getString(R.string.sure)) {
                        OrderContinueActivity.startActivity(mActivity, mOrderRoom!!)
                        dialog.dismiss()
                    }
                    dialog.setYesOnclickListener(resources.getString(R.string.cancel)) {
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    OrderContinueActivity.startActivity(mActivity, mOrderRoom!!)
                }
            }
            "copy_order" -> {
                SensorsUtils.setViewNameProperties(view, "复制订单")
                SensorsUtils.setViewAppClick(view)
                // Opens the booking screen through the message bus, prefilled with this hotel and
                // the room's layout and contact fields. The last argument names this page as the
                // source.
                LeMessageManager.getInstance()
                    .dispatchMessage(
                        LeMessage(
                            LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                            RoomBookActivityConfig(mActivity, hotelId, "", mOrderRoom?.layoutName, mOrderRoom?.layoutId.toString(),
                                mOrderRoom?.contactorName, mOrderRoom?.contactorTelNo, "订单详情")
                        )
                    )
            }
            "tH2xc5OFuItQI6UT", "tH2xc5OFiiAQg3NK" -> {
                // Two codes share one branch and both open CheckOutActivity. Only the analytics
                // label differs between them.
                SensorsUtils.setViewNameProperties(view, if (code == "tH2xc5OFuItQI6UT") "取消预订" else "失约未到")
                SensorsUtils.setViewAppClick(view)
                mOrderRoom?.operateCode = code
                CheckOutActivity.startActivity(mActivity, mOrderRoom!!)
            }
            "tH2xc5OFHRlBJzyj" -> {
                mOrderRoom?.operateCode = code
                SensorsUtils.setViewNameProperties(view, "办理入住")
                SensorsUtils.setViewAppClick(view)
                HandleCheckInActivity.startActivity(this, mOrderRoom!!)
            }
            "tH2xc5OF21nxyt7M" -> {
                mOrderRoom?.operateCode = code
                SensorsUtils.setViewNameProperties(view, "修改房价")
                SensorsUtils.setViewAppClick(view)
                ChangeRoomMoneyActivity.startActivity(mActivity, mOrderRoom!!)
            }
            "tH2xc5OFxjSwYRDP" -> {
                SensorsUtils.setViewNameProperties(view, "立即分房")
                SensorsUtils.setViewAppClick(view)
                mOrderRoom?.operateCode = code
                // The two arrange-room codes differ only in the code passed to ArrangeRoomActivity
                // and in the analytics label.
                ArrangeRoomActivity.startActivity(mActivity, code, mOrderRoom!!, mOrderRoom!!.customHobbyNames)
            }
            "tH2xc5OF076bgZCe" -> {
                SensorsUtils.setViewNameProperties(view, "换房")
                SensorsUtils.setViewAppClick(view)
                mOrderRoom?.operateCode = code
                ArrangeRoomActivity.startActivity(mActivity, code, mOrderRoom!!, mOrderRoom!!.customHobbyNames)
            }
            "Hd7q79J5F48abhDl3jbyIXcE" -> {
                SensorsUtils.setViewNameProperties(view, "团主帐结账")
                SensorsUtils.setViewAppClick(view)
                mOrderRoom?.operateCode = code
                if (mCheckOutManager == null) {
                    mCheckOutManager = CheckOutManager(this)
                }
                if (mCheckOutManager != null) {
                    mCheckOutManager!!.startCheckOut(mOrderRoom!!)
                }
            }
            "tH2xc5OFMZbNZNnl" -> {
                SensorsUtils.setViewNameProperties(view, "取消分房")
                SensorsUtils.setViewAppClick(view)
                // This code only shows a confirmation dialog here. Its request is sent from
                // operateCancelRoom.
                operateCancelRoom()
            }
            else -> {
            }
        }
    }

    /**
     * 取消分房
     */
    private fun operateCancelRoom() {
        // As elsewhere in this file, the "no" listener, labeled sure, sends the request, and the
        // "yes" listener, labeled cancel, only closes the dialog.
        var dialog = ConfirmDialog(mActivity)
        dialog.setMessage(getString(R.string.cancel_room_tip))
        dialog.setNoColor(R.color.cFF3A6DC4)
        dialog.setNoOnclickListener(resources.getString(R.string.sure)) {
            val requestMap = java.util.HashMap<String, Any?>()
            requestMap["hotelId"] = hotelId
            if (!TextUtils.isEmpty(orderId)) {
                requestMap["linkRoomNo"] = orderId
            }
            if (!TextUtils.isEmpty(orderRoomId)) {
                // Example: orderRoomId "123" gives orderRoomParams = [{"orderRoomId":123}]. The
                // array form holds one object per room, and only this one room is sent.
                val array = JSONArray()
                val json = JSONObject()
                json.put("orderRoomId", orderRoomId?.toLong())
                array.put(json)
                requestMap["orderRoomParams"] = array
            }
            // The presenter's success path is expected to reach cancelRoom, which posts the event
            // and reloads.
            presenter.cancelRoom(requestMap)
            dialog.dismiss()
        }
        dialog.setYesOnclickListener(resources.getString(R.string.cancel)) {
            dialog.dismiss()
        }
        dialog.show()
    }


    override fun doBusiness() {

    }

    override fun onWidgetClick(view: View?) {

    }

    override fun initTitleBar() {
        super.initTitleBar()
        mCommonTitleBar.setCenterTextView(resources.getString(R.string.order_detail_title))
    }

    /**
     * Called from showData on each load with more than 10 linked rooms. It resets the container to
     * collapsed with the "see more" hint and the arrow at 0 degrees.
     */
    fun initLinkRoomMore() {
        oprationHintLinkRoom.text = getString(R.string.order_detail_see_more)
        val activity = this
        // The height is known only after layout, so the first call measures it in a one-shot
        // global layout listener. Example: a 1000 px container with 212 dp = 636 px gives
        // changeHeight 364, and a bottom padding of -364 px keeps 636 px visible.
        if (changeHeight == 0) {
            val viewTreeObserver = containLinkRoom.viewTreeObserver
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself on its first callback, so the measurement
                        // and padding happen only once.
                        containLinkRoom.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        changeHeight = containLinkRoom.height - SizeUtils.dp2px(212f)
                        containLinkRoom.setPadding(0, 0, 0, -changeHeight)
                    }
                })
            }
        }
        // On the first call changeHeight is still 0, so this padding is 0 until the layout
        // listener runs. Later calls collapse the container at once, using the stored height.
        containLinkRoom.setPadding(0, 0, 0, -changeHeight)
        isOpen = false
        oprationIconLinkRoom.rotation = 0f

        // The animation moves the bottom padding between -changeHeight (collapsed) and 0
        // (expanded) over 200 ms, and the arrow rotates 180 degrees along with it.
        oprationLinkRoom.setOnClickListener { view ->
            val animator = ValueAnimator()
            if (isOpen) {
                animator.setIntValues(0, -changeHeight)
                oprationHintLinkRoom.text = activity.getString(R.string.order_detail_see_more)
            } else {
                animator.setIntValues(-changeHeight, 0)
                oprationHintLinkRoom.text = activity.getString(R.string.order_detail_retract_more)
            }
            animator.addUpdateListener { animation ->
                val `val` = animation.animatedValue
                containLinkRoom.setPadding(0, 0, 0, `val` as Int)
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The toggle cannot be clicked while the animation runs. This blocks a second
                    // tap from starting an overlapping animation before isOpen and the padding
                    // agree.
                    oprationLinkRoom.isClickable = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    oprationLinkRoom.isClickable = true
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            animator.duration = 200
            animator.start()
            isOpen = !isOpen
            ViewCompat.animate(oprationIconLinkRoom).rotationBy(180f).setDuration(200).start()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    /**
     * Runs when the PERMISSION_PHONE request is granted. It places a call straight to the number
     * the header view holds.
     */
    @PermissionSuccess(requestCode = ActivityCode.PERMISSION_PHONE)
    private fun successRequest() {
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:" + mHeadView?.getPhone())
        intent.data = data
        startActivity(intent)
    }

    @PermissionFail(requestCode = ActivityCode.PERMISSION_PHONE)
    private fun failRequest() {
        ToastUtils.showShort(getString(R.string.call_phone))
    }

    override fun onMoreListener(operateMoreBean: OperateMoreBean) {
        mOperateMoreView?.hideMore()
        // Hides the menu, then runs the same dispatch as the standalone button. The operation bar,
        // or a throwaway TextView if it is absent, stands in as the view that gets the analytics
        // labels.
        operateClick(mOperateMoreView ?: TextView(mActivity), operateMoreBean.getCode())
    }

    override fun dismiss() {
       // Closes the more-menu when the menu view reports that it was dismissed.
       mOperateMoreView?.hideMore()
    }

}
