/*
 * Holds remainder and rental counts for a date that starts empty, not null.
 */
package com.beldavik.xpms.lyforecast.bean

class TotalBean {

  var date: String? = ""
  var remainder: Int = 0
  var rental:Int=0

}
