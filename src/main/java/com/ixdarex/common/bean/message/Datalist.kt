/*
 * Mutable record whose fields all default to empty or zero, so the class gains a no-argument
 * constructor.
 */
package com.ixdarex.common.bean.message

data class Datalist (
    var context: String = "",
    var createTime: Long = 0,
    var createUser: String = "",
    var id: Int = 0,
    var pmsHotelCode: String = "",
    var type: Int = 0,
    var updateTime: Long = 0,
    var updateUser: String = "",
    var weight: Int = 0
)
