/*
 * Mutable per-promoter member counts and rates. String fields default to empty strings rather than
 * null, so readers need no null checks.
 */
package com.beldavik.pms.datareport.bean

class MemberPromoterBean {
    var promotionName: String = ""
    var promotionId: String = ""//推广人ID
    var promotionMobilePhone: String = ""
    var platinumVipNum: Int = 0//铂金数量
    var platinumVipNumNotConfirmed: Int = 0//铂金数量【未到店】
    var diamondVipNum: Int = 0//钻石数量
    var diamondVipNumNotConfirmed: Int = 0//钻石数量【未到店】
    var yoyoVipNum: Int = 0//乐橙数量
    /**
     * Held as a Double, so it can be fractional, unlike the Int counts beside it.
     */
    var assessmentVipNum: Double = 0.0//考核会员数量
    var vipRate: Double = 0.0//会员转化
    var hotelWifiScanUserNum: Int = 0
    var developmentMemberNum: Int = 0
    var orderMemberNum: Int = 0//下单会员数
}
