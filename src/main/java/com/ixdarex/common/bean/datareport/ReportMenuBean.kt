/*
 * A node of a report menu tree; childList nests further nodes recursively.
 */
package com.ixdarex.common.bean.datareport

class ReportMenuBean {
	var appResCode: String? = null
	var appResName: String? = null
	var appResNameCn: String? = null
	var childList: List<ReportMenuBean>? = null
}
