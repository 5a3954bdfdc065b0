/*
 * Groups nested per-date rows under a nullable layout name.
 */
package com.beldavik.xpms.lyforecast.bean

class LayoutDataBean {
  var layoutName: String? = null
  var dataList: MutableList<DataListBean>? = null

  /**
   * Holds a Long date beside a String scdate, plus integer counts defaulting to zero.
   */
  class DataListBean {
    var date: Long = 0L
    var scdate: String? = null
    var lockNum: Int = 0
    var stock: Int = 0
    var remainder: Int = 0
    var layoutId: Int = 0
  }
}
