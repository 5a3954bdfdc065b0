/*
 * Feeds a two-axis scrolling table in which cell (0,0) is a title corner, column 0 holds the left
 * row names, row 0 holds the top column names, and every other cell shows contentList[row -
 * 1][column - 1]. getItemViewType sorts each (row, column) into one of four codes.
 * onCreateViewHolder inflates a holder for that code, and onBindViewHolder hands it to the
 * matching set*View method. Callers fill the three lists, and optionally the title tip, highlight
 * column and click listener, through the setters. These values are read only when cells bind, and
 * the setters never notify the panel, so refreshing after a change is up to the caller.
 */
package com.beldavik.pms.datareport.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.customview.ScrollablePanel.PanelAdapter
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.pms.datareport.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.jetbrains.anko.textColor

class ScrollablePanelAdapter : PanelAdapter() {
    /**
     * 横向的name列表，左侧列表
     */
    private var leftList: List<String> = mutableListOf()

    /**
     * 纵向能够滚动的name列表，顶部列表
     */
    private var topList: List<String> = mutableListOf()

    /**
     * 内容列表
     */
    private var contentList: List<List<String>> = mutableListOf()

    /**
     * When non-empty, replaces the default corner text, and its width is applied to the corner and
     * to every left cell; null or empty keeps the default text.
     */
    private var mTitleTips: String? = null

    /**
     * Width in pixels written straight into layoutParams.width of the corner and left cells, and
     * used only while mTitleTips is non-empty.
     */
    private var mTitleWidth: Int = 0

    /**
     * Gets panel coordinates, so the tapped value is contentList[row - 1][column - 1].
     */
    private var mOnContentClickListener: OnContentClickListener? = null

    /**
     * 颜色特殊的列
     */
    private var mHighColorColumn: Int = 0

    /**
     * View type codes; they only need to differ from one another, because the same code picks the
     * holder class in onCreateViewHolder and the cast in onBindViewHolder.
     */
    companion object {
        private const val LEFT_TYPE = 0
        private const val TOP_TYPE = 1
        private const val CONTENT_TYPE = 2
        private const val TITLE_TYPE = 4
    }


    /**
     * The extra row is the header row 0, so 3 left names give 4 rows, with rows 1 to 3 mapping to
     * leftList[0] to leftList[2].
     */
    override fun getRowCount(): Int {
        // 唯一需要注意的是，这个返回的值需要自己加1
        return leftList.size + 1
    }

    /**
     * The extra column is the left name column 0, so 5 top names give 6 columns, and every inner
     * content list must then hold at least 5 values.
     */
    override fun getColumnCount(): Int {
        // 唯一需要注意的是，这个返回的值需要自己加1
        return topList.size + 1
    }

    /**
     * Each cast holds only because onCreateViewHolder built the holder from the same type code
     * that getItemViewType returns for this cell.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, row: Int, column: Int) {
        when (getItemViewType(row, column)) {
            Companion.TITLE_TYPE -> setTitleView(holder as TitleViewHolder)
            Companion.TOP_TYPE -> setTopView(column, holder as TopViewHolder)
            Companion.LEFT_TYPE -> setLeftView(row, holder as LeftViewHolder)
            Companion.CONTENT_TYPE -> setContentView(row, column, holder as ContentViewHolder)
            else -> setContentView(row, column, holder as ContentViewHolder)
        }

    }

    /**
     * Title and left cells share the left layout because both need ll_container for width changes,
     * while top and content cells share the content layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TITLE_TYPE ->
                TitleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.scrollpanel_left_item, parent, false)
                )
            TOP_TYPE ->
                TopViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.scrollpanel_content_item, parent, false)
                )
            LEFT_TYPE ->
                LeftViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.scrollpanel_left_item, parent, false)
                )
            CONTENT_TYPE ->
                ContentViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.scrollpanel_content_item, parent, false)
                )
            else ->
                ContentViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.scrollpanel_content_item, parent, false)
                )
        }
    }

    /**
     * pos is the panel column, which is at least 1 here, so column 1 shows topList[0]; the styling
     * is reapplied on every bind because holders are recycled.
     */
    private fun setTopView(pos: Int, viewHolder: TopViewHolder) {
        val topText = topList[pos - 1]
        viewHolder.descTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        viewHolder.descTextView.setTextColor(
            viewHolder.descTextView.context.resources.getColor(R.color.cFF949DA1)
        )
        viewHolder.descTextView.apply {
            textSize = 12F
            textColor = context.resources.getColor(R.color.cFF949DA1)
            background = context.resources.getDrawable(R.color.cFFFBFDFF)
        }
        if (pos > 0) {
            viewHolder.descTextView.text = topText
        }
    }

