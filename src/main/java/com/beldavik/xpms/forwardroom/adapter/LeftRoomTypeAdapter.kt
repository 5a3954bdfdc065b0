/*
 * Shows each RealRoom as a row with its layout name and room number, plus two status icons that
 * appear only when dirty or maintenanceState equals 1. Clicks are passed out as an adapter
 * position rather than the item, so the receiver must map the position back to its data.
 */
package com.beldavik.xpms.forwardroom.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.beldavik.xpms.forwardroom.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class LeftRoomTypeAdapter : BaseRecyclerAdapter<RealTimeRoom.RealRoom>() {
    /**
     * Optional receiver for row clicks; while it is null, taps do nothing.
     */
    var onForwardItemClickListener: OnForwardItemClickListener? = null

    interface OnForwardItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<RealTimeRoom.RealRoom> {
        return RoomTypeHolder(parent.context, parent)
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup) : CommonHolder<RealTimeRoom.RealRoom>(context, root, R.layout.forward_item_left_room_type) {
        var roomNameTv: TextView? = null
        var roomNumberTv: TextView? = null
        var forward_weixiu_iv: ImageView? = null
        var forward_dirty_iv: ImageView? = null
        override fun findViews(itemView: View) {
            roomNumberTv = itemView.findViewById(R.id.room_number_tv)
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
            forward_weixiu_iv = itemView.findViewById(R.id.forward_weixiu_iv)
            forward_dirty_iv = itemView.findViewById(R.id.forward_dirty_iv)
        }

        /**
         * Runs on every bind, so each recycled row gets a fresh click listener, which reads
         * adapterPosition at tap time instead of capturing a position here.
         */
        override fun bindData(roomTypeBean: RealTimeRoom.RealRoom) {
            roomNameTv?.text = roomTypeBean.layoutName
            roomNumberTv?.text = roomTypeBean.room
            itemView.setOnClickListener {
                if (onForwardItemClickListener != null) {
                    // adapterPosition is -1 (RecyclerView.NO_POSITION) when the row has been
                    // removed or is awaiting layout, so such taps are dropped.
                    if (adapterPosition >= 0) {
                        onForwardItemClickListener?.onItemClick(adapterPosition)
                    }
                }
            }
            if (roomTypeBean.dirty == 1) {
                forward_dirty_iv?.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the room text does not
                // shift between rows with and without flags.
                forward_dirty_iv?.visibility = View.INVISIBLE
            }

            if (roomTypeBean.maintenanceState == 1) {
                forward_weixiu_iv?.visibility = View.VISIBLE
            } else {
                forward_weixiu_iv?.visibility = View.INVISIBLE
            }
        }

    }
}
