/*
 * Builds a header row of report cells, one TextView per string, styled in convert with cFF333333
 * text on a cf7faff background. setDataList replaces the backing list and redraws; the count, item
 * and layout overrides all read that one list, so they stay in step with each other.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor

class TableTopGatherHideAdapter(context: Context) : SimpleBaseAdapter(context) {
    /**
     * Holds the caller's list by reference and is empty until setDataList is called.
     */
    private var mDescList: List<String> = mutableListOf()

    fun setDataList(filterGroupList: List<String>) {
        mDescList = filterGroupList
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val desc: String = item as String
        val descTv = holder?.getView(R.id.show_desc_tv) as TextView
        val lineTv = holder.getView(R.id.horizon_line) as TextView
        // Hides the line view for every cell; horizon_line is made visible at the end of convert
        // instead.
        holder.setVisible(R.id.line, false)

        descTv.text = desc
        descTv.height = SizeUtils.dp2px(40f)
        // the first three columns are narrower than the rest
        descTv.width = if (position < 3) SizeUtils.dp2px(66f) else SizeUtils.dp2px(88f)
        descTv.textSize = 12f
        // Long labels wrap to two lines, then end with an ellipsis.
        descTv.maxLines = 2
        descTv.ellipsize = TextUtils.TruncateAt.END
        descTv.gravity = Gravity.CENTER
        descTv.padding = descTv.context.dip(4)
        descTv.textColor = ContextCompat.getColor(descTv.context, R.color.cFF333333)
        descTv.background = ContextCompat.getDrawable(descTv.context, R.color.cf7faff)
        lineTv.visibility = View.VISIBLE
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.data_report_item
    }

    override fun getItem(position: Int): Any {
        return mDescList[position]
    }

    override fun getContentItemCount(): Int {
        return mDescList.size
    }
}
