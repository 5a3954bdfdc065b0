/*
 * Feeds ForwardRoomRowCell rows to a RecyclerView using two view types: rows flagged isLayout
 * render their layoutData through a ForwardLayoutView, and all others hand rowCellData to a
 * ForwardRoomView. The click listener given to the constructor is passed to each ForwardRoomView
 * once, when its holder is created. Building the adapter also zeroes the activity-wide
 * cellCheckedCount, so a new adapter starts with no checked cells.
 */
package com.beldavik.xpms.forwardroom.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixdarex.common.bean.forwardroom.ForwardRoomCell
import com.ixdarex.common.bean.forwardroom.ForwardRoomRowCell
import com.ixdarex.common.bean.forwardroom.RoomTypeBean
import com.beldavik.xpms.forwardroom.R
import com.beldavik.xpms.forwardroom.activity.ForwardRoomStateActivity
import com.beldavik.xpms.forwardroom.widget.ForwardLayoutView
import com.beldavik.xpms.forwardroom.widget.ForwardRoomView
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class RoomStateContentAdapter(var rowCellClickLisener: OnRowCellClickLisener) : BaseRecyclerAdapter<ForwardRoomRowCell>() {

    init {
        // This is a static counter on ForwardRoomStateActivity that outlives any one adapter, so
        // creating a new adapter wipes a count left by a previous one.
        ForwardRoomStateActivity.cellCheckedCount = 0
    }

    /**
     * Type 1 marks layout rows and 2 room rows; setViewHolder must stay in step with these values,
     * since any type other than 1 gets a room holder.
     */
    override fun getItemViewType(position: Int): Int {
        val rowCell = dataList[position]
        return if (rowCell.isLayout) {
            1
        } else {
            2
        }
    }

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<ForwardRoomRowCell> {
        return when (viewType) {
            1 -> {
                LayoutContentHolder(parent.context, parent)
            }
            else -> {
                CusRoomStateContentHolder(parent.context, parent)
            }
        }
    }

    inner class LayoutContentHolder(context: Context, root: ViewGroup) : CommonHolder<ForwardRoomRowCell>(context, root, R.layout.forward_layout_content_ll) {
        var roomLl: ForwardLayoutView? = null
        override fun findViews(itemView: View?) {
            roomLl = itemView?.findViewById(R.id.parent_ll)
        }

        override fun bindData(t: ForwardRoomRowCell?) {
            roomLl?.setData(t?.layoutData as List<RoomTypeBean.ForwardLayoutCell>?)
        }
    }

    inner class CusRoomStateContentHolder(context: Context, root: ViewGroup) : CommonHolder<ForwardRoomRowCell>(context, root, R.layout.forward_item_room_state_content_cus) {
        var containerLl: ForwardRoomView? = null
        override fun findViews(itemView: View) {
            containerLl = itemView.findViewById(R.id.container_content_ll)
            // Set in findViews, so each holder wires the listener once and keeps it across
            // rebinds.
            containerLl?.onRoomStateContentAdapter = rowCellClickLisener
        }

        override fun bindData(o: ForwardRoomRowCell?) {
            // When rowCellData is null the view is left as it was, which for a recycled holder
            // means it still shows the cells of the row it last bound.
            if (o?.rowCellData != null) {
                containerLl?.setDatas(o.rowCellData as MutableList<ForwardRoomCell>)
            }
        }
    }

    interface OnRowCellClickLisener {
        fun onBefCellClick(row: Int, column: Int, cell: ForwardRoomCell)
        fun onAfterCellClick(cell: ForwardRoomCell, cellCheckedCount: Int)
    }
}
