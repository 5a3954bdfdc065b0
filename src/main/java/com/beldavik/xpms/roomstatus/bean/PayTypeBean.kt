/*
 * Holds a payment type's id, name and selection flag; reading typeName throws when only the no-arg
 * constructor has run.
 */
package com.beldavik.xpms.roomstatus.bean

class PayTypeBean() {

    lateinit var typeName: String
    var isSelect: Boolean = false
    var id: Int = 0

    constructor(id: Int, typeName: String) : this() {
        this.typeName = typeName
        this.id = id
    }

    constructor(id: Int, typeName: String, isSelect: Boolean) : this(id, typeName) {
        this.typeName = typeName
        this.isSelect = isSelect
        this.id = id
    }

}
