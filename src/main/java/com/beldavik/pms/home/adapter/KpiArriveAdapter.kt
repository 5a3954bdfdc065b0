/*
 * Shows KPI records as rows with alternating backgrounds, each showing an indicator name plus
 * rank, score and gap text produced by the bean's own formatting methods. setData replaces the
 * whole list and refreshes. getItem and getContentItemCount read from that list, and convert casts
 * the item it receives back to KpiBean.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.ixdarex.common.bean.crs.KpiBean
import com.beldavik.pms.home.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import java.util.ArrayList

class KpiArriveAdapter(val context: Context) :
    SimpleBaseAdapter(context) {

    private val monthArriveChildList: MutableList<KpiBean> = ArrayList()
    /**
     * The old rows are always cleared first, so an empty list leaves the view empty.
     */
    fun setData(list: List<KpiBean>) {
        monthArriveChildList.clear()
        monthArriveChildList.addAll(list)
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        // The cast relies on items coming from getItem, and it runs before the holder null check.
        val bean = item as KpiBean
        holder ?: return
        val root = holder.getView<LinearLayout>(R.id.root)
        val tvTitle = holder.getView<TextView>(R.id.tv_name)
        val tvRank = holder.getView<TextView>(R.id.tv_my_rank)
        val tvRate = holder.getView<TextView>(R.id.tv_complete_rate)
        val tvGap = holder.getView<TextView>(R.id.tv_gap)
        // Even positions get the tinted shape and odd positions plain white, so rows 0 and 2 are
        // tinted and row 3 is white.
        if (position % 2 == 0) {
            root.setBackgroundResource(R.drawable.shape_f7faff_corner_4)
        } else {
            root.setBackgroundResource(R.color.colorWhite)
        }
        tvTitle.text = bean.indicatorName
        tvRank.text = bean.getRankStr()
        tvRate.text = bean.getScoreStr()
        tvGap.text = bean.getScoreLastGapStr()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_kpi_child_layout
    }

    override fun getItem(position: Int): Any {
        return monthArriveChildList[position]
    }

    override fun getContentItemCount(): Int {
        return monthArriveChildList.size
    }
}
