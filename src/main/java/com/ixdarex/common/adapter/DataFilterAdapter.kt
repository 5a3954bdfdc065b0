/*
 * List adapter for a drop-down of DataFilterBean entries in which at most one row is selected,
 * tracked by position. setData replaces the contents and the selection, convert styles each row
 * from mSelectedIndex and on tap moves the selection, redraws and notifies the listener, and
 * getData returns the selected bean or null. needShowSelected controls the check icon and isRoot
 * the highlighted background and divider of the selected row.
 */
package com.ixdarex.common.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.R
import com.ixdarex.common.bean.crs.DataFilterBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 *
 *树形列表下拉列表数据
 *
 */
class DataFilterAdapter(
    context: Context, private val needShowSelected: Boolean = false,
    private val isRoot: Boolean = false
) : SimpleBaseAdapter(context) {
    private val context:Context
    private val monthArriveChildList: MutableList<DataFilterBean>
    /**
     * -1 means nothing selected; setData stores the index without checking it against the list
     * size, so getData checks the range.
     */
    private var mSelectedIndex = -1
    private var onItemClickListener: OnItemClickListener? = null
    fun getContext(): Context {
        return context
    }


    /**
     * Copies the entries into its own list, so later changes to the caller's list are not seen
     * until setData is called again.
     */
    fun setData(list: List<DataFilterBean>, selectIndex: Int = -1) {
        monthArriveChildList.clear()
        monthArriveChildList.addAll(list)
        mSelectedIndex = selectIndex
        notifyDataSetChanged()
    }
    fun resetData(list: List<DataFilterBean>) {
        setData(list, -1)
    }
    init {
        this.context = context
        monthArriveChildList = ArrayList()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bean = item as DataFilterBean
        if (holder != null) {
            val mTvName: TextView = holder.getView(R.id.tv_name)
            val mIcon: ImageView = holder.getView(R.id.iv_selected)
            val line: View = holder.getView(R.id.view_line)
            mTvName.setText(bean.name)

            // When needShowSelected is false every row hides the icon; when true the selected row
            // shows it and the others keep its space with INVISIBLE so the names stay aligned.
            if (mSelectedIndex == position) {
                mTvName.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                mIcon.setVisibility(if (needShowSelected) View.VISIBLE else View.GONE)
            } else {
                mTvName.setTextColor(ContextCompat.getColor(context, R.color.cD9000000))
                mIcon.setVisibility(if (needShowSelected) View.INVISIBLE else View.GONE)

            }
            // Only a root list gives the selected row the divider line and the white background;
            // every other row is reset so recycled views lose the highlight.
            if (isRoot && mSelectedIndex == position) {
                line.setVisibility(View.VISIBLE)
                holder.itemView
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.cffffff))
            } else {
                line.setVisibility(View.GONE)
                holder.itemView
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            }

            // The selection is moved before the listener runs, so a listener that calls getData
            // already gets the tapped bean.
            holder.itemView.setOnClickListener {
                mSelectedIndex = position
                notifyDataSetChanged()
                onItemClickListener?.onClick(bean)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener?) {
        onItemClickListener = clickListener
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_data_filter_layout
    }

    override fun getItem(position: Int): Any {
        return monthArriveChildList[position]
    }

    override fun getContentItemCount(): Int {
        return monthArriveChildList.size
    }

    /**
     * Returns null for an index outside the list, e.g. -1, or 2 with only 2 entries.
     */
    fun getData(): DataFilterBean? {
        return if (mSelectedIndex in monthArriveChildList.indices) {
            monthArriveChildList[mSelectedIndex]
        } else {
            null
        }

    }

    interface OnItemClickListener {
        fun onClick(data: DataFilterBean)
    }
}
