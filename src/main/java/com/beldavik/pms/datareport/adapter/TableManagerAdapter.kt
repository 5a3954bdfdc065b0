/*
 * Shows ReportTypeBean names as one grouped card. Each row picks a top, bottom or middle selector
 * background from its position, and the divider is hidden under the last row. setDataList replaces
 * the list and refreshes; convert reads the current list size to find the last row.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.ReportTypeBean
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class TableManagerAdapter(mContext: Context) : SimpleBaseAdapter(mContext) {

    private var mDescList: MutableList<ReportTypeBean> = ArrayList()

    fun setDataList(filterGroupList: MutableList<ReportTypeBean>) {
        // When a different list is passed, the previous one is emptied before being dropped. The
        // same instance is left intact, because clearing it would also wipe the incoming data.
        if (mDescList !== filterGroupList) mDescList.clear()
        mDescList = filterGroupList
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: Any?, position: Int) {
        val bean = item as ReportTypeBean
        val textView = helper.getView<TextView>(R.id.name_tv)
        val lineTv = helper.getView<TextView>(R.id.line)
        val rl = helper.getView<RelativeLayout>(R.id.next_rl)
        // Position 0 takes the top shape even when it is also the last row, so a single-item list
        // gets the top background but still hides its divider.
        if (position == 0) {
            rl.background = (ContextCompat.getDrawable(mContext, R.drawable.selector_14000000_top))
        } else if (position == mDescList.size - 1) {
            rl.background = (ContextCompat.getDrawable(mContext, R.drawable.selector_14000000_bottom))
        } else {
            rl.background = (ContextCompat.getDrawable(mContext, R.drawable.selector_14000000))
        }
        textView.text = bean.name
        lineTv.visibility = if (position == mDescList.size - 1) View.GONE else View.VISIBLE
    }

    override fun getItemViewLayoutId(position: Int, item: Any?) = R.layout.data_manager_report_item

    override fun getItem(position: Int): Any? {
        return mDescList[position]
    }

    override fun getContentItemCount(): Int {
        return mDescList.size
    }
}
