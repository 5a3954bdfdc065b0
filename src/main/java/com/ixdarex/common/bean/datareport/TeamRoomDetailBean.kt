package com.ixdarex.common.bean.datareport

/**
 * One room of a team order, a row of the team room detail report.
 */
class TeamRoomDetailBean {
    var teamName: String? = null
    var orderNo: String? = null
    var teamType: Int = 0
    var channel: String? = null
    var arCustomerName: String? = null
    var state: Int = 0
    var roomName: String? = null
    var layoutName: String? = null
    var customerName: String? = null
    var customerTelNo: String? = null
    /** "yyyy-MM-dd HH:mm:ss"; the report shows its first ten characters. */
    var comeDateStr: String? = null
    var leaveDateStr: String? = null
    /** Fen. */
    var currentDayPrice: Long = 0
}
