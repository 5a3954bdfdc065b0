/*
 * Groups per-promoter rows with separate total and other rows, all nullable.
 */
package com.beldavik.pms.datareport.bean

class MemberDevelopBean {
    var promoterDataList: MutableList<MemberPromoterBean>? = null
    var total: MemberPromoterBean? = null
    var other: MemberPromoterBean? = null
}
