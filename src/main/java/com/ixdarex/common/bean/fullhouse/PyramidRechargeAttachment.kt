package com.ixdarex.common.bean.fullhouse

import java.io.Serializable

/**
 * 充值page description
 *
 */
data class PyramidRechargeAttachment(
        var minPrice: String = "",
        var maxPrice: String = "",
        var minPriceNotice: String = "",
        var presentNotice: String = "",
        var reachAccountNotice: String = ""
) : Serializable
