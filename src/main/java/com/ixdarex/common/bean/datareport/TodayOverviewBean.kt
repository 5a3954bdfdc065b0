/*
 * Plain mutable holders for a daily overview report, shaped like the sample payloads in the
 * comments: the top-level object carries a figures block and a channel breakdown block. Nested
 * classes hold the per-channel income rows and the per-source room-night counts.
 */
package com.ixdarex.common.bean.datareport

class TodayOverviewBean {
    /**
     * scdate : null
     * incomeTotal : 0.0
     * roomPrice : 0.0
     * nightAuditRoomPrice : 0.0
     * dailyRoomPrice : 0.0
     * hourRoomPrice : 0.0
     * otherRoomPrice : 0.0
     * otherConsumePrice : 0.0
     * cateringPrice : 0.0
     * smallwarePrice : 0.0
     * otherPrice : 0.0
     * roomAmount : 0.0
     * saleRoomAmount : 0.0
     * dailyRoomNights : 0.0
     * hourRoomNights : 0.0
     * roomNights : 0.0
     * averagePrice : 0.0
     * revPar : 0.0
     * rentalRate : 0.0
     * physicalRentalRate : 0.0
     * overNightOcc : 0.0
     * overNightPhysicalOcc : 0.0
     * remainder : 0.0
     */

    var overview: OverviewBean? = null
    /**
     * Both blocks start null, so readers must null-check them even when the report itself is
     * present.
     */
    var channelProportion: ChannelProportionBean? = null

    /**
     * Every numeric figure is a Double starting at 0.0, so a figure that is never set reads as
     * 0.0, the same as a real zero.
     */
    class OverviewBean {
        /**
         * Typed Any? and null by default, so it takes any value type; check its runtime type
         * before use.
         */
        var scdate:Any? = null
        var incomeTotal = 0.0
        var roomPrice = 0.0
        var nightAuditRoomPrice = 0.0
        var dailyRoomPrice = 0.0
        var hourRoomPrice = 0.0
        var otherRoomPrice = 0.0
        var otherConsumePrice = 0.0
        var cateringPrice = 0.0
        var smallwarePrice  = 0.0
        var otherPrice = 0.0
        var roomAmount = 0.0
        var saleRoomAmount = 0.0
        var dailyRoomNights = 0.0
        var hourRoomNights = 0.0
        var roomNights = 0.0
        var averagePrice = 0.0
        var revPar = 0.0
        var rentalRate = 0.0
        var physicalRentalRate = 0.0
        var overNightOcc = 0.0
        var overNightPhysicalOcc = 0.0
        var remainder = 0.0
    }

    class ChannelProportionBean {
        /**
         * channelIncomeList : [{"channelName":"无","roomNights":0.0,"adr":0.0}]
         * roomNightSourceList : [{"name":"协议客户","value":0},{"name":"扫码预付","value":0},{"name":"预排房","value":1},{"name":"高分降权","value":0},{"name":"会员价","value":0},{"name":"协议价","value":0},{"name":"APP提现","value":0},{"name":"其它","value":0},{"name":"团队","value":0},{"name":"朋友圈子","value":0},{"name":"高级房券","value":0},{"name":"手动加价","value":0},{"name":"智能调价","value":0},{"name":"房券","value":0},{"name":"多主体定价","value":0}]
         * roomNightsLegend : ["协议客户","扫码预付","预排房","高分降权","会员价","协议价","APP提现","其它","团队","朋友圈子","高级房券","手动房券","智能调价","房券","多主体定价"]
         */

        var roomNightsLegend: List<String>? = null
        /**
         * Both the list and its entries are nullable, so a null row must be skipped or checked
         * when iterating; channelIncomeList below works the same way.
         */
        var roomNightSourceList: List<RoomNightSourceListBean?>? = null
        var channelIncomeList: List<ChannelIncomeListBean?>? = null

        class ChannelIncomeListBean() {
            /**
             * channelName : 无
             * roomNights : 0.0
             * adr : 0.0
             */

            var channelName: String? = null
            var roomNights = 0.0
            var adr = 0.0

        }

        class RoomNightSourceListBean {
            /**
             * name : 协议客户
             * value : 0
             */

            var name: String? = null
            /**
             * Held as a Double although the sample shows whole counts, so a count of 1 reads back
             * as 1.0.
             */
            var value = 0.0

        }
    }
}
