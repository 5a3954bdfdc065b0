/*
 * Immutable data class pairing an Int resId with a desc string.
 */
package com.ixdarex.common.bean.direct

data class DirectStrategyBean(
    val resId: Int,
    val desc: String,
)
