/*
 * Builds a report header row with screen-scaled widths and cFF333333 text on a cf7faff background.
 * setDataList replaces the list and redraws; convert sizes each cell from the screen width left
 * after 104dp. Unlike the other three header adapters, convert never hides the line view, so that
 * view keeps whatever visibility the layout gives it.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.pms.datareport.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor

class TableTopHideAdapter(context: Context) : SimpleBaseAdapter(context) {
    private var mDescList: List<String> = mutableListOf()

    fun setDataList(filterGroupList: List<String>) {
        mDescList = filterGroupList
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        // The cast fails for non-String items; getItem only returns mDescList entries.
        val desc: String = item as String
        val descTv = holder?.getView(R.id.show_desc_tv) as TextView
        val lineTv = holder.getView(R.id.horizon_line) as TextView

        descTv.text = desc
        descTv.height = SizeUtils.dp2px(40f)
        // split the remaining screen width 9:13 between the second column and the others
        descTv.width = if (position == 1) (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 9/35
        else (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 13 / 35
        descTv.maxLines = 2
        descTv.ellipsize = TextUtils.TruncateAt.END
        descTv.textSize = 12f
        descTv.gravity = Gravity.CENTER
        // Padding comes from the dp extension here, rather than from anko's dip on the view
        // context.
        descTv.padding = 4f.dp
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
