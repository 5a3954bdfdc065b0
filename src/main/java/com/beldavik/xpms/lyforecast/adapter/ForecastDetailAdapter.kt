/*
 * Shows a list of filter groups, each drawn by a GroupFilterView in two columns. A filter picked
 * in any group goes to the listener set through setFilterListener. The click is then logged as an
 * analytics click, and that group's highlighted selection is cleared. The selection passed to
 * setSelectFilter is shared by all groups. It is applied to each group when rows are bound again.
 */
package com.beldavik.xpms.lyforecast.adapter

import android.content.Context
import android.view.View
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.xpms.lyforecast.R
import com.beldavik.xpms.lyforecast.bean.FilterBean
import com.beldavik.xpms.lyforecast.bean.FilterGroupBean
import com.beldavik.xpms.lyforecast.widget.GroupFilterView
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class ForecastDetailAdapter(context: Context) : SimpleBaseAdapter(context) {
    /**
     * Must be set through setDataList before the list asks for items or counts, or the lateinit
     * access throws.
     */
    private lateinit var mFilterGroupList: List<FilterGroupBean>
    private var mSelectFilterBean: FilterBean? = null
    private var mListener: OperateFilterListener? = null

    fun setDataList(filterGroupList: List<FilterGroupBean>) {
        mFilterGroupList = filterGroupList
        notifyDataSetChanged()
    }

    interface OperateFilterListener {
        fun onOperate(filterBean: FilterBean?)
    }

    /**
     * Each row's item is the FilterGroupBean returned by getItem. Every bind reapplies title,
     * selection, data and listener, because views are recycled between groups.
     */
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val groupFilterBean = item as FilterGroupBean
        val mGroupFilterView = holder?.getView<View>(R.id.group_filter_view) as GroupFilterView
        mGroupFilterView.setColumn(2)
        mGroupFilterView.setShowMoreTv(4)
        mGroupFilterView.setTitle(groupFilterBean.name)
        mGroupFilterView.setClickCancel(false)
        mGroupFilterView.setSelectFilter(mSelectFilterBean)
        mGroupFilterView.setData(groupFilterBean.filterList)
        // Order matters here: the outer listener sees the choice first, then the sensor is tagged,
        // then the view's highlight is reset.
        mGroupFilterView.setFilterListener(object : GroupFilterView.OperateFilterListener {
            override fun onOperate(filterBean: FilterBean?) {
                mListener?.onOperate(filterBean)
                setSensor(mGroupFilterView, filterBean)
                mGroupFilterView.setSelectFilter(null)
            }

            override fun onSeeMore() {

            }
        })
    }

    private fun setSensor(view: GroupFilterView, filterBean: FilterBean?) {
        if (filterBean == null) return

        // Only ids "layout" and "whole" get a label, with type choosing between the two. Any other
        // id gives an empty string.
        val sensorString = when (filterBean.id) {
            "layout" -> if ("vacancy" == filterBean.type) "房型空房量" else "房型已售量"
            "whole" -> if ("occupancy" == filterBean.type) "整体出租率" else "整体空房率"
            else -> ""
        }

        // Empty labels send nothing, so unmapped filters are not tracked.
        if (sensorString.isNotEmpty()) {
            SensorsUtils.setViewNameProperties(view, sensorString)
            SensorsUtils.setViewAppClick(view)
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.forecast_detail_layout
    }

    override fun getItem(position: Int): Any {
        return mFilterGroupList[position]
    }

    override fun getContentItemCount(): Int {
        return mFilterGroupList.size
    }

    fun setFilterListener(listener: OperateFilterListener) {
        mListener = listener
    }

    /**
     * Rebinds every row, so each group gets the new selection. Passing null clears it.
     */
    fun setSelectFilter(filterBean: FilterBean?) {
        mSelectFilterBean = filterBean
        notifyDataSetChanged()
    }
}
