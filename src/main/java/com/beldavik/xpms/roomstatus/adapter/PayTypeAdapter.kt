/*
 * Shows payment types as a single-choice list. A tap on a row's name clears every item's isSelect
 * flag, sets it on the tapped item and reports that item to the OnCheckListener. It then refreshes
 * the whole list, so each row rebinds and resetBackground restyles it as selected or not.
 * getSelectType later reads the chosen id back from the flags.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.bean.PayTypeBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder
import org.jetbrains.anko.setBackgroundDrawable

class PayTypeAdapter : BaseRecyclerAdapter<PayTypeBean>() {
    private var onCheckListener: OnCheckListener? = null
    interface OnCheckListener {
        fun onOrderTypeListener(roomStatusTypeBean: PayTypeBean)
    }

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<PayTypeBean> {
        return RoomTypeHolder(parent.context, parent)
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup?) : CommonHolder<PayTypeBean>(context, root, R.layout.item_pay_type) {
        private var roomNameTv: TextView? = null
        private var llContainer: LinearLayout? = null
        public override fun findViews(itemView: View) {
            roomNameTv = itemView.findViewById<View>(R.id.room_name_tv) as TextView
            llContainer = itemView.findViewById<View>(R.id.ll_container) as LinearLayout
        }

        public override fun bindData(payTypeBean: PayTypeBean) {
            // Styling is applied on every bind, since a recycled row may still carry the previous
            // item's look.
            resetBackground(payTypeBean.isSelect, llContainer, context, roomNameTv)
            if (roomNameTv != null) roomNameTv!!.text = payTypeBean.typeName
            if (roomNameTv != null) {
                // The listener sits on the name view only; llContainer gets none here, so only
                // taps on the name select a row.
                roomNameTv!!.setOnClickListener { v ->
                    unSelectAll()
                    payTypeBean.isSelect = true
                    if (onCheckListener != null) {
                        onCheckListener!!.onOrderTypeListener(payTypeBean)
                    }
                    notifyDataSetChanged()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }

    fun unSelectAll() {
        for (bean in dataList) {
            bean.isSelect = false
        }
    }

    /**
     * Returns the id of the first selected item, or an empty string when none is selected. After
     * any tap, exactly one item is selected.
     */
    fun getSelectType(): String {
        for (bean in dataList) {
            if (bean.isSelect) {
                return bean.id.toString()
            }
        }
        return ""
    }

    /**
     * Selected rows get white text and the noborder drawable, and other rows get the grey text
     * colour and the plain corner drawable. A null view is skipped.
     */
    fun resetBackground(isSelect: Boolean, llContainer: LinearLayout?, context: Context, roomName: TextView?) {
        if (isSelect) {
            if (roomName != null) {
                roomName.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            if (llContainer != null) {
                llContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_f4f4f4_corner_4_noborder))
            }
        } else {
            if (roomName != null) {
                roomName.setTextColor(ContextCompat.getColor(context, R.color.cff5d6572))
            }
            if (llContainer != null) {
                llContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_f4f4f4_corner_4))
            }
        }
    }

    fun setOnItemListener(onCheckListener: OnCheckListener) {
        this.onCheckListener = onCheckListener
    }
}
