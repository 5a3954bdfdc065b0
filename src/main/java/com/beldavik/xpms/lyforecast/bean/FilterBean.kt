package com.beldavik.xpms.lyforecast.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A forecast view: id is the scope ("layout" by room type, "whole" for the hotel), type the measure
 * ("vacancy" or "occupancy"), name its label. dimension is the measure as the report request names
 * it, the same value as type.
 */
@Parcelize
class FilterBean(val id: String, val type: String, val name: String) : Parcelable {
    val dimension: String
        get() = type
}
