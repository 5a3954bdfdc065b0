/*
 * List adapter for channel order cards. Each card shows a brand logo, a coloured status, a
 * free-room marker, the contact name, the total amount with a price symbol, the stay dates and a
 * room type label. The data handling and listener wiring follow the same pattern as the booking
 * adapter: replace with setDataList, append with addDataList, and report taps to the registered
 * listener.
 */
package com.beldavik.xpms.lychannelorder.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixdarex.common.bean.channelorder.ChannelOrderBean
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SymbolUtils
import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.utils.ChannelManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import org.jetbrains.anko.textColor

/**
 * 第三方item列表
 */

class ChannelItemAdapter(context: Context) : SimpleBaseAdapter(context) {
    private var mChannelOrderList: MutableList<ChannelOrderBean>? = null
    private var mListener: OperateChannelListener? = null

    fun setDataList(channelList: MutableList<ChannelOrderBean>) {
        if (mChannelOrderList != null) {
            mChannelOrderList!!.clear()
        }
        mChannelOrderList = channelList
        notifyDataSetChanged()
    }

    fun addDataList(channelList: MutableList<ChannelOrderBean>) {
        mChannelOrderList?.addAll(channelList)
        notifyDataSetChanged()
    }

    /**
     * Gives callers the loaded item count, or 0 when no list has been set.
     */
    fun getSize(): Int {
        return mChannelOrderList?.size ?: 0
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int = R.layout.channel_item_layout

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bean = item as ChannelOrderBean
        if (holder != null) {
            holder.getView<TextView>(R.id.right_tv).let {
                val mainRoomTv = holder.getView<TextView>(R.id.mian_room_tv)
                val brandIv = holder.getView<ImageView>(R.id.brand_iv)
                GlideUtils.loadFitCenter(CommonUtils.sBrandSmallHeadUrl + bean.channelCode+"_small.png", brandIv, R.drawable.logo_default)
                it.text = ChannelManager.getStatusDesc(bean.statusCode)
                it.textColor = mContext.resources.getColor(ChannelManager.getColorByType(bean.statusCode))
                // The free-room marker is shown only when freeRoomFlag equals 1; any other value
                // hides it.
                mainRoomTv.visibility = if (bean.freeRoomFlag == 1) View.VISIBLE else View.GONE
                holder.setText(R.id.person_tv, bean.contactorName)
                // The price symbol for the context is placed in front of the total amount, after
                // the amount is formatted by doubleToString.
                holder.setText(R.id.money_tv, SymbolUtils.getPriceSymbol(mContext).plus(CommonUtils.doubleToString(bean.channelOrderTotalAmount)))
                // Keeps the first ten characters of each time string and joins them with the
                // "arrive" text. Each string must have at least ten characters. A null time
                // becomes the text "null", because Kotlin's nullable string concatenation renders
                // null that way.
                val month = bean.checkInTimeStr?.substring(0, 10) + mContext.getString(R.string.arrive) + bean.checkOutTimeStr?.substring(0, 10)
                holder.setText(R.id.time_tv, month)
                // Builds the label as room type name + "-(" + pay/guarantee text + ")", for
                // example "Twin-(text)".
                val type = bean.channelRoomTypeName + "-(" + ChannelManager.getShowTvByType(bean.payType, bean.guaranteeType) + ")"

                holder.setText(R.id.bed_tv, type)
                val itemLayout = holder.getView<LinearLayout>(R.id.item_layout)
                itemLayout.setOnClickListener {
                    // Tags the view with an analytics name before the listener runs and before the
                    // click is tracked.
                    SensorsUtils.setViewNameProperties(it, "查看")
                    mListener?.onOperate(bean)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    override fun getItem(position: Int): Any {
        return mChannelOrderList?.get(position) ?: ""
    }


    override fun getContentItemCount(): Int {
        return mChannelOrderList?.size ?: 0
    }

    fun setChannelListener(listener: OperateChannelListener){
        this.mListener = listener
    }

    interface OperateChannelListener{
        fun onOperate(channelBean:ChannelOrderBean)
    }

}
