/*
 * Holds one payment item option: summary code and name.
 */
package com.ixdarex.common.bean.datareport

class PaymentItem {
	var itemSummaryCode //项目摘要码
			: String? = null
	var itemName //项目名称
			: String? = null
}
