/*
 * Shows each filter group as a GroupFilterView row with two columns and passes taps on to the
 * registered listener. setSelectFilter stores one bean and redraws every row, and convert hands
 * that same bean to each group's view. The onSeeMore and onOperateSet callbacks are left empty
 * here.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean
import com.beldavik.pms.datareport.widget.GroupFilterView
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * 报表筛选适配器
 */
class ReportDetailAdapter(context: Context) : SimpleBaseAdapter(context) {

    private lateinit var mFilterGroupList: List<FilterGroupBean>
    private var mListener: OperateFilterListener? = null

    /**
     * A single bean shared across all groups; every bind passes it to its row, so no group keeps a
     * selection of its own here.
     */
    private var mSelectFilterBean: FilterBean? = null

    //设置数据
    fun setDataList(filterGroupList: List<FilterGroupBean>) {
        mFilterGroupList = filterGroupList
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.report_detail_layout
    }

    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        val filterGroupBean = item as FilterGroupBean

        val groupFilterView = holder.getView<GroupFilterView>(R.id.group_filter_view)
        // These settings are applied on every bind because the row view may be reused from another
        // group.
        groupFilterView.setColumn(2)
        groupFilterView.setShowMoreTv(4)
        groupFilterView.setClickCancel(false)
        // Throws if the group's name or filterList is null.
        groupFilterView.setTitle(filterGroupBean.name!!)
        groupFilterView.setSelectFilter(mSelectFilterBean)
        groupFilterView.setData(filterGroupBean.filterList!!)
        groupFilterView.setFilterListener(
            object : GroupFilterView.OperateFilterListener {
                override fun onSeeMore() {
                }

                // After the tap is passed on and tracked, the view's own selection is cleared.
                // mSelectFilterBean is not changed, though, so the next redraw applies it again
                // unless setSelectFilter has been called.
                override fun onOperate(filterBean: FilterBean?) {
                    mListener?.onOperate(filterBean)
                    setSensor(groupFilterView, filterBean)
                    groupFilterView.setSelectFilter(null)
                }

                override fun onOperateSet(filterBeanSet: MutableSet<FilterBean>) {
                }

            })
    }

    /**
     * A null bean is not tracked, and a bean with no nameCn is recorded as "-".
     */
    private fun setSensor(view: GroupFilterView, bean: FilterBean?) {
        if (bean == null) {
            return
        }
        SensorsUtils.setViewNameProperties(view, bean.nameCn ?: "-")
        SensorsUtils.setViewAppClick(view)
    }

    override fun getItem(position: Int): Any {
        return mFilterGroupList[position]
    }

    override fun getContentItemCount(): Int {
        return mFilterGroupList.size
    }

    fun setFilterListener(listener: OperateFilterListener) {
        this.mListener = listener
    }

    fun setSelectFilter(filterBean: FilterBean?) {
        mSelectFilterBean = filterBean
        notifyDataSetChanged()
    }

    interface OperateFilterListener {
        fun onOperate(filterBean: FilterBean?)
    }
}
