package com.ixdarex.common.bean.message

/**
 * The unread message counts: one per notice channel (system notices, order dynamics, reminders,
 * price, guest rooms, direct connect) and the chat count.
 */
class MessageNumBean {
    var systemNoticeCount: Int = 0
    var orderCount: Int = 0
    var remindEventCount: Int = 0
    var priceCount: Int = 0
    var guestRoomCount: Int = 0
    var directConnectCount: Int = 0
    var chatCount: Int = 0
}
