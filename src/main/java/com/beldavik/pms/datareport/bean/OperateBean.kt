/*
 * Mutable daily operating figures: the date and income totals are Longs, while room nights,
 * average price and rates are Doubles.
 */
package com.beldavik.pms.datareport.bean

class OperateBean {
    var cdate: Long = 0
    var incomeTotal: Long = 0
    var roomPriceTotal: Long = 0
    var dailyRoomPriceTotal: Long = 0
    var hourRoomPriceTotal: Long = 0
    var consumePriceTotal: Long = 0
    var roomAmount: Long = 0//可售房间
    var roomNightsTotal: Double = 0.0
    var averagePrice: Double = 0.0
    var revPar: Double = 0.0
    var rentalRate: Double = 0.0
}
