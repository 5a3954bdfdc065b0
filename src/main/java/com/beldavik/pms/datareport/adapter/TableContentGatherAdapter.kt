/*
 * Shows a handover table with one row for each entry in the summary bean's gatheringPaymentList,
 * followed by one totals row. setData stores the bean and refreshes the list. getContentItemCount
 * returns the list size plus one. convert treats the last position as the totals row. For each
 * row, convert collects up to six strings through updatePosList or updateList. It then builds a
 * TextView cell and a 1dp divider for each string inside show_desc_ll. The totals row gets a
 * tinted background and bold dark text.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.HandoverSummaryBean
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

/**
 * @Description:交班 table Adapter
 */
class TableContentGatherAdapter(context: Context) : SimpleBaseAdapter(context) {

    /**
     * Assigned only by setData. While it is null, getContentItemCount returns 0, so no row is
     * bound.
     */
    private var mSummaryBean: HandoverSummaryBean? = null
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val showDescLl = holder?.getView(R.id.show_desc_ll) as LinearLayout
        // Holders are recycled, so cells from the previous binding are cleared before new ones are
        // added.
        showDescLl.removeAllViews()
        val contentList = ArrayList<String>()
        // With 3 list entries the count is 4, so position 3 is the totals row and positions 0 to 2
        // index the list.
        if (position == getContentItemCount() - 1) {//最后一条是总计数据
            showDescLl.background = ContextCompat.getDrawable(mContext, R.color.cf7faff)
            updateList(contentList)
        } else {
            showDescLl.background = ContextCompat.getDrawable(mContext, R.color.colorWhite)
            updatePosList(position, contentList)
        }
        var index = 0
        for (content in contentList) {
            val contentTv = TextView(mContext)
            contentTv.height = SizeUtils.dp2px(40f)
            // The first three columns (name and two counts) are 66dp wide; the three money columns
            // are 88dp wide.
            contentTv.width = if (index < 3) SizeUtils.dp2px(66f) else SizeUtils.dp2px(88f)
            contentTv.maxLines = 2
            contentTv.ellipsize = TextUtils.TruncateAt.END
            contentTv.text = content
            contentTv.gravity = Gravity.CENTER
            val padding = contentTv.context.dip(4)
            contentTv.setPadding(padding, padding, padding, padding)
            if (position == getContentItemCount() - 1) {//最后一条是总计数据
                contentTv.textColor = ContextCompat.getColor(contentTv.context, R.color.cFF333333)
                contentTv.paint.isFakeBoldText = true
            } else {
                contentTv.textColor = ContextCompat.getColor(contentTv.context, R.color.cFF5D6572)
                contentTv.paint.isFakeBoldText = false
            }
            contentTv.textSize = 10f
            showDescLl.addView(contentTv)
            // A divider follows every cell, including the last one, so a six-cell row holds twelve
            // child views.
            val lineIv = TextView(mContext)
            lineIv.width = SizeUtils.dp2px(1f)
            lineIv.height = SizeUtils.dp2px(40f)
            lineIv.background = ContextCompat.getDrawable(mContext, R.drawable.shape_fff1f3f5)
            showDescLl.addView(lineIv)
            index++
        }

    }

    /**
     * The position is used directly as the list index. This works only because convert sends the
     * last position to updateList instead.
     */
    private fun updatePosList(position: Int, contentList: ArrayList<String>) {
        val bean = mSummaryBean!!.gatheringPaymentList!![position]
        // A null name is shown as "--" before it goes through changeStr.
        val changeStr = CommonUtils.changeStr(bean.consumeName ?: "--")
        contentList.add(changeStr)
        contentList.add(bean.gatheringNum.toString())
        contentList.add(bean.expenditureNum.toString())

        contentList.add(CommonUtils.changeMoney(bean.gatheringPrice))
        contentList.add(CommonUtils.changeMoney(bean.expenditurePrice))
        contentList.add(CommonUtils.changeMoney(bean.surplusPrice))
    }

    private fun updateList(contentList: ArrayList<String>) {
        // If gatheringTotal is null, nothing is added and the totals row shows no cells.
        mSummaryBean?.gatheringTotal?.let {
            // The blank first cell keeps the totals lined up under the count and money columns.
            contentList.add("")
            contentList.add(it.gatheringNum.toString())
            contentList.add(it.expenditureNum.toString())

            contentList.add(CommonUtils.changeMoney(it.gatheringPrice))
            contentList.add(CommonUtils.changeMoney(it.expenditurePrice))
            contentList.add(CommonUtils.changeMoney(it.surplusPrice))
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.data_report_content_item
    }

    /**
     * Data rows return their list entry. The totals position returns the whole list, or an empty
     * string when no list is set.
     */
    override fun getItem(position: Int): Any {
        return if (position != getContentItemCount() - 1) {
            mSummaryBean!!.gatheringPaymentList!![position]
        } else {
            mSummaryBean?.gatheringPaymentList ?: ""
        }
    }

    /**
     * A null or empty list gives 0, so no lone totals row is shown.
     */
    override fun getContentItemCount(): Int {
        val commpareList = mSummaryBean?.gatheringPaymentList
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
