package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdarex.common.bean.datareport.TodayOverviewBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.pms.home.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

/**
 * desc:今日概览 渠道订单
 */
class HomeTodayChannelAdapter : BaseRecyclerAdapter<TodayOverviewBean.ChannelProportionBean.ChannelIncomeListBean>() {

    override fun setViewHolder(parent: ViewGroup?, viewType: Int):
            CommonHolder<TodayOverviewBean.ChannelProportionBean.ChannelIncomeListBean> {
        return BrandHolder(parent?.context, parent)
    }
    /**
     * Positions can exceed the list size because getItemCount may be Integer.MAX_VALUE. The modulo
     * wraps them, e.g. 4 channels, position 9 maps to index 1.
     */
    override fun getRealData(position: Int): TodayOverviewBean.ChannelProportionBean.ChannelIncomeListBean? {
        // An empty list returns null, which also keeps the modulo from dividing by zero.
        if (dataList.size <= 0) {
            return null
        }
        return super.getRealData(position % dataList.size)
    }

    override fun getItemCount(): Int {
        val count = dataList.size
        // Four or more channels make the list effectively endless for looping scroll. Fewer are
        // shown once without wrapping.
        return if (count >= 4) Integer.MAX_VALUE else count
    }

    inner class BrandHolder(context: Context?, root: ViewGroup?) : CommonHolder<TodayOverviewBean.ChannelProportionBean.ChannelIncomeListBean>(context, root, R.layout.item_layout_channel_order) {


        private var orderNumTv: TextView?= null
        private var channelNameTv: TextView?= null
        private var nightTv: TextView?= null
        private var adrTv: TextView?= null


        override fun findViews(itemView: View) {
            orderNumTv = itemView.findViewById(R.id.order_num_tv)
            channelNameTv = itemView.findViewById(R.id.channel_tv)
            nightTv = itemView.findViewById(R.id.night_tv)
            adrTv = itemView.findViewById(R.id.adr_tv)
        }

        override fun bindData(bean: TodayOverviewBean.ChannelProportionBean.ChannelIncomeListBean?) {
            //取真实的索引
            val index = if(dataList.size > 0) adapterPosition % dataList.size else 0
            orderNumTv?.text = (index + 1).toString()
            // The first three ranks get the lighter badge and the rest the darker one.
            if(index < 3){
                orderNumTv?.setBackgroundResource(R.drawable.shape_4db5ff_radius_4)
            }else{
                orderNumTv?.setBackgroundResource(R.drawable.shape_1e53bd_radius_4)
            }
            channelNameTv?.text = bean?.channelName
            nightTv?.text = CommonUtils.replaceExtraZero(bean?.roomNights.toString())
            val hotelSymbolUnit = UserCenter.getInstance(context).hotelSymbolUnit
            // A missing bean or adr shows as an amount of 0.0 after the hotel's currency symbol.
            adrTv?.text = hotelSymbolUnit + CommonUtils.changeMoneyNumUnite(bean?.adr ?: 0.0)
        }

    }

}
