/*
 * Holds one message's fields as mutable constructor properties; every parameter has a default, so
 * an instance can be built with no arguments.
 */
package com.ixdarex.common.bean.home

class HomeInformationBean(
    var content: String = "",

    var contentJson: String = "",

    var hotelId: Long = 0,

    var id: Int = 0,

    var msgTime: String = "",

    var msgType: Int = 0,

    var msgTypeName: String = "",

    var readFlag: Int = 0,

    var readTime: String = "",

    var msgUrl: String = ""
)
