/*
 * Holds a reason's name and selection flag; reading typeName throws when only the no-arg
 * constructor has run.
 */
package com.beldavik.xpms.roomstatus.bean

class ReasonBean() {

    lateinit var typeName: String
    var isSelect: Boolean = false

    constructor(typeName: String) : this() {
        this.typeName = typeName
    }

    constructor(typeName: String, isSelect: Boolean) : this(typeName) {
        this.typeName = typeName
        this.isSelect = isSelect
    }

}
