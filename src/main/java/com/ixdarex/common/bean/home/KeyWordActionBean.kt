/*
 * Holds a name, left and right text and a flag; callBack defaults to a no-op.
 */
package com.ixdarex.common.bean.home

class KeyWordActionBean {
    var isOnlyOne: Boolean = false
    var name: String = ""
    var left = ""
    var right = ""
    var callBack: () -> Unit = {}
}
