/*
 * Fills the body of a table, one row per inner list, one fixed-size TextView per cell. Cells are
 * rebuilt on every bind. When hasTotal is set, row 0 is the bold totals row, and the stripe
 * colours shift so data rows still start white.
 */
package com.beldavik.xpms.lyforecast.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.xpms.lyforecast.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

/**
 * 表格内容实现
 */
class TableContentAdapter constructor(context: Context) : SimpleBaseAdapter(context) {

    /**
     * Outer index is the row, inner list holds that row's cell texts in column order.
     */
    private var mGroupDescList: List<List<String>> = emptyList()
    private var mHasTotal: Boolean = false
    /**
     * Public so callers can size cells. The defaults equal those of TableLeftAdapter, which keeps
     * rows aligned.
     */
    var mWidth = SizeUtils.dp2px(58f)
    var mHeight = SizeUtils.dp2px(58f)

    fun setDataList(filterGroupList: List<List<String>>, hasTotal: Boolean = false) {
        this.mHasTotal = hasTotal
        mGroupDescList = filterGroupList
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val descList = mGroupDescList[position]
        val showDescLlView = holder?.getView<View>(R.id.show_desc_ll) as LinearLayout
        showDescLlView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight)
        // Recycled rows still hold the previous row's cells, so they are cleared before new ones
        // are added.
        showDescLlView.removeAllViews()
        descList.forEach {
            val textView = TextView(mContext)
            textView.height = mHeight
            textView.width = mWidth
            textView.text = it
            textView.gravity = Gravity.CENTER
            textView.textColor = ContextCompat.getColor(textView.context, R.color.cFF5D6572)
            textView.textSize = 10f
            textView.setPadding(textView.context.dip(4), textView.context.dip(4), textView.context.dip(4), textView.context.dip(4))
            // Row 0 is bold only when it is a totals row. Every other cell is reset to normal,
            // which undoes bold left over from recycling.
            if (mHasTotal && position == 0) {
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            showDescLlView.addView(textView)
        }
        // With a total, row 0 is grey, row 1 white and row 2 pale blue. Without one, row 0 is
        // white and row 1 pale blue. Either way, the first data row is white.
        val bgColor: Int
        if (mHasTotal) {
            if (position == 0) {
                bgColor = R.color.cFFF5F5F5
            } else {
                bgColor = if ((position % 2) == 0) {
                    R.color.cFFFBFDFF
                } else {
                    R.color.cFFFFFF
                }
            }
        } else {
            bgColor = if ((position % 2) == 0) {
                R.color.cFFFFFF
            } else {
                R.color.cFFFBFDFF
            }
        }
        showDescLlView.background = ContextCompat.getDrawable(mContext, bgColor)
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.data_report_content_item
    }

    override fun getItem(position: Int): Any {
        return mGroupDescList[position]
    }

    override fun getContentItemCount(): Int {
        return mGroupDescList.size
    }
}
