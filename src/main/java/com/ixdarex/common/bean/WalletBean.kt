/*
 * Holds balances, frozen amounts, settlement and hotel fields as one flat record; every property
 * is a var with a default, so it can be built with no arguments and filled in later.
 */
package com.ixdarex.common.bean

/**
 * As a data class, its equals, hashCode, copy and toString use all these properties. The two list
 * defaults are read-only empty lists, so callers assign new lists rather than adding to them.
 */
data class WalletBean(
    var balance: Long = 0,
    var bankAccounts: List<BankAccount> = emptyList(),
    var canUsedAmount: Long = 0,
    var canWithdrawAmount: Long = 0,
    var cityName: String = "",
    var costAccountFrozenAmount: Long = 0,
    var costAccountLeftVerify: Long = 0,
    var costAccountManageLeftVerify: Long = 0,
    var costAccountSignLeftVerify: Long = 0,
    var currency: String = "",
    var deductionFlag: Int = 0,
    var deductionType: Int = 0,
    var freezeBillTypeList: List<Long> = emptyList(),
    var frozenAmount: Long = 0,
    var frozenAmountTotal: Long = 0,
    var groupId: Long = 0,
    var hotelId: Long = 0,
    var hotelName: String = "",
    var id: Int = 0,
    var inInvoiceAmount: Long = 0,
    var outInvoiceAmount: Long = 0,
    var settleDate: Long = 0,
    var settlePeriod: Long = 0,
    var settlePeriodChangeFlag: String = "",
    var settlePeriodDesc: String = "",
    var status: Int = 0,
    var statusName: String = "",
    var symbol: String = ""
)
