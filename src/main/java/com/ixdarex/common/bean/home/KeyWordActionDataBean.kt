/*
 * Groups six nullable counts; each stays null until set, so an unset count differs from zero.
 */
package com.ixdarex.common.bean.home

class KeyWordActionDataBean {
    var dailyTasksUnReplyNum: Int? = null
    var sopUnSubmitNum: Int? = null
    var sopTotalNum: Int? = null
    var unReplyNegativeNum: Int? = null
    var negativeNum: Int? = null
    var unReplyNum: Int? = null
}
