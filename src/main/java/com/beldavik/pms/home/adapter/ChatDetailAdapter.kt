/*
 * Renders a chat conversation in a RecyclerView. getItemViewType turns each message's messageType,
 * and otherwise its messageTextType, into a view type code, and setViewHolder builds the inner
 * holder for that code. The holders share the helpers processTimeShow, getHeadName and
 * getHeadCode, so the time bar, sender label and channel icon follow the same rules in every row
 * that uses them. The picture and card holders parse the message text as JSON into a card bean. On
 * a tap they rebuild the shared mImgList from the whole dataList with fillImgList, find the tapped
 * item's index in it and open the image gallery on that list.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.activity.ImgGalleryActivity
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.message.MessageChatBean
import com.ixdarex.common.bean.message.MessageChatCardBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.utils.ChatUtils
import com.beldavik.pms.home.widget.PopEditText
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder
import java.text.SimpleDateFormat

class ChatDetailAdapter : BaseRecyclerAdapter<MessageChatBean>() {
    /**
     * Shared by the three image holders. Each image tap clears and refills it before the gallery
     * opens, so it only holds what the most recent tap collected.
     */
    private var mImgList: MutableList<MessageChatCardBean> = ArrayList()

    fun updateImgList(imgList: MutableList<MessageChatCardBean>) {
        // Stores the caller's list itself, so the click handlers refill that same list on each
        // tap.
        mImgList = imgList
    }

    /**
     * Refills the gallery list from the current messages of this text type (2 pictures, 3 and 4
     * cards): each non-empty one that parses is added, tagged with the type it came from.
     */
    private fun fillImgList(textType: Int) {
        // Cleared first so that repeated taps do not pile up duplicates from earlier fills.
        mImgList.clear()
        for (chatBean in dataList) {
            if (chatBean.messageTextType == textType && chatBean.messageText.isNotEmpty()) {
                // A parse that throws or returns null skips just that message through continue, so
                // one bad JSON text does not stop the rest of the list from being gathered.
                val cardBeanTmp = (try {
                    GsonUtil.parseJsonWithGson(chatBean.messageText, MessageChatCardBean::class.java)
                } catch (ignored: Exception) {
                    null
                }) ?: continue
                // The type is set after parsing, so each entry carries the type it was collected
                // under, whatever the JSON held.
                cardBeanTmp.messageTextType = textType
                mImgList.add(cardBeanTmp)
            }
        }
    }

    /**
     * Each code here matches one that getItemViewType returns. -1 maps to the close row and 99
     * maps to the upgrade prompt.
     */
    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<MessageChatBean> {
        return when (viewType) {
            0 -> SendHolder(parent.context, parent)//我发送的
            1 -> ReceiveHolder(parent.context, parent)//接收的文本
            2 -> PicCardHolder(parent.context, parent)//卡片
            3 -> ReceiveCardHolder(parent.context, parent)//卡片
            4 -> NoPriceCardHolder(parent.context, parent)//卡片,没有价格
            5 -> MiddleTextHolder(parent.context, parent)//居中
            -1 -> CloseHolder(parent.context, parent)//关闭窗口
            99 -> NeedUpgradeHolder(parent.context, parent)//不支持的消息需要升级
            else -> ReceiveHolder(parent.context, parent)
        }
    }

    /**
     * messageType is checked first. Types 3 and 6 always give the send row and type 1 gives the
     * centred row, whatever messageTextType holds. Only other message types fall through to
     * messageTextType, where 1 to 4 and -1 pass through as the same code and anything else becomes
     * 99. Example: messageType 2 with messageTextType 3 yields 3, a received card, while
     * messageType 3 with messageTextType 2 yields 0, a sent text row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataList[position].messageType) {
            3, 6 -> {
                //我发送的
                0
            }
            1 -> {
                //居中
                5
            }
            else -> {
                //按消息内容类型区分
                when (dataList[position].messageTextType) {
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    -1 -> -1
                    else -> 99
                }
            }
        }
    }

    /**
     * 列表时间条
     */
    fun processTimeShow(position: Int, chatItemBean: MessageChatBean, textView: TextView) {
        // The time text is set on every bind, even when the bar ends up hidden. It is shown to the
        // minute in the login hotel's time zone.
        textView.text = TimeUtils.millis2String(
            chatItemBean.updateTime,
            SimpleDateFormat("yyyy-MM-dd HH:mm"), UserCenter.getInstance(textView.context).loginHotelBean.timeZone
        )
        // The first row always shows its time, since there is no earlier message to compare with.
        // Any other position reads the row above it, so position must lie within dataList.
        if (position == 0) {
            textView.visibility = View.VISIBLE
        } else {
            //消息的间隔超过1分钟，那么显示该消息的时间，否则不显示
            val lastBean = dataList[position - 1]
            // Only a gap strictly above 60000 ms shows the bar. With the previous message at
            // 1,000,000 and this one at 1,060,000 the difference is 60000 and the bar is GONE,
            // while 1,060,001 shows it. A negative gap from out-of-order times also hides it.
            val difference: Long = chatItemBean.updateTime - lastBean.updateTime
            if (difference > 60000) {
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.GONE
            }
        }
    }

    /**
     * Gives the code used to build the sender's channel icon URL. messageType 4 always maps to the
     * fixed robot code; any other type maps to the sender's group id, which may be null.
     */
    fun getHeadCode(chatItemBean: MessageChatBean) : String?{
        return if (chatItemBean.messageType == 4) {
            "ROBOT"
        } else {
            chatItemBean.messageSendGroupId
        }
    }

    /**
     * Builds the label as a prefix, a space and the sender name. Only the group id checked here
     * together with messageType 5 takes its prefix from a string resource; every other message
     * gets its prefix from CommonUtils.getUserName based on messageType.
     */
    fun getHeadName(context: Context, chatItemBean: MessageChatBean) : String{
        return if ("CTRIP" == chatItemBean.messageSendGroupId && chatItemBean.messageType == 5) {
            //携程消息
            "${context.getString(R.string.home_ctrip_name)} ${chatItemBean.messageSendName}"
        } else {
            "${CommonUtils.getUserName(context, chatItemBean.messageType)} ${chatItemBean.messageSendName}"
        }
    }

    /**
     * 我发出去的消息
     */
    inner class SendHolder(context: Context, root: ViewGroup) : CommonHolder<MessageChatBean>(context, root, R.layout.item_chat_send) {
        /**
         * These lateinit views are assigned in findViews, and reading one before findViews has run
         * throws.
         */
        lateinit var tvTime: TextView
        lateinit var tvContent: PopEditText
        lateinit var sensitiveTv: TextView
        lateinit var nameTv: TextView
        lateinit var llContent: LinearLayout
        lateinit var ivSendFail: ImageView

        override fun findViews(itemView: View) {
            tvTime = itemView.findViewById(R.id.tv_send_time)
            nameTv = itemView.findViewById(R.id.name_tv)
            sensitiveTv = itemView.findViewById(R.id.sensitive_tv)
            tvContent = itemView.findViewById(R.id.tv_content)
            llContent = itemView.findViewById(R.id.ll_content)
            ivSendFail = itemView.findViewById(R.id.iv_send_fail)

            // A transparent highlight plus LinkMovementMethod lets the link spans built by
            // ChatUtils respond to taps without a coloured flash on press.
            sensitiveTv.highlightColor = ContextCompat.getColor(getContext(), android.R.color.transparent)
            sensitiveTv.movementMethod = LinkMovementMethod.getInstance()
            tvContent.highlightColor = ContextCompat.getColor(getContext(), android.R.color.transparent)
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        }

        override fun bindData(chatItemBean: MessageChatBean) {
            // URLs in the text become spans in the send colour. The receive holder makes the same
            // call with a different colour.
            tvContent.text = ChatUtils.dealUrlMsg(getContext(), chatItemBean.messageText, R.color.cFF000384)
            nameTv.text = getHeadName(getContext(), chatItemBean)

            processTimeShow(adapterPosition, chatItemBean, tvTime)
            // Both branches set visibility, because a recycled row may still show the warning from
            // an earlier message. Only flag value 1 shows it.
            if (chatItemBean.sensitiveWordFlag == 1) {
                ivSendFail.visibility = View.VISIBLE
                sensitiveTv.visibility = View.VISIBLE
                val sensitive = context.resources.getString(R.string.home_sensitive)
                // The resource prefix and the flagged word are joined, with a trailing space,
                // before ChatUtils styles them.
                sensitiveTv.text = ChatUtils.dealSensitiveWord(context, "$sensitive${chatItemBean.sensitiveWord} ")
            } else {
                ivSendFail.visibility = View.GONE
                sensitiveTv.visibility = View.GONE
            }
        }

    }


    inner class PicCardHolder(context: Context?, parent: ViewGroup) :
        CommonHolder<MessageChatBean>(context, parent, R.layout.item_chat_card_pic) {

        lateinit var nameTv: TextView
        lateinit var tvTime: TextView
        lateinit var ivReceiveHead: ImageView
        lateinit var ivContent: ImageView

        override fun findViews(itemView: View) {
            tvTime = itemView.findViewById(R.id.tv_receive_time)
            nameTv = itemView.findViewById(R.id.name_tv)
            ivReceiveHead = itemView.findViewById(R.id.iv_receive_head)
            ivContent = itemView.findViewById(R.id.content_iv)
        }

        override fun bindData(chatItemBean: MessageChatBean) {
            // Stays null when the JSON cannot be parsed. The catch swallows the error, so the row
            // still binds its name, time and icon.
            var cardBean: MessageChatCardBean? = null
            try {
                cardBean =
                    GsonUtil.parseJsonWithGson(chatItemBean.messageText, MessageChatCardBean::class.java)
            } catch (ignored: Exception) {
            }

            nameTv.text = getHeadName(getContext(), chatItemBean)
            processTimeShow(adapterPosition, chatItemBean, tvTime)

            GlideUtils.load(CommonUtils.generateMsgChannelIconUrl(getHeadCode(chatItemBean)),
                ivReceiveHead, R.drawable.ic_default_channal)

            cardBean?.let {
                // Width is fixed at 227dp in pixels. Height follows the card's height-to-width
                // ratio when both are positive, so a card twice as tall as wide gives 227dp by
                // 454dp. A zero or negative dimension falls back to a 150dp height.
                val imgMaxWidth = SizeUtils.dp2px(227f).toDouble()
                var lp: RelativeLayout.LayoutParams?
                if (it.height > 0 && it.width > 0) {
                    val imgMaxHeight = imgMaxWidth * (it.height / it.width)
                    lp = RelativeLayout.LayoutParams(
                        imgMaxWidth.toInt(),
                        imgMaxHeight.toInt()
                    )
                } else {
                    lp = RelativeLayout.LayoutParams(
                        imgMaxWidth.toInt(),
                        SizeUtils.dp2px(150f)
                    )
                }
                ivContent.layoutParams = lp
                GlideUtils.load(it.url, ivContent, R.drawable.ic_im_default_img)
            }

            // The listener captures this bind's cardBean, so the lookup uses the url of the
            // message this row was last bound to.
            ivContent.setOnClickListener {
                //每次点击都重新拿到所有带有图片的列表，然后才能去详情
                fillImgList(2)
                var index = 0
                for ((i, item) in mImgList.withIndex()) {
                    // The elvis operator binds tighter than ==, so a missing bean compares the
                    // empty string. With no match, index stays 0 and the gallery opens at its
                    // first picture.
                    if (cardBean?.url ?: "" == item.url) {
                        index = i
                        break
                    }
                }
                ImgGalleryActivity.startActivityGallery(context, mImgList, index, ivContent, false)
            }
        }

    }

    /**
     * 接收的卡片信息
     */
    inner class ReceiveCardHolder(context: Context, root: ViewGroup) : CommonHolder<MessageChatBean>(context, root, R.layout.item_chat_card_receive) {

        lateinit var nameTv: TextView
        lateinit var tvTime: TextView
        lateinit var ivReceiveHead: ImageView
        lateinit var ivContent: ImageView
        lateinit var tvTitle: TextView
        lateinit var tvPrice: TextView
        lateinit var tvDate: TextView
        lateinit var rlContent: RelativeLayout

        override fun findViews(itemView: View) {
            tvTime = itemView.findViewById(R.id.tv_receive_time)
            ivReceiveHead = itemView.findViewById(R.id.iv_receive_head)
            ivContent = itemView.findViewById(R.id.content_iv)
            tvTitle = itemView.findViewById(R.id.title_tv)
            tvPrice = itemView.findViewById(R.id.price_tv)
            tvDate = itemView.findViewById(R.id.time_tv)
            rlContent = itemView.findViewById(R.id.rl_content)
            nameTv = itemView.findViewById(R.id.name_tv)
        }

        override fun bindData(chatItemBean: MessageChatBean) {
            var cardBean: MessageChatCardBean? = null
            try {
                cardBean =
                    GsonUtil.parseJsonWithGson(chatItemBean.messageText, MessageChatCardBean::class.java)
            } catch (ignored: Exception) {
            }

            nameTv.text = getHeadName(getContext(), chatItemBean)
            processTimeShow(adapterPosition, chatItemBean, tvTime)
            GlideUtils.load(CommonUtils.generateMsgChannelIconUrl(getHeadCode(chatItemBean)),
                ivReceiveHead, R.drawable.ic_default_channal)

            // The cover is loaded only when parsing worked. Title and price are always set: the
            // title to null and the price to 0 when parsing failed.
            cardBean?.let { GlideUtils.load(it.coverUrl, ivContent, R.drawable.ic_im_default_img)}
            tvTitle.text = cardBean?.title
            // Price falls back to 0 when the bean or its price is missing, and is shown with a
            // yuan sign and a per-night suffix.
            tvPrice.text = "￥${CommonUtils.changeMoneyNoSymbolWithEffective(cardBean?.price ?: 0L)}/晚"

            rlContent.setOnClickListener {
                var index = 0
                // This runs on every tap. The list is rebuilt from the current messages and the
                // index is worked out from it before the gallery opens.
                fillImgList(3)

                // Only messages of text type 3 are in the list, so a type 4 card with the same
                // cover is never matched from here.
                for ((i, item) in mImgList.withIndex()) {
                    if (cardBean?.coverUrl ?: "" == item.coverUrl) {
                        index = i
                        break
                    }
                }

                ImgGalleryActivity.startActivityGallery(context, mImgList, index, ivContent, true)
            }
        }

    }


    /**
     * 收到的文本消息
     */
    inner class ReceiveHolder(context: Context, root: ViewGroup) : CommonHolder<MessageChatBean>(context, root, R.layout.item_chat_receive) {
        lateinit var tvTime: TextView
        lateinit var nameTv: TextView
        lateinit var tvContent: PopEditText
        lateinit var llContent: LinearLayout
        lateinit var ivReceiveHead: ImageView

        override fun findViews(itemView: View) {
            tvTime = itemView.findViewById(R.id.tv_receive_time)
            nameTv = itemView.findViewById(R.id.name_tv)
            tvContent = itemView.findViewById(R.id.tv_content)
            ivReceiveHead = itemView.findViewById(R.id.iv_receive_head)
            llContent = itemView.findViewById(R.id.ll_content)

            tvContent.highlightColor = ContextCompat.getColor(getContext(), android.R.color.transparent)
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        }

        override fun bindData(chatItemBean: MessageChatBean) {

            // URLs get the same handling as in the send row but in the receive colour, and this
            // row has no sensitive-word branch.
            tvContent.text = ChatUtils.dealUrlMsg(getContext(), chatItemBean.messageText, R.color.cFF3A6DC4)
            nameTv.text = getHeadName(getContext(), chatItemBean)
            processTimeShow(adapterPosition, chatItemBean, tvTime)

            GlideUtils.load(CommonUtils.generateMsgChannelIconUrl(getHeadCode(chatItemBean)),
                ivReceiveHead, R.drawable.ic_default_channal)

        }

    }

    /**
     * 接收的卡片信息没有价格的情况
     */
    inner class NoPriceCardHolder(context: Context?, parent: ViewGroup) :
        CommonHolder<MessageChatBean>(context, parent, R.layout.item_chat_card_no_price) {

        lateinit var nameTv: TextView
        lateinit var tvTime: TextView
        lateinit var ivReceiveHead: ImageView
        lateinit var ivContent: ImageView
        lateinit var llSee: LinearLayout
        lateinit var tvTitle: TextView
        lateinit var tvDesc: TextView

        override fun findViews(itemView: View) {
            tvTime = itemView.findViewById(R.id.tv_receive_time)
            ivReceiveHead = itemView.findViewById(R.id.iv_receive_head)
            ivContent = itemView.findViewById(R.id.content_iv)
            nameTv = itemView.findViewById(R.id.name_tv)
            tvTitle = itemView.findViewById(R.id.title_tv)
            tvDesc = itemView.findViewById(R.id.desc_tv)
            llSee = itemView.findViewById(R.id.see_ll)
        }

        override fun bindData(chatItemBean: MessageChatBean) {
            var cardBean: MessageChatCardBean? = null
            try {
                cardBean =
                    GsonUtil.parseJsonWithGson(chatItemBean.messageText, MessageChatCardBean::class.java)
            } catch (ignored: Exception) {
            }

            nameTv.text = getHeadName(getContext(), chatItemBean)
            processTimeShow(adapterPosition, chatItemBean, tvTime)

            GlideUtils.load(CommonUtils.generateMsgChannelIconUrl(getHeadCode(chatItemBean)),
                ivReceiveHead, R.drawable.ic_default_channal)

            cardBean?.let {
                GlideUtils.load(it.coverUrl, ivContent, R.drawable.ic_im_default_img)
                tvTitle.text = it.title
                tvDesc.text = it.description
            }
            // This null branch clears the image, title and description, so a recycled row does not
            // keep an earlier card's content when parsing fails.
            if (cardBean == null) {
                GlideUtils.load("", ivContent, R.drawable.ic_im_default_img)
                tvTitle.text = ""
                tvDesc.text = ""
            }

            llSee.setOnClickListener {
                // cardBean is captured from this bind. If parsing failed, the page is opened with
                // a null url.
                PopProtocolActivity.startActivity(context, cardBean?.channelCardUrl, " ", "")
            }

            ivContent.setOnClickListener {
                //每次点击都重新拿到所有带有图片的列表，然后才能去详情
                fillImgList(4)

                // Matching is on coverUrl against type 4 messages only. With no match, the gallery
                // starts at index 0.
                var index = 0
                for ((i, item) in mImgList.withIndex()) {
                    if (cardBean?.coverUrl ?: "" == item.coverUrl) {
                        index = i
                        break
                    }
                }

                ImgGalleryActivity.startActivityGallery(context, mImgList, index, ivContent, false)
            }

        }

    }


    /**
     * 居中显示的文本消息
     */
    inner class MiddleTextHolder(context: Context?, parent: ViewGroup) : CommonHolder<MessageChatBean>(context, parent, R.layout.item_chat_center) {
        lateinit var tvTime: TextView
        lateinit var descTv: TextView
        override fun findViews(itemView: View) {
            tvTime = itemView.findViewById(R.id.tv_receive_time)
            descTv = itemView.findViewById(R.id.tv_center_name)
        }
        override fun bindData(chatItemBean: MessageChatBean?) {
            // The parameter is nullable here, so !! asserts that a bean is present. A null bean
            // throws before the time bar is set.
            processTimeShow(adapterPosition, chatItemBean!!, tvTime)
            // The text is shown as it is, with no link spans or movement method.
            descTv.text=chatItemBean.messageText
        }
    }

    /**
     * 未知消息，需要升级
     */
    inner class NeedUpgradeHolder(context: Context, root: ViewGroup) : CommonHolder<MessageChatBean>(context, root, R.layout.item_chat_receive) {
        lateinit var tvTime: TextView
        lateinit var nameTv: TextView
        lateinit var tvContent: PopEditText
        lateinit var llContent: LinearLayout
        lateinit var ivReceiveHead: ImageView

        override fun findViews(itemView: View) {
            tvTime = itemView.findViewById(R.id.tv_receive_time)
            tvContent = itemView.findViewById(R.id.tv_content)
            ivReceiveHead = itemView.findViewById(R.id.iv_receive_head)
            llContent = itemView.findViewById(R.id.ll_content)
            nameTv = itemView.findViewById(R.id.name_tv)
        }

        override fun bindData(chatItemBean: MessageChatBean) {
            var desc = chatItemBean.messageText
            // An empty message text is replaced by a fixed upgrade prompt. Other text is shown
            // plain, without dealUrlMsg or link handling.
            if (desc.isEmpty()) {
                desc = "请升级至最新版本"
            }
            nameTv.text = getHeadName(getContext(), chatItemBean)
            tvContent.text = desc//消息文本
            processTimeShow(adapterPosition, chatItemBean, tvTime)

            GlideUtils.load(CommonUtils.generateMsgChannelIconUrl(getHeadCode(chatItemBean)),
                ivReceiveHead, R.drawable.ic_default_channal)
        }

    }


    /**
     * Neither findViews nor bindData touches any view, so this row shows the item_chat_close
     * layout unchanged for every message.
     */
    inner class CloseHolder(context: Context?, parent: ViewGroup) : CommonHolder<MessageChatBean>(context, parent, R.layout.item_chat_close) {
        override fun findViews(itemView: View?) {
        }

        override fun bindData(chatItemBean: MessageChatBean?) {
        }

    }
}
