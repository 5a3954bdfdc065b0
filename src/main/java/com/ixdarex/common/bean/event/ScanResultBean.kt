/*
 * Immutable data class wrapping one scan result string, empty when not supplied.
 */
package com.ixdarex.common.bean.event

data class ScanResultBean(val scanResult: String = "")
