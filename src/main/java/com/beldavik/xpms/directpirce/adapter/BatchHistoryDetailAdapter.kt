/*
 * Lists the per-room-type price changes of one calibration record, showing the room type name and
 * the before and after prices, each prefixed with the hotel's currency symbol from UserCenter.
 * setDataList fills the list and refreshes, and getContentItemCount and getItem read that same
 * list.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.widget.TextView
import com.ixdarex.common.bean.direct.RoomPriceDetailOplog
import com.ixdarex.common.db.UserCenter
import com.beldavik.pms.directpirce.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 *指定时间段价格校准记录详情
 */
class BatchHistoryDetailAdapter(context: Context) : SimpleBaseAdapter(context) {

    /**
     * Replaced wholesale by a non-empty list in setDataList, or cleared in place when the input is
     * null or empty.
     */
    private var mDataList: MutableList<RoomPriceDetailOplog> = mutableListOf()
    var context: Context

    init {
        this.context = context
    }

    fun setDataList(dataList: MutableList<RoomPriceDetailOplog>?) {
        if (!dataList.isNullOrEmpty()) {
            mDataList = dataList
        } else {
            mDataList.clear()
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, t: Any?, position: Int) {
        val bean = t as RoomPriceDetailOplog
        // Read again on every bind. The price follows the symbol directly with no space, so a
        // symbol "$" and a beforePrice of 200 show as "$200".
        val symbol = UserCenter.getInstance(context).hotelSymbolUnit
        val layoutNameTv = holder.getView<TextView>(R.id.layout_name_tv)
        val beforePriceTv = holder.getView<TextView>(R.id.before_price_tv)
        val afterPriceTv = holder.getView<TextView>(R.id.after_price_tv)
        with(layoutNameTv) {
            text = bean.pmsRoomTypeName
        }
        with(beforePriceTv) {
            text = symbol + bean.beforePrice
        }
        with(afterPriceTv) {
            text = symbol + bean.afterPrice
        }
    }

    override fun getContentItemCount(): Int {
        return mDataList.size
    }

    /**
     * 获取Item布局
     * @param pos
     * @param obj
     */
    override fun getItemViewLayoutId(pos: Int, obj: Any?): Int {
        return R.layout.item_history_detail
    }

    override fun getItem(position: Int): Any {
        return mDataList[position]
    }
}
