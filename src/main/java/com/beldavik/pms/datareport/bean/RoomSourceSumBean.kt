package com.beldavik.pms.datareport.bean

/**
 * 业务日期	当日可售库存	当日房晚	当日房费收入	当日实际平均房价(ADR)
 *
 * 业务日期。
 * 房源分类可售库存/当前房源分类下房间总数(剔除ooo房间总数)。
 * 房源下实际入住房间（包含免费房）累加晚数。
 * 日房费总收入+时租房收入+夜审房收入。
 * (日房费收入+时租房收入+夜审房收入)/(日房间总数+时租房总数+夜审房总数)。
 *
 * businessDate: String
 * availableStock: Int
 * roomNights: Double
 * roomPriceIncome: Long
 * adr: Double
 *
 * stockNum: Int
 * dailyRoomNights: Double
 * dailyRoomIncome: Long
 * dailyRoomAdr: Double
 * hourRoomNights: Double
 * hourRoomIncome: Long
 * hourRoomAdr: Double
 * nightAuditRoomNights: Double
 * nightAuditRoomIncome: Long
 * nightAuditRoomAdr: Double
 *
 * surcharge
 * businessDate: String,
 * occ: String,
 * surchargeRoomNights: Double
 * surchargeRoomIncome: Long
 * surchargeRoomAdr: Double
 */
class RoomSourceSumBean {
    /**
     * Per the class doc, adr is (daily + hour + night-audit income) / (their room counts). For
     * example, 300 + 100 + 0 income over 2 + 1 + 0 rooms gives 133.33.
     */
    var businessDate: String = ""
    /**
     * occ is a String, unlike the numeric fields, so parse it before doing any arithmetic.
     */
    var occ: String = ""

    var stockNum: Int = 0
    var dailyRoomNights: Double = 0.0
    var dailyRoomIncome: Long = 0
    var dailyRoomAdr: Double = 0.0
    var hourRoomNights: Double = 0.0
    var hourRoomIncome: Long = 0
    var hourRoomAdr: Double = 0.0
    var nightAuditRoomNights: Double = 0.0
    var nightAuditRoomIncome: Long = 0
    var nightAuditRoomAdr: Double = 0.0

    var availableStock: Int = 0
    var roomNights: Double = 0.0
    var roomPriceIncome: Long = 0
    var adr: Double = 0.0

    var surchargeRoomNights: Double = 0.0
    var surchargeRoomIncome: Long = 0
    var surchargeRoomAdr: Double = 0.0
}
