/*
 * Holds one holiday record in mutable fields that default to zero or an empty string.
 */
package com.ixdarex.common.bean.common

data class HolidayBean(
    var countryId: Int = 0,
    var holidayDate: String = "",
    var holidayEndDate: String = "",
    var holidayId: Int = 0,
    var holidayName: String = "",
    var holidayStartDate: String = "",
    var id: Int = 0,
    var year: Int = 0
)
