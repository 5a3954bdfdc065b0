/*
 * Bundles layout rows, OCC lists and totals into one object; every list starts null.
 */
package com.beldavik.xpms.lyforecast.bean

class LayoutTypeBean {
  var layoutData: MutableList<LayoutDataBean>? = null
  var OCCBasedOnLayout: MutableList<OCCBasedOnLayoutBean>? = null
  var OCC: MutableList<OCCBean>? = null
  var totalList: MutableList<TotalBean>? = null
  /**
   * Nullable, but starts at 0 rather than null.
   */
  var stockNumTotal: Int? = 0
}
