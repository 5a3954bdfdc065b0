/*
 * Shows order statistic shortcuts, each with an icon, a name, a daily room count on the left and
 * an hourly count on the right. Each count is colored on its own: c40000000 at zero or below,
 * cD9000000 when positive. A tap that is not a fast click is forwarded to the consumer set through
 * setInConsumer2 when either count is positive.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixdarex.common.bean.order.OrderStatisticsBean
import com.ixdarex.common.callback.InConsumer2
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.pms.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.DefaultRVAdapter

class ShortCutAdapter(
    val context: Context,
    items: List<OrderStatisticsBean>,
) : DefaultRVAdapter<OrderStatisticsBean>(context, items) {

    private var inConsumer2: InConsumer2<in OrderStatisticsBean, in Int>? = null

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_short_cut
    }

    override fun bindView(viewHolder: BaseViewHolder?, bean: OrderStatisticsBean, position: Int) {
        viewHolder?.let {
            GlideUtils.load(
                bean.iconUrl,
                it.getView<ImageView>(R.id.iv_short_cut_bg),
                R.drawable.shape_f5f5f5_corner_4
            )
            it.setText(R.id.tv_description, bean.name)

            val tvLeftNum = it.getView<TextView>(R.id.tv_left_num)
            tvLeftNum.text = bean.dailyRoomCount.toString()
            // The two counts are colored on their own, so with daily 0 and hourly 3 the left
            // number is light and the right one dark.
            if (bean.dailyRoomCount <= 0) {
                tvLeftNum.setTextColor(context.getColor(R.color.c40000000))
            } else {
                tvLeftNum.setTextColor(context.getColor(R.color.cD9000000))
            }

            val tvRightNum = it.getView<TextView>(R.id.tv_right_num)
            if (bean.hourRoomCount <= 0) {
                tvRightNum.setTextColor(context.getColor(R.color.c40000000))
            } else {
                tvRightNum.setTextColor(context.getColor(R.color.cD9000000))
            }
            tvRightNum.text = bean.hourRoomCount.toString()

            it.setOnClickListener(R.id.cl_root, View.OnClickListener {
                if (!CommonUtils.isFastClick()) {
                    // Only both counts at zero or below block the tap; with daily 0 and hourly 3
                    // the bean and position are still forwarded.
                    if (bean.dailyRoomCount > 0 || bean.hourRoomCount > 0) {
                        //可以点击
                        inConsumer2?.accept(bean, position)
                    }
                }
                // Tracking runs on every tap, whether or not the consumer was called.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        }
    }

    fun setInConsumer2(inConsumer2: InConsumer2<in OrderStatisticsBean, in Int>?) {
        this.inConsumer2 = inConsumer2
    }
}
