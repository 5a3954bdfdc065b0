/*
 * Holds the start date, end date and weekdays of one price adjustment period as nullable strings,
 * all set together by the single constructor.
 */
package com.beldavik.xpms.directpirce.model

class AdjustPriceTimeRequestBean {
    //    价格生效时间段开始时间
    var startDateStr: String? = null

    //    价格生效时间段结束时间
    var endDateStr: String? = null

    //    调整星期
    var weekendDays: String? = null

    constructor(startDateStr: String?, endDateStr: String?, weekendDays: String?) {
        this.startDateStr = startDateStr
        this.endDateStr = endDateStr
        this.weekendDays = weekendDays
    }


}
