/*
 * Pairs a name with a rights id (default -1) and a callback (default no-op).
 */
package com.ixdarex.common.bean.datareport

data class TableBean(
    var name: String,
    var rightId: Int = -1,// 权限 id，默认 -1
    var callBack: () -> Unit = {}
)
