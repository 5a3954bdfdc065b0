/*
 * Holds a start and end date as strings, both empty by default.
 */
package com.ixdarex.common.bean.ownwemember

data class UsableDate(
    var endDate: String = "",
    var startDate: String = ""
)
