/*
 * Provides a two-part filter bar for a data report submenu: a time cell on the left and a
 * description cell on the right, both handled by this view's onClick. A tap on either cell, once a
 * listener is set, highlights that cell, resets the other and reports position 0 (time) or 1
 * (description). setLeftTv and setRightTv write new labels and return their cell to the unselected
 * style, so callers clear the highlight by writing the chosen value.
 */
package com.beldavik.xpms.lyforecast.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.beldavik.xpms.lyforecast.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 *@desc 数据报表二级菜单的时间/描述选择的筛选菜单
 */
class FilterView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {
    private var mTvTimeFilter: TextView? = null
    private var mIvTimeArrow: ImageView? = null
    private var mTvReportFilter: TextView? = null
    private var mIvReportArrow: ImageView? = null
    private var mFilterListener: IFilterListener? = null
    //左侧选择是否
    private var isLeftSelect: Boolean = false
    //右侧选择是否
    private var isRightSelect: Boolean = false

    init {
        initView()
    }

    private fun initView() {
        // attachToRoot is true, so the inflated children belong to this view, which lets
        // findViewById run on this view right afterwards.
        LayoutInflater.from(mContext)
            .inflate(R.layout.datareport_view_filter_layout, this, true)
        findViewById<View>(R.id.rl_time_filter).setOnClickListener(this)
        findViewById<View>(R.id.rl_report_filter).setOnClickListener(this)

        mTvTimeFilter = findViewById(R.id.tv_time_filter)
        mIvTimeArrow = findViewById(R.id.iv_time_arrow)
        mTvReportFilter = findViewById(R.id.tv_report_filter)
        mIvReportArrow = findViewById(R.id.iv_desc_arrow)
    }

    /**
     * With no listener set, a tap changes no styling and reports nothing; the analytics tracking
     * call runs for every click either way.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.rl_time_filter) {
            mFilterListener?.let {
                setLeftSelect()
                setRightUnSelect()
                it.onFilterClick(0)
            }
        } else if (v.id == R.id.rl_report_filter) {
            mFilterListener?.let {
                setRightSelect()
                setLeftUnSelect()
                it.onFilterClick(1)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**左侧选择的样式*/
    private fun setLeftSelect() {
        // The !! assertions depend on initView having found these ids in the inflated layout.
        mTvTimeFilter!!.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.cFF3A6DC4
            )
        )
        mIvTimeArrow!!.setColorFilter(ContextCompat.getColor(context, R.color.cFF3A6DC4))
    }

    /**左侧未选择的样式*/
    fun setLeftUnSelect() {
        mTvTimeFilter!!.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.cFF5D6572
            )
        )
        // Passing 0 tints with a fully transparent color, leaving the arrow in its drawable's own
        // colors.
        mIvTimeArrow!!.setColorFilter(0)
    }

    /**右侧选择的样式*/
    private fun setRightSelect() {
        mTvReportFilter!!.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.cFF3A6DC4
            )
        )
        mIvReportArrow!!.setColorFilter(ContextCompat.getColor(context, R.color.cFF3A6DC4))
    }

    /**右侧未选择的样式*/
    fun setRightUnSelect() {
        mTvReportFilter!!.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.cFF5D6572
            )
        )
        mIvReportArrow!!.setColorFilter(0)
    }

    fun setFilterListener(filterListener: IFilterListener) {
        mFilterListener = filterListener
    }

    fun setLeftTv(startTime: String, endTime: String) {
        setLeftUnSelect()
        // Equal times show as one line at 15sp; different times show as two lines at 12sp, start
        // above end, with trimMargin stripping the indentation and the | margin.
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

    fun setRightTv(showStr: String) {
        mTvReportFilter?.text = showStr
        setRightUnSelect()
    }

    /**时间和描述的筛选时的点击事件回调接口*/
    interface IFilterListener {
        /**
         * position is 0 for the time cell and 1 for the description cell, as sent from onClick.
         */
        fun onFilterClick(position: Int)
    }

}
