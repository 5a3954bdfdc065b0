/*
 * Holds the filter groups of a fold-out price filter and draws each group as a two-column
 * GroupFilterView. It also turns the current selection into the strings and flags callers need.
 * Selection lives in each filter bean's isSelect flag, and every getter reads it directly when
 * called. Groups are found by comparing their name with localized string resources, and only the
 * first match for each is read.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.text.TextUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.model.FilterGroupBean
import com.beldavik.xpms.directpirce.widget.GroupFilterView
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class ModifyFoldFilterAdapter(context: Context):SimpleBaseAdapter(context) {
    /**
     * Starts empty, so the item count and the getters work before setDataList is called.
     * setDataList replaces the reference rather than copying the list.
     */
    private var mFilterGroupList: List<FilterGroupBean> = ArrayList<FilterGroupBean>()
    /**
     * Called by setDataList and reset, and handed to each GroupFilterView in convert.
     */
    var stateChangedLisener: StateChangedLisener?=null
    interface StateChangedLisener{
        fun onStateChanged()
    }

    /**
     * The listener fires before the redraw, so the new list is already in place when it runs.
     */
    fun setDataList(filterGroupList: List<FilterGroupBean>){
        mFilterGroupList = filterGroupList
        stateChangedLisener?.onStateChanged()
        notifyDataSetChanged()
    }
    /**
     * 获取价格计划
     * @return String
     */
    fun getRatePlanCodes():String{
        // Joins the ids of the selected filters in the rate-plan group with commas and drops the
        // trailing comma. For example, ids A and C give "A,C," and the method returns "A,C". If
        // there is no such group or nothing is selected, it returns an empty string.
        var ratePlanCodes:StringBuilder

        for (item in mFilterGroupList) {
            if (item.name == mContext.getString(R.string.room_price_plan)){
                ratePlanCodes = StringBuilder()
                val filterList = item.filterList
                for (filterBean in filterList) {
                    if (filterBean.isSelect){
                        ratePlanCodes.append(filterBean.id).append(",")
                    }
                }
                return if (TextUtils.isEmpty(ratePlanCodes.toString())) {
                    ""
                } else {
                    ratePlanCodes.toString().substring(0, ratePlanCodes.length - 1)
                }
            }
        }
        return ""
    }

    /**
     * 获取渠道编码
     * @return String
     */
    fun getChannelCodes():String{
        // Joins the same way as getRatePlanCodes, but over the channel group and using each
        // selected filter's channelCode.
        for (item in mFilterGroupList) {
            if (item.name == mContext.getString(R.string.room_channel)){
                var channelCodes = StringBuilder()
                val filterList = item.filterList
                for (filterBean in filterList) {
                    if (filterBean.isSelect){
                        channelCodes.append(filterBean.channelCode).append(",")
                    }
                }
                return if (TextUtils.isEmpty(channelCodes.toString())) {
                    ""
                } else {
                    channelCodes.toString().substring(0, channelCodes.length - 1)
                }
            }
        }
        return ""
    }

    /**
     * 获取渠道
     * @return String
     */
    fun getChannelPlats():String{
        // Reads the same channel group as getChannelCodes but joins ids, so the two results differ
        // only in the field they carry.
        for (item in mFilterGroupList) {
            if (item.name == mContext.getString(R.string.room_channel)){
                var channelCodes = StringBuilder()
                val filterList = item.filterList
                for (filterBean in filterList) {
                    if (filterBean.isSelect){
                        channelCodes.append(filterBean.id).append(",")
                    }
                }
                return if (TextUtils.isEmpty(channelCodes.toString())) {
                    ""
                } else {
                    channelCodes.toString().substring(0, channelCodes.length - 1)
                }
            }
        }
        return ""
    }

    /**
     * 获取产品类型
     * @return Int 0: 未选或两者都选, 1: 含"1", 2: 其他
     */
    fun getProductType(): Int {
        // Joins the selected product-type ids with commas and decides by substring. Text holding
        // both "1" and "2" gives 0, text holding only "1" gives 1, and anything else gives 2. For
        // example, ids 1 and 2 give "1,2," and so 0, while id 2 alone gives "2," and so 2.
        var channelCodes: java.lang.StringBuilder
        for (item in mFilterGroupList) {
            if (item.name == mContext.getString(R.string.product_type)) {
                channelCodes = java.lang.StringBuilder()
                for (filterBean in item.filterList) {
                    if (filterBean.isSelect) {
                        channelCodes.append(filterBean.id).append(",")
                    }
                }
                if (!TextUtils.isEmpty(channelCodes.toString())) {
                    return if (channelCodes.toString().contains("1") && channelCodes.toString()
                            .contains("2")
                    ) 0 else if (channelCodes.toString().contains("1")) 1 else 2
                }
                // With nothing selected, the loop ends here and the method falls through to 0, the
                // same result as when no product-type group exists.
                break
            }
        }
        return 0
    }

    /**
     * getSelect needs this check because getProductType returns 0 both when nothing is selected
     * and when both types are.
     */
    private fun operateProduct():Boolean {
        for (item in mFilterGroupList) {
            if (item.name == mContext.getString(R.string.product_type)) {
                for (filterBean in item.filterList) {
                    if (filterBean.isSelect){
                        return true
                    }
                }
                return false
            }
        }
        return false
    }

    /**
     * True if any filter in the rate-plan, channel or product-type group is selected; groups with
     * other names are not checked.
     */
    fun getSelect() :Boolean{
        if (getRatePlanCodes().isNotEmpty() ||
                getChannelCodes().isNotEmpty() ||
                getChannelPlats().isNotEmpty() ||
                operateProduct()){
            return true
        }
        return false
    }

    /**
     * Clears filters in every group, including those the getters ignore. A null filterList is
     * skipped.
     */
    fun reset(){
        mFilterGroupList.forEach {
            it.filterList?.forEach {
                it.isSelect = false
            }
        }
        stateChangedLisener?.onStateChanged()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val groupBean = item as FilterGroupBean
        val groupFilterView=holder?.getView<GroupFilterView>(R.id.group_filter_view) as GroupFilterView
        groupFilterView.run {
            setColumn(2)
            setTitle(groupBean.name)
            setData(groupBean.filterList,stateChangedLisener)
        }
    }

    /**
     * Every group uses this row layout, which must contain group_filter_view for convert to find.
     */
    override fun getItemViewLayoutId(position: Int, item: Any?): Int  = R.layout.item_report_detail_layout

    override fun getItem(position: Int): Any? = mFilterGroupList[position]

    override fun getContentItemCount(): Int = mFilterGroupList.size
}
