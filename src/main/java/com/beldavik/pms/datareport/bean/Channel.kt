/*
 * Describes one named value for display, with flags for how it is shown. All five constructors set
 * name and value; they differ in which of color, isMoney, isPercent and realValue they fill, and
 * every field a constructor skips keeps its default.
 */
package com.beldavik.pms.datareport.bean

class Channel {
    var description:String
    var name: String
    var value:Double
    var realValue = 0.0
    var color = 0
    var isMoney = false
    var isPercent = false
    var isChangeValue = false
    var isNight = false

    constructor(
        name: String,
        value: Double,
        description: String = ""
    ) {
        this.description = description
        this.name = name
        this.value = value
    }

    /**
     * Only constructor that sets color; the others leave it at 0.
     */
    constructor(color: Int, name: String, value: Double, isMoney:Boolean, description: String = "" ) {
        this.description = description
        this.color = color
        this.name = name
        this.value = value
        this.isMoney = isMoney
    }

    constructor(
        name: String,
        value: Double,
        isMoney: Boolean,
        isPercent: Boolean,
        description: String = "" ) {
        this.description = description
        this.name = name
        this.value = value
        this.isPercent = isPercent
        this.isMoney = isMoney
    }

    constructor(
        name: String,
        value: Double,
        isMoney: Boolean,
        description: String = ""
    ) {
        this.description = description
        this.name = name
        this.value = value
        this.isMoney = isMoney
    }

    /**
     * Only constructor that sets isChangeValue, pairing the shown value with a separate realValue;
     * it takes no description, so that stays empty.
     */
    constructor(name: String, value: Double, realValue: Double) {
        description = ""
        this.name = name
        this.value = value
        isChangeValue = true
        this.realValue = realValue
    }



}
