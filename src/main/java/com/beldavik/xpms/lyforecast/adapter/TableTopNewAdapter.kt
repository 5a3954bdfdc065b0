/*
 * Always reports exactly one item, inflated from data_report_top_whole. convert sets nothing, so
 * that item shows the layout as it is.
 */
package com.beldavik.xpms.lyforecast.adapter

import android.content.Context
import com.beldavik.xpms.lyforecast.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * 表格头部实现
 */
class TableTopNewAdapter constructor(context: Context) : SimpleBaseAdapter(context) {

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.data_report_top_whole
    }

    override fun getItem(position: Int): Any? {
        return ""
    }

    override fun getContentItemCount(): Int {
        return 1
    }
}
