/*
 * Holds one row of figures, with level and style ints starting at zero.
 */
package com.ixdarex.common.bean

class ManagerDataBean {
    var itemName: String? = null
    var titleLevel = 0
    var titleStyle = 0
    /**
     * All six totals are nullable strings and stay null until assigned.
     */
    var thisDayAll: String? = null
    var thisMonthAll: String? = null
    var thisYearAll: String? = null
    var lastDayAll: String? = null
    var lastMonthAll: String? = null
    var lastYearAll: String? = null
    var itemCode: String? = null
}
