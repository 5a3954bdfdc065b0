/*
 * Lists receivablePaymentList entries through FilterContentItemView and adds a totals row built
 * from receivableTotal. The count is the list size plus one. For the last position, convert hides
 * the item view and shows sum_ll. It sizes three total cells from the screen width and fills the
 * count and amount, falling back to 0 when values are missing. setData stores the bean and
 * refreshes every row.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.HandoverSummaryBean
import com.beldavik.pms.datareport.widget.FilterContentItemView
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * @Description:交班 table Adapter
 */
class TableContentGroupAdapter(context: Context) : SimpleBaseAdapter(context) {

    private var mSummaryBean: HandoverSummaryBean? = null
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val contentItemView = holder?.getView(R.id.filter_content_item_view) as FilterContentItemView
        val sumLl = holder.getView<LinearLayout>(R.id.sum_ll)
        val consumeProjectTv = holder.getView<TextView>(R.id.consume_project_tv)

        val consumeNumTv = holder.getView<TextView>(R.id.consume_num_tv)
        val consumeMoneyTv = holder.getView<TextView>(R.id.consume_money_tv)
        // With 2 list entries the count is 3, so position 2 shows the totals layout.
        if (position == getContentItemCount() - 1) {//最后一条是总计数据
            contentItemView.visibility = View.GONE
            sumLl.visibility = View.VISIBLE
            // The screen width minus 104dp is split into 35 parts as 13 + 9 + 13. For example, on
            // a 1080px screen where 104dp is 312px, 768px remains. Integer division gives 285, 197
            // and 285, so one pixel is lost.
            consumeProjectTv.width =
                13 * (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) / 35
            consumeNumTv.width =
                9 * (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) / 35
            consumeMoneyTv.width =
                13 * (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) / 35
            // A missing total or count is shown as "0".
            consumeNumTv.text = (mSummaryBean?.receivableTotal?.receivableNum ?: 0).toString()
            consumeMoneyTv.text =
                CommonUtils.changeMoney(mSummaryBean?.receivableTotal?.receivablePrice ?: 0)
        } else {

            // Both visibilities are reset on every bind because a recycled holder may last have
            // shown the totals layout.
            contentItemView.visibility = View.VISIBLE
            sumLl.visibility = View.GONE
            val dataList = mSummaryBean!!.receivablePaymentList!!
            contentItemView.setData(dataList[position])
        }


    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.filter_consume_content_item
    }

    /**
     * The totals position returns receivableTotal, or an empty string when it is null.
     */
    override fun getItem(position: Int): Any {
        return if (position != getContentItemCount() - 1) {
            mSummaryBean!!.receivablePaymentList!![position]
        } else {
            mSummaryBean?.receivableTotal ?: ""
        }
    }

    /**
     * A null or empty list gives 0, so no lone totals row is shown.
     */
    override fun getContentItemCount(): Int {
        val commpareList = mSummaryBean?.receivablePaymentList
        return if (null != commpareList && commpareList.isNotEmpty()) {
            commpareList.size + 1
        } else {
            0
        }
    }

    fun setData(handoverSummaryBean: HandoverSummaryBean) {
        mSummaryBean = handoverSummaryBean
        notifyDataSetChanged()
    }

}
