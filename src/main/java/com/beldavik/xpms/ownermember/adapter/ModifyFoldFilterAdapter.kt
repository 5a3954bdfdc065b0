/*
 * Binds a list of filter groups to rows, each holding a GroupFilterView, and turns the selected
 * options back into request parameters. setDataList and reset both call stateChangedLisener and
 * then redraw. The same listener is also passed into every row's GroupFilterView. getSelectData
 * joins each group's selected ids under that group's paramCode, and getSelect only tests whether
 * that map has any entries.
 */
package com.beldavik.xpms.ownermember.adapter

import android.content.Context
import com.ixdarex.common.bean.ownwemember.CouponFilterGroupBean
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.widget.GroupFilterView
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class ModifyFoldFilterAdapter(context: Context?) : SimpleBaseAdapter(context) {
    private var mFilterGroupList: List<CouponFilterGroupBean> = ArrayList()
    var stateChangedLisener: StateChangedLisener? = null

    //外部调用设置数据
    fun setDataList(filterGroupList: List<CouponFilterGroupBean>) {
        // The list is kept by reference, so reset() and getSelectData() read and change the
        // caller's beans.
        this.mFilterGroupList = filterGroupList
        stateChangedLisener?.onStateChanged()
        notifyDataSetChanged()
    }

    fun getDataList(): List<CouponFilterGroupBean> {
        return mFilterGroupList
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_coupon_list_right_filter
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        // The cast is safe only because getItem returns elements of mFilterGroupList.
        val data = item as CouponFilterGroupBean
        (holder?.getView(R.id.group_filter_view) as GroupFilterView).run {
            setTitle(data.name ?: "")
            setisMultipleSelection(data.multiSelect == 1)
            setColumn(3)
            setShowMoreTv(4)
            setData(data.filterDetails ?: ArrayList(), stateChangedLisener)
        }
    }

    //数据全部重置
    fun reset() {
        // Clears isSelect in place on every detail of every group. Groups whose filterDetails is
        // null are skipped.
        for (groupBean in mFilterGroupList) {
            groupBean.filterDetails?.let {
                for (data in it) {
                    data.isSelect = false
                }
            }
        }
        stateChangedLisener?.onStateChanged()
        notifyDataSetChanged()
    }

    public fun getSelect(): Boolean {
        return getSelectData().isNotEmpty()
    }

    public fun getSelectData(): MutableMap<String, String> {
        var selectList: MutableMap<String, String> = mutableMapOf()
        for (groupBean in mFilterGroupList) {
            var builder = StringBuilder()
            // count is used only to iterate, and its result is discarded. Example: selected ids 3
            // and 7 build "3,7,", and the trailing comma is cut below to give "3,7".
            groupBean.filterDetails?.count {
                if (it.isSelect) {
                    builder.append(it.id).append(",")
                }
                return@count it.isSelect
            }
            // A group with no selection adds no key. A repeated paramCode overwrites the earlier
            // group's value.
            if (builder.isNotEmpty()) {
                selectList[groupBean.paramCode] =
                    builder.substring(0, builder.length - 1)
            }
        }
        return selectList
    }

    override fun getContentItemCount(): Int {
        return mFilterGroupList.size
    }

    override fun getItem(position: Int): Any {
        return mFilterGroupList[position]
    }

    interface StateChangedLisener {
        fun onStateChanged()
    }
}
