package com.ixdarex.common.bean.fullhouse

import java.io.Serializable

/**
 * 短信充值补充体
 */
data class SmsRechargeAttachment(
    //是否预警：0无预警，1预警有
    var warn: Int = 0,
    //预留房间数提示
    var presentNotice: String = "",
    //达到额度提示
    var reachAccountNotice: String = "",
    //换算单位
    var unitSwitch: String = "",
):Serializable
