/*
 * Holds a price code's name, numeric code and selection flag; reading typeName throws when only
 * the no-arg constructor has run.
 */
package com.beldavik.xpms.roomstatus.bean

class RoomPriceCodeBean() {

    lateinit var typeName: String
    var isSelect: Boolean = false
    var priceCode: Int = 0

    constructor(typeName: String, code: Int) : this() {
        this.typeName = typeName
        this.priceCode = code
    }

    constructor(typeName: String, code: Int, isSelect: Boolean) : this(typeName, code) {
        this.isSelect = isSelect
    }

}
