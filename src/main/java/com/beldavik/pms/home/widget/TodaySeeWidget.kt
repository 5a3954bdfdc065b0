package com.beldavik.pms.home.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.datareport.TodayOverviewBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.HomeTodayChannelAdapter

/**
 * Home "today overview": income, room nights, occupancy, ADR and RevPAR, and the channel orders
 * list, which scrolls one row every 3 s while the page is shown (from four channels up, the list
 * loops).
 */
class TodaySeeWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    private val incomeTv: TextView
    private val roomNightsTv: TextView
    private val occTv: TextView
    private val adrTv: TextView
    private val revparTv: TextView
    private lateinit var channelRlv: RecyclerView
    private val mChannelAdapter = HomeTodayChannelAdapter()
    private val mHandler = Handler(Looper.getMainLooper())
    private var mScrolling = false

    private val mScrollTask = object : Runnable {
        override fun run() {
            if (mChannelAdapter.itemCount == Int.MAX_VALUE) {
                channelRlv.smoothScrollBy(0, channelRlv.getChildAt(0)?.height ?: 0)
            }
            mHandler.postDelayed(this, SCROLL_DELAY)
        }
    }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.today_see_layout, this)
        incomeTv = findViewById(R.id.income_tv)
        roomNightsTv = findViewById(R.id.room_nights_tv)
        occTv = findViewById(R.id.occ_tv)
        adrTv = findViewById(R.id.adr_tv)
        revparTv = findViewById(R.id.revpar_tv)
        channelRlv = findViewById(R.id.channel_rlv)
        channelRlv.layoutManager = LinearLayoutManager(context)
        channelRlv.adapter = mChannelAdapter
    }

    /**
     * Zero figures and no channels, for when neither the server nor the cache has a summary.
     */
    fun initDefault() {
        setData(TodayOverviewBean())
    }

    fun setData(data: TodayOverviewBean) {
        val overview = data.overview ?: TodayOverviewBean.OverviewBean()
        val symbol = UserCenter.getInstance(context).hotelSymbolUnit ?: ""
        incomeTv.text = symbol + CommonUtils.changeMoneyNumUnite(overview.incomeTotal)
        roomNightsTv.text = CommonUtils.replaceExtraZero(overview.roomNights.toString())
        occTv.text = CommonUtils.changeRateNomalExtraZero(overview.rentalRate * 100)
        adrTv.text = symbol + CommonUtils.changeMoneyNumUnite(overview.averagePrice)
        revparTv.text = symbol + CommonUtils.changeMoneyNumUnite(overview.revPar)
        mChannelAdapter.clearDatas()
        mChannelAdapter.setDataList(data.channelProportion?.channelIncomeList?.filterNotNull() ?: emptyList())
    }

    fun onResume() {
        if (!mScrolling) {
            mScrolling = true
            mHandler.postDelayed(mScrollTask, SCROLL_DELAY)
        }
    }

    fun onStop() {
        mScrolling = false
        mHandler.removeCallbacks(mScrollTask)
    }

    fun onDestroy() {
        onStop()
    }

    companion object {
        private const val SCROLL_DELAY = 3000L
    }
}
