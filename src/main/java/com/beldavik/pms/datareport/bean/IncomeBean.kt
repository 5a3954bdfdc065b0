/*
 * Mutable income summary entry: a date string plus totals that all default to zero.
 */
package com.beldavik.pms.datareport.bean

class IncomeBean {
    var scdate: String? = null
    var incomeTotal: Long = 0
    var roomPriceTotal: Long = 0
    var consumePriceTotal: Long = 0
    var cateringPriceTotal: Long = 0
    var smallwarePriceTotal: Long = 0
}
