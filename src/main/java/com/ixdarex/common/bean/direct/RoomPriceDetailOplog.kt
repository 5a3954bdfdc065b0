/*
 * Holds beforePrice and afterPrice strings for one room type; every property has a default, so it
 * can be built with no arguments.
 */
package com.ixdarex.common.bean.direct

data class RoomPriceDetailOplog(
    var afterPrice: String = "",
    var beforePrice: String = "",
    var createTime: Long = 0,
    var id: Int = 0,
    var pmsRoomTypeCode: String = "",
    var pmsRoomTypeName: String = "",
    var roomPriceOplogId: Int = 0,
)
