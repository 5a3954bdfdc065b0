/*
 * Holds one appeal message's fields as a data class, so equality, copy and toString cover all
 * thirteen properties.
 */
package com.ixdarex.common.bean.message

/**
 * Every property defaults to an empty string or zero, so an instance can be built with no
 * arguments and filled in later.
 */
data class MessageAppealBean(
    var appealnumber: String = "",
    var appealreason: String = "",
    var content: String = "",
    var first: String = "",
    var handleresult: String = "",
    var hotelId: Int = 0,
    var lang: String = "",
    var operator: Int = 0,
    var operatorMobile: String = "",
    var operatorName: String = "",
    var remark: String = "",
    var timeZone: Int = 0,
    var verifyreason: String = ""
)
