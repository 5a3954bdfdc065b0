/*
 * Immutable data class of three integer strategy values, with value-based equals, hashCode and
 * copy.
 */
package com.ixdarex.common.bean.home

data class NightAuditBean(
    val arrivalAbsentStrategy: Int,
    val repairLockStrategy: Int,
    val shouldLeavingStrategy: Int
)
