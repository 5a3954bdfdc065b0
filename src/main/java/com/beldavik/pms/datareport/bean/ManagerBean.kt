/*
 * Mutable report item holding figures for this day, month and year, and for the matching last-year
 * periods.
 */
package com.beldavik.pms.datareport.bean

class ManagerBean {
    var hotelId: Int = 0
    var scdate: String? = null
    var itemCode: String? = null
    var symbolType: String? = null
    var itemName: String? = null
    var thisDay: Long = 0
    var thisMonth: Long = 0
    var thisYear: Long = 0
    var lastYearSameDay: Long = 0
    var lastYearSameMonth: Long = 0
    var lastYear: Long = 0
}
