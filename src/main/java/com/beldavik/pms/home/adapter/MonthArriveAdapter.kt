/*
 * Month achievement rows. setData copies the given list into the adapter's own list and redraws.
 * getItem and getContentItemCount serve the base adapter from that copy, and convert binds each
 * item to four text fields.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.widget.TextView

import com.ixdarex.common.bean.crs.MonthArriveChildBean
import com.beldavik.pms.home.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * Month achievement rows: name, reached, target and reach rate. setData replaces the list; null
 * empties it.
 */
class MonthArriveAdapter(val context: Context) : SimpleBaseAdapter(context) {

    /**
     * The adapter's own copy: later changes to the caller's list do not show until setData runs
     * again.
     */
    private val monthArriveChildList: MutableList<MonthArriveChildBean> = ArrayList()

    fun setData(list: List<MonthArriveChildBean>?) {
        monthArriveChildList.clear()
        if (list != null) {
            monthArriveChildList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        // The unchecked cast holds because getItem only returns elements of monthArriveChildList.
        val bean = item as MonthArriveChildBean
        holder ?: return
        holder.getView<TextView>(R.id.tv_name).text = bean.name
        // Reach, target and rate texts come from the bean's own formatting methods; this adapter
        // adds no formatting.
        holder.getView<TextView>(R.id.tv_reach).text = bean.getReach(context)
        holder.getView<TextView>(R.id.tv_target).text = bean.getTarget(context)
        holder.getView<TextView>(R.id.tv_reach_rate).text = bean.getReachRate_2()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_month_arrive_child_layout
    }

    override fun getItem(position: Int): Any {
        return monthArriveChildList[position]
    }

    override fun getContentItemCount(): Int {
        return monthArriveChildList.size
    }
}
