/*
 * Shows one channel order and the buttons for what can be done with it. doBusiness picks the
 * request by whether a channel code came in: without one it reads an OTA order, with one a
 * booking-channel order. The presenter answers through getChannelOrder or getChannelBookingOrder,
 * and both fill the shared header through showHead and rebuild the action bar through
 * showOperations. A button either opens the refusal screen or asks the presenter to accept or to
 * answer a cancellation. On success finishOrder tells the list to refresh and loads the order
 * again, as onRestart also does.
 */
package com.beldavik.xpms.lychannelorder.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.channelorder.ChannelBookingBean
import com.ixdarex.common.bean.channelorder.ChannelOrderBean
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.bean.RefreshListEvent
import com.beldavik.xpms.lychannelorder.presenter.ChannelOrderPresenter
import com.beldavik.xpms.lychannelorder.utils.ChannelManager
import com.beldavik.xpms.lychannelorder.view.IChannelOrderView
import com.beldavik.xpms.lychannelorder.widget.BookingOrderItemView

/**
 * One channel order. With a channel code it is a booking-channel order (one row per room),
 * otherwise an OTA order. The bottom holds the actions the order allows, unless HIDE_BOTTOM is 1.
 */
class ChannelOrderActivity : MvpBaseActivity<IChannelOrderView, ChannelOrderPresenter>(), IChannelOrderView {

    /**
     * Order number from the launch extras. It is also the fallback shown when the loaded order
     * carries none, and the number every action is sent for.
     */
    private var mChannelOrderNo = ""
    /**
     * Empty means an OTA order. A non-empty value switches doBusiness to the booking-channel
     * request and is the fallback channel code for its actions.
     */
    private var mChannelCode = ""
    /**
     * 1 hides the action bar whatever the order allows; any other value, including the default 0,
     * leaves it to the action list.
     */
    private var mHideBottom = 0
    private lateinit var statusTv: TextView
    private lateinit var orderNoTv: TextView
    private lateinit var contactTv: TextView
    private lateinit var timeTv: TextView
    private lateinit var roomTv: TextView
    private lateinit var moneyTv: TextView
    private lateinit var remarkTv: TextView
    private lateinit var bodyLayout: LinearLayout
    private lateinit var operateLl: LinearLayout

    companion object {
        /**
         * Opens the OTA form: no CHANNEL_CODE is put, so mChannelCode stays empty.
         */
        fun start(context: Context, channelOrderNo: String) {
            val intent = Intent(context, ChannelOrderActivity::class.java)
            intent.putExtra("CHANNEL_ORDER_NO", channelOrderNo)
            intent.putExtra("CHANNEL_ORDER", true)
            context.startActivity(intent)
        }

        /**
         * Opens the booking-channel form; the channel code makes doBusiness use the booking
         * request.
         */
        fun start(context: Context, channelOrderNo: String, channelCode: String) {
            val intent = Intent(context, ChannelOrderActivity::class.java)
            intent.putExtra("CHANNEL_ORDER_NO", channelOrderNo)
            intent.putExtra("CHANNEL_CODE", channelCode)
            context.startActivity(intent)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Missing extras fall back to empty strings and 0, so a launch without an order number
        // still sends a request, with an empty number.
        mChannelOrderNo = bundle?.getString("CHANNEL_ORDER_NO") ?: ""
        mChannelCode = bundle?.getString("CHANNEL_CODE") ?: ""
        mHideBottom = bundle?.getInt("HIDE_BOTTOM") ?: 0
    }

    override fun createPresenter(): ChannelOrderPresenter = ChannelOrderPresenter(mActivity)

    override fun bindLayout(): Int = R.layout.activity_channel_order

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mCommonTitleBar.setCenterTextView(getString(R.string.channel_order_detail))
        statusTv = findViewById(R.id.status_tv)
        orderNoTv = findViewById(R.id.order_no_tv)
        contactTv = findViewById(R.id.contact_tv)
        timeTv = findViewById(R.id.time_tv)
        roomTv = findViewById(R.id.room_tv)
        moneyTv = findViewById(R.id.money_tv)
        remarkTv = findViewById(R.id.remark_tv)
        bodyLayout = findViewById(R.id.body_layout)
        operateLl = findViewById(R.id.operate_ll)
    }

    override fun doBusiness() {
        // The same branch runs on the first load, on onRestart and after each action, so the
        // endpoint stays the same for the whole screen.
        if (mChannelCode.isEmpty()) {
            presenter.getChannelOrder(mChannelOrderNo)
        } else {
            presenter.getChannelBookingOrder(mChannelOrderNo, mChannelCode)
        }
    }

    /** Back from the refusal screen: read the order again. */
    override fun onRestart() {
        super.onRestart()
        doBusiness()
    }

    override fun onWidgetClick(view: View?) {
    }

