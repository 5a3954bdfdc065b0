package com.ixdarex.common.bean.datareport

/**
 * Fields keep their 0 or null initializers when a key is absent from the response.
 */
class FundCabinetBean {
	//	{"id":102,"hotelId":187,"cabinetType":"CHANGE","cabinetName":"收银备用金","amount":0}
	//主键id
	var id = 0

	//酒店id
	var hotelId = 0

	//货币类型
	var cabinetType = 0

	//货币类型名称
	var cabinetName: String? = null

	//金额
	var amount = 0
}
