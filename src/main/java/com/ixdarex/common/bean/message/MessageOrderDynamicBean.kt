/*
 * Serializable holder for an order message: hotel, message type, read flag and an optional nested
 * order-detail object.
 */
package com.ixdarex.common.bean.message

import java.io.Serializable

class MessageOrderDynamicBean : Serializable {
    var createTime: Long = 0
    var hotelId: Long = 0
    var hotelName = ""
    var id: Long = 0
    var lang = "" // 语言
    var msgType = 0
    var orderInfo: OrderInfo? = null

    var orderSources = 0
    var content = ""

    var readFlag = 1

    /**
     * Being inner, each OrderInfo holds a reference to its enclosing bean, so it can only be
     * created through an outer instance.
     */
    inner class OrderInfo : Serializable {
        var channel = ""
        var channelCode = ""
        var comeDate: Long = 0
        var contactorName = ""
        var contactorTelNo = ""
        var deliveryMethod = 1
        var duration = 0
        var hotelName = ""
        var leaveDate: Long = 0
        var layoutName = ""
        var orderNo = ""
        var roomNum = 0
    }
}
