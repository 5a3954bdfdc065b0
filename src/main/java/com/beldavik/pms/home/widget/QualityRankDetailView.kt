/*
 * Shows one quality-score change record as five detail rows: score, time, operator, reason and
 * standard. The rows are looked up in onFinishInflate, so this view must be inflated from XML
 * containing those ids, and setData is only usable after inflation completes. A null record hides
 * the whole view, and a later non-null record shows it again.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.ixdarex.common.bean.home.QualityFactoryScoreBean
import com.ixdarex.common.customview.CustomDetailView
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.home.R

/**
 * 品质分详情页面View
 */
class QualityRankDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var detailCdv: CustomDetailView
    private lateinit var peopleCdv: CustomDetailView
    private lateinit var reasonCdv: CustomDetailView
    private lateinit var timeCdv: CustomDetailView
    private lateinit var scoreCdv: CustomDetailView

    override fun onFinishInflate() {
        super.onFinishInflate()
        scoreCdv = findViewById(R.id.score_cdv)
        timeCdv = findViewById(R.id.time_cdv)
        peopleCdv = findViewById(R.id.people_cdv)
        reasonCdv = findViewById(R.id.reason_cdv)
        detailCdv = findViewById(R.id.detail_cdv)
    }

    fun setData(scoreBean: QualityFactoryScoreBean?) {
        if (scoreBean == null) {
            visibility = GONE
            return
        }
        // This resets visibility, so a view that an earlier null call set to GONE reappears.
        visibility = VISIBLE
        if (scoreBean != null) {
            val sb = StringBuilder()
            // Positive scores get an explicit plus sign; negatives already carry their own minus.
            // For example, 5 becomes "+5", -3 stays "-3", and 0 stays "0".
            sb.append(if (scoreBean.factorScore > 0) "+" else "").append(scoreBean.factorScore)
            scoreCdv.setRightText(sb.toString())
            // createTime is treated as epoch milliseconds and formatted with the YMR_FORMAT_HM
            // pattern.
            timeCdv.setRightText(TimeUtils.millis2String(scoreBean.createTime, TimeUtils.YMR_FORMAT_HM))
            peopleCdv.setRightText(scoreBean.operatorName)
            reasonCdv.setRightText(scoreBean.changeReason)
            detailCdv.setRightText(scoreBean.scoreStandard)
        }
    }
}
