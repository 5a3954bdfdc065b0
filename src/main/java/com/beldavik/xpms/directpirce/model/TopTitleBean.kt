package com.beldavik.xpms.directpirce.model

/**
 * All fields start unset or zero and are filled in after construction.
 */
class TopTitleBean {

    //    是否是昨日
    var isYesterDay = false

    //    多少日
    var date: String? = null

    //    周几
    var week: String? = null

    //    比较日期
    var compareDate: String? = null

    var isWhichDay = 0 // 1是第一天，2是最后一天，0 不是

    var weekIndex = 0

}
