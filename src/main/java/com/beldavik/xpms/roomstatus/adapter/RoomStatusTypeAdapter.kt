/*
 * Shows room-status filter options as a selectable list, using one row layout for ordinary entries
 * and another for entries flagged isLine. Selection is kept in each RoomStatus's isSelect flag,
 * which the adapter methods and the row holder share. Clicking a row calls setCheck, which clears
 * every flag, marks the clicked entry and redraws. It then passes the entry to the registered
 * IRoomStatusListener, and getCheckInfo later reads the flags back as a filterCode.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.realroom.RealTimeRoom.RoomStatus
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.util.BusinessUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class RoomStatusTypeAdapter : BaseRecyclerAdapter<RoomStatus>() {

    /**
     * Holds the type last returned by getItemViewType. setViewHolder reads it instead of its
     * viewType argument, so it depends on RecyclerView asking for a position's type just before
     * creating that position's holder.
     */
    private var itemType = 0
    private var mIRoomStatusListener: IRoomStatusListener? = null

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<RoomStatus> {
        return if (itemType == 0) {
            RoomTypeHolder(parent.context, parent)
        } else {
            RoomLineTypeHolder(parent.context, parent)
        }
    }

    /**
     * Returns 1 for isLine entries and 0 otherwise, and also stores the value in itemType.
     */
    override fun getItemViewType(position: Int): Int {
        itemType = if (getDataList()[position].isLine) 1 else 0
        return itemType
    }

    /**
     * Marks every entry whose filterCode matches, so duplicate codes all end up selected, and an
     * unmatched code leaves nothing selected. Unlike the other overload, it does not redraw.
     */
    fun setCheck(filterCode: Int) {
        for (roomStatus in getDataList()) {
            roomStatus.isSelect = false
        }
        for (roomStatus in getDataList()) {
            if (roomStatus.filterCode == filterCode) {
                roomStatus.isSelect = true
            }
        }
    }

    /**
     * Makes the given entry the only selected one and redraws every row; the entry is marked even
     * when it is not in the list.
     */
    fun setCheck(roomStatusTypeBean: RoomStatus) {
        for (roomStatus in getDataList()) {
            roomStatus.isSelect = false
        }
        roomStatusTypeBean.isSelect = true
        notifyDataSetChanged()
    }

    fun setOnItemListener(listener: IRoomStatusListener) {
        mIRoomStatusListener = listener
    }

    /**
     * Returns the filterCode of the first selected entry in list order, or -1 when none is
     * selected, for example when the list is empty.
     */
    fun getCheckInfo(): Int {
        for (roomStatus in getDataList()) {
            if (roomStatus.isSelect) {
                return roomStatus.filterCode
            }
        }
        return -1
    }


    /**
     * Inner, so its click handler can reach the adapter's setCheck and listener.
     */
    inner class RoomTypeHolder(context: Context, root: ViewGroup) : CommonHolder<RoomStatus>(context, root, R.layout.item_room_status_type) {

        private var type: ImageView? = null
        private var roomNameTv: TextView? = null
        private var ll: RelativeLayout? = null
        private var numTv: TextView? = null
        override fun findViews(itemView: View) {
            type = itemView.findViewById(R.id.iv_type)
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
            ll = itemView.findViewById(R.id.ll_room_status)
            numTv = itemView.findViewById(R.id.num_tv)
        }


        override fun bindData(roomStatusTypeBean: RoomStatus) {
            if (type != null) {
                type!!.setImageDrawable(ContextCompat.getDrawable(context, BusinessUtil.getRoomStatusDrawable(roomStatusTypeBean.filterCode)))
            }
            if (roomNameTv != null) {
                roomNameTv!!.text = roomStatusTypeBean.filterName
            }
            if (numTv != null) {
                numTv!!.text = roomStatusTypeBean.roomCount.toString()
            }
            if (ll != null) {
                // The selection is updated and redrawn before the listener runs, so a listener
                // calling getCheckInfo sees the clicked code.
                ll!!.setOnClickListener { v ->
                    setCheck(roomStatusTypeBean)
                    if (mIRoomStatusListener != null) {
                        mIRoomStatusListener!!.onOrderTypeListener(roomStatusTypeBean)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            // Both branches set every style so that a recycled row that was shown as selected does
            // not keep its bold text, highlight colors or background.
            if (roomStatusTypeBean.isSelect) {
                if (roomNameTv != null) {
                    roomNameTv!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                if (numTv != null) {
                    numTv!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                if (roomNameTv != null) {
                    roomNameTv!!.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                }
                if (numTv != null) {
                    numTv!!.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                }
                if (ll != null) {
                    ll!!.background = ContextCompat.getDrawable(context, R.drawable.shape_f1f6ff_corner_4)
                }
            } else {
                if (roomNameTv != null) {
                    roomNameTv!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                if (numTv != null) {
                    numTv!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                if (roomNameTv != null) {
                    roomNameTv!!.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
                }
                if (numTv != null) {
                    numTv!!.setTextColor(ContextCompat.getColor(context, R.color.c999999))
                }
                if (ll != null) {
                    ll!!.background = ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_corner_4)
                }
            }
        }
    }

    /**
     * Used for isLine entries. It only inflates its layout and binds nothing, and as a nested
     * class it cannot reach the adapter.
     */
    class RoomLineTypeHolder(context: Context, parent: ViewGroup) : CommonHolder<RoomStatus>(context, parent, R.layout.item_room_status_line_type) {

        override fun findViews(itemView: View) {

        }

        override fun bindData(t: RoomStatus) {

        }
    }

    /**
     * Receives the clicked entry after the selection has already changed.
     */
    interface IRoomStatusListener {
        fun onOrderTypeListener(roomStatusTypeBean: RoomStatus)
    }
}
