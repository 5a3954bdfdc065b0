/*
 * Renders a mutable list of ChannelChatBean into chat-list rows, where dataType picks the row
 * kind: 3 is a comment-assistant entry, 2 is a channel dialog, and any other value is an in-app
 * session. setChannelList replaces the list and addChannelList appends to it; both force a full
 * refresh, and getItem and getContentItemCount read that same list. The time zone comes from the
 * logged-in hotel at construction and formats each row's last chat time. Click handlers mark
 * dialogs and sessions as read, rebind that row, and open a detail screen.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.activity.LyFlutterActivity
import com.ixdarex.common.bean.im.IMBean
import com.ixdarex.common.bean.im.IMOrderBean
import com.ixdarex.common.bean.im.IMTextMsgBean
import com.ixdarex.common.bean.message.ChannelChatBean
import com.ixdarex.common.bean.message.MessageChannelCommentBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.ChatDetailActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class ChannelChatListAdapter(mContext: Context) : SimpleBaseAdapter(mContext) {
    private val mChannelList: MutableList<ChannelChatBean?> = ArrayList()
    /**
     * Hour offset passed to TimeUtils.millis2String. The init block at the end of the class runs
     * after this initializer, so it overwrites the value with the hotel's zone and keeps 8 only
     * when there is no login hotel or it has no zone.
     */
    var timeZone = 8

    /**
     * A null or empty argument leaves the adapter empty rather than keeping the old rows.
     */
    fun setChannelList(channelList: List<ChannelChatBean?>?) {
        mChannelList.clear()
        if (!channelList.isNullOrEmpty()) {
            mChannelList.addAll(channelList)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends as-is, with no de-duplication against rows already present.
     */
    fun addChannelList(dataList: List<ChannelChatBean?>) {
        mChannelList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun convert(viewHolder: BaseViewHolder?, item: Any?, position: Int) {
        val channelChatBean = item as ChannelChatBean
        if (viewHolder == null) {
            return
        }
        val mSpaceView = viewHolder.getView<View>(R.id.view_space)
        // Only the first row shows the top spacer.
        mSpaceView.setVisible(position == 0)
        val mNameTv = viewHolder.getView<TextView>(R.id.name_tv)
        val mTimeTv = viewHolder.getView<TextView>(R.id.tv_time)
        val mContentTv = viewHolder.getView<TextView>(R.id.content_tv)
        val mLayContainer = viewHolder.getView<RelativeLayout>(R.id.ll_container)
        val mTopIconIv = viewHolder.getView<ImageView>(R.id.channel_icon_iv)
        val mBottomIconIv = viewHolder.getView<ImageView>(R.id.bottom_icon_iv)
        val mCircleRedPoint = viewHolder.getView<ImageView>(R.id.ic_warn_sign)
        val mIsReadView = viewHolder.getView<View>(R.id.is_read_mark_view)
        mTimeTv.text = TimeUtils.millis2String(channelChatBean.lastChatTime, SimpleDateFormat("MM-dd HH:mm"), timeZone)
        if (channelChatBean.dataType == 3) {
            val channelCommentResult: MessageChannelCommentBean? = channelChatBean.channelCommentResult
            mCircleRedPoint.visibility = View.GONE
            // Clears the listener, texts and unread mark so a reused row holder does not keep the
            // previous row's content or click target.
            if (channelCommentResult == null) {
                mLayContainer.setOnClickListener(null)
                mNameTv.text = ""
                mContentTv.text = ""
                GlideUtils.load("", mTopIconIv, R.drawable.ic_comment_resullt)
                GlideUtils.load("", mBottomIconIv, R.drawable.avatar_man_fang)
                mIsReadView.visibility = View.INVISIBLE
                return
            }
            // The comment result is serialised to JSON and stored under the key
            // "channelCommentResult". That map is turned into a string and handed to the Flutter
            // route "/CommentAssistantPage" as its arguments.
            mLayContainer.setOnClickListener { v: View? ->
                val map: MutableMap<String, String> = LinkedHashMap()
                val mSourceDataStr = JsonUtils.toJson(channelCommentResult)
                map["channelCommentResult"] = mSourceDataStr
                val arguments = GsonUtil.transMapToString(map)
                LyFlutterActivity.startActivity(mContext, "/CommentAssistantPage", arguments)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            GlideUtils.load("", mTopIconIv, R.drawable.ic_comment_resullt)
            val channelValue = getModifyChannel(channelCommentResult.channel)
            val channelIconUrl: String = CommonUtils.generateMsgChannelIconUrl(channelValue)
            GlideUtils.load(channelIconUrl, mBottomIconIv, R.drawable.avatar_man_fang)
            // An unread mark is shown unless replyComment is 1.
            mIsReadView.visibility = if (channelCommentResult.replyComment == 1) View.INVISIBLE else View.VISIBLE
            mNameTv.text = mContext.getString(R.string.home_comment_assint)
            // The warning dot is only reconsidered when the comment equals the reply content;
            // replyStatus 3 or 4 then shows it. In every other case it stays GONE from the reset
            // above.
            if (channelCommentResult.comment == channelCommentResult.replyCommentContent) {
                if (channelCommentResult.replyStatus == 3 || channelCommentResult.replyStatus == 4) {
                    mCircleRedPoint.visibility = View.VISIBLE
                } else {
                    mCircleRedPoint.visibility = View.GONE
                }
            }
            mContentTv.text = channelCommentResult.comment
        } else if (channelChatBean.dataType == 2) {
            // A type-2 row without dialogResult returns before its name, icons, content or
            // listener are set.
            val dialogMessageBean = channelChatBean.dialogResult ?: return
            val channelIconUrl: String = CommonUtils.generateMsgChannelIconUrl(dialogMessageBean.channelCode)
            GlideUtils.load(channelIconUrl, mTopIconIv, R.drawable.ic_default_channal)
            mNameTv.text = dialogMessageBean.channelCustomName
            mLayContainer.setOnClickListener { v: View? ->
                dialogMessageBean.readFlag = 1
                notifyItemChanged(position)
                SensorsUtils.setViewNameProperties(v, "查看详情")
                ChatDetailActivity.Companion.start(mContext, dialogMessageBean)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            GlideUtils.load(dialogMessageBean.headUrl, mBottomIconIv, R.drawable.avatar_man_fang)
            mIsReadView.visibility = if (dialogMessageBean.readFlag == 1) View.INVISIBLE else View.VISIBLE
            val messageDataBean = dialogMessageBean.dialogMessageResult
            if (messageDataBean != null) {
                mCircleRedPoint.setVisible(messageDataBean.sensitiveWordFlag == 1)
                // Type 2 shows the picture label and types 3 or 4 show the link label. Any other
                // type shows the raw message text.
                if (messageDataBean.messageTextType == 2) {
                    mContentTv.text = mContext.getString(R.string.home_pic)
                } else if (messageDataBean.messageTextType == 3 || messageDataBean.messageTextType == 4) {
                    mContentTv.text = mContext.getString(R.string.home_link)
                } else {
                    mContentTv.text = messageDataBean.messageText
                }
            } else {
                mContentTv.text = ""
            }
        } else {
            // Any dataType other than 2 or 3 is treated as an in-app session.
            val owsSessionListBean = channelChatBean.owsSessionListResult
            mCircleRedPoint.visibility = View.GONE
            if (owsSessionListBean == null) {
                return
            }
            var phone: String
            // The phone comes from the JSON in orderInfo; any parse failure or exception yields an
            // empty phone instead of crashing the bind.
            phone = try {
                val msgOrderInfo: IMOrderBean = GsonUtil.parseJsonWithGson(owsSessionListBean.orderInfo, IMOrderBean::class.java)
                msgOrderInfo.phone
            } catch (e: Exception) {
                ""
            }
            val nick = owsSessionListBean.nick
            // Title examples: nick "Ann" with phone "123" gives "Ann 123", nick only gives "Ann "
            // with a trailing space, and phone only gives "123". When both are empty, the user id
            // is shown instead.
            var titleStr = if (!nick.isNullOrEmpty()) nick + " " else ""
            if (phone.isNotEmpty()) {
                titleStr += phone
            }
            if (titleStr.isNotEmpty()) {
                mNameTv.text = titleStr
            } else {
                mNameTv.text = owsSessionListBean.userId
            }

            // 其它渠道用户渠道图
            GlideUtils.load("", mTopIconIv, R.drawable.ic_im_ows)
            GlideUtils.load(owsSessionListBean.avatar, mBottomIconIv, R.drawable.avatar_man_fang)
            mLayContainer.setOnClickListener { v: View? ->
                owsSessionListBean.unreadCount = 0
                notifyItemChanged(position)
                SensorsUtils.setViewNameProperties(v, "查看详情")
                ChatDetailActivity.Companion.start(mContext, owsSessionListBean)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            mIsReadView.visibility = if (owsSessionListBean.unreadCount > 0) View.VISIBLE else View.INVISIBLE
            val chatList = owsSessionListBean.chatList
            if (!chatList.isNullOrEmpty()) {
                // The preview uses the last entry of chatList as the latest message.
                val lastChatData = chatList[chatList.size - 1]
                val modifyData = getChatMsg(lastChatData)
                mContentTv.text = modifyData
            } else {
                mContentTv.text = ""
            }
        }
    }

    /**
     * Every channel code except "tujia" is upper-cased with a locale-independent rule, for example
     * "abc" becomes "ABC", before it is used to build the icon URL.
     */
    private fun getModifyChannel(channel: String): String {
        return when (channel) {
            "tujia" -> channel
            else -> channel.uppercase(Locale.ROOT)
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_channel_chat_list
    }

    /**
     * 获取消息展示内容
     */
    private fun getChatMsg(imSessionBean: IMBean): String {
        // The message body c is parsed as JSON and its "tp" field picks the preview. For 100, the
        // text bean's ht field is shown, and for 108, the location label. Any other tp, a missing
        // tp or unparsable JSON gives an empty string.
        try {
            val content = JSONObject(imSessionBean.c)
            if (content.has("tp")) {
                when (content.getInt("tp")) {
                    100 -> {
                        val textBean = JsonUtils.fromJson(imSessionBean.c, IMTextMsgBean::class.java)
                        return textBean.ht
                    }
                    108 -> {
                        return mContext.getString(R.string.home_location)
                    }
                    else -> return ""
                }
            }
        } catch (e: JSONException) {
        }
        return ""
    }

    override fun getItem(position: Int): Any? {
        return mChannelList[position]
    }

    override fun getContentItemCount(): Int {
        return mChannelList.size
    }

    /**
     * The hotel time zone is read once at construction, so a later change of login hotel does not
     * update rows until a new adapter is created.
     */
    init {
        val loginHotelBean = UserCenter.getInstance(mContext).loginHotelBean
        timeZone = loginHotelBean?.timeZone ?: 8
    }
}
