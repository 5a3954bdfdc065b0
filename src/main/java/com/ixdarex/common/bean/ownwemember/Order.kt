/*
 * Carries one order's channel and PMS fields, all defaulted, and joins its PMS room ids into one
 * string.
 */
package com.ixdarex.common.bean.ownwemember

data class Order(
    var channelCode: String = "",
    var channelOrderId: Int = 0,
    var channelOrderNo: String = "",
    var currency: String = "",
    var channelOrderLayout: String = "",
    var channelOrderPrice: String = "",
    var pmsOrderId: Long = 0,
    var pmsLinkRoomNo: String = "",
    var pmsOrderNo: String = "",
    var pmsOrderRoomIds: List<Int> = listOf()
) {
    // Room ids joined with commas
    val orderIds: String
        get() {
            var orderIdString = ""
            for (orderId in pmsOrderRoomIds) {
                orderIdString += "$orderId,"
            }
            if (orderIdString.isNotEmpty()) {
                // Strips the trailing comma: ids [3, 7] build "3,7," and become "3,7"; an empty
                // list skips this and returns an empty string.
                orderIdString = orderIdString.substring(0, orderIdString.length - 1)
            }
            return orderIdString
        }
}
