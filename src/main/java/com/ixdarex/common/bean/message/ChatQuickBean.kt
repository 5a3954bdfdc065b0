/*
 * Groups a list of Datalist entries under a type code and name, all defaulting to empty or zero.
 */
package com.ixdarex.common.bean.message

data class ChatQuickBean (
    var datalist: List<Datalist> = emptyList(),
    var typeCode: Int = 0,
    var typeName: String = "",
)
