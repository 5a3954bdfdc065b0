/*
 * Shows message channels, each with an icon, a name and an unread badge, and opens
 * OrderDynamicActivity for the tapped channel. Every row reports view type 2 and uses one holder
 * class. The one-argument bindData sets the icon, badge, name, divider and click action. The
 * two-argument overload calls super and then only sets the unread count again.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixdarex.common.bean.message.MessageChannelBean
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.OrderDynamicActivity
import com.beldavik.pms.home.widget.UnReadTextView
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class MessageAdapter : BaseRecyclerAdapter<MessageChannelBean>() {

    override fun setViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): CommonHolder<MessageChannelBean> {
        return MsgChannelHolder(parent?.context, parent)
    }

    override fun getItemViewType(position: Int): Int {
        // The fixed value puts every row in a single view type.
        return 2
    }

    inner class MsgChannelHolder(context: Context?, root: ViewGroup?) :
        CommonHolder<MessageChannelBean>(
            context,
            root,
            R.layout.view_message_channel
        ) {

        var headIconIv: ImageView? = null
        var unReadTextView: UnReadTextView? = null
        var channelNameTv:TextView? =null
        var dividerView:View? =null

        override fun findViews(itemView: View?) {
            headIconIv = itemView?.findViewById(R.id.msg_type_iv)
            unReadTextView = itemView?.findViewById(R.id.tv_un_read_num)
            channelNameTv=itemView?.findViewById(R.id.channel_name_tv)
            dividerView=itemView?.findViewById(R.id.divider_view)

        }

        override fun bindData(t: MessageChannelBean?, flag: Any?) {
            super.bindData(t, flag)
            // This requires a non-null bean, since count is read through !!.
            unReadTextView?.setNum(t!!.count)
        }

        override fun bindData(t: MessageChannelBean?) {
            // The default icon is used when the bean or its channelRes is null.
            headIconIv?.setImageResource(t?.channelRes ?: R.drawable.ic_default_channal)
            unReadTextView?.setNum(t!!.count)
            channelNameTv?.text = t?.multiLangDesc

            // Only the last row hides its divider; with 5 items, position 4 gives 4 + 1 == 5, so
            // its divider is gone.
            if (dataList.size == adapterPosition + 1) {
                dividerView?.visibility = View.GONE
            } else {
                dividerView?.visibility = View.VISIBLE
            }
            // multiLangDesc and langZh are passed to the activity, with empty strings used when
            // either is null.
            itemView.setOnClickListener {
                SensorsUtils.setViewNameProperties(it, t?.langZh)
                OrderDynamicActivity.start(
                    context!!,
                    t?.multiLangDesc ?: "",
                    t?.langZh ?: ""
                )
            }
        }

    }

}
