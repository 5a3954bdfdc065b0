/*
 * Holds the fields of one channel hotel order as a plain mutable bean: every property is a var
 * with a default, and no class here has methods. Prices, stay dates, guest contacts, room lines
 * and extra charges sit side by side with no checks tying them together. Nested classes hold
 * per-channel price details, extra charges and a contact phone. ImportantTip groups the price and
 * contact holders into one object.
 */
package com.ixdarex.common.bean.channelorder

/**
 * 携程订单bean
 */
class ChannelOrderBean {

    /**
     * Numeric fields start at zero and text or list fields at null, so an unset value looks the
     * same as a real zero.
     */
    var id = 0
    /**
     * 携程订单号
     */
    var channelOrderNo: String? = null

    /**
     * 携程房态
     */
    var statusCode = 0

    /**
     * 携程房态描述
     */
    var statusDesc: String? = null
    /**
     * Amount fields below are bare Doubles with no currency of their own, so read them against
     * this value.
     */
    var currency: String? = null
    var pmsStatus = 0
    var channel: String? = null
    var channelCode: String? = null
    var channelHotelNo: String? = null
    var channelHotelName: String? = null
    var channelRatePlanName: String? = null
    var channelRoomTypeName: String? = null

    /**
     * 订单总额
     */
    var orderPrice = 0.0

    /**
     * 发票信息
     */
    var invoiceInfo = 0.0


    /**
     * 携程订单总额
     */
    var channelOrderTotalAmount = 0.0


    /**
     * (携程结算价+分销商佣金信息)/分销商间夜量
     */
    var orderCostPrice = 0.0

    /**
     * 携程支付手续费
     */
    var orderPayChannelFeePrice: Double? = 0.0

    /**
     * 携程结算价
     */
    var orderSettlePrice = 0.0

    /**
     * （金额×间夜）/分销商间夜量
     */
    var orderHotelCostPrice = 0.0

    /**
     * 携程国内酒店:可用余额清零 境内          CNY
     * 携程国际酒店:闪住信用住                  EUR
     */
    var flashCreditPayFlag = 0

    /**
     * 担保金额
     */
    var guaranteeAmount = 0.0

    /**
     * 担保类型
     */
    var guaranteeType = 0

  /**
     * 入住时间
     */
    var checkInTime: Long = 0

    /**
     * 退房时间
     */
    var checkOutTime: Long = 0

  /**
     * 入住时间
     */
    var checkInTimeStr: String? = null

    /**
     * 退房时间
     */
    var checkOutTimeStr: String? = null

    /**
     * 携程订单日期
     */
    var orderDateStr: String? = null

    /**
     * 间夜数量
     */
    var duration = 0

    /**
     * 房间数量
     */
    var roomNum = 0

    /**
     * 是否为钟点房
     */
    var hourRoom = 0

    /**
     * 含早标识
     */
    var label: String? = null

    /**
     * 是否有礼品
     */
    var giftInfo: String? = null

    /**
     * 备注
     */
    var remark: String? = null

    /**
     * 房型
     */
    var orderRooms: List<ChannelOrderRoomsBean>? = null

    /**
     * Nothing in the class keeps this code and payTypeName in step; whoever fills one must set the
     * other.
     */
    var payType = 0

    var payTypeName: String? = null

    var freeRoomFlag = 0

    var customerName: String? = null

    var contactorName: String? = null

    var contactTelNo: String? = null

    /**
     * 可用操作 0:待确认 1:拒单 2:确认修改 3:已取消成功
     */
    var operations: List<String>? = null

    var orderAppreciations: List<OrderAppreciation>? = null

    /**
     * 重要提示
     */
    var importantTips: String? = null

    var confirmNo: String? = null

    var tips: String? = null

    /**
     * 0.0.toLong() evaluates to 0L, which makes this property a Long, not a Double.
     */
    var createTime = 0.0.toLong()

    /**
     * The default cmActivityType of 0 is none of the listed codes 1 to 7, so it stays distinct
     * from any set activity type.
     */
    class TujiaPriceInfo {
        var totalPrice = 0.0
        /**
         * 一口价总价
         */
        var discountPrice = 0.0
        /**
         * 店家一口价类型  1返现方式  2一线下返现  3直降方式  4一线上返现  5一大床  6旅游基金 7美团返现
         */
        var cmActivityType = 0
    }

    class AirbnbPriceInfo {
        var totalPrice = 0.0
        var feeAccurate = 0.0
        var orderPrice = 0.0
    }

    class ImportantTip {
        /**
         * Each property has a non-null type and starts as a fresh empty holder, so nested values
         * can be set without a null check.
         */
        var airbnbPriceInfo =
            AirbnbPriceInfo()
        var airbnbContactorInfo =
            AirbnbContactorInfo()
        var tujiaPriceInfo =
            TujiaPriceInfo()
    }

    class OrderAppreciation {

        var appreciationName: String? = null
        var appreciationTitle: String? = null

        /**
         * 应收
         */
        var receivablePrice: Long = 0

        /**
         * 实收
         */
        var gatheringPrice: Long = 0

        var quantity = 0
    }

    class AirbnbContactorInfo {
        var contactorPhoneNum: String? = null
    }

}
