/*
 * Shows a two-part filter bar: a time section on the left and a report-dimension section on the
 * right, each with a label and an arrow icon. A tap on a section reaches the registered
 * IFilterListener as position 0 for left or 1 for right, and highlights that section first. The
 * caller then resets the highlight by writing new label text through setLeftTv or setRightTv,
 * since each of these calls the matching unselect method. setSameMerge only affects later
 * two-argument setLeftTv calls.
 */
package com.ixdarex.common.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Views are looked up once in initView during construction, so the select and unselect methods
 * rely on the inflated layout containing all four ids.
 */
class CommonFilterView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    private var mFilterListener: IFilterListener? = null

    private var mTvTimeFilter: TextView? = null
    private var mIvTimeArrow: ImageView? = null
    private var mTvReportFilter: TextView? = null
    private var mIvReportArrow: ImageView? = null
    /**
     * When true, a time range whose start and end are equal is shown as one larger line instead of
     * two.
     */
    private var isSameMerge = false

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.common_view_filter_layout, this, true)
        findViewById<View>(R.id.rl_time_filter).setOnClickListener(this)
        findViewById<View>(R.id.rl_report_filter).setOnClickListener(this)
        mTvTimeFilter = findViewById(R.id.tv_time_filter)
        mIvTimeArrow = findViewById(R.id.iv_time_arrow)
        mTvReportFilter = findViewById(R.id.tv_report_filter)
        mIvReportArrow = findViewById(R.id.iv_desc_arrow)
    }

    override fun onClick(v: View) {
        // Without a listener the tap neither highlights the section nor reports anything, but the
        // click is still passed to the tracking helper below.
        if (v.id == R.id.rl_time_filter) {//左侧时间

            if (null != mFilterListener) {
                setLeftSelect()
                // Position 0 means the left time section; position 1 below means the right
                // section.
                mFilterListener!!.onFilterClick(0)
            }
        } else if (v.id == R.id.rl_report_filter) {//右侧维度筛选

            if (null != mFilterListener) {
                setRightSelect()
                mFilterListener!!.onFilterClick(1)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun setLeftSelect() {
        mTvTimeFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        // Tints the arrow with the same highlight color used for the label.
        mIvTimeArrow!!.setColorFilter(mContext.resources.getColor(R.color.cFF3A6DC4))
    }

    fun setLeftUnSelect() {
        mTvTimeFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
        // A color filter of 0 clears the tint, so the arrow returns to its own drawable colors.
        mIvTimeArrow!!.setColorFilter(0)
    }

    fun setRightSelect() {
        mTvReportFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        mIvReportArrow!!.setColorFilter(mContext.resources.getColor(R.color.cFF3A6DC4))
    }

    fun setRightUnSelect() {
        mTvReportFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
        mIvReportArrow!!.setColorFilter(0)
    }

    fun setFilterListener(filterListener: IFilterListener) {
        mFilterListener = filterListener
    }

    interface IFilterListener {
        fun onFilterClick(position: Int)
    }

    /**
     * Example: with isSameMerge true, ("a", "a") shows "a" at 15sp; with it false, or for ("a",
     * "b"), it shows "a" and "b" on two lines at 12sp.
     */
    fun setLeftTv(startTime: String, endTime: String) {
        setLeftUnSelect()
        if (startTime == endTime && isSameMerge) {
            mTvTimeFilter?.textSize = 15f
            mTvTimeFilter?.text = startTime
        } else {
            mTvTimeFilter?.textSize = 12f
            // trimMargin strips the indentation up to the bar and drops the trailing blank line,
            // leaving exactly "start\nend".
            mTvTimeFilter?.text = """$startTime
                |$endTime
            """.trimMargin()
        }
    }

    /**
     * Leaves the text size unchanged, so it keeps whatever size the last two-argument call set.
     */
    fun setLeftTv(showStr: String) {
        setLeftUnSelect()
        mTvTimeFilter?.text = showStr
    }

    fun setRightTv(showStr: String) {
        mTvReportFilter?.text = showStr
        setRightUnSelect()
    }

    fun setSameMerge(isSameMerge: Boolean) {
        this.isSameMerge = isSameMerge
    }

}
