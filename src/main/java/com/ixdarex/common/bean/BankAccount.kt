/*
 * Holds one bank account record: its location, owner, contact details and the linked hotel and
 * group ids. Every field defaults to zero or an empty string, so it can be built without
 * arguments.
 */
package com.ixdarex.common.bean

data class BankAccount(
    var accountCity: Int = 0,
    var accountCityName: String = "",
    var accountName: String = "",
    var accountNumber: String = "",
    var accountProvince: Int = 0,
    var accountProvinceName: String = "",
    var accountType: String = "",
    var bankName: String = "",
    var cityName: String = "",
    var groupId: Int = 0,
    var hotelId: Int = 0,
    var hotelName: String = "",
    var id: Int = 0,
    var linkMan: String = "",
    var linkMobile: String = "",
    var status: Int = 0,
    var subBankName: String = ""
)
