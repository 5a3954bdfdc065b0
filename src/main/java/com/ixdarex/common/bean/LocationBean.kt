package com.ixdarex.common.bean

/**
 * A location fix, or a place shown on the map.
 */
class LocationBean {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var address: String? = null
    var district: String? = null
    var street: String? = null
    var isLocationSuccess: Boolean = false
}
