/*
 * Mutable holder for a message's content, hotel, order and room count; strings default to empty
 * and numbers to zero, so no field starts null.
 */
package com.ixdarex.common.bean.home

 class InformationContentBean {
    var businessDate: String = ""

    var businessDateSimple: String = ""

    var channelCode: String = ""

    var content: String = ""

    var groupHotelNo: String = ""

    var hotelId: Long = 0

    var hotelName: String = ""

    var msgSource = 0

    var msgTitle: String = ""

    var msgType = 0

    var msgUrl: String = ""

    var orderNo: String = ""

    var pushType = 0

    var roomNum = 0
}
