package com.ixdarex.common.bean.message

/**
 * A guest room message: 20 dispatch, 21 room check, 22 cleaning.
 */
class MessageGuestRoomBean {
    var id: Long = 0
    var content: String = ""
    var remindType = 0
    /** 2: unread, 1: read. */
    var readFlag = 0
    var createTime: Long = 0
}
