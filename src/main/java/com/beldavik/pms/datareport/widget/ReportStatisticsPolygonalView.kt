/*
 * Draws a titled line chart comparing a current series with an older one over a list of date
 * strings. The constructor inflates the layout, reads the title and money flag from XML
 * attributes, then configures the chart. Later, setData stores the dates and their count for the
 * x-axis formatter, picks a label spacing and builds both datasets. getLabelSizes and
 * isShowHightLIght share that spacing, so x labels and visible dots fall on the same indices. With
 * the money flag set, y values are shown divided by 100 and the title is formatted with the hotel
 * currency unit.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R

class ReportStatisticsPolygonalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private var titleStr: String? = null
    private var title: TextView? = null
    private var chart: LineChart? = null
    private var xAxis: XAxis? = null

    /**
     * When true, the title is used as a format string for the currency unit, the y axis gets seven
     * labels and y values are divided by 100 for display.
     */
    private var is_monmey = false
    /**
     * allSize, labelSizes and dateList are replaced on each non-empty setData call; the x-axis
     * formatter reads them at draw time.
     */
    private var allSize = 0
    private var labelSizes = 7
    private var dateList: Array<String>? = null

    /**
     * Order matters: the layout must be inflated before findViewById, and attributes must be read
     * before initView uses titleStr and is_monmey.
     */
    init {
        View.inflate(context, R.layout.view_today_calendar_polygonal, this)
        initAttrs(context, attrs, defStyleAttr)
        initView()
        initChart()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.LyTodayStatisticsChart, defStyleAttr, 0)
        try {
            titleStr = typedArray.getString(R.styleable.LyTodayStatisticsChart_chart_title)
            // The flag defaults to false when the attribute is absent.
            is_monmey = typedArray.getBoolean(R.styleable.LyTodayStatisticsChart_is_monmey, is_monmey)
        } finally {
            typedArray?.recycle()
        }
    }

    private fun initView() {
        title = findViewById(R.id.title)
        chart = findViewById(R.id.polygonal_chart)

        if (is_monmey)
            // In money mode titleStr must be set in XML, or the non-null assertion throws.
            title?.text = String.format(titleStr!!, UserCenter.getInstance(context).getHotelSymbolUnit())
        else
            title?.text = titleStr
    }

    private fun initChart() {
        chart?.description?.isEnabled = false
        //是否可以触摸
        chart?.setTouchEnabled(false)
        ///背景透明
        chart?.setBackgroundColor(Color.TRANSPARENT)
        //设置没有数据时显示的文字
        chart?.setNoDataText(context.getString(R.string.not_data))
        //设置没有数据时显示文字的颜色
        chart?.setNoDataTextColor(context.resources.getColor(R.color.c4D98FF))
        //背景色填充
        chart?.setDrawGridBackground(false)
        //是否绘画右边的轴线
        chart?.axisRight?.isEnabled = false
        //左侧y轴，不绘制轴线
        var leftYAxis = chart?.axisLeft
        leftYAxis?.setDrawAxisLine(false)
        //是否绘制网格线
        leftYAxis?.setDrawGridLines(true)
        //设置网格线颜色
        leftYAxis?.gridColor = Color.parseColor("#F1F3F5")
        //设置网格线的线宽
        leftYAxis?.gridLineWidth = 1.0f
        //显示文字大小
        leftYAxis?.textSize = 10f
        leftYAxis?.textColor = Color.parseColor("#5D6572")

        //设置图表上下边距
        var params: LinearLayout.LayoutParams =
            chart?.layoutParams as LinearLayout.LayoutParams

        // The chart's layout params are cast to LinearLayout.LayoutParams, so the chart must sit
        // inside a LinearLayout. Money mode gets seven evenly spaced y labels and a 20dp top
        // margin; the other mode gets six labels and 30dp.
        if (is_monmey) {
            leftYAxis?.setLabelCount(7, true)
            params.setMargins(0, SizeUtils.dp2px(20f), 0, SizeUtils.dp2px(8f));
        } else {
            leftYAxis?.setLabelCount(6, true)
            params.setMargins(0, SizeUtils.dp2px(30f), 0, SizeUtils.dp2px(8f));
        }
        chart?.layoutParams = params

        //格式化Y轴标签，金额以分为单位，超过1000显示为k
        leftYAxis?.valueFormatter = object : ValueFormatter() {
            // In money mode, 250000 becomes 2500, which is at least 1000, so 2.5 is formatted and
            // suffixed with k; 50000 becomes 500 and is formatted without a suffix.
            override fun getFormattedValue(value: Float): String? {
                return if (is_monmey) {
                    val aFloat = value / 100
                    if (aFloat < 1000) {
                        "${CommonUtils.changeDoubleTwo(aFloat.toDouble())}"
                    } else {
                        "${CommonUtils.changeDoubleTwo((aFloat / 1000).toDouble())}k"
                    }
                } else {
                    "${CommonUtils.changeDoubleTwo(value.toDouble())}"
                }
            }
        }

        xAxis = chart?.xAxis
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        // Starting the axis just below 0 keeps the first entry, at x 0, slightly inside the left
        // edge.
        xAxis?.axisMinimum = -0.1F

        xAxis?.granularity = 1.0f
        xAxis?.textColor = Color.parseColor("#5D6572")
        //是否显示X轴的网格
        xAxis?.setDrawGridLines(false)
        //是否绘制X轴上的轴线
        xAxis?.setDrawAxisLine(false)
        xAxis?.axisLineColor = Color.parseColor("#F1F3F5")
        //X轴字体大小
        xAxis?.textSize = 26f
        xAxis?.typeface = Typeface.DEFAULT_BOLD
        // 给X轴设置显示值
        xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String? {

                // Only indices on the label step get text, so the labels match the coloured dots.
                // Indices past the last date return empty text instead of indexing dateList.
                return if (isShowHightLIght(value.toInt(), allSize, labelSizes)) {
                    if (value.toInt() > allSize - 1) {
                        ""
                    } else {
                        // A date of the form a-b-c is shown as "b /c"; any other shape gives an
                        // empty label.
                        var yearStr = dateList!![value.toInt()].split("-")
                        if (yearStr.size == 3) {
                            "${yearStr[1]} /${yearStr[2]}"
                        } else
                            ""
                    }
                } else {
                    ""
                }
            }
        }

        // Adds space below the plot for the large bold x labels.
        chart?.setExtraBottomOffset(22f)
        //不显示图例
        val l = chart?.legend
        l?.isEnabled = false
    }

    private fun generateLineData(
        current: FloatArray,
        old: FloatArray,
        allSize: Int,
        labelSizes: Int,
        left: YAxis?
    ): LineData {
        var isNoData = true
        var maxNub = 0f
        // The minimum starts at current[0], so current must not be empty. The maximum starts at 0,
        // so it is never below zero.
        var minNub = current[0].toFloat()
        val currentEntries: ArrayList<Entry> = ArrayList()

        // Dots off the label step get a fully transparent colour, so only labelled points show a
        // visible circle.
        val cirColors = IntArray(allSize)
        for (i in 0 until current.size) {
            currentEntries.add(Entry(i.toFloat(), current[i]))
            if (isShowHightLIght(i, allSize, labelSizes)) {
                cirColors[i] = Color.parseColor("#3A6DC4")
            } else {
                cirColors[i] = Color.parseColor("#00000000")
            }

            // isNoData stays true only if no value in either series is above zero.
            if (isNoData && current[i] > 0) {
                isNoData = false
            }
            if (current[i] > maxNub) {
                maxNub = current[i].toFloat()
            }
            if (current[i] < minNub) {
                minNub = current[i].toFloat()
            }
        }

        val currentDataSet = LineDataSet(currentEntries, "data")
        currentDataSet.color = Color.parseColor("#3A6DC4")
        //设置曲线宽度
        currentDataSet.lineWidth = 1f
        //设置小圆圈半径
        currentDataSet.circleRadius = 4f
        currentDataSet.fillColor = Color.parseColor("#3A6DC4")

        //圆点不绘制空心
        currentDataSet.setDrawCircleHole(false)

        currentDataSet.mode = LineDataSet.Mode.LINEAR
        //去掉值
        currentDataSet.setDrawValues(false)
        //去掉高亮线
        currentDataSet.isHighlightEnabled = false

        currentDataSet.circleColors = cirColors.toList()
        currentDataSet.axisDependency = YAxis.AxisDependency.LEFT

        val oldEntries: ArrayList<Entry> = ArrayList()
        val oldCirColors = IntArray(old.size)
        for (i in 0 until old.size) {
            oldEntries.add(Entry(i.toFloat(), old[i]))

            if (isShowHightLIght(i, allSize, labelSizes)) {
                oldCirColors[i] = Color.parseColor("#FFCB62")
            } else {
                oldCirColors[i] = Color.parseColor("#00000000")
            }

            if (isNoData && old[i] > 0) {
                isNoData = false
            }

            if (old[i] > maxNub) {
                maxNub = old[i].toFloat()
            }
            if (old[i] < minNub) {
                minNub = old[i].toFloat()
            }
        }

        val oldDataSet = LineDataSet(oldEntries, "data")
        // 设置颜色
        oldDataSet.color = Color.parseColor("#FFCB62")
        //设置曲线宽度
        oldDataSet.lineWidth = 1f
        //设置小圆圈半径
        oldDataSet.circleRadius = 4f
        //设置填充颜色
        oldDataSet.fillColor = Color.parseColor("#FFCB62")
        //圆点不绘制空心
        oldDataSet.setDrawCircleHole(false)
        oldDataSet.mode = LineDataSet.Mode.LINEAR

        //去掉值
        oldDataSet.setDrawValues(false)

        // 去掉高亮线
        oldDataSet.isHighlightEnabled = false

        //设置圆点颜色
        oldDataSet.circleColors = oldCirColors.toList()
        oldDataSet.axisDependency = YAxis.AxisDependency.LEFT

        // The axis bounds become the smallest and largest values across both series. When no value
        // is positive, the fixed range set in setData stays.
        if (!isNoData) {
            left?.axisMinimum = minNub
            left?.axisMaximum = maxNub
        }
        // The old series is passed first and current second.
        return LineData(oldDataSet, currentDataSet)
    }

    /**
     * A null or empty date list clears the chart. Otherwise current and old must both be non-null,
     * or the assertions throw.
     */
    fun setData(dateList: Array<String>?, current: FloatArray?, old: FloatArray?) {
        if (dateList == null || dateList.isEmpty()) {
            //没有数据
            setNoData()
        } else {
            var leftYAxis = chart?.axisLeft
            if (is_monmey) {
                // These default bounds remain only when generateLineData finds no positive value.
                leftYAxis?.axisMaximum = 120000f
            } else {
                leftYAxis?.axisMaximum = 100f
            }
            leftYAxis?.axisMinimum = 0f

            allSize = dateList.size
            this.dateList = dateList
            // Eight is the starting label count that getLabelSizes reduces from.
            labelSizes = getLabelSizes(allSize, 8)
            xAxis?.setLabelCount(allSize)
            chart?.data = generateLineData(current!!, old!!, allSize, labelSizes, leftYAxis)
            chart?.invalidate()
        }
    }

    fun setNoData() {
        chart?.data = null
        chart?.invalidate()
    }

    //逐步减少标签数量（最少4个），直到余数小于间隔
    private fun getLabelSizes(allSize: Int, labelSizes: Int): Int {
        // Under 10 points every point is labelled. For 30 points, 8 gives remainder 6, which is at
        // least 30/8 = 3, so it tries 7: remainder 2 is below 4, so it returns 7. The count never
        // drops below 4.
        if (allSize < 10) {
            return allSize
        }
        if (labelSizes == 4) {
            return labelSizes
        }
        return if (allSize % labelSizes >= allSize / labelSizes) {
            getLabelSizes(allSize, labelSizes - 1)
        } else {
            labelSizes
        }
    }

    //每隔 allSize / labelSizes 个点显示一次
    private fun isShowHightLIght(showIndex: Int, allSize: Int, labelSizes: Int): Boolean {
        // The step is allSize / labelSizes, which is at least 1 because labelSizes never exceeds
        // allSize. For 30 points and 7 labels the step is 4, so indices 0, 4, …, 28 are shown.
        return showIndex % (allSize / labelSizes) == 0
    }
}
