/*
 * A two-part filter bar: the left side shows a time range and the right side shows a report
 * choice, each with an arrow. Tapping a side turns it blue, resets the other side to grey, and
 * reports 0 for time or 1 for report to the listener. Without a listener, a tap changes nothing
 * except the analytics tracking. setLeftTv and setRightTv replace a label and also remove its
 * highlight, so setting the text after a choice returns the bar to the unselected state.
 */
package com.beldavik.xpms.lychannelorder.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.beldavik.xpms.lychannelorder.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 筛选栏
 * 报表筛选 带箭头选项
 * 时间筛选 带箭头选项
 */
class FilterView :LinearLayout, View.OnClickListener{
    private var mFilterListener: IFilterListener? = null
    private var mTvTimeFilter: TextView? = null
    private var isLeftSelect = false

    private var mTvReportFilter: TextView? = null
    private var isRightSelect: Boolean = false

    private var mIvTimeArrow: ImageView? = null

    private var mIvReportArrow: ImageView? = null

    /**
     * Assigned in the constructor before initView, which inflates with it.
     */
    private lateinit var mContext: Context


    constructor(mContext: Context) : this(mContext, null)

    constructor(mContext: Context, set: AttributeSet?) : this(mContext, set, 0)

    constructor(
        mContext: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(mContext, attrs, defStyleAttr) {
        this.mContext = mContext
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.channel_view_filter_layout, this, true)
        // The surrounding containers take the clicks, so the whole area responds, not just the
        // text or arrow.
        findViewById<View>(R.id.rl_time_filter).setOnClickListener(this)
        findViewById<View>(R.id.rl_report_filter).setOnClickListener(this)
        mTvTimeFilter = findViewById<TextView>(R.id.tv_time_filter)
        mIvTimeArrow = findViewById<ImageView>(R.id.iv_time_arrow)
        mTvReportFilter = findViewById<TextView>(R.id.tv_report_filter)
        mIvReportArrow = findViewById<ImageView>(R.id.iv_desc_arrow)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.rl_time_filter) {
            // Highlighting only happens when a listener exists, so the bar never looks selected
            // without anyone being notified.
            if (mFilterListener != null) {
                setLeftSelect()
                setRightUnSelect()
                mFilterListener?.onFilterClick(0)
            }
        } else if (v.id == R.id.rl_report_filter) {
            if (mFilterListener != null) {
                setRightSelect()
                setLeftUnSelect()
                mFilterListener?.onFilterClick(1)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun setLeftSelect() {
        mTvTimeFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        mIvTimeArrow!!.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.cFF3A6DC4
            )
        )
    }

    fun setLeftUnSelect() {
        mTvTimeFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
        // A colour of 0 is fully transparent, so the tint leaves the arrow in its own colours.
        mIvTimeArrow!!.setColorFilter(0)
    }

    private fun setRightSelect() {
        mTvReportFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        mIvReportArrow!!.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.cFF3A6DC4
            )
        )
    }

    fun setRightUnSelect() {
        mTvReportFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
        mIvReportArrow!!.setColorFilter(0)
    }

    /**
     * position is 0 for the time side and 1 for the report side.
     */
    interface IFilterListener {
        fun onFilterClick(position: Int)
    }

    fun setFilterListener(filterListener: IFilterListener) {
        mFilterListener = filterListener
    }

    /**
     * Equal bounds show one value at 15sp. Different bounds are shown on two lines at 12sp.
     * trimMargin removes the margin prefix and the trailing blank line, so start "A" and end "B"
     * gives "A\nB".
     */
    fun setLeftTv(startTime: String, endTime: String) {
        setLeftUnSelect()
        if (startTime == endTime) {
            mTvTimeFilter?.textSize=15f
            mTvTimeFilter?.text =startTime
        } else {
            mTvTimeFilter?.textSize=12f
            mTvTimeFilter?.text = """$startTime
                |$endTime
            """.trimMargin()
        }
    }

    /**
     * The text is set first and then the highlight is cleared, so a new value always appears
     * unselected.
     */
    fun setRightTv(showStr:String) {
        mTvReportFilter?.text=showStr
        setRightUnSelect()
    }


}
