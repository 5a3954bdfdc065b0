/*
 * Shows a hotel's figures for today. start launches the screen, initView binds the widgets,
 * doBusiness asks the presenter for data for the logged-in hotel, and showData fills the widgets
 * from the returned TodayOverviewBean. The presenter reports loading state through showProgress,
 * onCompleted and onError, which map onto the base activity's loading(), loadComplete() and
 * loadError(). showData handles the overview section and the channel chart separately, so either
 * one may be missing without blocking the other.
 */
package com.beldavik.pms.datareport.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ixdarex.common.bean.datareport.TodayOverviewBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.WaterMarkUtil
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.Channel
import com.beldavik.pms.datareport.presenter.ReportTodayOverviewPresenter
import com.beldavik.pms.datareport.view.IReportTodayOverviewView
import com.beldavik.pms.datareport.widget.ReportStatisticsChartView
import com.beldavik.pms.datareport.widget.ReportStatisticsFormView
import com.beldavik.pms.datareport.widget.ReportStatisticsHorView

class TodayOverviewReportActivity : MvpBaseActivity<IReportTodayOverviewView, ReportTodayOverviewPresenter>() , IReportTodayOverviewView{

    /**
     * Set in doBusiness by casting mActivity; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mReportActivity : TodayOverviewReportActivity
    var mStartTime = "2019-06-09"
    var mEndTime = "2019-07-09"

    private lateinit var tvTodayTotalNum: TextView
    private lateinit var tvTodayRoomIncomeNum: TextView
    private lateinit var tvTodayOtherIncomeNum: TextView
    private lateinit var todayFormPrice: ReportStatisticsFormView
    private lateinit var todayFormBusniness: ReportStatisticsFormView
    private lateinit var todayFormRoomCount: ReportStatisticsHorView
    private lateinit var todayFormRoomPercent: ReportStatisticsHorView
    private lateinit var todayChartRoonNight: ReportStatisticsChartView

    companion object {
        /**
         * Starts the screen with an Intent that carries no extras; everything it shows is fetched
         * after it opens.
         */
        fun start(context: Context) {
            val intent = Intent(context, TodayOverviewReportActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // These lateinit views are bound here, and showData writes to them, so showData relies on
        // initView having run first.
        tvTodayTotalNum = findViewById(R.id.tv_today_total_num)
        tvTodayRoomIncomeNum = findViewById(R.id.tv_today_room_income_num)
        tvTodayOtherIncomeNum = findViewById(R.id.tv_today_other_income_num)
        todayFormPrice = findViewById(R.id.today_form_price)
        todayFormBusniness = findViewById(R.id.today_form_busniness)
        todayFormRoomCount = findViewById(R.id.today_form_room_count)
        todayFormRoomPercent = findViewById(R.id.today_form_room_percent)
        todayChartRoonNight = findViewById(R.id.today_chart_roon_night)

        // Draws the watermark over the root content view, so it covers the whole report.
        WaterMarkUtil.showWatermarkView(this,findViewById(android.R.id.content))
        mCommonTitleBar.setCenterTextView(getString(R.string.home_page_today_data))
    }

    override fun createPresenter(): ReportTodayOverviewPresenter {
        // The presenter gets the hosting activity as its Context.
        return ReportTodayOverviewPresenter(mActivity as Context)
    }

    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_today_overview_report
    }

