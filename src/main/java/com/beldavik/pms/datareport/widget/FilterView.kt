/*
 * A bar with two tappable areas, a time filter on the left and a report filter on the right. A tap
 * highlights the chosen side by tinting its text and arrow, dims the other side, and reports 0 or
 * 1 to IFilterListener. Each click is also passed to SensorsDataAutoTrackHelper. setLeftTv and
 * setRightTv replace the labels and clear that side's highlight. The layout is inflated during
 * construction, so the view fields are set before any public method can run.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beldavik.pms.datareport.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class FilterView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    private var mTvTimeFilter: TextView? = null

    private var mIvTimeArrow: ImageView? = null

    private var mTvReportFilter: TextView? = null

    private var mIvReportArrow: ImageView? = null


    private var mFilterListener: IFilterListener? = null


    private var isLeftSelect:Boolean = false


    private var isRightSelect:Boolean = false

    init {
        initView()
    }

    private fun initView() {
        // attachToRoot is true, so the inflated children become children of this LinearLayout, and
        // the findViewById calls below look them up by id.
        LayoutInflater.from(mContext).inflate(R.layout.datareport_view_filter_layout, this, true)

        findViewById<View>(R.id.rl_time_filter).setOnClickListener(this)

        findViewById<View>(R.id.rl_report_filter).setOnClickListener(this)


        mTvTimeFilter = findViewById(R.id.tv_time_filter)

        mIvTimeArrow = findViewById(R.id.iv_time_arrow)

        mTvReportFilter = findViewById(R.id.tv_report_filter)

        mIvReportArrow = findViewById(R.id.iv_desc_arrow)


    }

    override fun onClick(v: View) {
        if (v.id == R.id.rl_time_filter) {
            // With no listener set, a tap changes no highlight and reports nothing, but it is
            // still tracked below.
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
        // Runs for every click, whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun setLeftSelect() {
        mTvTimeFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        mIvTimeArrow!!.setColorFilter(ContextCompat.getColor(context, R.color.cFF3A6DC4))
    }

    fun setLeftUnSelect() {
        mTvTimeFilter!!.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
        // A filter colour of 0 is fully transparent, so the arrow's own colours show again.
        mIvTimeArrow!!.setColorFilter(0)
    }

    private fun setRightSelect() {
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
     * Equal times give one line at 15sp. For example, "a" and "a" show "a". Different times give
     * two lines at 12sp. For example, "a" and "b" show "a\nb", because trimMargin strips the
     * indent and the '|' before the second line and drops the trailing blank line.
     */
    fun setLeftTv(startTime: String, endTime: String) {
        setLeftUnSelect()
        if (startTime == endTime) {
            mTvTimeFilter?.textSize = 15.0f
            mTvTimeFilter?.text = startTime
        } else {
            mTvTimeFilter?.textSize = 12.0f
            mTvTimeFilter?.text = """$startTime
                |$endTime
            """.trimMargin()
        }
    }

    /**
     * Setting the text also clears the right side's highlight, like setLeftTv does for the left.
     */
    fun setRightTv(showStr: String) {
        mTvReportFilter?.text = showStr
        setRightUnSelect()
    }

    interface IFilterListener {
        /**
         * position is 0 for the time filter and 1 for the report filter.
         */
        fun onFilterClick(position: Int)
    }
}
