/*
 * Holds a user's shift and a hotel shift-change flag, both nullable.
 */
package com.ixdarex.common.bean.home

class ShiftResponse {
    var hotelChangeShiftsEnable: Int? = null
    var userShift: ShiftBean? = null
}
