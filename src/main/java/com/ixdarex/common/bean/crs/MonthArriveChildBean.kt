/*
 * Formats one achievement row's reach, target and reach rate as text. getReach and getTarget read
 * the currency symbol from the logged-in group held by UserCenter and choose the format by
 * templateType. getReachRate_2 ignores templateType and always renders a percentage.
 */
package com.ixdarex.common.bean.crs

import android.content.Context

import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils

/**
 * 达成　Bean
 */
data class MonthArriveChildBean(
    var templateType: Int = 0,
    var name: String = "",
    var reach: Double = 0.0,
    var reachRate: Double = 0.0,
    var target: Double = 0.0
) {

    public fun getReach(context: Context): String {
        val symbol = UserCenter.getInstance(context).loginGroupBean.symbol
        // templateType 1 gives money with the group's symbol and 3 gives a percentage. Any other
        // value, 2 included, gives the raw Double text, such as "12.5".
        return when (templateType) {
            1 -> {
                "$symbol ${CommonUtils.changeMoneyNumUnite(reach)}"
            }
            3 -> {
                "${CommonUtils.changeMoneyToDouble(reach)}%"
            }
            else -> {
                reach.toString()
            }
        }
    }

    public fun getTarget(context: Context): String {
        val symbol = UserCenter.getInstance(context).loginGroupBean.symbol
        return when (templateType) {
            1 -> {
                "$symbol ${CommonUtils.changeMoneyNumUnite(target)}"
            }
            3 -> {
                "${CommonUtils.changeMoneyToDouble(target)}%"
            }
            else -> {
                target.toString()
            }
        }
    }

    public fun getReachRate_2(): String {
        return "${CommonUtils.changeMoneyToDouble(reachRate)}%"
    }
}
