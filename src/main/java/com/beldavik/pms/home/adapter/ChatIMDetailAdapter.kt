/*
 * Renders a chat message list as a RecyclerView adapter that picks one of four row layouts for
 * each message from its ft and tp fields. getItemViewType maps a message to a type code,
 * setViewHolder builds the matching inner holder, and that holder's bindData fills its views. The
 * holders share the adapter's avatar and resend listener, so setBaseInfo and setResendListener
 * should be called before rows are bound. Every holder calls processTimeShow, which hides a row's
 * time label when the message comes within a minute of the one before it.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.LocationBean
import com.ixdarex.common.bean.im.BaseMsgBean
import com.ixdarex.common.bean.im.IMPosMsgBean
import com.ixdarex.common.bean.im.IMTextMsgBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.utils.ChatUtils
import com.beldavik.pms.home.widget.MapWayNaviDialog
import com.beldavik.pms.home.widget.PopEditText
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder
import java.text.SimpleDateFormat

class ChatIMDetailAdapter : BaseRecyclerAdapter<BaseMsgBean>() {
    /**
     * Set by setResendListener; while it is null, tapping a sent row's fail icon does nothing.
     */
    private var mListener: IReSendListener? = null
    private var mHotelId: Long = 0L
    /**
     * Avatar URL drawn in the head image of received text and position rows, with ic_im_ows as the
     * placeholder.
     */
    private var mAvatar: String? = null
    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<BaseMsgBean> {
        return when (viewType) {
            2 -> SendHolder(parent.context, parent)
            3 -> ReceiveHolder(parent.context, parent)
            4 -> ReceivePosHolder(parent.context, parent)
            5 -> ReceiveNewHolder(parent.context, parent)
            else -> ReceiveHolder(parent.context, parent)
        }

    }

    // 2: sent text, 3: received text (tp 100), 4: received position (tp 108), 5: other received
    override fun getItemViewType(position: Int): Int {
        // ft 2 makes a sent row whatever tp holds; any other ft is a received row split by tp, so
        // ft 1 with tp 108 gives type 4 and ft 1 with tp 101 gives type 5.
        return if (dataList[position].ft != 2) {
            if (dataList[position].tp == 100) {
                3
            } else if (dataList[position].tp == 108) {
                4
            } else {
                5
            }
        } else {
            2
        }
    }

    /**
     * Only mAvatar is read by the holders; the hotel id is just stored.
     */
    fun setBaseInfo(hotelId: Long, avatar: String) {
        mHotelId = hotelId
        mAvatar = avatar
    }

    inner class ReceiveHolder(context: Context, root: ViewGroup) :
        CommonHolder<BaseMsgBean>(context, root, R.layout.item_chat_receive) {

        lateinit var tvContent: PopEditText
        lateinit var tvTime: TextView
        lateinit var ivReceiveHead: ImageView
        lateinit var llContent: LinearLayout
        lateinit var nameTv: TextView
        override fun findViews(itemView: View) {
            tvTime = itemView.findViewById(R.id.tv_receive_time)
            tvContent = itemView.findViewById(R.id.tv_content)
            ivReceiveHead = itemView.findViewById(R.id.iv_receive_head)
            llContent = itemView.findViewById(R.id.ll_content)
            nameTv = itemView.findViewById(R.id.name_tv)
            // The transparent highlight stops a tapped link from leaving a coloured background,
            // and LinkMovementMethod makes the spans built by dealUrlMsg clickable.
            tvContent.highlightColor =
                ContextCompat.getColor(context, android.R.color.transparent)
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        }

        override fun bindData(t: BaseMsgBean) {
            // Rows of type 3 are cast to IMTextMsgBean, so a message with tp 100 of another
            // BaseMsgBean subclass throws ClassCastException here.
            val bean = t as IMTextMsgBean
            // The colour passed to dealUrlMsg differs by direction: received rows use cFF3A6DC4
            // and sent rows use cFF000384.
            tvContent.text = ChatUtils.dealUrlMsg(context, bean.ht, R.color.cFF3A6DC4)
            processTimeShow(adapterPosition, t, tvTime)
            GlideUtils.load(mAvatar, ivReceiveHead, R.drawable.ic_im_ows)
            // The label joins the name from getUserName with argument 2 (received rows) or 3 (sent
            // rows) and the sender field fn, separated by a space.
            nameTv.text = "${CommonUtils.getUserName(context, 2)} ${bean.fn}"
        }
    }

    inner class SendHolder(context: Context, root: ViewGroup) :
        CommonHolder<BaseMsgBean>(context, root, R.layout.item_chat_send) {

        lateinit var tvContent: PopEditText
        lateinit var tvTime: TextView
        lateinit var ivSendFail: ImageView
        lateinit var llContent: LinearLayout
        lateinit var nameTv: TextView
        override fun findViews(itemView: View) {
            tvTime = itemView.findViewById(R.id.tv_send_time)
            tvContent = itemView.findViewById(R.id.tv_content)
            ivSendFail = itemView.findViewById(R.id.iv_send_fail)
            llContent = itemView.findViewById(R.id.ll_content)
            nameTv = itemView.findViewById(R.id.name_tv)
            tvContent.highlightColor =
                ContextCompat.getColor(context, android.R.color.transparent)
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        }

        override fun bindData(t: BaseMsgBean) {
            val bean = t as IMTextMsgBean
            tvContent.text = ChatUtils.dealUrlMsg(context, bean.ht, R.color.cFF000384)
            processTimeShow(adapterPosition, t, tvTime)
            // Because holders are recycled, visibility is set in both branches so a reused row
            // never keeps the previous message's fail icon.
            if (bean.status) {
                ivSendFail.visibility = View.GONE
            } else {
                ivSendFail.visibility = View.VISIBLE
            }
            // The click reads adapterPosition when tapped, not when bound, so the listener gets
            // the row's current position even after items shift.
            ivSendFail.setOnClickListener {
                mListener?.reSend(adapterPosition, t)
            }
            nameTv.text = "${CommonUtils.getUserName(context, 3)} ${bean.fn}"
        }
    }


    inner class ReceiveNewHolder(context: Context, root: ViewGroup) :
        CommonHolder<BaseMsgBean>(context, root, R.layout.item_chat_receive_new) {


        /**
         * Rows of type 5 show only the time label; the message body is not bound.
         */
        private lateinit var tvTime: TextView
        override fun findViews(itemView: View) {
            tvTime = itemView.findViewById(R.id.tv_receive_time)
        }

        override fun bindData(t: BaseMsgBean) {
            processTimeShow(adapterPosition, t, tvTime)
        }
    }

    inner class ReceivePosHolder(context: Context, root: ViewGroup) :
        CommonHolder<BaseMsgBean>(context, root, R.layout.item_chat_receive_pos) {

        lateinit var tvContent: TextView
        lateinit var tvTime: TextView
        lateinit var ivReceiveHead: ImageView
        lateinit var posLl: LinearLayout
        lateinit var nameTv: TextView
        override fun findViews(itemView: View) {
            tvTime = itemView.findViewById(R.id.tv_receive_time)
            tvContent = itemView.findViewById(R.id.tv_content)
            ivReceiveHead = itemView.findViewById(R.id.iv_receive_head)
            posLl = itemView.findViewById(R.id.pos_ll)
            nameTv = itemView.findViewById(R.id.name_tv)
        }

        override fun bindData(t: BaseMsgBean) {
            val bean = t as IMPosMsgBean
            tvContent.text = bean.ht
            processTimeShow(adapterPosition, t, tvTime)
            GlideUtils.load(mAvatar, ivReceiveHead, R.drawable.ic_im_ows)
            // Each tap builds a LocationBean from the message text ht as the address and its lat
            // and lon, then hands it to MapWayNaviDialog.
            posLl.setOnClickListener {
                val locationBean = LocationBean()
                locationBean.address = t.ht
                locationBean.latitude = t.lat
                locationBean.longitude = t.lon
                MapWayNaviDialog(context).setData(locationBean)
            }
            nameTv.text = "${CommonUtils.getUserName(context, 2)} ${bean.fn}"
        }
    }

    /**
     * Every holder calls this with its adapterPosition; position must index dataList, and position
     * minus one is read for any row after the first.
     */
    fun processTimeShow(position: Int, imChatBean: BaseMsgBean, textView: TextView) {
        // The pattern has no seconds; the time is shown in the hotel's time zone, as the Chats list shows it.
        textView.text =
            TimeUtils.millis2String(imChatBean.time, SimpleDateFormat("yyyy-MM-dd HH:mm"), UserCenter.getInstance(textView.context).loginHotelBean.timeZone)
        // The first row has no earlier message to compare with, so its time label is always shown.
        if (position == 0) {
            textView.visibility = View.VISIBLE
        } else {
            val bean = dataList[position - 1]
            // 如果两条信息时间间隔超过一分钟
            if (imChatBean.time - bean.time > 60 * 1000) {
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.GONE
            }
        }
    }


    /**
     * The caller implements this to resend a failed message, given the row position and the
     * message itself.
     */
    interface IReSendListener {
        fun reSend(pos: Int, msgBean: BaseMsgBean)
    }

    fun setResendListener(listener: IReSendListener) {
        mListener = listener
    }
}
