/*
 * Shows a mixed list of layout-name header rows and room rows. getItemViewType maps
 * ForwardLayoutNameBean items to 1 and all other items to 2, and setViewHolder picks the holder
 * from that number. Room rows show the room number, status icons and a selection overlay that
 * follows each RealRoom's isClickMe flag. A tap toggles that flag through updateStatus, redraws
 * the list and passes the room to onForwardItemClickListener. isSelect records that a selection
 * was made, so clearSelect can skip its work when nothing was selected.
 */
package com.beldavik.xpms.forwardroom.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.bean.realroom.RealTimeRoom.RealRoom
import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.xpms.forwardroom.R
import com.beldavik.xpms.forwardroom.model.ForwardLayoutNameBean
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class ForwardLeftRoomAdapter : BaseRecyclerAdapter<Any>() {

    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<Any> {
        return when (viewType) {
            // Type 1 comes only from ForwardLayoutNameBean items; parent must be non-null here in
            // both branches.
            1->{
                LayoutNameHolder(parent!!.context, parent)
            }
            else->{
                ForwardRoomTypeHolder(parent!!.context, parent)
            }
        }
    }

    /**
     * dataList should hold only ForwardLayoutNameBean and RealRoom items, because every type-2 row
     * is cast to RealRoom in ForwardRoomTypeHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataList[position]
        return if (item is ForwardLayoutNameBean) {
            1
        } else {
            2
        }
    }
    /**
     * 当前是否有选中
     */
    var isSelect = false
    /**
     * 切换某个房间的选中状态
     */
    fun updateStatus(roomTypeBean: RealRoom) {
        // A second tap on the selected room only clears its flag; the early return skips the loop
        // and leaves isSelect as it was.
        if (roomTypeBean.isClickMe){
            roomTypeBean.isClickMe = false
            return
        }
        // Every room is unflagged first, so a tap leaves only the tapped room flagged; for
        // example, tapping B while A is selected unflags A and then flags B.
        for (any in dataList) {
            if (any is RealRoom) {
                any.isClickMe = false
            }
        }
        isSelect = true
        roomTypeBean.isClickMe = true
    }

    /**
     * 取消所有房间的选中
     */
    fun clearSelect() {
        // The guard skips both the loop and the full redraw when no selection has been recorded
        // since the last clear.
        if (isSelect){
            isSelect = false
            for (any in dataList) {
                if (any is RealRoom) {
                    any.isClickMe = false
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 房型名称样式
     */
    inner class LayoutNameHolder(context: Context, parent: ViewGroup) : CommonHolder<Any>(context, parent, R.layout.forward_item_left_layout_type) {

        var layoutNameTv: TextView? = null
        var priceTv: TextView? = null

        override fun findViews(itemView: View?) {
            layoutNameTv = itemView?.findViewById(R.id.layout_name_tv) ?: null
            priceTv = itemView?.findViewById(R.id.money_tv) ?: null
        }

        override fun bindData(t: Any?) {
            // This cast holds because only type-1 rows, meaning ForwardLayoutNameBean items, get
            // this holder.
            val layoutBean = t as ForwardLayoutNameBean
            layoutNameTv?.text = layoutBean.layoutName
            priceTv?.text = CommonUtils.changeMoney(layoutBean.price)
        }
    }

    /**
     * 房间样式
     */
    inner class ForwardRoomTypeHolder(context: Context, parent: ViewGroup) : CommonHolder<Any>(context, parent, R.layout.forward_left_room_type) {
        var roomNoTv: TextView? = null
        var iconFl: FlowLayout? = null
        var parentRl: RelativeLayout? = null
        var ivSelect: ImageView? = null
        var ivForeGround: ImageView? = null

        override fun findViews(itemView: View) {
            roomNoTv = itemView.findViewById(R.id.room_no_tv)
            iconFl = itemView.findViewById(R.id.fl_layout)
            parentRl = itemView.findViewById(R.id.container_ll)
            ivSelect = itemView.findViewById(R.id.iv_select)
            ivForeGround = itemView.findViewById(R.id.rl_fore_ground)
            // The spacing is set once when the views are found, not on every bind.
            iconFl?.setHorizontalSpacing(SizeUtils.dp2px(4f))
        }

        override fun bindData(t: Any?) {
            val roomTypeBean = t as RealRoom
            // Rows are recycled, so the previous room's icons must be removed first; icons are
            // then added in the order lock, dirty, maintenance, so a dirty smart-lock room shows
            // two icons.
            iconFl?.removeAllViews()
            roomNoTv?.setText(roomTypeBean.room)
            if (roomTypeBean.smartLock == 1) { //只有智能锁才显示门锁状态
                if (roomTypeBean.lockStatus == 1) {
                    addImage(R.drawable.ic_zhineng_lock)
                } else {
                    addImage(R.drawable.ic_break_down)
                }
            }
            if (roomTypeBean.dirty == 1) {
                addImage(R.drawable.ic_clean_layout)
            }
            if (roomTypeBean.maintenanceState == 1) {
                addImage(R.drawable.ic_weixiu)
            }
            // Flags are updated before the redraw so that every row repaints, including the one
            // that was selected before; the listener receives the room even when the tap only
            // deselected it.
            parentRl?.setOnClickListener {
                updateStatus(roomTypeBean)
                notifyDataSetChanged()
                onForwardItemClickListener?.onItemClick(roomTypeBean)
            }
            // Both views are set in each branch because a recycled row may still show the overlay
            // of the room it held before.
            if (roomTypeBean.isClickMe) {
                ivSelect?.visibility = View.VISIBLE
                ivForeGround?.visibility = View.VISIBLE
            } else {
                ivSelect?.visibility = View.GONE
                ivForeGround?.visibility = View.GONE
            }
        }

        private fun addImage(id: Int) {
            val imageView = ImageView(context)
            imageView.setBackgroundResource(id)
            iconFl?.addView(imageView)
            // Each icon is fixed at 16dp square after it is added to the FlowLayout.
            imageView.layoutParams = ViewGroup.LayoutParams(SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
        }
    }

    /**
     * Called after every room tap, once the selection and redraw are done; when it is null, taps
     * only change the selection.
     */
    var onForwardItemClickListener: OnForwardClickListener? = null

    interface OnForwardClickListener{
        fun onItemClick(realRoomBean: RealRoom)
    }
}