    /**
     * pos is the panel row, so row 1 shows leftList[0]; with a title tip set, each left cell takes
     * mTitleWidth, so the column lines up with the widened corner.
     */
    private fun setLeftView(pos: Int, viewHolder: LeftViewHolder) {
        val leftName = leftList[pos - 1]
        if (pos > 0) {
            viewHolder.descTextView.text = leftName
        }
        mTitleTips?.let {
            if (it.isNotEmpty()) {
                viewHolder.containerLl.layoutParams.width = mTitleWidth
            }
        }

    }

    /**
     * Panel rows 1, 3, 5 (row - 1 even) get a white background and the others a light tint; with
     * mHighColorColumn at its default of 0, no content column matches, because content columns
     * start at 1.
     */
    private fun setContentView(row: Int, column: Int, viewHolder: ContentViewHolder) {
        val contentStr = contentList[row - 1][column - 1]
        if ((row - 1) % 2 == 0)
            viewHolder.descTextView.background = viewHolder.descTextView.context.resources.getDrawable(R.color.colorWhite)
        else
            viewHolder.descTextView.background = viewHolder.descTextView.context.resources.getDrawable(R.color.cf7faff)
        if (column == mHighColorColumn) {
            viewHolder.descTextView.textColor = viewHolder.descTextView.context.resources.getColor(R.color.cFF3588FA)
        } else {
            viewHolder.descTextView.textColor = viewHolder.descTextView.context.resources.getColor(R.color.cFF5D6572)
        }
        viewHolder.descTextView.text = contentStr
        // A fresh listener each bind captures this cell's current row and column, so a recycled
        // view reports its new position; a fast repeat tap is still tracked but is not forwarded.
        viewHolder.descTextView.setOnClickListener {
            if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            mOnContentClickListener?.onClick(row, column)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The corner shows the custom tip at mTitleWidth, or the income_date string when no tip is
     * set.
     */
    private fun setTitleView(holder: TitleViewHolder) {
        if (mTitleTips?.isNotEmpty() == true) {
            holder.descTextView.text = mTitleTips
            holder.containerLl.layoutParams.width = mTitleWidth
        } else {
            holder.descTextView.setText(R.string.income_date)
        }
        holder.descTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
    }




    /**
     * Replaces the row names and therefore the row count; the panel must be refreshed by the
     * caller.
     */
    fun setLeftInfoList(leftInfoList: List<String>) {
        leftList = leftInfoList
    }

    /**
     * Replaces the column names and therefore the column count.
     */
    fun setTopInfoList(topInfoList: List<String>) {
        topList = topInfoList
    }

    /**
     * Needs at least leftList.size rows, each with at least topList.size values.
     */
    fun setContentList(contentList: List<List<String>>) {
        this.contentList = contentList
    }


    /**
     * Takes effect the next time the corner and left cells bind.
     */
    fun setTitleTip(titleTip: String, titleWidth: Int) {
        mTitleTips = titleTip
        mTitleWidth = titleWidth
    }

    /**
     * Needs ll_container so setLeftView can change the cell width.
     */
    private class LeftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var descTextView: TextView = itemView.findViewById(R.id.show_desc_tv)
        var containerLl: LinearLayout = itemView.findViewById(R.id.ll_container)

    }

    private class TopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var descTextView: TextView = itemView.findViewById(R.id.show_desc_tv)
    }

    private class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var descTextView: TextView = itemView.findViewById(R.id.show_desc_tv)
    }

    private class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var descTextView: TextView = itemView.findViewById(R.id.show_desc_tv)
        var containerLl: LinearLayout = itemView.findViewById(R.id.ll_container)

    }


    /**
     * The corner test comes first, because (0,0) would otherwise match the column == 0 branch and
     * be bound as a left cell.
     */
    override fun getItemViewType(row: Int, column: Int): Int {
        return if (column == 0 && row == 0) {
            TITLE_TYPE
        } else if (column == 0) {
            LEFT_TYPE
        } else if (row == 0) {
            TOP_TYPE
        } else {
            CONTENT_TYPE
        }
    }

    interface OnContentClickListener {

        fun onClick(row: Int, column: Int)
    }


    fun setContentClickListener(onContentClickListener: OnContentClickListener?) {
        mOnContentClickListener = onContentClickListener
    }

    /**
     * Takes a panel column, so to highlight contentList column index 2, pass 3.
     */
    fun setHightColorColumns(column: Int) {
        mHighColorColumn = column
    }
}
