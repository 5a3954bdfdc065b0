package com.beldavik.pms.home.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.message.MessageDirectConnectBean
import com.ixdarex.common.bean.message.MessageGuestRoomBean
import com.ixdarex.common.bean.message.MessageOrderDynamicBean
import com.ixdarex.common.bean.message.MessagePriceNewBean
import com.ixdarex.common.bean.message.MessageReminderThingBean
import com.ixdarex.common.bean.message.MessageSystemNoticeBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder
import java.text.SimpleDateFormat

class OrderDynamicAdapter : BaseRecyclerAdapter<Any>() {
    private var infoType = ""
    var mOnItemClickListener: OnItemClickListener? = null

    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<Any> {
        return when (viewType) {
            2 -> {
                when (infoType) {
                    parent?.context?.getString(R.string.system_notice) -> {
                        SystemNoticeHolder(parent?.context!!, parent!!)
                    }
                    parent?.context?.getString(R.string.order_dynamic) -> {
                        OrderDynamicHolder(parent?.context!!, parent!!)
                    }
                    parent?.context?.getString(R.string.reminder_affair) -> {
                        RemindEventHolder(parent?.context!!, parent!!)
                    }
                    parent?.context?.getString(R.string.price_event) -> {
                        PriceNewHolder(parent?.context!!, parent!!)
                    }
                    parent?.context?.getString(R.string.guest_room_event) -> {
                        GuestRoomHolder(parent?.context!!, parent!!)
                    }
                    else -> {
                        PriceMonitorHolder(parent?.context!!, parent!!)
                    }
                }
            }
            else -> {
                NoMoreHolder(parent?.context!!, parent!!)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList[position] is String) 1 else 2
    }

    fun setType(type: String) {
        infoType = type
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class RemindEventHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_remind_event) {

        var markIv: ImageView? = null
        var unReadView: View? = null
        var remindTypeTv: TextView? = null
        var remindDescTv: TextView? = null
        var remindTimeTv: TextView? = null
        override fun findViews(itemView: View?) {
            markIv = itemView?.findViewById(R.id.head_iv)
            unReadView = itemView?.findViewById(R.id.is_read_mark_view)
            remindTypeTv = itemView?.findViewById(R.id.remind_type_tv)
            remindDescTv = itemView?.findViewById(R.id.remind_desc_tv)
            remindTimeTv = itemView?.findViewById(R.id.remind_time_tv)
        }

        override fun bindData(t: Any?) {
            val messageReminderThingBean = t as MessageReminderThingBean
            remindTimeTv?.run {
                text = TimeUtils.millis2String(messageReminderThingBean.remindTime, SimpleDateFormat("yyyy-MM-dd HH:mm"), UserCenter.getInstance(this@RemindEventHolder.context).loginHotelBean.timeZone)
            }
            val content =
                if (!TextUtils.isEmpty(messageReminderThingBean.content)) messageReminderThingBean.content else ""
            remindDescTv?.text = content

            getRemindEvent(messageReminderThingBean.remindType, content)
            markIv?.run {
                setImageResource(R.drawable.ic_remind)
            }

            // 是否已读
            isRead(messageReminderThingBean.readFlag)
            itemView.setOnClickListener {
                SensorsUtils.setViewNameProperties(it, "查看详情")
                if (messageReminderThingBean.readFlag == 2) {
                    messageReminderThingBean.readFlag = 1
                    notifyItemChanged(adapterPosition)
                }
                if (null != mOnItemClickListener) {
                    mOnItemClickListener!!.onItemClick(adapterPosition)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // 已读未读状态
        fun isRead(readFlag: Int) {
            if (readFlag == 2) {
                // 未读
                remindDescTv?.run {
                    setTextColor(ContextCompat.getColor(context, R.color.cff5d6572))
                }
                remindTypeTv?.run {
                    setTextColor(ContextCompat.getColor(context, R.color.cff5d6572))
                }
                remindTypeTv?.run {
                    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }
                remindDescTv?.run {
                    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }
                unReadView?.run {
                    visibility = View.VISIBLE
                }
            } else {
                // 已读
                remindDescTv?.run {
                    setTextColor(ContextCompat.getColor(context, R.color.cFF969FA3))
                }
                remindTypeTv?.run {
                    setTextColor(ContextCompat.getColor(context, R.color.cFF969FA3))
                }
                remindTypeTv?.run {
                    setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
                remindDescTv?.run {
                    setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
                unReadView?.run {
                    visibility = View.GONE
                }
            }
        }

        private fun getRemindEvent(remindType: Int, content: String) {
            when (remindType) {
                2 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_message_remind_event_2)
                }
                3 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_message_remind_event_3)
                }
                4 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_message_remind_event_4)
                }
                5 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_message_remind_event_5)
                }
                6 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_message_remind_event_6)
                }
                // 8-短信充值，无内容时隐藏类型
                8 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.sms_recharge)
                    if (content.isEmpty()) {
                        remindTypeTv?.visibility = View.GONE
                    } else {
                        remindTypeTv?.visibility = View.VISIBLE
                    }
                }
                9 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_message_remind_event_9)
                }
                12 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_message_remind_event_12)
                }
                13 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_message_remind_event_13)
                }
                // 14-更改价格
                14 -> {
                    remindTypeTv?.text = context?.resources?.getString(R.string.home_remind_change_price)
                }
                15 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_break_type)
                }
                // 16-客房服务
                16 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_room_service)
                }
                // 17-申请结果
                17 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_apply_result)
                }
                19 -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_client_tip)
                }
                else -> {
                    remindTypeTv?.text =
                        context?.resources?.getString(R.string.home_message_remind_event_1)
                }
            }
        }
    }

    inner class SystemNoticeHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_msg_system_notice) {
        var remindTypeTv: TextView? = null
        var remindDescTv: TextView? = null

        override fun findViews(itemView: View?) {
            remindTypeTv = itemView?.findViewById(R.id.remind_type_tv)
            remindDescTv = itemView?.findViewById(R.id.remind_desc_tv)
        }

        override fun bindData(t: Any?) {
            val bean = t as MessageSystemNoticeBean
            remindDescTv?.run {
                text = TimeUtils.millis2String(bean.createTime, SimpleDateFormat("yyyy-MM-dd HH:mm"), UserCenter.getInstance(this@SystemNoticeHolder.context).loginHotelBean.timeZone)
            }
            remindTypeTv?.run {
                text = bean.title
            }
            itemView.setOnClickListener {
                SensorsUtils.setViewNameProperties(it, "查看详情")
                if (null != mOnItemClickListener) {
                    mOnItemClickListener!!.onItemClick(adapterPosition)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    inner class OrderDynamicHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_order_dynamic) {
        private lateinit var tvDesc: TextView
        private var tvTime: TextView? = null
        private var channelTypeIv: ImageView? = null
        private var unReadLl: LinearLayout? = null

        override fun findViews(itemView: View) {
            tvDesc = itemView.findViewById(R.id.tv_content) // 动态内容
            tvTime = itemView.findViewById(R.id.tv_time)
            unReadLl = itemView.findViewById(R.id.unRead_ll)
            channelTypeIv =
                itemView.findViewById(R.id.channel_type_iv)
        }

        override fun bindData(t: Any?) {
            val messageOrderDynamicBean = t as MessageOrderDynamicBean
            // 设置渠道
            val smallHeadUrl: String =
                CommonUtils.sBrandSmallHeadUrl + messageOrderDynamicBean.orderInfo?.channelCode + "_small.png"
            if (messageOrderDynamicBean.orderSources != 4) GlideUtils.loadFitCenter(
                smallHeadUrl,
                channelTypeIv,
                R.drawable.logo_default
            ) else GlideUtils.loadFitCenter(
                "https://static.example/mobile/app/xpms/icon_channel/small/minipshoping_small.png",
                channelTypeIv,
                R.drawable.logo_default
            )
            tvDesc.setText(messageOrderDynamicBean.content)
            tvTime?.run {
                text = TimeUtils.millis2String(messageOrderDynamicBean.createTime, SimpleDateFormat("yyyy-MM-dd HH:mm"), UserCenter.getInstance(this@OrderDynamicHolder.context).loginHotelBean.timeZone)
            }

            // 是否已读
            isRead(messageOrderDynamicBean.readFlag)

            itemView.setOnClickListener { v ->
                if (messageOrderDynamicBean.readFlag == 2) {
                    messageOrderDynamicBean.readFlag = 1
                    notifyItemChanged(adapterPosition)
                }
                SensorsUtils.setViewNameProperties(v, "查看详情")
                if (null != mOnItemClickListener) {
                    mOnItemClickListener!!.onItemClick(adapterPosition)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

        // 已读未读状态
        fun isRead(readFlag: Int) {
            if (readFlag == 1) {
                tvDesc.run {
                    setTextColor(ContextCompat.getColor(context, R.color.cFF969FA3))
                }
                unReadLl?.run {
                    visibility = View.GONE
                }
                tvDesc?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            } else {
                tvDesc.run {
                    setTextColor(ContextCompat.getColor(context, R.color.cff5d6572))
                }
                unReadLl?.run {
                    visibility = View.VISIBLE
                }
                tvDesc?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
        }
    }

    inner class PriceMonitorHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_remind_price_monitor) {
        var unReadView: View? = null
        var remindTypeTv: TextView? = null
        var remindDescTv: TextView? = null
        var timeTv: TextView? = null
        override fun findViews(itemView: View?) {
            unReadView = itemView?.findViewById(R.id.is_read_mark_view)
            remindTypeTv = itemView?.findViewById(R.id.remind_type_tv)
            remindDescTv = itemView?.findViewById(R.id.remind_desc_tv)
            timeTv = itemView?.findViewById(R.id.time_tv)
        }

        override fun bindData(t: Any?) {
            val directBean = t as MessageDirectConnectBean
            timeTv?.run {
                text = directBean.createTimeStr
            }
            remindTypeTv?.text = directBean.title
            val content_2 = directBean.content_2

            if (null != content_2) {
                if (directBean.type == 6) {
                    remindDescTv?.run {
                        text = content_2.msgContent
                    }
                } else {
                    remindDescTv?.run {
                        text = content_2.synopsis
                    }
                }
            }
            unReadView?.run {
                visibility = if (directBean.readFlag == 2) View.VISIBLE else View.GONE
            }
            itemView.setOnClickListener {
                SensorsUtils.setViewNameProperties(it, "查看详情")
                if (directBean.readFlag == 2) {
                    directBean.readFlag = 1
                    notifyItemChanged(adapterPosition)
                }
                if (null != mOnItemClickListener) {
                    mOnItemClickListener!!.onItemClick(adapterPosition)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        }
    }

    inner class PriceNewHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_remind_price_monitor) {
        var unReadView: View? = null
        var remindTypeTv: TextView? = null
        var remindDescTv: TextView? = null
        var timeTv: TextView? = null
        override fun findViews(itemView: View?) {
            unReadView = itemView?.findViewById(R.id.is_read_mark_view)
            remindTypeTv = itemView?.findViewById(R.id.remind_type_tv)
            remindDescTv = itemView?.findViewById(R.id.remind_desc_tv)
            timeTv = itemView?.findViewById(R.id.time_tv)
        }

        override fun bindData(t: Any?) {
            val directBean = t as MessagePriceNewBean
            timeTv?.run {
                text = directBean.createTimeStr
            }
            val content = directBean.content
            val msgType = directBean.msgType
            remindDescTv?.text = content


            remindTypeTv?.run {
                text = when (msgType) {
                    1 -> {
                        "价格建议"
                    }
                    2 -> {
                        "流量预警"
                    }
                    3 -> {
                        "价格变动"
                    }
                    else -> {
                        ""
                    }
                }
            }

            unReadView?.visibility = if (directBean.readFlag == 2) View.VISIBLE else View.GONE
            itemView.setOnClickListener {
                SensorsUtils.setViewNameProperties(it, "查看详情")
                if (directBean.readFlag == 2) {
                    directBean.readFlag = 1
                    notifyItemChanged(adapterPosition)
                }
                if (null != mOnItemClickListener) {
                    mOnItemClickListener!!.onItemClick(adapterPosition)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        }
    }

    inner class NoMoreHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.view_list_no_data) {
        override fun findViews(itemView: View?) {

        }

        override fun bindData(t: Any?) {

        }
    }

    inner class GuestRoomHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_remind_price_monitor) {
        var unReadView: View? = null
        var remindTypeTv: TextView? = null
        var remindDescTv: TextView? = null
        var timeTv: TextView? = null
        override fun findViews(itemView: View?) {
            unReadView = itemView?.findViewById(R.id.is_read_mark_view)
            remindTypeTv = itemView?.findViewById(R.id.remind_type_tv)
            remindDescTv = itemView?.findViewById(R.id.remind_desc_tv)
            timeTv = itemView?.findViewById(R.id.time_tv)
        }

        override fun bindData(t: Any?) {
            val directBean = t as MessageGuestRoomBean
            timeTv?.run {
                text = TimeUtils.millis2String(directBean.createTime, SimpleDateFormat("yyyy-MM-dd HH:mm"), UserCenter.getInstance(this@GuestRoomHolder.context).loginHotelBean.timeZone) }
            val content = directBean.content
            val remindType = directBean.remindType
            remindDescTv?.text = content

            remindTypeTv?.run {
                text = when (remindType) {
                    20 -> {
                        "派工"
                    }
                    21 -> {
                        "查房"
                    }
                    22 -> {
                        "打扫"
                    }
                    else -> {
                        ""
                    }
                }
            }
            unReadView?.visibility = if (directBean.readFlag == 2) View.VISIBLE else View.GONE
            itemView.setOnClickListener {
                SensorsUtils.setViewNameProperties(it, "查看详情")
                if (directBean.readFlag == 2) {
                    directBean.readFlag = 1
                    notifyItemChanged(adapterPosition)
                }
                if (null != mOnItemClickListener) {
                    mOnItemClickListener!!.onItemClick(adapterPosition)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        }
    }
}
