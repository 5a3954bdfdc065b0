/*
 * Holds vacancy and occ as doubles for a nullable layout name.
 */
package com.beldavik.xpms.lyforecast.bean

class OCCBasedOnLayoutBean {
  var vacancy: Double = 0.0
  var occ: Double = 0.0
  var layoutName: String? = null
}
