/*
 * Shows a grid of channel items filled by ReportFormAdapter, with the column count taken from the
 * count attribute. The constructor inflates the layout, reads count, then builds the grid, and
 * setDate is the only way to supply data.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.ReportFormAdapter
import com.beldavik.pms.datareport.bean.Channel

/**
 *
 * 数据概览统计横向
 */
class ReportStatisticsHorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {
    private var recyclerView: RecyclerView? = null
    private var formAdapter: ReportFormAdapter? = null
    /**
     * Column count, 3 when the attribute is missing; it is read once, because the layout manager
     * takes it when built in initView.
     */
    private var mSpanCount = 3

    /**
     * initAttrs must run before initView, because the layout manager reads mSpanCount at
     * construction.
     */
    init {
        inflate(context, R.layout.view_today_calendar_hor, this)
        initAttrs(context, attrs, defStyleAttr)
        initView()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LyTodayStatisticsHor, defStyleAttr, 0)
        array.apply {
            try {
                mSpanCount = getInt(R.styleable.LyTodayStatisticsHor_count, 3)
            } finally {
                recycle()
            }
        }
    }

    private fun initView() {
        recyclerView = findViewById<RecyclerView?>(R.id.recyclerview)?.apply {
            // Vertical scrolling is disabled so all rows are measured and laid out while the
            // parent container scrolls; for example, seven items in three columns take three rows.
            layoutManager = object : StaggeredGridLayoutManager(mSpanCount, StaggeredGridLayoutManager.VERTICAL) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.setHasFixedSize(true)
        recyclerView?.isFocusable = false
        formAdapter = ReportFormAdapter(context)
        recyclerView?.adapter = formAdapter
    }

    fun setDate(datas: List<Channel>) {
        formAdapter?.setDatas(datas)
    }
}
