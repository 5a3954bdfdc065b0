/*
 * Builds the left column of a handover summary's receivable-and-payment table from
 * receivablePaymentList, with a trailing sum row added in the same way as the collection adapter.
 * Each data row shows deptName2 above a spacer whose height grows with the number of entries in
 * that row's subList. The sum row hides the content block and shows sum_tv instead. setData
 * replaces the bean and refreshes.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.HandoverSummaryBean
import com.beldavik.pms.datareport.bean.ReceivablePayMentBean
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * @function往来对象adapter
 */
class TableLeftGroupAdapter(context: Context) : SimpleBaseAdapter(context) {
    private var mSummaryBean: HandoverSummaryBean? = null

    override fun getItem(position: Int): Any {
        // The sum row has no entry, so -1 is returned for it.
        if (position == getContentItemCount() - 1) {
            return -1
        }
        return mSummaryBean!!.receivablePaymentList!![position]
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.filter_report_left_item
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val contentLl = holder?.getView(R.id.content_ll) as LinearLayout
        val sumTv = holder.getView(R.id.sum_tv) as TextView
        val showDescTv = holder.getView(R.id.show_desc_tv) as TextView
        val emptyTv = holder.getView(R.id.empty_tv) as TextView
        // Both visibilities are set in each branch because a recycled view may have shown the
        // other kind of row.
        if (position == getContentItemCount() - 1) {
            contentLl.visibility = View.GONE
            sumTv.visibility = View.VISIBLE
        } else {
            contentLl.visibility = View.VISIBLE
            sumTv.visibility = View.GONE
            // A null bean or null list yields null, which is shown as "--" with a child count of
            // 0.
            val billNoAlias: ReceivablePayMentBean? = mSummaryBean?.takeIf {
                it.receivablePaymentList != null
            }?.receivablePaymentList?.get(position)
            showDescTv.text = CommonUtils.changeStr(billNoAlias?.deptName2 ?: "--")
            val childSize = billNoAlias?.subList?.size ?: 0
            // Each sub entry adds 41dp, less 1dp overall. Example: 3 sub entries give 123dp - 1dp
            // = 122dp.
            emptyTv.height = childSize * SizeUtils.dp2px(41f) - SizeUtils.dp2px(1f)
        }
    }

    /**
     * 获取显示条数
     */
    override fun getContentItemCount(): Int {
        val handoverSummaryBean = mSummaryBean ?: return 0
        val list = handoverSummaryBean.receivablePaymentList
        if (list.isNullOrEmpty()) return 0
        // Example: 2 entries give 3 rows, the last being the sum row.
        return list.size + 1
    }

    /**
     * 给adapter设置数据bean
     */
    fun setData(handoverSummaryBean: HandoverSummaryBean) {
        this.mSummaryBean = handoverSummaryBean
        notifyDataSetChanged()
    }
}
