/*
 * Lists channel sources in a recycler, highlighting the current channel name inside each row's
 * name and showing a tag only on the row whose name equals it exactly. Each holder reads the
 * adapter's shared channel name and click listener while binding. Changing either one affects only
 * rows bound afterwards. Tapping a row's container hands that row's item to the listener.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.utils.SpanUtils
import com.beldavik.xpms.roomstatus.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class RoomChannelSelectAdapter : BaseRecyclerAdapter<ChannelTypeBean.ChannelSources>() {
    /**
     * Null until setOnItemClickListener is called; the safe call at click time means taps before
     * then do nothing.
     */
    private var mOperationListener: IChannelClickListener? = null
    /**
     * Shared by every holder and read only in bindData.
     */
    private var channelName: String = ""

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<ChannelTypeBean.ChannelSources> {
        return RoomTypeHolder(parent.context, parent)
    }

    // 点击事件接口回调
    interface IChannelClickListener {
        fun onChannelClick(channelSource: ChannelTypeBean.ChannelSources)
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup) : CommonHolder<ChannelTypeBean.ChannelSources>(
        context,
        root,
        R.layout.item_room_channel_select
    ) {
        private var container: RelativeLayout? = null
        private var leftPhone: TextView? = null
        private var rightTag: ImageView? = null
        override fun findViews(itemView: View) {
            container = itemView.findViewById(R.id.rl_container)
            leftPhone = itemView.findViewById(R.id.tv_left_phone)
            rightTag = itemView.findViewById(R.id.tv_right_tag)
        }

        /**
         * The row text comes from SpanUtils.getHighLight, given a color, the current channel name
         * and this item's name.
         */
        override fun bindData(searchRecord: ChannelTypeBean.ChannelSources) {
            leftPhone?.text = SpanUtils.getHighLight(
                ContextCompat.getColor(context, R.color.cFF3A6DC4),
                channelName, searchRecord.name, false
            )

            // Exact string equality decides the tag; INVISIBLE rather than GONE keeps the tag's
            // space, so the row layout does not shift between states.
            if (channelName.equals(searchRecord.name)) {
                rightTag?.visibility = View.VISIBLE
            } else {
                rightTag?.visibility = View.INVISIBLE
            }

            // The click listener is set again on each bind, so a recycled holder reports the item
            // it currently shows.
            container?.setOnClickListener {
                mOperationListener?.onChannelClick(searchRecord)
            }
        }
    }

    // 提供set方法
    fun setOnItemClickListener(listener: IChannelClickListener) {
        mOperationListener = listener
    }

    /**
     * Does not notify the adapter; the caller must refresh the list before visible rows show the
     * new name.
     */
    fun setCurrentSelectedChannel(channel: String) {
        channelName = channel
    }

}
