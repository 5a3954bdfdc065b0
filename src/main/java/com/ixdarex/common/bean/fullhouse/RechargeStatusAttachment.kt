/*
 * Holds three nullable FilterBean lists, for recharge status, business type and pay status; each
 * starts null.
 */
package com.ixdarex.common.bean.fullhouse

import com.ixdarex.common.bean.FilterBean

class RechargeStatusAttachment {
    var rechargeStatusList: List<FilterBean>? = null
    var businessTypeList: List<FilterBean>? = null
    var payStatusList: List<FilterBean>? = null
}
