/*
 * Recycler adapter that shows each OperateMoreBean as a row with its name and forwards a tap on
 * the row to a single registered listener. setViewHolder returns the same holder for every view
 * type; the holder caches its views in findViews and fills them in bindData on each bind.
 */
package com.ixdarex.common.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.R
import com.ixdarex.common.bean.OperateMoreBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class CommonOperateAdapter : BaseRecyclerAdapter<OperateMoreBean>() {
    /**
     * Optional; until setOnItemListener is called a tap only records the click, and a later call
     * replaces the earlier listener.
     */
    private var mIOperationListener: IOperationClickListener? = null

    override fun setViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommonHolder<OperateMoreBean> {
        return RoomTypeHolder(parent.context, parent)
    }

    fun setOnItemListener(listener: IOperationClickListener) {
        mIOperationListener = listener
    }

    /**
     * Inner so the click handler reads the adapter's listener at tap time, not at bind time.
     */
    inner class RoomTypeHolder(context: Context, root: ViewGroup) :
        CommonHolder<OperateMoreBean>(context, root, R.layout.item_room_floor_type) {
        private var roomNameTv: TextView? = null
        private var linearLayout: LinearLayout? = null


        override fun findViews(itemView: View) {
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
            linearLayout= itemView.findViewById(R.id.ll_container)
        }

        /**
         * The row's click listener is replaced on every bind, so a recycled row reports the bean
         * bound last; the text color is reset to the same fixed color each time.
         */
        override fun bindData(roomFilterBean: OperateMoreBean) {
            roomNameTv?.text = roomFilterBean.name
            linearLayout?.setOnClickListener {
                mIOperationListener?.onOperateListener(roomFilterBean)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            roomNameTv?.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
        }

    }

    interface IOperationClickListener {
        fun onOperateListener(operateMoreBean: OperateMoreBean)
    }
}
