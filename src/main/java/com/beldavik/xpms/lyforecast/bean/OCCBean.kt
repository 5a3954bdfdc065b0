/*
 * Holds vacancy and occ as doubles for a date kept as a String.
 */
package com.beldavik.xpms.lyforecast.bean

class OCCBean {
  var date: String? = null
  var vacancy: Double = 0.0
  var occ: Double = 0.0
}
