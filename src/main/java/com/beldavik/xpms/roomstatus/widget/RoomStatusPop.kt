/*
 * Shows a drop-down popup of room-status filter entries in a three-column grid, which may be
 * followed by a full-width divider and order-state entries. Callers fill the shared list with
 * setRoomStatusData, then append with setOrderStateData, and only then call showPopupWindow. The
 * first show builds the view; later shows push the list into the adapter again. Before entries are
 * stored, each whose filterCode matches the adapter's checked code, or searchType when nothing is
 * checked, is flagged as selected. Tapping the shadow or any item dismisses the popup, and every
 * dismissal is passed to the dismiss listener.
 */
package com.beldavik.xpms.roomstatus.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.customview.CustomPopupWindow
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.RoomStatusTypeAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RoomStatusPop(view: View) : CustomPopupWindow(view) {
    /**
     * Set after the first initPop, so the content view, listeners and layout manager are built
     * only once per popup.
     */
    private var init = false

    private val roomStatusTypeAdapter = RoomStatusTypeAdapter()

    /**
     * Backing entries for both the grid and the span lookup; the adapter is given this list in
     * initPop and on each later showPopupWindow.
     */
    private val list: MutableList<RealTimeRoom.RoomStatus> = ArrayList()

    //未选中任何项时，作为默认选中的筛选码
    private var searchType = 0

    fun setDismissListener(onCheckListener: OnRoomStatusPopDismissListener) {
        mDismissListener = onCheckListener
    }

    fun showPopupWindow() {
        // An empty list shows nothing and does not build the view.
        if (list.size == 0) return
        if (!init) {
            initPop()
            init = true
        } else {
            roomStatusTypeAdapter.setDataList(list)
            roomStatusTypeAdapter.notifyDataSetChanged()
        }
        showDropDownFromUpNoTouch(0, 0)
    }

    private var mDismissListener: OnRoomStatusPopDismissListener? = null

    private fun initPop() {
        val popView =
            LayoutInflater.from(context).inflate(R.layout.popup_room_status, null)
        popView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentView = popView
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setOnDismissListener {
            mDismissListener?.onRoomStatusPopDismiss()
        }
        val shadow = popView.findViewById<View>(R.id.view_shadow)
        shadow.setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        val roomStatusRv = popView.findViewById<RecyclerView>(R.id.recyclerview)
        val gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Divider entries fill all three columns, so the entries after them start a new
                // row; the others take one column. The position indexes into list, so list must
                // match what the adapter last received.
                return if (list[position].isLine) {
                    3
                } else {
                    1
                }
            }
        }
        roomStatusRv.layoutManager = gridLayoutManager
        roomStatusTypeAdapter.setOnItemListener(object :
            RoomStatusTypeAdapter.IRoomStatusListener {
            override fun onOrderTypeListener(data: RealTimeRoom.RoomStatus) {
                dismiss()
            }
        })
        roomStatusTypeAdapter.setDataList(list)
        roomStatusTypeAdapter.notifyDataSetChanged()
        roomStatusRv.adapter = roomStatusTypeAdapter
    }

    fun setSearchType(searchType: Int) {
        this.searchType = searchType
    }

    /**
     * Replaces the whole list, dropping any divider and order-state entries appended earlier, so
     * setOrderStateData must be called after this.
     */
    fun setRoomStatusData(data: List<RealTimeRoom.RoomStatus>) {
        list.clear()
        updateSelect(data)
        list.addAll(data)
    }

    /**
     * Only sets isSelect to true on the objects passed in and never clears it. Example: with no
     * checked item (-1) and searchType 2, every entry whose filterCode is 2 is flagged.
     */
    private fun updateSelect(
        data: List<RealTimeRoom.RoomStatus>
    ) {
        var selectItem = selectItem
        val searchType = searchType
        if (selectItem == -1) {
            selectItem = searchType
        }
        for (i in data.indices) {
            if (data[i].filterCode == selectItem) {
                data[i].isSelect = true
            }
        }
    }

    val selectItem: Int
        get() = roomStatusTypeAdapter.getCheckInfo()

    fun setOrderStateData(orderStateFilter: List<RealTimeRoom.RoomStatus>?) {
        if (orderStateFilter != null && orderStateFilter.isNotEmpty()) {
            val line = RealTimeRoom.RoomStatus()
            line.isLine = true
            list.add(line)
            updateSelect(orderStateFilter)
            list.addAll(orderStateFilter)
        }
    }

    interface OnRoomStatusPopDismissListener {
        fun onRoomStatusPopDismiss()
    }
}
