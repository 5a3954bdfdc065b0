/*
 * Shows the detail screen for one reminder message. start() puts a MessageReminderThingBean into
 * the launching Intent under "MSG_CONVERSATION_INFO", initData reads a bean back from the Bundle
 * it is handed under that same key, and initView fills the layout from it. Type 17 takes its own
 * path: it parses an appeal result out of contentJson and builds rows in code inside bodyLl. Every
 * other type fills the fixed time, content, type and order views. The presenter is created, but no
 * request is made here and all IMessageView callbacks are left empty.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.message.MessageAppealBean
import com.ixdarex.common.bean.message.MessageDirectConnectBean
import com.ixdarex.common.bean.message.MessageGuestRoomBean
import com.ixdarex.common.bean.message.MessageNumBean
import com.ixdarex.common.bean.message.MessageOrderDynamicBean
import com.ixdarex.common.bean.message.MessagePriceNewBean
import com.ixdarex.common.bean.message.MessageReminderThingBean
import com.ixdarex.common.bean.message.MessageSystemNoticeBean
import com.ixdarex.common.customview.CustomDetailView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.presenter.MessagePresenter
import com.beldavik.pms.home.view.IMessageView
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * 提醒事件详情
 */
class RemindEventDetailActivity : MvpBaseActivity<IMessageView, MessagePresenter?>(), IMessageView {
    /**
     * Set only by initData. If the Bundle lacks the key it stays null, and initView then hides the
     * appeal block and fills nothing else.
     */
    private var msgPriceMonitorBean: MessageReminderThingBean? = null
    private lateinit var remindTypeTv: TextView
    private lateinit var remindTimeTv: TextView
    private lateinit var remindContentTv: TextView
    private lateinit var orderInfoLl: LinearLayout
    private lateinit var orderInfoNameTv: TextView
    private lateinit var orderInfoNoTv: TextView
    private lateinit var tipLl: LinearLayout
    private lateinit var rechargeLl: LinearLayout
    private lateinit var appealLl: LinearLayout
    private lateinit var nameTv: TextView
    private lateinit var bodyLl: LinearLayout
    override fun bindLayout(): Int {
        return R.layout.activity_remind_event_detail
    }

