package com.ixdarex.common.bean.message

import java.io.Serializable

/**
 * A direct-connect message; content_2 holds its details.
 */
class MessageDirectConnectBean : Serializable {
    var id: Long = 0
    var title: String = ""
    var type = 0
    /** 2: unread, 1: read. */
    var readFlag = 0
    var createTime: Long = 0
    var createTimeStr = ""
    var content_2: DirectConnectBean? = null
}
