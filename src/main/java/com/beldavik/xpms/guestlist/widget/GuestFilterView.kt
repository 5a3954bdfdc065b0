/*
 * Top bar of the guest list with two tappable areas: time on the left (index 0) and report on the
 * right (index 1). A tap highlights the tapped side, greys the other side, and passes the index to
 * the listener. With no listener set, a tap changes no styling and only the tracking call runs.
 * The label setters replace the text shown on each side. The two-date setLeftTv and setRightTv
 * also reset their side to the unselected style.
 */
package com.beldavik.xpms.guestlist.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beldavik.xpms.guestlist.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * @description 宾客列表顶部筛选栏
 */
class GuestFilterView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {
    private var mTvTimeFilter: TextView? = null
    private var mTvReportFilter: TextView? = null
    private var mIvTimeArrow: ImageView? = null
    private var mIvReportArrow: ImageView? = null

    private var isLeftSelect = false
    private var isRightSelect = false

    private var mFilterListener: IFilterListener? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.guest_view_filter_layout, this, true)
        findViewById<View>(R.id.rl_time_filter).setOnClickListener(this)
        findViewById<View>(R.id.rl_report_filter).setOnClickListener(this)
        mTvTimeFilter = findViewById(R.id.tv_time_filter)
        mIvTimeArrow = findViewById(R.id.iv_time_arrow)
        mTvReportFilter = findViewById(R.id.tv_report_filter)
        mIvReportArrow = findViewById(R.id.iv_desc_arrow)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.rl_time_filter) {
            // Highlighting happens only when a listener exists, so the bar never looks selected
            // without anyone handling the tap.
            if (null != mFilterListener) {
                setLeftSelect()
                setRightUnSelect()
                mFilterListener!!.onFilterClick(0)
            }
        } else if (v.id == R.id.rl_report_filter) {
            if (null != mFilterListener) {
                setRightSelect()
                setLeftUnSelect()
                mFilterListener!!.onFilterClick(1)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun notifyFilter() {

    }

    fun setLeftSelect() {
        mTvTimeFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        mIvTimeArrow!!.setColorFilter(mContext.resources.getColor(R.color.cFF3A6DC4))
    }

    fun setLeftUnSelect() {
        mTvTimeFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
        // Colour 0 is fully transparent, so with ImageView's default SRC_ATOP tint the arrow goes
        // back to its own colours.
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

    /**
     * The position is 0 for the time area and 1 for the report area.
     */
    interface IFilterListener {
        fun onFilterClick(position: Int)
    }

    fun setLeftTv(startTime: String, endTime: String) {
        setLeftUnSelect()
        // A single day is shown on one line at 15sp. A range is shown on two lines at 12sp:
        // trimMargin strips the indentation and the "|" margin, so the start and end times become
        // "start\nend".
        if (startTime.equals(endTime)) {
            mTvTimeFilter?.setTextSize(15F)
            mTvTimeFilter?.text = startTime
        } else {
            mTvTimeFilter?.setTextSize(12F)
            mTvTimeFilter?.text = """$startTime
                |$endTime
            """.trimMargin()

        }
    }

    /**
     * Unlike the two-date overload, this one does not reset the left side's selection styling.
     */
    fun setLeftTv(str: String) {
        mTvTimeFilter?.setTextSize(15F)
        mTvTimeFilter?.text = str
    }

    fun setRightTv(showStr: String) {
        mTvReportFilter?.text = showStr
        setRightUnSelect()
    }
}
