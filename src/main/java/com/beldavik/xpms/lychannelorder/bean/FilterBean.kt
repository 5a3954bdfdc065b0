package com.beldavik.xpms.lychannelorder.bean

/**
 * One option of a channel-order filter group: the id the request sends (pay type, check-in type,
 * order state) or, for channels, the channel code. Also posted on the event bus by GroupFilterView.
 */
class FilterBean(var id: Int, var name: String, var code: String? = null)
