/*
 * Shows one filter group's options as a list where taps change a working copy of the selection,
 * and the caller's set changes only when asked. setDataList loads the options and copies the
 * caller's set into mTempSet. convert highlights the rows found in mTempSet and updates it on each
 * tap. getSelectSet copies mTempSet back into mSelectSet and returns it. setDataList has to run
 * before the adapter is asked for items, because mFilterList is lateinit.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import org.jetbrains.anko.textColor

/**
 * 更多筛选适配器
 */
class FilterMoreAdapter(context: Context) : SimpleBaseAdapter(context) {
    private lateinit var mFilterList: List<FilterBean>
    private var mListener: IClickListener? = null

    /**
     * 选择项，单选时size=1,用户操作通过多选集合存储
     */
    private var mSelectSet: MutableSet<FilterBean>? = null
    /**
     * Working selection that taps change, kept apart from mSelectSet so the caller's set is
     * untouched until getSelectSet runs; LinkedHashSet keeps entries in insertion order.
     */
    private var mTempSet: MutableSet<FilterBean> = LinkedHashSet()

    /**
     * 组类型单选、多选
     */
    private var isMultiple = false

    //设置数据
    fun setDataList(filterGroupBean: FilterGroupBean, selectSet: MutableSet<FilterBean>?) {
        // Throws if the group has no filterList.
        mFilterList = filterGroupBean.filterList!!
        mSelectSet = selectSet
        isMultiple = filterGroupBean.isMultiple
        // Cleared first so that options picked in an earlier group do not carry over into this
        // one.
        mTempSet.clear()
        mSelectSet?.forEach {
            mTempSet.add(it)
        }
        notifyDataSetChanged()
    }

    fun getSelectSet(): MutableSet<FilterBean>? {
        // An empty working selection returns null and leaves mSelectSet as it was, so the caller's
        // set keeps its old contents.
        if (mTempSet.isEmpty()) {
            return null
        }

        // When the caller passed null, a new set is created here; otherwise the caller's own set
        // object is cleared and refilled, so the change shows through the caller's reference.
        if (mSelectSet == null) {
            mSelectSet = LinkedHashSet()
        }

        mSelectSet?.clear()
        mTempSet.forEach {
            mSelectSet?.add(it)
        }
        return mSelectSet
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.filter_more_item_layout
    }

    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        val bean = item as FilterBean
        val nameTv = holder.getView<TextView>(R.id.content_tv)
        val selectedIv = holder.getView<ImageView>(R.id.selected_iv)
        nameTv.text = bean.name
        if (mTempSet.contains(bean)) {
            nameTv.textColor = ContextCompat.getColor(nameTv.context, R.color.cFF3A6DC4)
            selectedIv.visibility = View.VISIBLE
        } else {
            nameTv.textColor = ContextCompat.getColor(nameTv.context, R.color.cFF333333)
            selectedIv.visibility = View.GONE
        }

        holder.getView<RelativeLayout>(R.id.content_ll).setOnClickListener {
            // Multiple mode toggles the tapped item. Single mode replaces the selection, so
            // tapping the item already chosen keeps it chosen, and taps can never empty the
            // selection.
            if (isMultiple) {
                if (mTempSet.contains(bean)) {
                    mTempSet.remove(bean)
                } else {
                    mTempSet.add(bean)
                }
            } else {
                mTempSet.clear()
                mTempSet.add(bean)
            }
            // The whole list is redrawn because in single mode the previously selected row must
            // also lose its highlight.
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getItem(position: Int): Any {
        return mFilterList[position]
    }

    override fun getContentItemCount(): Int {
        return mFilterList.size
    }

    fun setItemListener(listener: IClickListener) {
        this.mListener = listener
    }

    interface IClickListener {
        fun onItemClick(filterBean: FilterBean)
    }

}
