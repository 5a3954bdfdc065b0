/*
 * Describes one channel by code, plain and multi-language descriptions and an integer value, with
 * sub-channel codes that may be null.
 */
package com.ixdarex.common.bean.direct

class CmChannelBean {
    var channelCode: String = ""
    var cmDesc: String = ""
    var cmMultiLangDesc: String = ""
    var desc: String = ""
    var multiLangDesc: String = ""

    // 子渠道
    var groupChannels: List<String>? = null

    var value: Int = 0
}
