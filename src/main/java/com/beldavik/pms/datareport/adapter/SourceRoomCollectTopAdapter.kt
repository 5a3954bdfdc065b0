/*
 * Shows a one-row header: getContentItemCount reports a single item, and convert writes either the
 * name given to updateName or, while that name is empty, the total room revenue string into
 * sum_name_tv. getItem returns a placeholder because the row carries no data.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.widget.TextView

import com.beldavik.pms.datareport.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class SourceRoomCollectTopAdapter(mContext: Context?) : SimpleBaseAdapter(mContext) {
    private var mName: String = ""



    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {

        (holder?.getView<TextView>(R.id.sum_name_tv) as TextView).apply {
            text = if (mName.isEmpty()){
                 mContext.getString(R.string.dataReport_total_room_revenue)
              }else
                mName
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.source_room_collect_top_item
    }

    override fun getItem(position: Int): Any {
        return ""
    }

    override fun getContentItemCount(): Int {
        return 1
    }

    /**
     * Redraws at once; passing an empty string brings the default title back.
     */
    fun updateName(name: String) {
        mName = name
        notifyDataSetChanged()
    }
}