    override fun getChannelOrder(channelOrderBean: ChannelOrderBean) {
        showHead(channelOrderBean.statusCode, channelOrderBean.channelOrderNo, channelOrderBean.contactorName,
            channelOrderBean.remark)
        // Check-in and check-out strings joined by the arrive label; a missing end shows as
        // nothing rather than "null".
        timeTv.text = (channelOrderBean.checkInTimeStr ?: "") + getString(R.string.arrive) +
                (channelOrderBean.checkOutTimeStr ?: "")
        // Room type name followed by the pay and guarantee label in brackets, e.g. name A with
        // label L reads "A-(L)".
        roomTv.text = (channelOrderBean.channelRoomTypeName ?: "") + "-(" +
                ChannelManager.getShowTvByType(channelOrderBean.payType, channelOrderBean.guaranteeType) + ")"
        moneyTv.text = SymbolUtils.getPriceSymbol(this) + CommonUtils.doubleToString(channelOrderBean.channelOrderTotalAmount)
        // Clears any per-room rows; the OTA form shows none.
        bodyLayout.removeAllViews()
        // An order without a channel code sends its actions with an empty code, which the
        // presenter leaves out of the request.
        showOperations(channelOrderBean.operations, channelOrderBean.channelCode ?: "")
    }

    override fun getChannelBookingOrder(channelOrderBean: ChannelBookingBean) {
        showHead(channelOrderBean.statusCode, channelOrderBean.channelOrderNo, channelOrderBean.contactorName,
            channelOrderBean.remark)
        timeTv.text = channelOrderBean.orderDate ?: ""
        // Total room count between two labels, e.g. roomNum 3 gives the channel_all text, then
        // "3", then the room label.
        roomTv.text = getString(R.string.channel_all) + channelOrderBean.roomNum + getString(R.string.channelorder_room)
        moneyTv.text = (channelOrderBean.currency ?: "") + CommonUtils.changeMoney(channelOrderBean.orderPrice)
        // Rows are rebuilt on every load, so a reload after an action does not stack duplicate
        // rows.
        bodyLayout.removeAllViews()
        // A null room list leaves the body empty.
        channelOrderBean.orderRoomResults?.forEach {
            val item = BookingOrderItemView(this)
            item.setData(it, channelOrderBean.payTypeName ?: "", channelOrderBean.flashFlag, channelOrderBean.currency ?: "")
            bodyLayout.addView(item)
        }
        // Falls back to the launch channel code when the order does not name one.
        showOperations(channelOrderBean.operations, channelOrderBean.channelCode ?: mChannelCode)
    }

    private fun showHead(statusCode: Int, orderNo: String?, contactor: String?, remark: String?) {
        // Status text and color both come from the status code through ChannelManager.
        statusTv.text = ChannelManager.getStatusDesc(statusCode)
        statusTv.setTextColor(ContextCompat.getColor(this, ChannelManager.getColorByType(statusCode)))
        // Falls back to the launch number when the response has none.
        orderNoTv.text = orderNo ?: mChannelOrderNo
        contactTv.text = contactor ?: ""
        remarkTv.text = remark ?: ""
    }

    /** One button per action the order allows; the local-PMS-order action has no target here. */
    private fun showOperations(operations: List<String>?, channelCode: String) {
        operateLl.removeAllViews()
        // Each operation name expands into zero or more action beans. Type 3 (local PMS order) is
        // dropped, so it never gets a button.
        val list = operations.orEmpty().flatMap { ChannelManager.getChannelOperateList(it) }.filter { it.type != 3 }
        // Hidden when the extra asks for it or nothing is left to offer, e.g. an order whose only
        // action is type 3.
        operateLl.visibility = if (mHideBottom == 1 || list.isEmpty()) View.GONE else View.VISIBLE
        for (bean in list) {
            val tv = View.inflate(this, R.layout.channel_operate_item, null) as TextView
            tv.text = bean.name
            // The highlighted action gets the filled style and white text; the rest get the light
            // style.
            tv.setBackgroundResource(if (bean.high) R.drawable.shape_ff3a6dc4_corner_4 else R.drawable.shape_fff5f7fa_corner_4)
            tv.setTextColor(ContextCompat.getColor(this, if (bean.high) R.color.cFFFFFF else R.color.cFF5D6572))
            tv.setOnClickListener {
                // channelCode is the one captured for this load; a type not listed here does
                // nothing on tap.
                when (bean.type) {
                    // Refusal happens on its own screen; coming back triggers onRestart, which
                    // reloads the order.
                    1 -> ChannelOrderRefuseActivity.start(this, mChannelOrderNo, channelCode)
                    2 -> presenter.confirmChannelOrder(mChannelOrderNo, channelCode)
                    4 -> presenter.answerCancel(mChannelOrderNo, channelCode, false)
                    5 -> presenter.answerCancel(mChannelOrderNo, channelCode, true)
                }
            }
            // Width 0 with weight 1 splits the bar evenly, e.g. three actions each take a third.
            operateLl.addView(tv, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
    }

    /** An action went through: the list reloads and this order is read again. */
    override fun finishOrder() {
        EventBusUtils.postEvent(RefreshListEvent())
        doBusiness()
    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
        // Shows the error's message, or an empty text when it has none.
        ToastUtils.showShort(e?.message ?: "")
    }
}
