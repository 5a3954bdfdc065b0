package com.beldavik.pms.datareport.bean

/**
 * Numbers default to 0 and businessDate to an empty string, so an unset field looks the same as a
 * real zero.
 */
class BusinessBean {
    var cateringRevenue: Double = 0.0 /* 餐饮总收 */
    var cateringIncome: Double = 0.0 /* 餐饮收入 */
    var occPure: Double = 0.0 /* 出租率(纯住) */
    var weekDay: Int = 0 /* 周标识 */
    var occ: Double = 0.0
    var pureRoomCount: Int = 0 /* 纯住房量 */
    var modRevenue: Double = 0.0 /* 其他 */
    var goodsRevenue: Double = 0.0 /* 商品销售收入 */
    var roomPriceIncome: Double = 0.0 /* 房费收入 */
    var breakfastIncome: Double = 0.0 /* 早餐收入 */
    var businessDate: String = "" /* 营业日 */
    var businessIncome: Double = 0.0 /* 营收 */
    var availableStock: Int = 0 /* 可用房 */
    var revPar: Double = 0.0 /* 每间可用房收入 */
    var roomNights: Double = 0.0 /* 房晚 */
    var adr: Double = 0.0 /* 平均房价（纯住） */
}
