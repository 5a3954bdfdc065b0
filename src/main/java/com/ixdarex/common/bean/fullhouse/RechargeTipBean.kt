/*
 * Carries two text values, overflow and recommend, each defaulting to an empty string.
 */
package com.ixdarex.common.bean.fullhouse

class RechargeTipBean {
    var overflow: String = ""
    var recommend: String = ""
}
