package com.ixdarex.common.bean.direct

import android.content.Context

import java.io.Serializable

/**
 * 指定酒店对应渠道的基础配置信息
 * createTime  (integer, optional): 创建时间,
 * id  (integer, optional): 编号,
 * operator  (string, optional): 操作人,
 * operatorName  (string, optional): 操作人,
 * pmsHotelCode  (string, optional): pms系统的酒店编码,
 * channelCode  (string, optional): 渠道code,
 * channelType  (integer, optional): 渠道类型,
 * channelName  (string, optional): 渠道名称,
 * configKey  (integer, optional): 配置key,
 * configType  (integer, optional): 配置类型,
 * configValue  (string, optional): 配置值,
 * updateTime  (integer, optional): 修改时间
 */
data class DirectConfigBean(
    val channelCode: String,
    val channelType: Int,
    val channelName: String,
    val configKey: Int,
    val configType: Int,
    val configValue: String,
    val createTime: Long,
    val id: Int,
    val operator: String,
    val operatorName: String,
    val pmsHotelCode: String,
    val updateTime: Long
): Serializable {

    /**
     * 酒店等级
     */
    fun getLevelName(context: Context): String {
        // Exact string match: only "6" and "5" get a grade name. Any other value, including an
        // empty string, " 6" or "06", falls to 无牌.
        return when (configValue) {
            null -> ""
            "6" -> "特牌"
            "5" -> "金牌"
            else -> "无牌"
        }
    }
}
