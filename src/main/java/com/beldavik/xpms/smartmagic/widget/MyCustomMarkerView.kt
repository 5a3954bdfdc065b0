/*
 * Chart marker that, for a highlighted entry, shows the matching channel's name and its high,
 * middle and low score counts. Each count is passed through DoubleUtil.addComma and prefixed by a
 * localized label and a colon.
 */
package com.beldavik.xpms.smartmagic.widget

import android.content.Context
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.ixdarex.common.bean.smartmagic.ChannelCommentProportionsBean
import com.ixdarex.common.utils.DoubleUtil
import com.beldavik.xpms.smartmagic.R

public class MyCustomMarkerView(context: Context, valueList: List<ChannelCommentProportionsBean>,layoutId:Int):MarkerView(context,layoutId){

    /**
     * Starts as an empty list and is replaced by the constructor argument in init. Each entry's x
     * value indexes into it.
     */
    var valueList:List<ChannelCommentProportionsBean> =  ArrayList()
    init {
        this.valueList=valueList
    }

    /**
     * Channel name textView
     */
    private val mBrandNameTv: TextView = findViewById(R.id.brand_name_tv)
    /**
     * Good appraise count textView
     */
    private val mGoodAppraiseTv: TextView = findViewById(R.id.good_appraise_tv)
    /**
     * Middle appraise count textView
     */
    private val mMiddleAppraiseTv: TextView = findViewById(R.id.middle_appraise_tv)

    /**
     * Low appraise count textView
     */
    private val mLowAppraiseTv: TextView = findViewById(R.id.low_appraise_tv)

    /**
     * The entry's x is truncated to an index, so x = 2.0 shows valueList[2]. A null entry or an
     * out-of-range index throws; the exception is caught and printed, the previous texts stay, and
     * the super call still runs.
     */
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        try {
           val index : Int = e!!.x.toInt()
           val chartBean:ChannelCommentProportionsBean = valueList[index]
            mBrandNameTv.setText(chartBean.channel)
            mGoodAppraiseTv.setText(context.getString(R.string.smartmagic_good_appraise_num)+":"+DoubleUtil.addComma("${chartBean.highScoreCount}"))
            mMiddleAppraiseTv.setText(context.getString(R.string.smartmagic_middle_appraise_num)+":"+DoubleUtil.addComma("${chartBean.middleScoreCount}"))
            mLowAppraiseTv.setText(context.getString(R.string.smartmagic_low_appraise_num)+":"+DoubleUtil.addComma("${chartBean.lowScoreCount}"))
        }catch (exception:Exception){
            exception.printStackTrace()
        }
        super.refreshContent(e, highlight)
    }

    /**
     * Shifts the marker left by half its width and up by its full height, so it sits centered
     * above the highlighted point.
     */
    override fun getOffset(): MPPointF {
       return MPPointF(-(width/2).toFloat(), -height.toFloat())
    }
}
