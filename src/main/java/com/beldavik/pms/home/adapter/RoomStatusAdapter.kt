/*
 * Shows room status filters, each with an icon, a filter name and a room count. A count of zero or
 * less is drawn in c40000000 and its row ignores taps. A positive count uses cD9000000, and a tap
 * that is not a fast click passes the status and its position to the consumer set through
 * setInConsumer2.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.callback.InConsumer2
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.pms.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.DefaultRVAdapter

class RoomStatusAdapter(
    val context: Context,
    items: List<RealTimeRoom.RoomStatus>,
) : DefaultRVAdapter<RealTimeRoom.RoomStatus>(context, items) {

    /**
     * While this is null, taps do nothing except the tracking call.
     */
    private var inConsumer2: InConsumer2<in RealTimeRoom.RoomStatus, in Int>? = null

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_room_status
    }

    override fun bindView(viewHolder: BaseViewHolder?, bean: RealTimeRoom.RoomStatus, position: Int) {
        viewHolder?.let {
            GlideUtils.load(
                bean.icon,
                it.getView<ImageView>(R.id.iv_room_status),
                R.drawable.shape_f5f5f5_corner_4
            )
            it.setText(R.id.tv_description, bean.filterName)
            val tvRightNum = it.getView<TextView>(R.id.tv_right_num)
            tvRightNum.text = bean.roomCount.toString()

            // For example, a count of 0 shows "0" in the lighter color, and the click handler
            // below will not forward it.
            if (bean.roomCount <= 0) {
                tvRightNum.setTextColor(context.getColor(R.color.c40000000))
            } else {
                tvRightNum.setTextColor(context.getColor(R.color.cD9000000))
            }

            // The tracking call runs on every tap, even when the count or the fast-click check
            // blocks forwarding.
            it.setOnClickListener(R.id.cl_root, View.OnClickListener {
                if (!CommonUtils.isFastClick()) {
                    if (bean.roomCount > 0) {
                        //可以点击
                        inConsumer2?.accept(bean, position)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        }
    }

    fun setInConsumer2(inConsumer2: InConsumer2<in RealTimeRoom.RoomStatus, in Int>?) {
        this.inConsumer2 = inConsumer2
    }
}
