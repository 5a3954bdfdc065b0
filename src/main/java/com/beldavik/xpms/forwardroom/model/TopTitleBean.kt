/*
 * Holds mutable fields for one day's header, which default to null, false or zero until set.
 */
package com.beldavik.xpms.forwardroom.model

class TopTitleBean {
    var compareDate: String? = null
    var date: String? = null
    var isYesterDay: Boolean = false
    var isWhichDay: Int = 0
    var roomStock: Int? = null
    var weekIndex: Int = 0
    var week: String? = null
}
