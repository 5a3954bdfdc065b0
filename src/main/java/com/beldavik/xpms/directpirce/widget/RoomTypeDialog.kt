/*
 * Shows a list of room flags in a full-width dialog anchored to the screen bottom. The list is
 * handed to the constructor, then bound once to a RoomTypeFlagAdapter when onCreate first runs.
 * The dialog closes when the adapter reports a click or when the dismiss text is tapped.
 */
package com.beldavik.xpms.directpirce.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView

import com.ixdarex.common.bean.direct.CmRoomFlagBean
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.RoomTypeFlagAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RoomTypeDialog : Dialog {
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown to reach the
     * adapter.
     */
    var cmRoomFlagList: List<CmRoomFlagBean>
    private lateinit var mRoomTypeFlagRlv: RecyclerView
    private lateinit var mDismissTv: TextView
    private var mRoomTypeFlagAdapter: RoomTypeFlagAdapter? = null
    constructor(context: Context, cmRoomFlagList: List<CmRoomFlagBean>) : super(context, R.style.TransDialogStyle){
        this.cmRoomFlagList = cmRoomFlagList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.batch_price_room_type_layout)
        // Back-key cancel is turned off here, while the next call lets a touch outside the window
        // cancel the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        //设置窗口大小及位置
        window!!.setGravity(Gravity.BOTTOM)
        val lp = window!!.attributes
        // Match-parent width with wrap-content height, plus the bottom gravity, makes the window a
        // full-width sheet as tall as its list.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        window!!.setWindowAnimations(R.style.pop_bottom_anim)

        mRoomTypeFlagAdapter = RoomTypeFlagAdapter(context)
        mRoomTypeFlagRlv = findViewById(R.id.room_type_flag_rlv)
        mDismissTv = findViewById(R.id.dismiss_tv)
        mRoomTypeFlagRlv.layoutManager = LinearLayoutManager(context)
        mRoomTypeFlagRlv.adapter = mRoomTypeFlagAdapter
        // The list is bound once here, so changing it after creation does not refresh the rows.
        mRoomTypeFlagAdapter?.setData(cmRoomFlagList)
        // Any click the adapter reports closes the whole dialog, so choosing a row also ends the
        // selection.
        mRoomTypeFlagAdapter?.setClickListener(object : RoomTypeFlagAdapter.IClickListener {
            override fun click() {
                dismiss()
            }

        })
        mDismissTv.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        setOnDismissListener(DialogInterface.OnDismissListener {
            dismiss()
        })
    }
}
