/*
 * Renders a table as a list in which each item is one row of strings. convert rebuilds the row's
 * LinearLayout from scratch, adding one fixed-size, centred TextView per value and, when enabled,
 * a 1dp divider after each one. Three switches shape every row: the dividers, a wider last remark
 * cell and alternating row shading. Each should be set before rows bind, or the list refreshed
 * afterwards. setDataList replaces all rows, while addItems appends a further batch.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import org.jetbrains.anko.textColor

class TableContentAdapter constructor(context: Context?) : SimpleBaseAdapter(context) {

    var isHorizonLine: Boolean = false
    var isRemark: Boolean = false

    private var mGroupDescList: List<List<String>> = mutableListOf()

    /**
     * Cell width in pixels, 88dp by default; when isRemark is set, the last cell of each row uses
     * 100dp instead.
     */
    var mWidth = SizeUtils.dp2px(88f)
    var isNeedGray: Boolean = true

    /**
     * Copies into a mutable list so that a later addItems can append to it.
     */
    fun setDataList(filterGroupList: List<List<String>>) {
        mGroupDescList = filterGroupList.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * When no rows are held yet, the caller's list itself becomes the backing list, so later
     * appends go into that same list.
     */
    fun addItems(filterGroupList: MutableList<List<String>>) {
        if (mGroupDescList.isNullOrEmpty()) {
            mGroupDescList = filterGroupList
        } else {
            (mGroupDescList as MutableList<List<String>>).addAll(filterGroupList)
        }
        notifyDataSetChanged()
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

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val list = mGroupDescList[position]
        val showLiLayout = holder?.getView<LinearLayout>(R.id.show_desc_ll) as LinearLayout
        // Recycled holders still contain the previous row's cells, which would pile up without
        // this clear.
        showLiLayout.removeAllViews()
        for ((index, value) in list.withIndex()) {
            val tv = TextView(mContext)
            tv.height = SizeUtils.dp2px(40f)
            tv.maxLines = 2
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.width = mWidth
            // Only the final value is widened, so in a four-value row index 3 gets 100dp and
            // indexes 0 to 2 keep mWidth.
            if (isRemark && index == list.size - 1) {
                tv.width = 100f.dp
            }

            tv.text = value
            tv.gravity = Gravity.CENTER
            val padding = 4f.dp
            tv.setPadding(padding, padding, padding, padding)
            tv.textColor = ContextCompat.getColor(tv.context, R.color.cFF5D6572)
            tv.textSize = 10f
            showLiLayout.addView(tv)

            // A divider follows every cell, including the last one.
            if (isHorizonLine) {
                val line = TextView(mContext)
                line.width = SizeUtils.dp2px(1f)
                line.height = SizeUtils.dp2px(40f)
                line.background = ContextCompat.getDrawable(mContext, R.drawable.shape_fff1f3f5)
                showLiLayout.addView(line)
            }

            // 隔行变灰
            var bgColor = R.color.colorWhite
            // Positions 1, 3, 5 (the second, fourth and sixth rows) get the off-white shade, while
            // even positions stay white.
            if (isNeedGray && position % 2 != 0) {
                bgColor = R.color.cFFFBFDFF
            }
            showLiLayout.background = ContextCompat.getDrawable(mContext, bgColor)
        }

    }

    /**
     * These switches only turn their feature on or off in one direction; the public vars can be
     * assigned directly to undo them.
     */
    fun setHorizonLine() {
        isHorizonLine = true
    }

    fun setRemark() {
        isRemark = true
    }

    fun setNotNeedGray() {
        isNeedGray = false
    }


}
