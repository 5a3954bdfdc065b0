/*
 * Wraps a nullable control level, and isStrongCtrl returns false for null or 1.
 */
package com.ixdarex.common.bean.crs

/**
 * 群房控价，默认为 1；值为 2 或 3 时视为强控价
 */
data class GroupPriceCtrl(
    val groupPriceCtrl: Int? = 1,
){
    fun isStrongCtrl(): Boolean{
        return groupPriceCtrl == 2 || groupPriceCtrl == 3
    }
}
