/*
 * Shows a two-part filter bar whose left part shows a time range and whose right part shows a
 * report label, and reports which part was tapped. Taps on either part go through onClick, which
 * highlights the tapped part, resets the other, and then calls the listener with index 0 for the
 * left part or 1 for the right. The host later calls setLeftTv or setRightTv with the chosen
 * values, and both of these put their part back to the unselected look.
 */
package com.beldavik.xpms.ownermember.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.beldavik.xpms.ownermember.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class FilterView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {
    private var mTvTimeFilter: TextView? = null
    private var mIvTimeArrow: ImageView? = null
    private var mTvReportFilter: TextView? = null
    private var mIvReportArrow: ImageView? = null

    private var isLeftSelect: Boolean = false

    private var isRightSelect: Boolean = false

    /**
     * Until this is set, taps change neither the highlight nor anything else, because both
     * branches of onClick check it first.
     */
    private var mFilterListener: IFilterListener? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_filter_layout_coupon, this, true)

        findViewById<View>(R.id.rl_time_filter).setOnClickListener(this)
        findViewById<View>(R.id.rl_report_filter).setOnClickListener(this)

        mTvTimeFilter = findViewById<View>(R.id.tv_time_filter) as TextView
        mIvTimeArrow = findViewById<View>(R.id.iv_time_arrow) as ImageView
        mTvReportFilter = findViewById<View>(R.id.tv_report_filter) as TextView
        mIvReportArrow = findViewById<View>(R.id.iv_desc_arrow) as ImageView
    }

    /**
     * The left part passes 0 and the right part passes 1, so the highlight moves to the tapped
     * part before the listener runs.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.rl_time_filter) {
            if (mFilterListener != null) {
                setLeftSelect()
                setRightUnSelect()
                mFilterListener!!.onFilterClick(0)
            }
        } else if (v.id == R.id.rl_report_filter) {
            if (mFilterListener != null) {
                setRightSelect()
                setLeftUnSelect()
                mFilterListener!!.onFilterClick(1)
            }
        }
        // This runs for every click, including clicks with no listener set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    private fun setLeftSelect() {
        mTvTimeFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        mIvTimeArrow!!.setColorFilter(ContextCompat.getColor(context, R.color.cFF3A6DC4))
    }

    /**
     * Public so a host can reset the left part on its own; unlike the selected style, it clears
     * the arrow tint by passing colour 0.
     */
    fun setLeftUnSelect() {
        mTvTimeFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
        mIvTimeArrow!!.setColorFilter(0)
    }

    fun setRightSelect() {
        mTvReportFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        mIvReportArrow!!.setColorFilter(ContextCompat.getColor(context, R.color.cFF3A6DC4))
    }

    fun setRightUnSelect() {
        mTvReportFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
        mIvReportArrow!!.setColorFilter(0)
    }

    fun setFilterListener(filterListener: IFilterListener) {
        mFilterListener = filterListener
    }

    /**
     * Equal times give one line at 15sp. For start "A" and end "B", trimMargin turns the raw
     * string into "A\nB" at 12sp.
     */
    fun setLeftTv(startTime: String, endTime: String) {
        setLeftUnSelect()
        if (startTime == endTime) {
            mTvTimeFilter?.textSize = 15f
            mTvTimeFilter?.text = startTime
        } else {
            mTvTimeFilter?.textSize = 12f
            mTvTimeFilter?.text = """$startTime
                |$endTime
            """.trimMargin()
        }
    }

    /**
     * The text is set before the style reset, so new text always appears in the unselected colour.
     */
    fun setRightTv(showStr: String) {
        mTvReportFilter?.text = showStr
        setRightUnSelect()
    }

    /**
     * Receives the index of the tapped part, which is 0 or 1.
     */
    interface IFilterListener {
        fun onFilterClick(position: Int)
    }
}
