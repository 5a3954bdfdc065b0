/*
 * Helpers for the order pickers and the cancel flow. They map numeric types to localized titles
 * and names, find a picker item's index by its text, and supply cancel reasons with numeric codes.
 * getCancelReason gives the display list, and getReasonType turns a chosen entry back into its
 * code by matching its text, so both must read the same string resources. Both reason helpers take
 * their Context from ActivityUtils.getTopActivity, so an activity must be on top when they run.
 */
package com.beldavik.xpms.order.util

import android.content.Context
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.utils.ActivityUtils
import com.beldavik.xpms.order.R

object BusinessUtil {
    /**
     * Maps reason text to reason code. It is public and mutable, and getReasonType fills it only
     * while it is empty.
     */
    var mReasonMap: MutableMap<String, Int> = mutableMapOf()

    /**
     * Types 1 to 6 select a picker title, and any other value returns an empty string.
     * getNameByConsumeId does the same for values outside 1 to 3.
     */
    fun getTitleByType(context: Context, type: Int): String {
        return when (type) {
            1 -> context.getString(R.string.forward_picker_consume)
            2 -> context.getString(R.string.order_check_out_room_price_title)
            3 -> context.getString(R.string.order_check_out_settle_type)
            4 -> context.getString(R.string.order_check_out_room_select)
            5 -> context.getString(R.string.order_check_out_project_select)
            6 -> context.getString(R.string.order_check_out_pay_select)
            else -> ""
        }
    }

    fun getNameByConsumeId(context: Context, type: Int): String {
        return when (type) {
            1 -> context.getString(R.string.order_check_out_consume_type_self)
            2 -> context.getString(R.string.order_check_out_consume_type_ar)
            3 -> context.getString(R.string.order_check_out_team_settle_way)
            else -> ""
        }
    }

    /**
     * Returns the index of the first item whose picker text equals key. With no match or an empty
     * list it returns 0, which looks the same as a match on the first item.
     */
    fun getSelectedPosition(key: String, items: ArrayList<SingleTextPickerView.CardBean>): Int {
        items.forEachIndexed { index, cardBean ->
            if (cardBean.getRealPickerViewText() == key) {
                return index
            }
        }
        return 0
    }

    fun getCancelReason(): MutableList<String> {
        val reasonArray = mutableListOf<String>()
        val context = ActivityUtils.getTopActivity().applicationContext
        reasonArray.add(context.resources.getString(R.string.forward_mutil_order))
        reasonArray.add(context.resources.getString(R.string.forward_full_room))
        reasonArray.add(context.resources.getString(R.string.forward_change_order))
        reasonArray.add(context.resources.getString(R.string.forward_unsatisfied_room))
        reasonArray.add(context.resources.getString(R.string.forward_unsatisfied_house))
        reasonArray.add(context.resources.getString(R.string.forward_unsatisfied_service))
        reasonArray.add(context.resources.getString(R.string.forward_unsatisfied_price))
        reasonArray.add(context.resources.getString(R.string.forward_unright_house))
        reasonArray.add(context.resources.getString(R.string.forward_other))
        return reasonArray
    }

    /**
     * Codes follow the reason text, not its place in getCancelReason. The second list entry maps
     * to 3, the third to 2 and the last to 5, and no reason gets 4. An unknown name returns null.
     */
    fun getReasonType(name: String): Int? {
        val context = ActivityUtils.getTopActivity().applicationContext
        if (mReasonMap.isEmpty()) {
            mReasonMap[context.resources.getString(R.string.forward_mutil_order)] = 1
            mReasonMap[context.resources.getString(R.string.forward_change_order)] = 2
            mReasonMap[context.resources.getString(R.string.forward_full_room)] = 3
            mReasonMap[context.resources.getString(R.string.forward_other)] = 5
            mReasonMap[context.resources.getString(R.string.forward_unsatisfied_room)] = 6
            mReasonMap[context.resources.getString(R.string.forward_unsatisfied_house)] = 7
            mReasonMap[context.resources.getString(R.string.forward_unsatisfied_service)] = 8
            mReasonMap[context.resources.getString(R.string.forward_unsatisfied_price)] = 9
            mReasonMap[context.resources.getString(R.string.forward_unright_house)] = 10
        }
        return mReasonMap[name]
    }
}
