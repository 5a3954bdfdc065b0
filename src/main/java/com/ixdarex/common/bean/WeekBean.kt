/*
 * Pairs a name with an int value; each new instance starts checked and operable.
 */
package com.ixdarex.common.bean

class WeekBean(var name: String, var value: Int) {
    var isCheck = true
    var isCanOperate = true // 是否可操作
}
