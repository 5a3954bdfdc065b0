package com.ixdarex.common.bean.message

import java.io.Serializable

/**
 * Serializable, so any added property must also be serializable. Unset values stay zero, empty or
 * false.
 */
class MessageChannelBean: Serializable {
    var channelRes: Int = 0//图标资源id
    var count: Int = 0//消息数量
    var desc: String = ""//消息描述
    var channelCode: String = ""
    var multiLangDesc: String = ""//多语言
    var value: Int = 0//消息类型
    var langZh: String = ""//中文名
    var isChat: Boolean = false//是否聊天消息
}
