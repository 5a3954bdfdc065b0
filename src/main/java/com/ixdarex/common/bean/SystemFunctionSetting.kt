/*
 * Holds hotel-level function switches as mutable properties: thirteen ints defaulting to zero, and
 * one string defaulting to empty.
 */
package com.ixdarex.common.bean

/**
 * Every parameter has a default, so it can be built with no arguments; equals, hashCode and copy
 * cover all fourteen properties.
 */
data class SystemFunctionSetting(var businessDailyReport: Int = 0,
                                 var forwardViewType: Int = 0, // 前台视图
                                 var groupSaleChannelVisibility: Int = 0,
                                 var hotelAcPrivilege: Int = 0, // 单区多区开关(0:多区 1:单区)
                                 var hotelId: Int = 0,
                                 var hotelPrCustomerWithOwner: Int = 0,
                                 var hotelProjectArrange: Int = 0,
                                 var joinDepartmentLayout: Int = 0,
                                 var ownerCoupon: Int = 0,
                                 var realtimeViewType: Int = 0,
                                 var roomsViewMode: Int = 0, // 房态图展示类型 0平铺 1分栏
                                 var scanCheckIn: Int = 0,
                                 var teamOrderBookingNum: Int = 0,
                                 var termResponsibleExpensesItems: String = "")
