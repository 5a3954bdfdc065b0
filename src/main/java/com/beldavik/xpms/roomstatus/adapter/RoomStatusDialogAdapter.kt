/*
 * Shows room status entries in a dialog list, each one an icon with a name. An entry whose
 * typeName is "lineCode" is drawn with a separate line layout instead. getItemViewType maps that
 * name to view type 1 and any other name to 0, and stores the result in itemType. setViewHolder
 * then picks the holder from that field, so it depends on getItemViewType having just run for the
 * position being created. The line holder has no views to bind.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.bean.RoomStatusTypeBean
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class RoomStatusDialogAdapter : BaseRecyclerAdapter<RoomStatusTypeBean>() {

    private var onCheckListener: OnCheckListener? = null
    /**
     * This field is shared by getItemViewType and setViewHolder and holds the type of the position
     * asked about most recently.
     */
    private var itemType = 0

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<RoomStatusTypeBean> =

            if (itemType == 1) {
                RoomLineTypeHolder(parent.context, parent)
            } else {
                RoomTypeHolder(parent.context, parent)
            }

    override fun getItemViewType(position: Int): Int {
        // A bean named "lineCode" yields 1 and a line row, and any other name yields 0 and an icon
        // row.
        itemType = when (dataList[position].typeName) {
            "lineCode" -> 1
            else -> 0
        }
        return itemType
    }

    inner class RoomLineTypeHolder(context: Context?, parent: ViewGroup) : CommonHolder<RoomStatusTypeBean>(context, parent, R.layout.item_room_line_status_dialog) {
        override fun findViews(itemView: View) {
        }

        override fun bindData(t: RoomStatusTypeBean?) {
        }
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup) : CommonHolder<RoomStatusTypeBean>(context, root, R.layout.item_room_status_dialog) {
        private var roomNameTv: TextView? = null
        private var type: ImageView? = null
        override fun findViews(itemView: View) {
            type = itemView.findViewById(R.id.iv_type)
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
        }

        override fun bindData(roomTypeBean: RoomStatusTypeBean) {
            // drawableId is passed to ContextCompat.getDrawable on every bind, so it has to be a
            // drawable resource id, and a recycled row always gets the icon of its current bean.
            type?.setImageDrawable(ContextCompat.getDrawable(context, roomTypeBean.drawableId))
            if (null != roomNameTv) {
                roomNameTv?.text = roomTypeBean.typeName
            }
        }
    }

    interface OnCheckListener {
        fun onOrderTypeListener(roomStatusTypeBean: RoomStatusTypeBean)
    }

    /**
     * Replaces any listener that was set before.
     */
    fun setOnItemListener(onCheckListener: OnCheckListener) {
        this.onCheckListener = onCheckListener
    }
}
