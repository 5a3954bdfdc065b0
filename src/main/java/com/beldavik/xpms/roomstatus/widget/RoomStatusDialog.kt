/*
 * Shows a dialog that explains the room-status icons, listing each icon with its label in a
 * two-column grid. onCreate sets the layout and immersive flags, then calls initView, initData and
 * initEvent in that order. Rows whose typeName is "lineCode" act as separators that span both
 * columns. The group-room entry appears only for a logged-in hotel whose typeVersion is 2. The
 * dialog closes through its close icon and cannot be cancelled by touching outside it.
 */
package com.beldavik.xpms.roomstatus.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.ActivityUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.RoomStatusDialogAdapter
import com.beldavik.xpms.roomstatus.bean.RoomStatusTypeBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RoomStatusDialog(private val mContext: Context) : Dialog(mContext, R.style.TransDialogStyle) {

    /**
     * This stays null until initView runs; initData reaches it through safe calls.
     */
    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_room_status_explain)
        setCanceledOnTouchOutside(false)
        val window = window

        val attrs = window!!.attributes
        // These flags hide the navigation bar while the dialog window has focus, using the
        // immersive mode.
        attrs.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window!!.attributes = attrs
        // initView must run before initData. If it did not, recyclerView would still be null, the
        // safe calls would skip it, and the grid would stay empty.
        initView()
        initData()
        initEvent()
    }

    private fun initEvent() {
        findViewById<View>(R.id.iv_close).setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun initData() {
        val layoutManager = GridLayoutManager(mContext, 2)
        recyclerView?.layoutManager = layoutManager
        val adapter = RoomStatusDialogAdapter()
        val list = java.util.ArrayList<RoomStatusTypeBean>()
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_empty_clean,
                mContext.getString(R.string.roomstatus_vc)
            )
        )
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_empty_dirty,
                mContext.getString(R.string.roomstatus_vd)
            )
        )
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_real_enter,
                mContext.getString(R.string.roomstatus_oc)
            )
        )
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_real_dirty,
                mContext.getString(R.string.roomstatus_od)
            )
        )
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_maintain,
                mContext.getString(R.string.roomstatus_oos)
            )
        )
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_realtime_union,
                context.getString(R.string.roomstatus_union)
            )
        )
        list.add(RoomStatusTypeBean(R.drawable.ic_lock_room, mContext.getString(R.string.roomstatus_ooo)))
        // Marks a separator row: drawable 0 and the "lineCode" name, which getSpanSize checks for.
        list.add(RoomStatusTypeBean(0, "lineCode"))

        // If there is no logged-in hotel bean, the group entry is skipped, and every later entry
        // moves up one position.
        UserCenter.getInstance(ActivityUtils.getTopActivity()).loginHotelBean?.let {
            if (it.typeVersion == 2) {
                list.add(
                    RoomStatusTypeBean(
                        R.drawable.ic_group_room,
                        mContext.getString(R.string.roomstatus_group)
                    )
                )
            }
        }


        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_hour_room,
                mContext.getString(R.string.roomstatus_hour_room)
            )
        )
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_night_room,
                mContext.getString(R.string.roomstatus_overnight)
            )
        )
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_today_arrive,
                mContext.getString(R.string.roomstatus_exp_ci)
            )
        )
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_today_leave,
                mContext.getString(R.string.roomstatus_exp_co)
            )
        )
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_fill_mian,
                mContext.getString(R.string.roomstatus_no_commission)
            )
        )
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_bill_not_equal,
                mContext.getString(R.string.roomstatus_debts)
            )
        )
        list.add(RoomStatusTypeBean(0, "lineCode"))
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_smart_lock,
                context.getString(R.string.roomstatus_smart_lock)
            )
        )
        list.add(
            RoomStatusTypeBean(
                R.drawable.ic_break_down,
                mContext.getString(R.string.roomstatus_break_down)
            )
        )
        // Separator rows span the full grid width
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Separator rows take both spans and all other rows take one. Seven status entries
            // fill positions 0 to 6, so entry 6 sits alone on its row, because the separator at 7
            // cannot fit in the remaining single span.
            override fun getSpanSize(position: Int): Int {
                if (list[position].typeName == "lineCode") {
                    return 2
                }
                return 1
            }
        }

        // The span lookup reads the local list by position, so it expects the adapter's rows to
        // keep the same order as this list.
        recyclerView?.adapter = adapter
        adapter.setDataList(list)
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recyclerview)
    }
}
