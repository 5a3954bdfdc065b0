/*
 * Bundles the report filter choices as nullable lists: shifts, operators, channel sources,
 * second-level departments, consume items, payment classes and payment items.
 */
package com.ixdarex.common.bean.datareport

class FilterOperateShiftBean {
	//班次
	var shifts: List<FilterShiftBean>? = null

	// 操作人
	var operatorList: List<FilterOperateBean>? = null

	// 渠道来源
	var channelSources: List<ChannelSource>? = null

	// 二级部门
	var secondDepts: List<SecondDept>? = null

	// 消费项目
	var consumeItems: List<ConsumeItem>? = null

	// 付款类别
	var paymentClassifies: List<PaymentClassifie>? = null

	// 收款项目
	var paymentItems: List<PaymentItem>? = null
}
