/*
 * Data class for one batch history record; every parameter has a default, so it can be built with
 * no arguments, and roomPriceDetailOplogList is the only nullable field, typed Any?.
 */
package com.ixdarex.common.bean.direct

data class BatchHistoryBean(
    var createTime: Long = 0,
    var createTimeStr: String = "",
    var endDateStr: String = "",
    var id: Long = 0,
    var operator: String = "",
    var operatorName: String = "",
    var pmsHotelCode: String = "",
    var pmsSysCode: String = "",
    var priceMode: Int = 0,
    var roomNameList: String = "",
    var roomPriceDetailOplogList: Any? = null,
    var startDateStr: String = "",
    var weekendDays:String = "",
)
