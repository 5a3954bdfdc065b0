/*
 * List adapter for channel booking cards. Each card shows a brand logo, a coloured status, the
 * contact name and the order price, plus one ChannelBookingItemView per room in the booking. The
 * host sets the data with setDataList or extends it with addDataList. A tap on a card's item
 * layout is passed to the listener registered with setChannelListener.
 */
package com.beldavik.xpms.lychannelorder.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixdarex.common.bean.channelorder.ChannelBookingBean
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.utils.ChannelManager
import com.beldavik.xpms.lychannelorder.widget.ChannelBookingItemView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import org.jetbrains.anko.textColor

/**
 * 第三方item列表
 */

class ChannelBookingItemAdapter(context: Context) : SimpleBaseAdapter(context) {
    private var mChannelOrderList: MutableList<ChannelBookingBean>? = null
    private var mListener: OperateChannelListener? = null

    /**
     * The list held before is emptied first. The adapter then keeps a reference to the caller's
     * list object rather than making a copy.
     */
    fun setDataList(channelList : MutableList<ChannelBookingBean>){
        if (mChannelOrderList != null) {
            mChannelOrderList!!.clear()
        }
        mChannelOrderList = channelList
        notifyDataSetChanged()
    }

    /**
     * If setDataList has not been called yet, the list is null, so the items are dropped and only
     * a redraw is requested.
     */
    fun addDataList(channelList : MutableList<ChannelBookingBean>){
        mChannelOrderList?.addAll(channelList)
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int =R.layout.channel_booking_ll_layout

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bean = item as ChannelBookingBean
        if (holder != null) {
            holder.getView<TextView>(R.id.right_tv).let {
                val brandIv = holder.getView<ImageView>(R.id.brand_booking_iv)
                // The logo URL is the shared small-head base followed by the channel code and
                // "_small.png". A channel code CODE gives base + "CODE_small.png", with
                // logo_default used as the placeholder.
                GlideUtils.loadFitCenter(CommonUtils.sBrandSmallHeadUrl + bean.channelCode+"_small.png", brandIv, R.drawable.logo_default)
                it.text = ChannelManager.getStatusDesc(bean.statusCode)
                // The status code selects both the status text and the colour resource, so the two
                // always match.
                it.textColor =  mContext.resources.getColor(ChannelManager.getColorByType(bean.statusCode))
                holder.setText(R.id.name_tv, bean.contactorName)
                holder.setText(R.id.money_tv, CommonUtils.changeMoney(bean.orderPrice))

                val itemLayout = holder.getView<LinearLayout>(R.id.item_layout)
                itemLayout.setOnClickListener {
                    mListener?.onOperate(bean)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                val bodyLayout = holder.getView<LinearLayout>(R.id.body_layout)
                // Holders are reused, so room rows from the previously bound booking are cleared
                // before this booking's rooms are added.
                bodyLayout.removeAllViews()
                val roomList = bean.orderRoomResults
                if (!roomList.isNullOrEmpty()){
                    for (room in roomList){
                        val bookingItem = ChannelBookingItemView(mContext)
                        // Each room row also receives the order's pay type, guarantee type and pay
                        // type name, because these are stored on the order and not on the room.
                        bookingItem.setData(room, bean.payType, bean.guaranteeType, bean.payTypeName)
                        bodyLayout.addView(bookingItem)
                    }
                }

            }
        }
    }

    /**
     * Returns an empty string when no list has been set. Valid positions are bounded by
     * getContentItemCount, which reports 0 in that case.
     */
    override fun getItem(position: Int): Any = mChannelOrderList?.get(position)?: ""

    override fun getContentItemCount(): Int =mChannelOrderList?.size ?: 0

    fun setChannelListener(listener: OperateChannelListener){
        this.mListener = listener
    }

    interface OperateChannelListener{
        fun onOperate(channelBookingBean: ChannelBookingBean)
    }

}
