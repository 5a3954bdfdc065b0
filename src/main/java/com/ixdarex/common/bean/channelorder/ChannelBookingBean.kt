/*
 * Plain data holder for one channel order, carrying contact, hotel, price, payment and status
 * fields plus two room lists, the nested OrderRoomResultsBean rows and ChannelOrderRoomsBean
 * entries. Every property is a public var with no logic, so callers fill and read it directly.
 * Strings and lists start as null and numbers as zero.
 */
package com.ixdarex.common.bean.channelorder

// 渠道订单
class ChannelBookingBean {

    var channel : String? = null
    var channelCode : String? = null
    var channelConfirmNo : String? = null
    var channelHotelCode : String? = null
    var channelHotelName : String? = null
    var channelOrderNo : String? = null // 渠道订单号
    var contactorName : String? = null
    var contactorTelNo : String? = null
    /**
     * Timestamps here and in the nested class are Long with 0 as the default, so a real zero
     * cannot be told apart from an unassigned value.
     */
    var createTime : Long = 0
    var currency : String? = null
    var duration : Int = 0
    var flashFlag : Int = 0
    var giftInfo : String? = null
    var guaranteePrice : Double = 0.0
    var guaranteeType : Int = 0
    var invoiceInfo : Double = 0.0
    var invoicePrice : Double = 0.0
    var operations : List<String>? = null
    var orderDate : String? = null
    /**
     * orderPrice and roomPrice are Long while guaranteePrice and invoicePrice are Double, so
     * arithmetic mixing them needs an explicit conversion.
     */
    var orderPrice : Long = 0
    var orderRoomResults : List<OrderRoomResultsBean>? = null
    var orderRooms : List<ChannelOrderRoomsBean>? = null        // 订单房间信息
    var payType : Int = 0
    var payTypeName : String? = null
    var pmsHotelCode : Int = 0
    var pmsStatus : Int = 0
    var remark : String? = null
    var roomNum : Int = 0
    var statusCode : Int = 0
    var statusDesc : String? = null

    class OrderRoomResultsBean {
        var channelCode : String? = null
        var channelOrderId : Int = 0
        var channelOrderNo : String? = null
        var channelRatePlanCode : String? = null
        var channelRoomTypeCode : String? = null
        var channelRoomTypeName : String? = null
        var comeDate : String? = null
        var createTime : Long = 0
        var customerName : String? = null
        var duration : Int = 0
        var id : Int = 0
        var leaveDate : String? = null
        var remark : String? = null
        var roomNum : Int = 0
        var roomPrice : Long = 0
        var updateTime : Long = 0
    }
}
