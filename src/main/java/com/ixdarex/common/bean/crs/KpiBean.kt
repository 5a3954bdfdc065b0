/*
 * Builds display strings for one KPI record: a "rank/total" label, and score and gap text
 * formatted by dataType. Both score getters share the dataType cases, use getFormatText for plain
 * decimals, and return "" on a null value or any thrown exception.
 */
package com.ixdarex.common.bean.crs

import com.ixdarex.common.utils.CommonUtils

import java.math.BigDecimal

data class KpiBean(
    var rank: Int? = 0,
    val totalRank: Int? = 0,
    val score: Double? = 0.0,
    val scoreLastGap: Double? = 0.0,
    val indicatorName: String? = "",
    val dataType: Int? = 0,
) {
    /**
     * A null field prints as "null", so rank 3 of 10 gives "3/10" and a null rank gives "null/10".
     */
    public fun getRankStr(): String {
        return "$rank/$totalRank"
    }

    public fun getScoreStr(): String {
        return if (score != null) {
            try {
                when (dataType) {
                    2 -> "¥ ${CommonUtils.formatMoneyNumUnite(score)}"
                    3 -> "${CommonUtils.formatMoneyToDouble(score)}%"
                    4 -> getFormatText(score)
                    else -> score.toString()
                }
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }
    }

    public fun getScoreLastGapStr(): String {
        return if (scoreLastGap != null) {
            try {
                when (dataType) {
                    2 -> "￥ ${CommonUtils.formatMoneyNumUnite(scoreLastGap)}"
                    3 -> "${CommonUtils.formatMoneyToDouble(scoreLastGap)}%"
                    4 -> getFormatText(scoreLastGap)
                    else -> scoreLastGap.toString()
                }
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }
    }

    private fun getFormatText(data: Double): String {
        return try {
            // Building from the decimal string keeps the digits as shown: 100.0 gives "100" and
            // 1.0E7 gives "10000000", while NaN throws and yields "".
            val bd = BigDecimal(data.toString())
            bd.stripTrailingZeros().toPlainString()
        } catch (e: Exception) {
            ""
        }
    }
}
