/*
 * Pairs a count with a date string; both fields are read-only.
 */
package com.ixdarex.common.bean.forwardroom

data class ForwardDailyCount(
        val count: Int,
        val date: String
)
