/*
 * Shows a hotel statistics report for the date range held by the hosting DataReportActivity.
 * doBusiness builds a query map (hotel id, start date, end date) and passes it to the presenter,
 * which answers through showProgress, showData, and then onCompleted or onError. showData fills
 * four areas on their own: a room-night channel chart, an operating income block with optional
 * real income and gds cost fields, an income/expense form, and three trend line views. The
 * isRefresh flag is set by pull-to-refresh and cleared when a request ends, so the full loading
 * indicator is skipped during a pull. initView must run before showData, because every view field
 * is lateinit.
 */
package com.beldavik.pms.datareport.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixdarex.common.bean.home.HotelTrendBean
import com.ixdarex.common.bean.home.OrderShouSummary
import com.ixdarex.common.bean.home.RoomNightsBean
import com.ixdarex.common.bean.home.RoomSummary
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.activity.DataReportActivity
import com.beldavik.pms.datareport.bean.Channel
import com.beldavik.pms.datareport.presenter.ReportStatisticsPresenter
import com.beldavik.pms.datareport.view.IReportStatisticsView
import com.beldavik.pms.datareport.widget.ReportStatisticsChartView
import com.beldavik.pms.datareport.widget.ReportStatisticsFormView
import com.beldavik.pms.datareport.widget.ReportStatisticsPolygonalView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ReportStatisticsFragment : MvpBaseFragment<IReportStatisticsView, ReportStatisticsPresenter>(), IReportStatisticsView {
    private lateinit var reportSrl: SmartRefreshLayout
    /**
     * Assigned from mActivity on each doBusiness call, so showData and the presenter callbacks
     * assume doBusiness has already run at least once.
     */
    lateinit var mReportActivity: DataReportActivity
    private lateinit var chartSummary: ReportStatisticsChartView
    private lateinit var formPrice: ReportStatisticsFormView
    private lateinit var rspvTentalTate: ReportStatisticsPolygonalView
    private lateinit var rspvRevpar: ReportStatisticsPolygonalView
    private lateinit var rspvAdr: ReportStatisticsPolygonalView
    private lateinit var chartRoonNight: ReportStatisticsChartView
    private lateinit var formBusniness: ReportStatisticsFormView
    private lateinit var operatingNewFieldsRow: LinearLayout
    private lateinit var operatingRealIncomeContainer: LinearLayout
    private lateinit var operatingGdsCostContainer: LinearLayout
    /**
     * Copies of the layout params inflated from XML, kept so updateNewFieldsLayout can put back
     * the original width and weight after it has stretched a single container.
     */
    private lateinit var realIncomeDefaultLp: LinearLayout.LayoutParams
    private lateinit var gdsCostDefaultLp: LinearLayout.LayoutParams
    private lateinit var operatingTotalValue: TextView
    private lateinit var operatingRealIncomeValue: TextView
    private lateinit var operatingGdsCostValue: TextView
    private lateinit var operatingRoomIncomeValue: TextView
    private lateinit var operatingRoomIncomeRate: TextView
    private lateinit var operatingOtherIncomeValue: TextView
    private lateinit var operatingOtherIncomeRate: TextView
    /**
     * True only between a pull-to-refresh and the next onCompleted or onError; showProgress reads
     * it to choose between the full loader and the refresh header alone.
     */
    var isRefresh = false
    override fun bindLayout(): Int {
        return R.layout.fragment_statistic_layout
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        if (view == null) return
        reportSrl = view.findViewById(R.id.report_srl)
        chartSummary = view.findViewById(R.id.chart_summary)
        formPrice = view.findViewById(R.id.form_price)
        rspvTentalTate = view.findViewById(R.id.rspv_tental_tate)
        rspvRevpar = view.findViewById(R.id.rspv_revpar)
        rspvAdr = view.findViewById(R.id.rspv_adr)
        chartRoonNight = view.findViewById(R.id.chart_roon_night)
        operatingNewFieldsRow = view.findViewById(R.id.operating_new_fields_row)
        operatingRealIncomeContainer = view.findViewById(R.id.operating_real_income_container)
        operatingGdsCostContainer = view.findViewById(R.id.operating_gds_cost_container)
        // A copy is needed because updateNewFieldsLayout changes the live params in place; holding
        // the same object would lose the defaults after the first single-field case. The cast
        // assumes both containers sit directly in a LinearLayout.
        realIncomeDefaultLp = LinearLayout.LayoutParams(operatingRealIncomeContainer.layoutParams as LinearLayout.LayoutParams)
        gdsCostDefaultLp = LinearLayout.LayoutParams(operatingGdsCostContainer.layoutParams as LinearLayout.LayoutParams)
        operatingTotalValue = view.findViewById(R.id.operating_total_value)
        operatingRealIncomeValue = view.findViewById(R.id.operating_real_income_value)
        operatingGdsCostValue = view.findViewById(R.id.operating_gds_cost_value)
        operatingRoomIncomeValue = view.findViewById(R.id.operating_room_income_value)
        operatingRoomIncomeRate = view.findViewById(R.id.operating_room_income_rate)
        operatingOtherIncomeValue = view.findViewById(R.id.operating_other_income_value)
        operatingOtherIncomeRate = view.findViewById(R.id.operating_other_income_rate)
        formBusniness = view.findViewById(R.id.form_busniness)
        // Only pull-down refresh is used; load-more is off because the report is a single page
        // with no paging.
        reportSrl.setEnableLoadmore(false)
        reportSrl.setEnableFooterTranslationContent(false)
        // The flag is set before doBusiness so that the showProgress call that follows skips
        // loading().
        reportSrl.setOnRefreshListener {
            isRefresh = true
            doBusiness()
        }
    }

    override fun doBusiness() {
        // The cast requires the host to be a DataReportActivity. The dates are read fresh on every
        // call, so a refresh always queries the activity's current range.
        mReportActivity = mActivity as DataReportActivity
        val map = HashMap<String, Any>()
        map["hotelId"] = UserCenter.getInstance(mReportActivity).loginHotelBean.id
        map["startDate"] = mReportActivity.mStartTime
        map["endDate"] = mReportActivity.mEndTime
        presenter.getSummary(map)
    }

    override fun initData(savedInstanceState: Bundle?) {}
    override fun onWidgetClick(view: View?) {}
    override fun showProgress(type: Int) {
        if (!isRefresh) {
            loading()
        }
    }

    /**
     * Both completion and error clear the flag and call finishRefresh, so the refresh header stops
     * whichever way the request ends.
     */
    override fun onCompleted(type: Int) {
        loadComplete()
        isRefresh = false
        reportSrl.finishRefresh()
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
        isRefresh = false
        reportSrl.finishRefresh()
    }

    override fun createPresenter(): ReportStatisticsPresenter {
        // The non-null assertion means the presenter can only be created while the fragment is
        // attached to a context.
        return ReportStatisticsPresenter(context!!)
    }

    /**
     * Each argument is handled separately. A null or empty room-night list clears its chart, and a
     * null trend bean shows the no-data state. A null roomSummary or orderShouSummary leaves
     * whatever those views already showed.
     */
    override fun showData(
        orderShouSummary: OrderShouSummary?,
        roomNightsBean: RoomNightsBean?, roomSummary: RoomSummary?, incomeTrendBean: HotelTrendBean?
    ) {
        if (roomNightsBean?.roomNightSourceList != null && !roomNightsBean.roomNightSourceList.isEmpty()) {

            // -----------------图表	------------
            var roonNightNum = 0.0
            val channels: MutableList<Channel> = ArrayList()
            // The chart's centre number is the sum of all channel values; for example, sources of
            // 3.0 and 2.5 give 5.5, which replaceExtraZero then trims.
            for (bean in roomNightsBean.roomNightSourceList) {
                roonNightNum += bean.value
                val channel = Channel(bean.name, bean.value)
                channel.isNight = true
                channels.add(channel)
            }
            val totalNightNumStr = CommonUtils.replaceExtraZero(roonNightNum.toString())
            // The font size depends on the untrimmed Double string. For example, 12345.0 is seven
            // characters and gets 15F, while 5.5 gets 18F.
            chartRoonNight.setCenterNum(totalNightNumStr, if (roonNightNum.toString().length <= 6) 18F else 15F)
            chartRoonNight.setDate(channels)
        } else {
            chartRoonNight.setDate(java.util.ArrayList())
        }
        if (roomSummary != null) {
            val incomeTotal = roomSummary.incomeTotal.toDouble()
            operatingTotalValue.text = formatMoney(incomeTotal)
            operatingRoomIncomeValue.text = formatMoney(roomSummary.roomPriceTotal.toDouble())
            operatingOtherIncomeValue.text = formatMoney(roomSummary.consumePriceTotal.toDouble())
            // Each share is its part divided by the total, forced to 0.0 when the total is zero so
            // no NaN or Infinity reaches the formatter. For example, 800 room income out of 1000
            // total passes 0.8.
            operatingRoomIncomeRate.text = CommonUtils.changeRateDecimal(
                if (incomeTotal == 0.0) 0.0 else roomSummary.roomPriceTotal / incomeTotal
            )
            operatingOtherIncomeRate.text = CommonUtils.changeRateDecimal(
                if (incomeTotal == 0.0) 0.0 else roomSummary.consumePriceTotal / incomeTotal
            )
            // A null value hides its container, and its text is only set when the value is
            // present; updateNewFieldsLayout then rearranges the row to match.
            val hasRealIncome = roomSummary.realIncome != null
            val hasGdsCost = roomSummary.gdsCostPrice != null
            operatingRealIncomeContainer.visibility = if (hasRealIncome) View.VISIBLE else View.GONE
            operatingGdsCostContainer.visibility = if (hasGdsCost) View.VISIBLE else View.GONE
            if (hasRealIncome) {
                operatingRealIncomeValue.text = formatMoney(roomSummary.realIncome!!.toDouble())
            }
            if (hasGdsCost) {
                operatingGdsCostValue.text = formatMoney(roomSummary.gdsCostPrice!!.toDouble())
            }
            updateNewFieldsLayout(hasRealIncome, hasGdsCost)
            val channels = ArrayList<Channel>()
            channels.add(
                Channel(
                    resources.getString(R.string.home_page_sold),
                    roomSummary.roomNightsTotal, getString(R.string.today_overview_report_room_nights)
                )
            )
            // Unsold rooms are roomAmount minus roomNightsTotal; for example, 50 rooms with 45
            // nights sold gives 5. When more nights are sold than rooms exist (50 rooms, 55 nights
            // gives -5), the slice value is 0.0 and the negative difference goes in as the third
            // argument, so the chart gets no negative segment.
            val remainNightNum = roomSummary.roomAmount - roomSummary.roomNightsTotal
            if (remainNightNum < 0) {
                channels.add(
                    Channel(
                        resources.getString(R.string.home_page_amount),
                        0.0, remainNightNum
                    )
                )
            } else {
                channels.add(Channel(resources.getString(R.string.home_page_amount), remainNightNum))
            }
            val totalRoomNumStr = CommonUtils.replaceExtraZero(roomSummary.roomAmount.toString())
            chartSummary.setCenterNum(
                totalRoomNumStr,
                if (CommonUtils.replaceExtraZero(roomSummary.roomAmount.toString()).length <= 6) 18F else 15F
            )
            chartSummary.setDate(channels)
            val summaryFormData = ArrayList<Channel>()
            summaryFormData.add(
                Channel(
                    resources.getString(R.string.home_page_ADR),
                    roomSummary.averagePrice, true, getString(R.string.today_overview_report_average_price)
                )
            )
            // The RevPAR row uses the constructor that takes an explicit colour, while the ADR row
            // above keeps the default.
            summaryFormData.add(
                Channel(
                    ContextCompat.getColor(mActivity, R.color.cEA8818),
                    resources.getString(R.string.home_page_RevPAR),
                    roomSummary.revPar, true, getString(R.string.today_overview_report_rev_par)
                )
            )
            formPrice.setDate(summaryFormData)
        }
        if (orderShouSummary != null) {
            // ----------表格---------
            val orderShuBeans = ArrayList<Channel>()
            orderShuBeans.add(
                Channel(
                    resources.getString(R.string.home_page_income),
                    orderShouSummary.gatheringPrice.toDouble(), true
                )
            )
            orderShuBeans.add(
                Channel(
                    ContextCompat.getColor(mActivity, R.color.cEA8818),
                    resources.getString(R.string.home_page_output),
                    orderShouSummary.expenditurePrice.toDouble(), true
                )
            )
            // hotelSymbol serves as the format pattern, and the unit-converted surplus is its
            // single argument, just as formatMoney does for the other amounts.
            val headNumStr =
                String.format(UserCenter.getInstance(requireContext()).hotelSymbol,
                    CommonUtils.changeMoneyNumUnite(orderShouSummary.surplusPrice.toDouble()))
            formBusniness.setHeadNum(headNumStr)
            formBusniness.setDate(orderShuBeans)
        }
        // All three trend views share dateList as the x axis, and each pairs a current-period list
        // with its last-year list.
        if (incomeTrendBean != null) {
            rspvTentalTate.setData(
                incomeTrendBean.dateList,
                incomeTrendBean.rentalRateList,
                incomeTrendBean.lastYearRentalRateList
            )
            rspvRevpar.setData(
                incomeTrendBean.dateList,
                incomeTrendBean.revParList,
                incomeTrendBean.lastYearRevParList
            )
            rspvAdr.setData(
                incomeTrendBean.dateList,
                incomeTrendBean.averagePriceList,
                incomeTrendBean.lastYearAveragePriceList
            )
        } else {
            rspvTentalTate.setNoData()
            rspvRevpar.setNoData()
            rspvAdr.setNoData()
        }
    }

    /**
     * Formats an amount by passing it through changeMoneyNumUnite and then into the hotel's
     * hotelSymbol pattern. It needs an attached context because of requireContext.
     */
    private fun formatMoney(value: Double): String {
        return String.format(
            UserCenter.getInstance(requireContext()).hotelSymbol,
            CommonUtils.changeMoneyNumUnite(value)
        )
    }

    /**
     * There are three cases. With neither field, the whole row is hidden. With exactly one, that
     * container is stretched to full width with weight 0. With both, fresh copies of the saved
     * defaults are applied, which undoes any earlier stretch, since the single-field case changes
     * the params in place.
     */
    private fun updateNewFieldsLayout(hasRealIncome: Boolean, hasGdsCost: Boolean) {
        if (!hasRealIncome && !hasGdsCost) {
            operatingNewFieldsRow.visibility = View.GONE
            return
        }
        operatingNewFieldsRow.visibility = View.VISIBLE
        // This choice only matters when exactly one field is present; in the both-present branch
        // it is not used.
        val visibleContainer = if (hasRealIncome) operatingRealIncomeContainer else operatingGdsCostContainer
        // A single visible field takes the whole row
        if (hasRealIncome != hasGdsCost) {
            val lp = visibleContainer.layoutParams as LinearLayout.LayoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.weight = 0f
            visibleContainer.layoutParams = lp
        } else {
            operatingRealIncomeContainer.layoutParams = LinearLayout.LayoutParams(realIncomeDefaultLp)
            operatingGdsCostContainer.layoutParams = LinearLayout.LayoutParams(gdsCostDefaultLp)
        }
    }

    companion object {
        /**
         * No arguments are passed; everything the fragment queries comes from the host activity
         * when doBusiness runs.
         */
        fun getInstance(): Fragment {
            return ReportStatisticsFragment()
        }
    }
}