    /**
     * Fills the screen from the presenter's result; with no bean, or with a finishing or destroyed
     * activity, it returns and leaves the views unchanged.
     */
    override fun showData(homeDataBean: TodayOverviewBean?) {
        if (mActivity == null){
            return
        }
        // Skips UI updates when the activity is finishing or destroyed, and skips them when the
        // bean is null.
        if (mActivity!!.isFinishing || mActivity!!.isDestroyed || homeDataBean == null){
            return
        }
        val overview = homeDataBean.overview
        val channelProportion = homeDataBean.channelProportion
        // With no overview, the money labels and the three lists keep their old content; the chart
        // below is still handled.
        if (overview != null){
            // hotelSymbol is the format pattern, and the money string from changeMoneyNumUnite is
            // its argument, so the symbol's pattern decides where the amount goes.
            tvTodayTotalNum.text = String.format(UserCenter.getInstance(mActivity).hotelSymbol, CommonUtils.changeMoneyNumUnite(overview.incomeTotal))
            tvTodayRoomIncomeNum.text = String.format(UserCenter.getInstance(
                mActivity
            ).hotelSymbol, CommonUtils.changeMoneyNumUnite(overview.roomPrice.toDouble()))
            tvTodayOtherIncomeNum.text = String.format(UserCenter.getInstance(mActivity).hotelSymbol,CommonUtils.changeMoneyNumUnite(overview.otherConsumePrice))

            //设置房费列表数据
            val priceList: MutableList<Channel> = ArrayList()
            priceList.add(Channel(resources.getString(R.string.home_page_today_night_room_rate), overview.nightAuditRoomPrice, true))
            priceList.add(Channel(resources.getString(R.string.home_page_today_daily_rental_room_rate), overview.dailyRoomPrice, true))
            priceList.add(Channel(resources.getString(R.string.home_page_today_add_room_rate), overview.otherRoomPrice, true))
            priceList.add(Channel(resources.getString(R.string.home_page_today_hour_room_rate), overview.hourRoomPrice, true))
            todayFormPrice.setDate(priceList)
            // The header of the room-rate list repeats the room income shown at the top, built
            // from the same roomPrice value and pattern.
            todayFormPrice.setTitleNum(String.format(UserCenter.getInstance(mActivity).hotelSymbol,CommonUtils.changeMoneyNumUnite(overview.roomPrice.toDouble())))
            //设置其他收入列表数据
            val businessList: MutableList<Channel> = ArrayList()
            businessList.add(Channel(resources.getString(R.string.home_page_today_income_commodity), overview.smallwarePrice, true))
            businessList.add(Channel(resources.getString(R.string.home_page_today_income_food), overview.cateringPrice, true))
            businessList.add(Channel(resources.getString(R.string.home_page_today_other_income), overview.otherPrice, true))
            // The header of the other-income list reuses otherConsumePrice, the same value as the
            // top "other income" label.
            todayFormBusniness.setTitleNum(String.format(UserCenter.getInstance(mActivity).hotelSymbol,CommonUtils.changeMoneyNumUnite(overview.otherConsumePrice)))
            todayFormBusniness.setDate(businessList)
            //房间数据
            val roomCountList: MutableList<Channel> = ArrayList()
            // Counts use isMoney = false, so they are not shown as money.
            roomCountList.add(Channel(resources.getString(R.string.home_page_today_sum_room), overview.roomAmount.toDouble(), isMoney = false))
            // The description string is passed as an extra explanation for the row, separate from
            // its label.
            roomCountList.add(
                Channel(
                    resources.getString(R.string.home_page_today_can_sell_room),
                    overview.saleRoomAmount.toDouble(),
                    isMoney = false,
                    description = getString(R.string.today_overview_report_sale_room)
                )
            )
            roomCountList.add(
                Channel(
                    resources.getString(R.string.home_page_today_sold_night),
                    overview.roomNights.toDouble(),
                    isMoney = false,
                    description = getString(R.string.today_overview_report_room_nights)
                )
            )
            // Room counts go to a horizontal view, not a form view; the income indicators below
            // use the same widget type.
            todayFormRoomCount.setDate(roomCountList)
            //收入指标数据
            val dataList: MutableList<Channel> = ArrayList()
            dataList.add(
                Channel(
                    resources.getString(R.string.home_page_today_RevPAR),
                    overview.revPar,
                    isMoney = true,
                    description = getString(R.string.today_overview_report_rev_par)
                )
            )
            dataList.add(
                Channel(
                    resources.getString(R.string.home_page_today_ADR),
                    overview.averagePrice,
                    isMoney = true,
                    description = getString(R.string.today_overview_report_average_price)
                )
            )
            // Rates are multiplied by 100 before rounding, so a rentalRate of 0.8567 becomes
            // 85.67, passes through changeDoubleTwo, and is parsed back to a Double for a row
            // flagged isPercent.
            dataList.add(
                Channel(
                    resources.getString(R.string.home_page_today_rental_rate),
                    CommonUtils.changeDoubleTwo(overview.rentalRate * 100).toDouble(),
                    isMoney = false,
                    isPercent = true,
                    description = getString(R.string.today_overview_report_rental_rate)
                )
            )
            dataList.add(
                Channel(
                    resources.getString(R.string.house_num_rate),
                    CommonUtils.changeDoubleTwo(overview.physicalRentalRate * 100).toDouble(),
                    isMoney = false,
                    isPercent = true,
                    description = getString(R.string.today_overview_report_physical_rental_rate)
                )
            )
            dataList.add(
                Channel(
                    resources.getString(R.string.dataReport_over_night_occ),
                    CommonUtils.changeDoubleTwo(overview.overNightOcc * 100).toDouble(),
                    isMoney = false,
                    isPercent = true,
                    description = getString(R.string.today_overview_report_over_night_occ)
                )
            )
            dataList.add(
                Channel(
                    resources.getString(R.string.dataReport_over_night_physical_occ),
                    CommonUtils.changeDoubleTwo(overview.overNightPhysicalOcc * 100).toDouble(),
                    isMoney = false,
                    isPercent = true,
                    description = getString(R.string.today_overview_report_over_night_physical_occ)
                )
            )
            todayFormRoomPercent.setDate(dataList)

        }
        // The chart is updated only when channelProportion is present; when it is null, the
        // previous chart stays.
        if (channelProportion != null) {
            val roomNightSourceList = channelProportion.roomNightSourceList
            // A null or empty source list clears the chart by passing an empty list, and the
            // centre number is not touched.
            if (roomNightSourceList.isNullOrEmpty()){
                todayChartRoonNight.setDate(ArrayList<Channel>())
            }else{
                var totalNum = 0.0;

                val list: MutableList<Channel> = ArrayList()
                // requireNoNulls throws if any entry is null, and bean.name!! throws if a name is
                // null, so one bad entry stops the whole chart update.
                for (bean in roomNightSourceList.requireNoNulls()) {
                    // The centre total is the sum of all channel values, for example 3.0 + 5.0 +
                    // 2.0 = 10.0.
                    totalNum += bean.value
                    val channel = Channel(bean.name!!, bean.value)
                    // Marks each slice as a room-night value after construction, since the
                    // two-argument Channel constructor takes only the name and the value.
                    channel.isNight = true
                    list.add(channel)
                }
                // Font size follows the length of the raw Double text, not the trimmed text: 10.0
                // gives "10.0" (4 characters, 18f), 1234.5 is exactly 6 (18f), and 12345.0 is 7
                // (15f).
                todayChartRoonNight.setCenterNum(CommonUtils.replaceExtraZero(totalNum.toString()),if (totalNum.toString().length<=6) 18f else 15f)
                todayChartRoonNight.setDate(list)
            }

        }
    }

    override fun doBusiness() {
        mReportActivity = mActivity as TodayOverviewReportActivity
        // Requests today's data for the id of the currently logged-in hotel; this needs a hotel
        // bean from UserCenter.
        presenter.getTodayData(UserCenter.getInstance(mReportActivity).loginHotelBean.id)
    }

    override fun onWidgetClick(view: View) {
    }
}
