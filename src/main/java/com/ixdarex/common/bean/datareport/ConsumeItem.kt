/*
 * Holds one consume item option: a combined code-and-id string and a name.
 */
package com.ixdarex.common.bean.datareport

class ConsumeItem {
	var consumeCodeAndId: String? = null
	var consumeName //消费名称
			: String? = null
}
