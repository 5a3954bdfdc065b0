/*
 * Flat per-hotel record with Double room nights, Long room prices and integer counts, all zero by
 * default.
 */
package com.beldavik.xpms.lyforecast.bean

class WholeDataBean{
    var hotelId:Int = 0
    /**
     * cdate is a Long, while scdate beside it is a nullable String.
     */
    var cdate:Long = 0L
    var scdate:String? = null
    var channelType:Int = 0
    var roomNightsTotal:Double = 0.0
    /**
     * Price fields are Long, unlike the Double night fields they pair with.
     */
    var roomPriceTotal:Long= 0L
    var onlineRoomPrice:Long = 0L
    var onlineRoomNight:Double = 0.0
    var saleRoomPrice:Long = 0L
    var saleRoomNight:Double = 0.0
    var storeRoomPrice:Long = 0L
    var storeRoomNight:Double = 0.0
    var roomCount:Int = 0
    var stock:Int = 0
    var lockNum:Int = 0
    var remainder:Int = 0
}
