package com.ixdarex.common.bean.fullhouse

import java.io.Serializable

/**
 * 充值page description
 *
 */

data class PyramidRechargeBean(
        var balance: Long = 0,                      // 余额
        var cashRechargingAmount: Long = 0,           // 现金充值金额
        var forecastRoi: Double = 0.0,                // 预期收益率ROI
        var hotelPresentRate: Double = 0.0,          // 酒店赠送百分比
        var putJudge: Int = 0,                      // 0 可以 1不可以
        var remainingDays: Long = 0,                // 剩余投资天数
        var totalBalance: Long = 0,                  // 总余额
        var totalRechargingAmount: Long = 0,        // 充值总额
        var updateTime: Long = 0,                    // 更新时间
        var voucherBalance: Long = 0,                // 代金券余额
        var voucherRechargingAmount: Long = 0,      // 代金券充值总额
        var ifNeedThirdPay: Int = 0                // 充值是否经过第三方支付（OUT_ONLINE（支付宝、微信）） 0不需要1需要
) : Serializable
