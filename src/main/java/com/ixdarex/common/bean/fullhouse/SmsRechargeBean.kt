package com.ixdarex.common.bean.fullhouse

import java.io.Serializable

/**
 * 短信充值信息
 */
data class SmsRechargeBean(
    /**
     * 单次计费：1 包年计费：2
     */
    var billType: Int = 0,
    /**
     * 创建时间
     */
    var createTime: Long? = null,
    /**
     * 赠送条数
     */
    var freeNum: Int = 0,
    /**
     * 群组id
     */
    var groupId: Int = 0,
    var hotelId: Int = 0,
    var id: Int = 0,
    /**
     * 操作员
     */
    var operator: Int = 0,
    /**
     * 剩余额度
     */
    var purchasedAmount: Int = 0,
    var operatorName: String? = null,
    /**
     * 库存数
     */
    var stashedNum: Int = 0,
    /**
     * 未使用条数
     */
    var unusedNum: Int = 0,
    /**
     * 更新时间
     */
    var updateTime: Long? = null,
    /**
     * 已使用条数
     */
    var usedNum: Int = 0,
    /**
     * 预警数
     */
    var warnCount: Int = 0,
    /**
     * 预警数
     */
    var warnNum: Int = 0,
    /**
     * 短信预警接收人员电话号码（字符串，多个以;分隔）
     */
    var warnPhoneNum: String? = null,
) : Serializable