    public override fun doBusiness() {}
    /**
     * Relies on msgPriceMonitorBean already being set by initData. All views are looked up before
     * the branch because both paths hide some of them.
     */
    public override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mCommonTitleBar.setCenterTextView(getString(R.string.msg_remind_event_detail))
        tipLl = findViewById(R.id.tip_ll)
        rechargeLl = findViewById(R.id.recharge_ll)
        orderInfoLl = findViewById(R.id.order_info_ll)
        appealLl = findViewById(R.id.appeal_ll)
        remindTimeTv = findViewById(R.id.remind_time_tv)
        remindContentTv = findViewById(R.id.remind_content_tv)
        orderInfoNameTv = findViewById(R.id.order_info_name_tv)
        orderInfoNoTv = findViewById(R.id.order_info_no_tv)
        nameTv = findViewById(R.id.name_tv)
        bodyLl = findViewById(R.id.body_ll)
        remindTypeTv = findViewById(R.id.remind_type_tv)
        // A null bean does not compare equal to 17, so it falls into the else branch, where the
        // null check leaves the views unfilled.
        if (msgPriceMonitorBean?.remindType == 17) {
            // 17：申诉处理结果，内容在 contentJson 中
            tipLl.visibility = View.GONE
            rechargeLl.visibility = View.GONE
            orderInfoLl.visibility = View.GONE
            // Only the appeal block is filled on this path. The time, content and type text views
            // keep whatever the layout gives them.
            dealContentJson(msgPriceMonitorBean?.contentJson)
        } else {
            // 其他
            appealLl.visibility = View.GONE
            val bean = msgPriceMonitorBean
            if (bean != null) {
                // remindTime is read as epoch milliseconds and printed to minute precision, with
                // no seconds, in the logged-in hotel's time zone rather than the device's.
                remindTimeTv.text = TimeUtils.millis2String(
                    bean.remindTime,
                    SimpleDateFormat("yyyy-MM-dd HH:mm"),
                    UserCenter.getInstance(mActivity).loginHotelBean.timeZone
                )
                remindContentTv.text = bean.content
                getRemindEvent(bean.remindType)
                // The order block shows when at least one of contactor name or order number is
                // non-empty. Types 12 and 13 never show it. With a name but an empty order number,
                // the block shows and only the number row is hidden below.
                if ((!TextUtils.isEmpty(bean.contactorName)
                            || !TextUtils.isEmpty(bean.orderNo))
                    && bean.remindType != 12 && bean.remindType != 13
                ) {
                    orderInfoLl.visibility = View.VISIBLE
                    orderInfoNameTv.text =
                        resources.getString(R.string.book_user) + ": " + bean.contactorName
                    orderInfoNoTv.text =
                        resources?.getString(R.string.channelorder_order_no)
                            .toString() + " " + bean.orderNo
                    if (TextUtils.isEmpty(bean.contactorName)) {
                        orderInfoNameTv.visibility = View.GONE
                    }
                    if (TextUtils.isEmpty(bean.orderNo)) {
                        orderInfoNoTv.visibility = View.GONE
                    }
                } else {
                    orderInfoLl.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Null or empty JSON shows the no-data state without revealing the appeal block. Otherwise
     * rows are appended in a fixed order: appeal number, appeal reason, verify reason, handling
     * result, then a remark line. Any exception while parsing or building falls back to
     * loadNoData.
     */
    private fun dealContentJson(contentJson: String?) {
        if (contentJson == null || contentJson.length == 0) {
            loadNoData()
            return
        }
        appealLl.visibility = View.VISIBLE
        try {
            val messageAppealBean =
                GsonUtil.parseJsonWithGson(contentJson, MessageAppealBean::class.java)
            nameTv.text = resources.getString(R.string.home_apply_result)
            // Clears earlier rows so that a repeated call does not stack duplicate rows.
            bodyLl.removeAllViews()
            // Each getCustomDetailView call appends its row to bodyLl immediately, so the order of
            // these calls is the display order.
            getCustomDetailView().apply {
                setLeftText(getString(R.string.home_appeal_order))
                setRightText(messageAppealBean.appealnumber)
            }
            getCustomDetailView().apply {
                setLeftText(getString(R.string.home_appeal_reason))
                setRightText(messageAppealBean.appealreason)
            }
            getCustomDetailView().apply {
                setLeftText(getString(R.string.home_verify_reason))
                setRightText(messageAppealBean.verifyreason)
            }
            getCustomDetailView().apply {
                setLeftText(getString(R.string.home_handler_result))
                setRightText(messageAppealBean.handleresult)
            }
            val remarkTv = TextView(mActivity)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and as tall as its text.
            bodyLl.addView(remarkTv, LinearLayout.LayoutParams(-1, -2))
            remarkTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFD78A00))
            remarkTv.text = messageAppealBean.remark
            remarkTv.textSize = 12f
            // Margins are set on the params that addView attached, then reassigned so the view
            // lays out again. The values are 16dp at the sides, 12dp top and 13dp bottom, the same
            // as the rows above.
            val remarkParams = remarkTv.layoutParams as LinearLayout.LayoutParams
            remarkParams.setMargins(
                getDp(
                    16f
                ), getDp(
                    12f
                ), getDp(16f), getDp(13f)
            )
            remarkTv.layoutParams = remarkParams
        } catch (e: Exception) {
            loadNoData()
        }
    }

    /**
     * Creates a label/value row plus a 1dp divider and adds both to bodyLl right away, so callers
     * only set text on the returned view. Each row therefore adds two children to bodyLl.
     */
    private fun getCustomDetailView(): CustomDetailView {
        val customDetailView = CustomDetailView(mActivity)
        bodyLl.addView(customDetailView, LinearLayout.LayoutParams(-1, -2))
        // A plain TextView with only a background color serves as the divider line.
        val lineView = TextView(mActivity)
        lineView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.c0F000000))
        val lineHeight = getDp(1f)
        bodyLl.addView(lineView, LinearLayout.LayoutParams(-1, lineHeight))
        val detailParams = customDetailView.layoutParams as LinearLayout.LayoutParams
        detailParams.setMargins(
            getDp(
                16f
            ), getDp(12f), getDp(16f), getDp(13f)
        )
        customDetailView.layoutParams = detailParams
        val lineParams = lineView.layoutParams as LinearLayout.LayoutParams
        // The divider is inset 16dp on each side to line up with the row, with no vertical gap.
        lineParams.setMargins(getDp(16f), 0, getDp(16f), 0)
        lineView.layoutParams = lineParams
        customDetailView.setLeftTvSize(14f)
        customDetailView.setRightTvSize(14f)
        customDetailView.updateLeftColor(ContextCompat.getColor(mActivity, R.color.c73000000))
        customDetailView.updateRightColor(ContextCompat.getColor(mActivity, R.color.cD9000000))
        customDetailView.setRightGravity(Gravity.END)
        return customDetailView
    }

    /**
     * Maps a reminder type code to its label. Codes not listed, such as 1, 7, 10, 11 or 18, show
     * the generic event_1 text. For example, type 8 shows the SMS recharge label.
     */
    private fun getRemindEvent(remindType: Int) {
        when (remindType) {
            2 -> remindTypeTv.text =
                resources.getString(R.string.home_message_remind_event_2)
            3 -> remindTypeTv.text =
                resources.getString(R.string.home_message_remind_event_3)
            4 -> remindTypeTv.text =
                resources.getString(R.string.home_message_remind_event_4)
            5 -> remindTypeTv.text =
                resources.getString(R.string.home_message_remind_event_5)
            6 -> remindTypeTv.text =
                resources.getString(R.string.home_message_remind_event_6)
            8 -> remindTypeTv.text =
                resources.getString(R.string.sms_recharge)
            9 -> remindTypeTv.text =
                resources.getString(R.string.home_message_remind_event_9)
            12 -> remindTypeTv.text =
                resources.getString(R.string.home_message_remind_event_12)
            13 -> remindTypeTv.text =
                resources.getString(R.string.home_message_remind_event_13)
            14 -> remindTypeTv.text =
                resources.getString(R.string.home_remind_change_price)
            15 -> remindTypeTv.text =
                resources.getString(R.string.home_break_type)
            16 -> remindTypeTv.text =
                resources.getString(R.string.home_room_service)
            17 -> remindTypeTv.text =
                resources.getString(R.string.home_apply_result)
            19 -> remindTypeTv.text =
                getString(R.string.home_client_tip)
            else -> remindTypeTv.text =
                resources?.getString(R.string.home_message_remind_event_1)
        }
    }

    public override fun initData(savedInstance: Bundle?) {
        if (savedInstance != null) {
            // Reads the bean under the same key that start() writes. A null Bundle leaves the
            // field null.
            msgPriceMonitorBean =
                savedInstance.getSerializable("MSG_CONVERSATION_INFO") as MessageReminderThingBean?
        }
    }

    public override fun onWidgetClick(view: View?) {}
    public override fun createPresenter(): MessagePresenter {
        return MessagePresenter(this)
    }

    /**
     * The screen only displays the bean it was given, so these presenter callbacks do nothing.
     */
    override fun onGetReminderMsg(data: MessageNumBean) {}
    override fun onGetRemindThingMsg(datas: ArrayList<MessageReminderThingBean>) {}
    override fun onGetSystemNoticeMsg(datas: ArrayList<MessageSystemNoticeBean>) {}
    override fun onGetPriceNewData(datas: ArrayList<MessagePriceNewBean>) {}
    override fun onGetGuestRoomData(datas: ArrayList<MessageGuestRoomBean>) {}
    override fun onGetDirectConnectData(datas: ArrayList<MessageDirectConnectBean>) {}
    override fun showProgress(type: Int) {}
    override fun onError(e: Throwable?, type: Int) {}
    override fun onCompleted(type: Int) {}
    override fun onGetOrderMsg(datas: ArrayList<MessageOrderDynamicBean>) {}

    companion object {
        /**
         * Sends the bean as an Intent extra under the key initData reads. Changing one key without
         * the other leaves the screen unfilled.
         */
        fun start(context: Context, msgPriceMonitorBean: MessageReminderThingBean) {
            val intent = Intent(context, RemindEventDetailActivity::class.java)
            intent.putExtra("MSG_CONVERSATION_INFO", msgPriceMonitorBean)
            context.startActivity(intent)
        }
    }
}
