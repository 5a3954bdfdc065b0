/*
 * Data class for a to-do item; every property is mutable and defaults to zero or an empty string,
 * so it can be built with no arguments.
 */
package com.ixdarex.common.bean.owner

data class ToDoBean(
    var businessId: Long = 0L,
    var businessSystem: String = "",
    var endTime: Long = 0L,
    var handleStatus: Long = 0L,
    var id: Long = 0L,
    var msgUrl: String = "",
    var name: String = "",
    var publishTime: Long = 0L,
    var startTime: Long = 0L,
    var status: Int = 0,
    var type: Int = 0
)
