/*
 * Shows a donut pie chart of channel values beside a list filled by ReportChartAdapter, along with
 * a title, a unit line and a center number. The constructor inflates the layout, reads the styled
 * attributes, then binds the views and draws one placeholder slice with the no-data text shown.
 * Callers pass data through setDate. It draws either the placeholder or one slice per channel and
 * writes each channel's color. Only then does it hand the same list to the adapter, so the rows
 * can use the colors that match their slices.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.ReportChartAdapter
import com.beldavik.pms.datareport.bean.Channel

/**
 *
 * 数据概览统计
 */
class ReportStatisticsChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private var title: TextView? = null
    private var titleStr: String? = null
    private var unitStr: String? = null
    /**
     * When true, the unit attribute is used as a format pattern and filled with UserCenter's
     * hotelSymbolUnit; otherwise the attribute text is shown as it is.
     */
    private var is_monmey = false
    private var unit: TextView? = null
    private var chart: PieChart? = null
    private var recyclerView: RecyclerView? = null
    private var chartAdapter: ReportChartAdapter? = null
    /**
     * These three lateinit views are assigned in initView before the first placeholder draw, which
     * switches noDataTv and contentDetailLl; reading them earlier throws.
     */
    private lateinit var centerNumTv: TextView
    private lateinit var noDataTv: TextView
    private lateinit var contentDetailLl: LinearLayout

    /**
     * Order matters: the layout must be inflated before findViewById, and the attributes must be
     * read before initView copies titleStr, unitStr and is_monmey into the views.
     */
    init {
        inflate(context, R.layout.view_today_calendar_chart, this)
        initAttrs(context, attrs, defStyleAttr)
        initView()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // XML attribute values take precedence over the style given by defStyleAttr; the
        // TypedArray is recycled in finally even if a read throws.
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.LyTodayStatisticsChart,
            defStyleAttr,
            0
        )
        array.apply {
            try {
                titleStr = getString(R.styleable.LyTodayStatisticsChart_chart_title)
                // Falls back to the field's initial false when the attribute is absent.
                is_monmey = getBoolean(R.styleable.LyTodayStatisticsChart_is_monmey, is_monmey)
                unitStr = getString(R.styleable.LyTodayStatisticsChart_chart_unit)
            } finally {
                recycle()
            }
        }
    }

    private fun initView() {
        title = findViewById(R.id.title)
        title?.text = titleStr
        unit = findViewById(R.id.chart_unit)
        if (is_monmey) {
            unit?.let {
                // Requires chart_unit to be set, since the value is forced non-null; a pattern
                // holding one %s gets the symbol inserted at that spot.
                val format = String.format(unitStr!!, UserCenter.getInstance(context).hotelSymbolUnit)
                it.text = format
            }
        } else {
            unit?.text = unitStr
        }
        centerNumTv = findViewById(R.id.center_num)
        noDataTv = findViewById(R.id.no_data_tv)
        contentDetailLl = findViewById(R.id.content_detail_ll)
        // The center number shrinks uniformly to fit its box, from 18 sp down to 10 sp in 1 sp
        // steps.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(centerNumTv,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(centerNumTv, 10,
            18, 1, TypedValue.COMPLEX_UNIT_SP)
        chart = findViewById(R.id.pie_chart)
        recyclerView = findViewById<RecyclerView?>(R.id.recyclerview)?.apply {
            layoutManager = LinearLayoutManager(context)
        }
        // The list lays out all of its rows inside this card: it has no nested scrolling and no
        // focus, and fixed size keeps adapter updates from re-measuring the RecyclerView itself.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.setHasFixedSize(true)
        recyclerView?.isFocusable = false
        chartAdapter = ReportChartAdapter(context)
        recyclerView?.adapter = chartAdapter
        // Runs last because it touches noDataTv, contentDetailLl and recyclerView; the view
        // therefore starts in the no-data state until setDate is called.
        initChannelRatioDeFault(chart!!)
    }


    /**
     * Draws one full slice of value 100 in a single fixed color as the empty state, then shows
     * noDataTv and hides the detail block and the list.
     */
    private fun initChannelRatioDeFault(chart: PieChart) {
        chart.setUsePercentValues(true)
        chart.description.isEnabled = false
        chart.isDrawHoleEnabled = true
        chart.setHoleColor(Color.TRANSPARENT)
        chart.setTransparentCircleColor(Color.TRANSPARENT)
        // The hole radius is a percent of the pie radius, which leaves a ring 32% thick; drawn
        // values and the legend are off, so only the ring shows.
        chart.holeRadius = 68f
        chart.isRotationEnabled = false
        chart.legend.isEnabled = false

        //数据
        val entries = ArrayList<PieEntry>()
        val colorList: ArrayList<Int> = ArrayList()
        colorList.add(Color.parseColor("#F5F7FA"))
        entries.add(PieEntry(100f))
        val dataSet = PieDataSet(entries, "")

        // The gap between slices is half a dp, converted to pixels.
        dataSet.sliceSpace = SizeUtils.dp2px(0.5f).toFloat()
        dataSet.setColors(colorList)
        val data = PieData(dataSet)
        data.setDrawValues(false)
        chart.data = data
        chart.setHighlightPerTapEnabled(false) //取消点击

        chart.invalidate()
        noDataTv.visibility = View.VISIBLE
        contentDetailLl.visibility = View.GONE
        recyclerView?.visibility = View.GONE
    }

    /**
     * 渠道占比
     *
     * @param chart
     */
    private fun initChannelRatio(chart: PieChart, datas: List<Channel>) {
        // Show the detail views first; the all-zero branch below hides them again through the
        // placeholder.
        noDataTv.visibility = View.GONE
        contentDetailLl.visibility = View.VISIBLE
        recyclerView?.visibility = View.VISIBLE
        // Stays true unless some channel has a value above zero, so a list with only zero or
        // negative values leads to the placeholder.
        var isDefaultShow = true
        chart.setUsePercentValues(true)
        chart.description.isEnabled = false
        chart.isDrawHoleEnabled = true
        chart.setHoleColor(Color.TRANSPARENT)
        chart.setHighlightPerTapEnabled(false) //取消点击
        chart.setTransparentCircleColor(Color.TRANSPARENT)
        chart.holeRadius = 68f
        chart.isRotationEnabled = false
        chart.legend.isEnabled = false

        //数据
        val entries = ArrayList<PieEntry>()
        // Eleven fixed slice colors. The data set picks them by entry index modulo the list size,
        // the same rule used for channel.color, so each row matches its slice.
        val colorList: ArrayList<Int> = ArrayList()
        colorList.add(Color.parseColor("#5E99FF"))
        colorList.add(Color.parseColor("#FFAD49"))
        colorList.add(Color.parseColor("#4EBAD1"))
        colorList.add(Color.parseColor("#BCD665"))
        colorList.add(Color.parseColor("#C492F8"))
        colorList.add(Color.parseColor("#FFC784"))
        colorList.add(Color.parseColor("#67AB6A"))
        colorList.add(Color.parseColor("#8D76F0"))
        colorList.add(Color.parseColor("#FF6B6B"))
        colorList.add(Color.parseColor("#5671AF"))
        colorList.add(Color.parseColor("#FFEB3B"))
        datas.forEachIndexed( { index, channel ->
            if (channel.value > 0)
                isDefaultShow = false
            val value = PieEntry(channel.value.toFloat())
            // Writes back into the caller's Channel objects; with 11 colors, the channel at index
            // 12 gets colorList[1], the same as index 1.
            channel.color = colorList[index % colorList.size]
            entries.add(value)
        })
        // Colors have already been written to every channel before this early return.
        if (isDefaultShow){
            initChannelRatioDeFault(chart!!)
            return
        }
        // Slice sizes are proportional to the values: 30 and 10 give a 75% slice and a 25% slice.
        val dataSet = PieDataSet(entries, "")

        dataSet.sliceSpace = SizeUtils.dp2px(0.5f).toFloat()
        dataSet.setColors(colorList)
        val data = PieData(dataSet)
        data.setDrawValues(false)
        chart.data = data

        chart.invalidate()


    }
    /**
     * Only the text is set here; the autosize setup from initView fits it between 10 and 18 sp.
     */
    fun setCenterNum(str: String, size: Float) {
        centerNumTv.text = str
    }


    /**
     * An empty list draws the placeholder; otherwise initChannelRatio draws the slices and colors
     * the channels. Either way the adapter gets the list afterwards, so it sees the colors just
     * written.
     */
    fun setDate(datas: List<Channel>) {
        if (datas.isEmpty()) {
            initChannelRatioDeFault(chart!!)
        } else
            initChannelRatio(chart!!, datas)
        chartAdapter?.setDatas(datas)
    }
}
