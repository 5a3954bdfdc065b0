/*
 * Builds the left column of a handover summary's collection-and-payment table: one row per
 * gatheringPaymentList entry, then a trailing total row. getContentItemCount adds one row for the
 * total only when the list is non-empty, so missing or empty data shows nothing at all. getItem
 * and convert both find the total row by comparing the position with count - 1. setData swaps in a
 * new summary bean and refreshes every row.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.HandoverSummaryBean
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import org.jetbrains.anko.textColor

/**
 * 收款支付对象adapter
 */
class TableLeftGatherAdapter(context: Context) : SimpleBaseAdapter(context) {
    private var mSummaryBean: HandoverSummaryBean? = null
    /**
     * 获取显示条数
     */
    override fun getContentItemCount(): Int {
        val handoverSummaryBean = mSummaryBean ?: return 0
        val list = handoverSummaryBean.gatheringPaymentList
        if (list.isNullOrEmpty()) return 0
        // Example: 3 entries give 4 rows, with positions 0 to 2 for the entries and 3 for the
        // total.
        return list.size + 1
    }

    /**
     * 获取真实的实体
     */
    override fun getItem(position: Int): Any {
        // The total row has no backing entry, so -1 is returned instead. Other positions exist
        // only when the bean and list are non-null, which the !! below relies on.
        if (position == getContentItemCount() - 1) {
            return -1
        }
        return mSummaryBean!!.gatheringPaymentList!![position]
    }

    /**
     * 获取布局Id
     */
    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.data_report_item
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val showDescTv = holder?.getView(R.id.show_desc_tv) as TextView
        //设置最左边Item
        showDescTv.apply {
            setPadding(8f.dp, 4f.dp, 8f.dp, 4f.dp)
            height = SizeUtils.dp2px(40f)
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            width = SizeUtils.dp2px(76f)
        }

        // The last position becomes the bold 12sp total row with the handover_sum label on a
        // cf7faff background. Other positions show their entry in grey 10sp on white.
        if (position == getContentItemCount() - 1) {
            showDescTv.textSize = 12f
            showDescTv.paint.isFakeBoldText = true
            showDescTv.text = showDescTv.context.resources.getString(R.string.handover_sum)
            showDescTv.textColor = ContextCompat.getColor(
                showDescTv.context,
                R.color.cFF333333
            )
            showDescTv.background = ContextCompat.getDrawable(showDescTv.context, R.color.cf7faff)
        } else {
            // Fake bold is turned off explicitly because a recycled view may come from the total
            // row.
            showDescTv.paint.isFakeBoldText = false
            val billNoAlias = mSummaryBean!!.gatheringPaymentList!![position].subjectName2
            // A null subjectName2 becomes "--" before the text goes through CommonUtils.changeStr.
            showDescTv.text = CommonUtils.changeStr(billNoAlias ?: "--")
            showDescTv.textColor = ContextCompat.getColor(
                showDescTv.context,
                R.color.cFF949DA1
            )
            showDescTv.background =
                ContextCompat.getDrawable(showDescTv.context, R.color.colorWhite)
            showDescTv.textSize = 10f
        }
    }

    /**
     * 给adapter设置数据bean
     */
    fun setData(handoverSummaryBean: HandoverSummaryBean) {
        this.mSummaryBean = handoverSummaryBean
        notifyDataSetChanged()
    }


}
