package com.ixdarex.common.bean.home

/**
 * The hotel's quality score of one day.
 */
class HotelScoreBean {
    var score: Float = 0f
    /** The day the score is for, "yyyy-MM-dd". */
    var recordDate: String? = null
}
