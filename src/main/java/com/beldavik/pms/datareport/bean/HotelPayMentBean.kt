/*
 * Mutable record for one payment report row, holding order, room, operator, channel, item and
 * amount fields. Every field has a default, so an instance can be created empty and then filled
 * field by field.
 */
package com.beldavik.pms.datareport.bean

class HotelPayMentBean {
    var id: Int = 0
    var hotelId: Int = 0
    var orderId: Int = 0
    var orderNo: String? = null
    var orderRoomId: Int = 0
    var orderRoomNo: String? = null
    var operatorName: String? = null
    var channel: String? = null
    var consumeName: String? = null
    var payWayName: String? = null
    var itemName: String? = null
    var receivablePrice: Long = 0
    var gatheringPrice: Long = 0
    var remark: String? = null
    var businessDate: String? = null
    var shiftName: String? = null
    var createTime: Long = 0
    var roomName: String? = null
    var orderRoom: String? = null
    var createTimeStr: String? = null
    var serialNumber: Int = 0
    /**
     * The default 0 makes a row count as a title row until it is set to 1 or 2.
     */
    var titleOrSumFlag: Int = 0//数据类型 0 title 1 列表数据  2 统计
    var deptName2: String? = null
}
