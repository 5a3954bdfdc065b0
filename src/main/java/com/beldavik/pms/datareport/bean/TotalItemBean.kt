/*
 * Label, Double total, Int count and highlight flag, all mutable.
 */
package com.beldavik.pms.datareport.bean

class TotalItemBean(var desc: String, var total: Double, var num: Int, var colorHigh: Boolean)
