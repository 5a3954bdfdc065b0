/*
 * Shows a card with a title, an optional head row holding a label and a number, a title number,
 * and a two-column grid of channels filled by ReportFormAdapter. The constructor inflates the
 * layout, reads the form_title and form_head attributes, then binds the views and sets up the
 * grid. After that, callers only push text with setHeadNum and setTitleNum and the list with
 * setDate.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.ReportFormAdapter
import com.beldavik.pms.datareport.bean.Channel

/**
 *
 * 数据概览统计
 */
class ReportStatisticsFormView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {
    private var title: TextView? = null
    private lateinit var headTitleTv: TextView
    private var recyclerView: RecyclerView? = null
    private var formAdapter: ReportFormAdapter? = null
    private lateinit var headNumTv: TextView
    private lateinit var rlHead: RelativeLayout
    private lateinit var titleNumTv: TextView
    private var titleStr: String? = null
    private var headStr: String? = null

    /**
     * Inflate first so findViewById works, and read the attributes before initView applies
     * titleStr and headStr.
     */
    init {
        inflate(context, R.layout.view_today_calendar_form, this)
        initAttrs(context, attrs, defStyleAttr)
        initView()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LyTodayStatisticsForm, defStyleAttr, 0)
        array.apply {
            try {
                titleStr = getString(R.styleable.LyTodayStatisticsForm_form_title)
                headStr = getString(R.styleable.LyTodayStatisticsForm_form_head)
            } finally {
                recycle()
            }
        }
    }

    private fun initView() {
        title = findViewById(R.id.title)
        rlHead = findViewById(R.id.rl_head)
        headTitleTv = findViewById(R.id.head_title)
        headNumTv = findViewById(R.id.head_num)
        titleNumTv = findViewById(R.id.title_num)
        title?.text = titleStr
        // An empty or missing form_head hides the whole head row; setHeadNum still writes its
        // text, but that text stays hidden.
        if (!TextUtils.isEmpty(headStr)) {
            rlHead.visibility = View.VISIBLE
            headTitleTv.text = headStr
        } else {
            rlHead.visibility = View.GONE
        }
        recyclerView = findViewById<RecyclerView?>(R.id.recyclerview)?.apply {
            // Two columns with vertical scrolling turned off: the grid lays out every item and
            // leaves scrolling to the enclosing container.
            layoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.setHasFixedSize(true)
        recyclerView?.isFocusable = false
        recyclerView?.addItemDecoration(ReportDividerDecoration(context))
        formAdapter = ReportFormAdapter(context)
        recyclerView?.adapter = formAdapter
    }

    fun setHeadNum(str: String) {
        headNumTv.text = str
    }

    fun setTitleNum(str: String) {
        titleNumTv.text = str
    }

    /**
     * Hands the list straight to the adapter; no chart or color step runs here, unlike in the
     * chart view.
     */
    fun setDate(datas: List<Channel>) {
        formAdapter?.setDatas(datas)
    }
}
