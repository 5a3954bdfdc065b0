/*
 * Serializable holder for one price-monitoring message: loss counts per breakfast, layout, price
 * and product, the monitoring window and read state.
 */
package com.ixdarex.common.bean.message

import java.io.Serializable

class MessagePriceMonitorBean : Serializable {
    var id: Long = 0
    var title = ""
    var content = ""
    var hotelName = ""

    var breadfastLoseNum = 0
    var hotel_id: Long = 0

    var layoutLoseNum = 0
    var monitorDays = 0
    var monitorTime: Long = 0
    var owsPriceDownNum = 0
    var priceLoseNum = 0
    var productLoseNum = 0

    var readFlag = 0
    /**
     * Defaults to 8 unless the payload sets it.
     */
    var timeZone = 8
    var monitorBeginDate = ""
    var monitorEndDate = ""
    var readTimeStr = ""
    var createTimeStr = ""
}
