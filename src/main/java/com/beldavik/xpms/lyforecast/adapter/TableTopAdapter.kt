/*
 * Draws a table's header row, one 40dp cell per column title, with the divider view hidden. Cell
 * width comes from mWidth, which setWidth or callers can change. The change only shows on the next
 * bind.
 */
package com.beldavik.xpms.lyforecast.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.xpms.lyforecast.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

/**
 * 表格头部实现
 */
class TableTopAdapter constructor(context: Context) : SimpleBaseAdapter(context) {

    var mWidth = SizeUtils.dp2px(58f)
    /**
     * Must be set through setDataList before counts or items are requested, or the lateinit access
     * throws.
     */
    private lateinit var mDescList: List<String>

    fun setDataList(filterGroupList: List<String>) {
        mDescList = filterGroupList
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val descStr = item as String
        val descView = holder?.getView<View>(R.id.show_desc_tv) as TextView
        // The shared item layout has a divider that the header hides.
        holder?.setVisible(R.id.line, false)
        descView.text = descStr
        // Header height is fixed at 40dp, apart from the content row height.
        descView.height = SizeUtils.dp2px(40f)
        descView.width = mWidth
        descView.textSize = 12f
        descView.maxLines = 2
        descView.ellipsize = TextUtils.TruncateAt.END
        descView.textColor = ContextCompat.getColor(descView.context, R.color.cFF949DA1)
        descView.setPadding(descView.context.dip(4), descView.context.dip(4), descView.context.dip(4), descView.context.dip(4))
        descView.background = ContextCompat.getDrawable(descView.context, R.color.cFFFBFDFF)
    }

    /**
     * Does not trigger a rebind, so call it before setDataList or refresh afterwards.
     */
    fun setWidth(width: Int) {
        this.mWidth = width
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
