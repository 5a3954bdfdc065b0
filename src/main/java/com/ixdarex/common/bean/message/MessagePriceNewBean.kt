/*
 * Non-serializable holder for a price message: text, source, type, read state and creation time.
 */
package com.ixdarex.common.bean.message

class MessagePriceNewBean {
    var content = ""
    var createTime: Long = 0
    var eventSources = 0
    var id: Long = 0
    var msgType = 0
    var readFlag = 0
    var title = ""
    var createTimeStr = ""
}
