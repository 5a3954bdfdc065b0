/*
 * Shows room operations by name in a list. Tapping a row passes its operation to the listener, and
 * the row's text color reflects the item's isSelect flag. The adapter never changes isSelect or
 * refreshes itself, so the highlight moves only when the caller updates the items and redraws.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.realroom.RoomOperation
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class RoomOperationAdapter : BaseRecyclerAdapter<RoomOperation>() {
    /**
     * Stays null until setOnItemListener is called; taps then do nothing beyond tracking.
     */
    private var mIOperationListener: IOperationClickListener? = null

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<RoomOperation> {
        return RoomTypeHolder(parent.context, parent)
    }

    fun setOnItemListener(listener: IOperationClickListener) {
        mIOperationListener = listener
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup) : CommonHolder<RoomOperation>(context, root, R.layout.item_room_floor_type) {

        private var roomNameTv: TextView? = null
        private var linearLayout : LinearLayout? = null

        override fun findViews(itemView: View) {
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
            linearLayout = itemView.findViewById(R.id.ll_container)

        }

        override fun bindData(roomFilterBean: RoomOperation) {
            roomNameTv?.text = roomFilterBean.name
            //处理点击事件
            linearLayout?.apply {
                // Re-registered on every bind so the tap reports the item currently bound. It does
                // not touch isSelect.
                setOnClickListener {
                    mIOperationListener?.onOrderTypeListener(roomFilterBean)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            // Selected and unselected items get two distinct colors. The color is reset on every
            // bind so reused holders do not keep a stale highlight.
            if (roomFilterBean.isSelect) {
                roomNameTv?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
            } else {
                roomNameTv?.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
            }


        }

    }

    interface IOperationClickListener {
        fun onOrderTypeListener(roomStatusTypeBean: RoomOperation)
    }
}
