package com.ixdarex.common.bean.im

/**
 * The order an IM session is about, parsed from IMChatListBean.orderInfo.
 */
class IMOrderBean {
    var phone: String = ""
    var orderNum: String? = null
    var orderStatus = 0
    /** Fen. */
    var orderMoney: Long = 0
    /** "yyyy-MM-dd HH:mm:ss". */
    var checkIn: String? = null
    var checkOut: String? = null
    var layoutInfo: String? = null
    var roomInfo: String? = null
}
