/*
 * Holds incomeTotal, adr and occ as doubles defaulting to 0.0, plus a date string.
 */
package com.ixdarex.common.bean.home

class OwnerSummaryBean {
    var incomeTotal  = 0.00
    var adr = 0.00
    var occ = 0.00
    var date = ""
}
