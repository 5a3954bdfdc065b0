package com.ixdarex.common.bean.home

/**
 * The shift a staff member works in: its name, times ("HH:mm") and business date.
 */
class ShiftBean {
    var shiftName: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var businessDate: String? = null
}
