/*
 * Lists protocol customers, each labelled by its name or, when the name is empty, by its client
 * name. The row whose label equals the string given to setCurrentSelected shows the tag. A tap
 * only forwards the item to the IProtocolCustomerClickListener and does not change the adapter's
 * own selection. The caller must call setCurrentSelected and refresh the list for the tag to move.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdarex.common.bean.bookroom.ChannelProtocalBean
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class ProtocolCustomerAdapter : BaseRecyclerAdapter<ChannelProtocalBean>() {
    private var protocolCustomer: String = ""
    private var mOperationListener: IProtocolCustomerClickListener? = null
    public override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<ChannelProtocalBean> {
        return RoomTypeHolder(parent.context, parent)
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup?) :
        CommonHolder<ChannelProtocalBean>(context, root, R.layout.item_procotol_customer) {
        private var leftPhone: TextView? = null
        private var rightTag: ImageView? = null
        private var container: RelativeLayout? = null
        public override fun findViews(itemView: View) {
            container = itemView.findViewById<View>(R.id.rl_container) as RelativeLayout
            leftPhone = itemView.findViewById<View>(R.id.tv_left_phone) as TextView
            rightTag = itemView.findViewById<View>(R.id.tv_right_tag) as ImageView
        }

        public override fun bindData(searchRecord: ChannelProtocalBean) {
            // Example: name "" with clientName "B" shows "B", while name "A" shows "A" whatever
            // clientName holds.
            if (TextUtils.isEmpty(searchRecord.name)) {
                if (leftPhone != null) {
                    leftPhone!!.text = searchRecord.clientName
                }
            } else {
                if (leftPhone != null) {
                    leftPhone!!.text = searchRecord.name
                }
            }
            // The tag is shown only on the selected row. INVISIBLE keeps its space, so the text
            // layout stays the same.
            if (rightTag != null) {
                val shownName = if (TextUtils.isEmpty(searchRecord.name)) searchRecord.clientName else searchRecord.name
                rightTag!!.visibility = if (protocolCustomer == shownName) View.VISIBLE else View.INVISIBLE
            }
            if (container != null) {
                // The listener is set again on each bind so that it captures the item now shown in
                // this recycled row.
                container!!.setOnClickListener { view ->
                    if (mOperationListener != null) {
                        mOperationListener!!.onChannelClick(searchRecord)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }

    /**
     * Only stores the value. Rows already on screen keep their tag until they are rebound, for
     * example by notifyDataSetChanged.
     */
    fun setCurrentSelected(channel: String) {
        protocolCustomer = channel
    }

    fun setOnItemClickListener(iProtocolCustomerClickListener: IProtocolCustomerClickListener) {
        mOperationListener = iProtocolCustomerClickListener
    }

    interface IProtocolCustomerClickListener {
        fun onChannelClick(searchRecord: ChannelProtocalBean)
    }
}
