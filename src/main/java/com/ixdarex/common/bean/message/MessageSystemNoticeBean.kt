package com.ixdarex.common.bean.message

import java.io.Serializable

/**
 * A system notice; content is HTML.
 */
class MessageSystemNoticeBean : Serializable {
    var id: Long = 0
    var title: String = ""
    var content: String = ""
    var createTime: Long = 0
}
