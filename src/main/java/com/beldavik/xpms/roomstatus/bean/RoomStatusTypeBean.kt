/*
 * Pairs a drawable resource id with a type name, both visible only within the module.
 */
package com.beldavik.xpms.roomstatus.bean

class RoomStatusTypeBean(internal var drawableId: Int, internal var typeName: String)
