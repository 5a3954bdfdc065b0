/*
 * Holds one hotel's brand and group ranks, with their exceed percentages, for one record date.
 */
package com.ixdarex.common.bean.home

data class RankBean(
    /** 集团排名清明率排行    */
    val brandExceedPercent: Double,
    /** 排名    */
    val brandRank: Int,
    /** 排名清明率排行    */
    val groupExceedPercent: Double,
    /** 排名    */
    val groupRank:Int,
    /** 酒店ID    */
    val hotelId: Int,
    /** 日期    */
    val recordDate: String
)
