/*
 * Draws the left column of a table: one label per row, bold on grey for a totals row 0. Its size
 * and padding are set on every bind, so callers can change mWidth and mHeight to match the content
 * rows.
 */
package com.beldavik.xpms.lyforecast.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.xpms.lyforecast.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import org.jetbrains.anko.textColor

/**
 * 表格左边实现
 */
class TableLeftAdapter constructor(context: Context) : SimpleBaseAdapter(context) {

    /**
     * One label per table row; empty until setDataList.
     */
    private var mDescList: List<String> = emptyList()
    /**
     * Set only through setDataList. When true, row 0 is styled as the totals row, the same way
     * TableContentAdapter styles it.
     */
    private var mHasTotal: Boolean = false
    var mWidth = SizeUtils.dp2px(58f)
    var mHeight = SizeUtils.dp2px(58f)

    fun setDataList(filterGroupList: List<String>, hasTotal: Boolean = false) {
        this.mHasTotal = hasTotal
        mDescList = filterGroupList
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        // The item is the label returned by getItem, so mDescList must hold only Strings.
        val descStr = item as String
        val descView = holder?.getView<View>(R.id.show_desc_tv) as TextView
        descView.text = descStr
        descView.width = mWidth
        descView.height = mHeight
        // Long labels wrap to at most four lines, then end in an ellipsis.
        descView.maxLines = 4
        descView.ellipsize = TextUtils.TruncateAt.END
        descView.textColor = ContextCompat.getColor(descView.context, R.color.cFF949DA1)
        descView.setPadding(12f.dp, 4f.dp, 12f.dp, 4f.dp)
        // Typeface and background are set in both branches, so recycled views don't keep totals
        // styling.
        if (mHasTotal && position == 0) {
            descView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            descView.background = ContextCompat.getDrawable(descView.context, R.color.cFFF5F5F5)
        } else {
            descView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            descView.background = ContextCompat.getDrawable(descView.context, R.color.cFFFBFDFF)
        }
        descView.textSize = 10f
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
