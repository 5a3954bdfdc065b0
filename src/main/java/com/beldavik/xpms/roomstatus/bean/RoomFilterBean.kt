/*
 * Holds a filter name with a selection flag that starts false.
 */
package com.beldavik.xpms.roomstatus.bean

class RoomFilterBean(internal var typeName: String) {

    var isSelect: Boolean = false

}
