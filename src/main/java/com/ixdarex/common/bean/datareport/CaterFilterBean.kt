package com.ixdarex.common.bean.datareport

/**
 * A catering category or type offered as a report filter; id is its code.
 */
class CaterFilterBean {
	var id: String? = null
	var name: String? = null
}
