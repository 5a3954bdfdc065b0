/*
 * Holds a team booking record: order number, channel, team and contact details, room counts,
 * status and stay dates, plus an optional nested fee summary. The read-only total, price and rest
 * properties forward to that summary and fall back to zero when it is absent, so callers read
 * totals without null checks. Each forwarding property keeps the Double or Long type of the field
 * it reads.
 */
package com.ixdarex.common.bean.datareport

class TeamRoomBean {

    var id: Long = 0
    var hotelId: Long = 0
    var teamOrderNo: String? = null
    var channelType: Int = 0
    var channel: String? = null
    var channelCode: String? = null
    var teamName: String? = null
    var arCustomerName: String? = null
    var contactorName: String? = null
    var contactorTelNo: String? = null
    var totalBookedNum: Int = 0
    var totalRoomNum: Int = 0
    var totalCheckedInNum: Int = 0
    var payType: Int = 0
    var remark: String? = null
    var teamMasterOrderRoomId: Long = 0
    var status: Int = 0
    var updateTime: Long = 0
    var createTime: Long = 0
    var comeDate: String? = null
    var orderRoomState: Int = 0
    var leaveDate: String? = null

    /**
     * Null until a fee summary is assigned; every derived total below reads through it.
     */
    var orderRoomFeeResult: OrderRoomFeeResult? = null

    /**
     * With no fee summary this returns 0.0; with one whose receivablePriceSum is 350.5 it returns
     * 350.5.
     */
    val receivablePriceSum: Double
        get() = orderRoomFeeResult?.receivablePriceSum?:0.0

    val teamArConsumeTotalPrice: Long
        get() = orderRoomFeeResult?.teamArConsumeTotalPrice?:0L

    val teamSelfConsumeTotalPrice: Long
        get() = orderRoomFeeResult?.teamSelfConsumeTotalPrice?:0L

    val gatheringPriceSum: Double
        get() = orderRoomFeeResult?.gatheringPriceSum?:0.0

    val teamArSettleTotalPrice: Long
        get() = orderRoomFeeResult?.teamArSettleTotalPrice?:0L

    val teamSelfSettleTotalPrice: Long
        get() = orderRoomFeeResult?.teamSelfSettleTotalPrice?:0L

    val orderRoomRest: Double
        get() = orderRoomFeeResult?.orderRoomRest?:0.0

    val teamArRest: Long
        get() = orderRoomFeeResult?.teamArRest?:0L

    val teamSelfRest: Long
        get() = orderRoomFeeResult?.teamSelfRest?:0L

    /**
     * Fee totals for the booking; all fields start at zero until set.
     */
    class OrderRoomFeeResult {
    
        /**
         * 实收收款
         */
        var gatheringPriceSum: Double = 0.0
        /**
         * 房费总额
         */
        var receivablePriceSum: Double = 0.0

        /**
         * 团队挂账消费
         */
        var teamArConsumeTotalPrice: Long = 0L

        /**
         * 团队自用消费
         */
        var teamSelfConsumeTotalPrice: Long = 0L

        /**
         * A Double like the two room-fee sums, while the team rest fields are Long.
         */
        var orderRoomRest: Double = 0.0

        /**
         * 团队消费挂账结余
         */
        var teamArRest: Long = 0L
        /**
         * 团队自用消费结余
         */
        var teamSelfRest: Long = 0L


        /**
         * 团队收款挂账小计
         */
        var teamArSettleTotalPrice: Long = 0L
        /**
         * 团队收款自用小计
         */
        var teamSelfSettleTotalPrice: Long = 0L
    }
}
