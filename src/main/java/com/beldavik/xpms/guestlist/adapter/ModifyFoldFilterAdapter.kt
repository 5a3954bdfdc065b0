/*
 * Shows filter groups as rows in a list and reads the user's choices back out as comma-joined
 * strings. Each row is bound to a GroupFilterView, which gets the group's FilterBean list and the
 * state listener. The selection is kept in FilterBean.isSelect. Each getter scans mFilterGroupList
 * for the first group with a fixed code and joins the ids of its selected items, or their codes
 * for the channel group. setDataList and reset notify the listener first and then redraw the rows.
 * getSelect combines the six getters into a single "anything chosen" flag.
 */
package com.beldavik.xpms.guestlist.adapter

import android.content.Context
import android.text.TextUtils
import com.beldavik.xpms.guestlist.R
import com.beldavik.xpms.guestlist.bean.FilterBean
import com.beldavik.xpms.guestlist.widget.GroupFilterView
import com.beldavik.xpms.guestlistr.bean.FilterGroupBean
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class ModifyFoldFilterAdapter(context: Context) : SimpleBaseAdapter(context) {

    /**
     * Groups in row order; setDataList replaces the whole list and reset clears selections in
     * place.
     */
    private var mFilterGroupList: List<FilterGroupBean> = mutableListOf()
    /**
     * Called by setDataList and reset, and passed to every row's GroupFilterView in convert.
     */
    var stateChangedLisener: StateChangedLisener? = null

    /**
     * Joins the ids of the selected items in the first group coded "orderState". For example, ids
     * 1, 2 and 3 with 1 and 3 selected build "1,3,", which returns "1,3". Returns "" when no group
     * matches or nothing is selected.
     */
    fun getRoomStates(): String {

        for (item in mFilterGroupList) {
            if (item.code == "orderState") {
                val builder = StringBuilder()

                val filterList: List<FilterBean>? = item.filterList

                // The matching group's filterList must be non-null, or the !! throws.
                for (filterBean in filterList!!) {
                    if (filterBean.isSelect) {
                        builder.append(filterBean.id).append(",")
                    }
                }

                // The empty check must come first: with nothing appended, substring(0, -1) would
                // throw. Otherwise this drops only the final comma.
                return if (TextUtils.isEmpty(builder.toString())) "" else builder.substring(
                    0,
                    builder.length - 1
                )
            }
        }

        return ""
    }

    /**
     * Same join as getRoomStates, for the group coded "payType".
     */
    fun getPayType(): String {

        for (item in mFilterGroupList) {
            if (item.code == "payType") {
                val builder = StringBuilder()

                val filterList: List<FilterBean>? = item.filterList

                for (filterBean in filterList!!) {
                    if (filterBean.isSelect) {
                        builder.append(filterBean.id).append(",")
                    }
                }

                return if (TextUtils.isEmpty(builder.toString())) "" else builder.substring(
                    0,
                    builder.length - 1
                )
            }
        }

        return ""
    }

    /**
     * Same join, for the group coded "orderType".
     */
    fun getOrderType(): String {

        for (item in mFilterGroupList) {
            if (item.code == "orderType") {
                val builder = StringBuilder()

                val filterList: List<FilterBean>? = item.filterList

                for (filterBean in filterList!!) {
                    if (filterBean.isSelect) {
                        builder.append(filterBean.id).append(",")
                    }
                }

                return if (TextUtils.isEmpty(builder.toString())) "" else builder.substring(
                    0,
                    builder.length - 1
                )
            }
        }

        return ""
    }

    /**
     * Same join, for the group coded "checkedInType".
     */
    fun getCheckedInType(): String {

        for (item: FilterGroupBean in mFilterGroupList) {
            if (item.code == "checkedInType") {
                val builder: StringBuilder = StringBuilder()
                val filterList: MutableList<FilterBean>? = item.filterList
                for (filterBean in filterList!!) {
                    if (filterBean.isSelect) {
                        builder.append(filterBean.id).append(",")
                    }
                }
                return if (TextUtils.isEmpty(builder.toString())) "" else builder.substring(
                    0,
                    builder.length - 1
                )
            }
        }
        return ""
    }

    /**
     * Joins FilterBean.code instead of id, for the group coded "channelType". Selected codes "x"
     * and "y" give "x,y".
     */
    fun getChannelCodes(): String {

        for (item: FilterGroupBean in mFilterGroupList) {
            if (item.code == "channelType") {
                val builder: StringBuilder = StringBuilder()
                val filterList: MutableList<FilterBean>? = item.filterList
                for (filterBean: FilterBean in filterList!!) {
                    if (filterBean.isSelect) {
                        builder.append(filterBean.code).append(",")
                    }
                }
                return if (TextUtils.isEmpty(builder.toString())) "" else builder.substring(
                    0,
                    builder.length - 1
                )
            }
        }
        return ""
    }

    /**
     * Joins the selected ids of the group coded "roomType".
     */
    fun getLayoutIds(): String {

        for (item: FilterGroupBean in mFilterGroupList) {
            if (item.code == "roomType") {
                val builder: StringBuilder = StringBuilder()
                val filterList: MutableList<FilterBean>? = item.filterList
                for (filterBean: FilterBean in filterList!!) {
                    if (filterBean.isSelect) {
                        builder.append(filterBean.id).append(",")
                    }
                }
                return if (TextUtils.isEmpty(builder.toString())) "" else builder.substring(
                    0,
                    builder.length - 1
                )
            }
        }
        return ""
    }

    /**
     * True when any of the six groups has at least one selected item. Each getter rescans the
     * list, so one call makes up to six passes.
     */
    fun getSelect(): Boolean {
        return (!TextUtils.isEmpty(getOrderType())
                || !TextUtils.isEmpty(getRoomStates())
                || !TextUtils.isEmpty(getPayType())
                || !TextUtils.isEmpty(getChannelCodes())
                || !TextUtils.isEmpty(getLayoutIds())
                || !TextUtils.isEmpty(getCheckedInType()))
    }

    /**
     * Keeps the given list reference as it is, then notifies the listener and refreshes all rows.
     */
    fun setDataList(filterGroupList: List<FilterGroupBean>) {
        mFilterGroupList = filterGroupList
        stateChangedLisener?.onStateChanged()
        notifyDataSetChanged()
    }

    /**
     * Sets isSelect to false on every item of every group, skipping groups whose filterList is
     * null, so that afterwards every getter returns "".
     */
    fun reset() {
        for (item in mFilterGroupList) {
            if (item.filterList != null) {
                for (subItem: FilterBean in item.filterList!!) {
                    subItem.isSelect = false
                }
            }
        }
        stateChangedLisener?.onStateChanged()
        notifyDataSetChanged()
    }


    /**
     * The item must be a FilterGroupBean, the holder must be non-null and filterList must be
     * non-null, or the cast or a !! throws. A null name shows as an empty title.
     */
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val filterGroupBean = item as FilterGroupBean
        val groupFilterView = holder?.getView<GroupFilterView>(R.id.group_filter_view)!!
        groupFilterView.setTitle(filterGroupBean.name ?: "")
        groupFilterView.setisMultipleSelection(filterGroupBean.isMultipleSelection)
        groupFilterView.setColumn(2)
        groupFilterView.setCode(filterGroupBean.code)
        groupFilterView.setShowMoreTv(4)
        groupFilterView.setData(filterGroupBean.filterList!!, stateChangedLisener)
    }

    /**
     * 获取每个ITEM的布局id
     * @param position int
     * @return int
     */
    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        // Every row uses this one layout, which must contain group_filter_view for convert to
        // find.
        return R.layout.item_guest_list_right_filter
    }


    /**
     * 获取ITEM
     * @param position int
     * @return Any?
     */
    override fun getItem(position: Int): Any? {
        // The position maps straight to the group at that index.
        return mFilterGroupList[position]
    }

    /**
     * 获取条目总数
     * @return Int
     */
    override fun getContentItemCount(): Int {
        // One row per group.
        return mFilterGroupList.size
    }

    /**
     * Signal that the filter selection or data may have changed.
     */
    interface StateChangedLisener {
        fun onStateChanged()
    }

}
