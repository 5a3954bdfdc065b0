/*
 * Holds one mutable snapshot of daily figures: unprefixed totals plus member, online, sale and
 * store groups, each carrying adr, rental rate, revpar, room income and room nights total, with
 * roomAmount and updateTime alongside.
 */
package com.ixdarex.common.bean.crs

/**
 * Every parameter has a default, zero for the Doubles and an empty string for updateTime, so the
 * class can be built with no arguments and filled later through its var properties.
 */
data class DayManagerMonitorBean(
        var adr: Double = 0.0,
        var memberAdr: Double = 0.0,
        var memberRentalRate: Double = 0.0,
        var memberRevpar: Double = 0.0,
        var memberRoomIncome: Double = 0.0,
        var memberRoomNightsTotal: Double = 0.0,
        var onlineAdr: Double = 0.0,
        var onlineRentalRate: Double = 0.0,
        var onlineRevpar: Double = 0.0,
        var onlineRoomIncome: Double = 0.0,
        var onlineRoomNightsTotal: Double = 0.0,
        var rentalRate: Double = 0.0,
        var revpar: Double = 0.0,
        var roomAmount: Double = 0.0,
        var roomIncome: Double = 0.0,
        var roomNightsTotal: Double = 0.0,
        var saleAdr: Double = 0.0,
        var saleRentalRate: Double = 0.0,
        var saleRevpar: Double = 0.0,
        var saleRoomIncome: Double = 0.0,
        var saleRoomNightsTotal: Double = 0.0,
        var storeAdr: Double = 0.0,
        var storeRentalRate: Double = 0.0,
        var storeRevpar: Double = 0.0,
        var storeRoomIncome: Double = 0.0,
        var storeRoomNightsTotal: Double = 0.0,
        var updateTime: String = ""
)
