/*
 * Serializable holder for an order-linked reminder: contact, rooms, remind time and type, and read
 * state; readFlag and remindType start at 1.
 */
package com.ixdarex.common.bean.message

import java.io.Serializable

class MessageReminderThingBean : Serializable {
    var content: String = ""
    var contentJson: String = ""
    var contactorName: String = ""
    var contactorTelNo: String = ""
    var createTime: Long = 0
    var hotelId: Long = 0
    var id: Long = 0
    var orderId: Long = 0
    var orderNo: String = ""
    var orderRoomNo: String = ""
    var readFlag = 1
    var readTime: Long = 0
    var remindTime: Long = 0
    var remindType = 1
    var roomNames: String = ""
}
