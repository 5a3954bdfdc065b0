/*
 * Shows a scrollable table of room-type, rate-plan and channel rows against a run of days, filled
 * with either stock or price figures depending on isStock. getInstance packs the arguments;
 * initData(bundle) reads them and builds the three adapters through setListener, and initView
 * configures the CustomTableView, reads the business date and registers for EventBus. doBusiness
 * rebuilds the date header and asks the presenter for one of two channel queries plus the strategy
 * config. Results arrive through showRoomTypeChannelList and showStrategyData. Reloads are
 * triggered by pull-to-refresh, RefreshDataEvent or setRefreshData.
 */
package com.beldavik.xpms.directpirce.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View

import com.ixdarex.common.bean.direct.CombineResultsBean
import com.ixdarex.common.bean.direct.DirectConfigBean
import com.ixdarex.common.bean.direct.MatchProductionCombineBean
import com.ixdarex.common.bean.direct.RoomTypePriceBean
import com.ixdarex.common.customview.CustomTableView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceChannelActivity
import com.beldavik.xpms.directpirce.adapter.LeftRoomTypeAdapter
import com.beldavik.xpms.directpirce.adapter.RoomStateContentAdapter
import com.beldavik.xpms.directpirce.adapter.TopTitleAdapter
import com.beldavik.xpms.directpirce.event.RefreshDataEvent
import com.beldavik.xpms.directpirce.model.TopTitleBean
import com.beldavik.xpms.directpirce.presenter.DirectModifyPricePresenter
import com.beldavik.xpms.directpirce.view.IDirectModifyPriceView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

import org.greenrobot.eventbus.Subscribe

/**
 * 价格改价
 *
 */
class DirectModifyChannelFragment : MvpBaseFragment<IDirectModifyPriceView, DirectModifyPricePresenter>(),
    IDirectModifyPriceView, OnRefreshListener, RoomStateContentAdapter.OnPriceItemClickListener {
    /**
     * 数据日期
     */
    private var mStarteTime: String = TimeUtils.millis2StringYMR(System.currentTimeMillis())
    /**
     * Assigned in initView(); setListener and initView dereference it with !!, so it must be set
     * before setListener runs.
     */
    private var mCustomTableView: CustomTableView? = null

    /**
     * Query filters handed unchanged to the presenter; only the room type code comes from the
     * bundle, and setRefreshData replaces all four.
     */
    private var pmsRoomTypeCodes: String? = null
    private var pmsRatePlanCodes: String? = null
    private var channelCodes: String? = null
    private var accessPlats: String? = null
    private var topTitleAdapter: TopTitleAdapter? = null
    private var leftRoomTypeAdapter: LeftRoomTypeAdapter? = null
    private var roomStateContentAdapter: RoomStateContentAdapter? = null
    private lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Chooses the stock query over the price query and is passed to both adapters when they are
     * built, so changing it later does not reconfigure them.
     */
    var isStock: Boolean = false
    /**
     * One-shot flag: the full loading view shows only for the first request after it is set to
     * true, so a plain pull-to-refresh shows just the refresh header.
     */
    var isLoading: Boolean = true
    /**
     * Rebuilt from scratch on every doBusiness call.
     */
    private var mTitleDateList: MutableList<TopTitleBean>? = null
    /**
     * Latest strategy results, kept from showStrategyData; the maps start empty until the first
     * response.
     */
    var mDirectConfig: DirectConfigBean? = null
    var mSoldMap: Map<String, DirectConfigBean> = LinkedHashMap()
    var mPriceMap: Map<String, DirectConfigBean> = LinkedHashMap()

    /**
     * 产品类型
     */
    private var mProductType: Int = 1

    /**
     * Clears the flag after the first progress callback, so later requests in the same load cycle
     * do not reopen the loading view.
     */
    override fun showProgress(tag: Int) {
        if (isLoading) loading()
        isLoading = false
    }

    /**
     * The refresh header is finished on both success and error so it never keeps spinning.
     */
    override fun onCompleted(tag: Int) {
        loadComplete()
        mRefreshLayout.finishRefresh(true)
    }

    override fun onError(e: Throwable, tag: Int) {
        loadError(e)
        mRefreshLayout.finishRefresh(true)
    }

    /**
     * Reads the keys written by getInstance; a null or empty startTime keeps the previously held
     * date string.
     */
    override fun initData(bundle: Bundle) {
        isStock = bundle.getBoolean("isStock")
        pmsRoomTypeCodes = bundle.getString("ROOM_TYPE_CODE")
        val starteTime = bundle.getString("startTime")
        if (!starteTime.isNullOrEmpty()) {
            mStarteTime = starteTime
        }
        // Needs mCustomTableView to be assigned already, because the adapters are attached to its
        // RecyclerViews.
        setListener()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_direct_refresh
    }

    /**
     * The business date from UserCenter overwrites mStarteTime, so whichever of this and
     * initData(bundle) runs later sets the starting date. The EventBus registration is undone in
     * onDestroy.
     */
    override fun initView(savedInstanceState: Bundle?, fragmentRootView: View) {
        mStarteTime = UserCenter.getInstance(mActivity).jobBusinessDate
        initRefreshLayout()
        EventBusUtils.register(this)
        initView()
    }

    fun initView() {
        mCustomTableView = findView(R.id.customPanel)
        // A zero change duration makes cells updated through notify-changed redraw at once,
        // without the default crossfade.
        mCustomTableView!!.mContentRlv.itemAnimator?.changeDuration = 0
        mCustomTableView!!.setTitleSize(UIsUtils.dipToPx(74), UIsUtils.dipToPx(34))
        mCustomTableView!!.mTitleTv.setBackgroundResource(R.drawable.shape_strike_0a000000_width_1)
        mCustomTableView!!.mTitleTv.text = getString(R.string.room_type)
        mCustomTableView!!.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        mCustomTableView!!.mTitleTv.paint.isFakeBoldText = true
        mCustomTableView?.mTitleTv?.setTextColor(resources.getColor(R.color.c66333333))
        mCustomTableView?.setTopLineVisible(View.GONE)
    }

    /**
     * Builds DAYS header cells. The first cell uses the start date itself and each later cell adds
     * one day; for example, DAYS of 3 gives start, start+1 and start+2. Calendar.add carries the
     * date over month and year ends.
     */
    fun initData(starteTime: String) {
        mTitleDateList = ArrayList<TopTitleBean>()
        val start = TimeUtils.string2Date(starteTime, TimeUtils.YMR_FORMAT)
        val calendar: Calendar = Calendar.getInstance()
        val today = UserCenter.getInstance(activity).jobBusinessDate
        calendar.time = start
        for (i in 0 until DirectModifyPriceChannelActivity.DAYS) {
            val topTitleBean = TopTitleBean()
            if (i != 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            topTitleBean.date = TimeUtils.millis2String(calendar.timeInMillis, SimpleDateFormat("MM/dd"))
            topTitleBean.compareDate = TimeUtils.millis2String(calendar.timeInMillis, SimpleDateFormat("yyyy-MM-dd"))
            topTitleBean.week = TimeUtils.getWeekByCalendarDay(mActivity, calendar.get(Calendar.DAY_OF_WEEK))
            topTitleBean.weekIndex = calendar.get(Calendar.DAY_OF_WEEK)
            // Day offset of this column from the business date, as computed by
            // TimeUtils.daysBetween.
            topTitleBean.isWhichDay = TimeUtils.daysBetween(today, topTitleBean.compareDate)
            val yesterday = TimeUtils.getYesterday(today)
            // Marks the column whose yyyy-MM-dd string equals the day before the business date.
            if (topTitleBean.compareDate.equals(yesterday)) {
                topTitleBean.isYesterDay = true
            }
            mTitleDateList?.add(topTitleBean)
        }
        // If setListener has not run yet, the adapter is null and the header is silently left
        // unset.
        topTitleAdapter?.setDataList(mTitleDateList)
    }

    /**
     * Creates fresh adapters on each call. The left and content adapters later receive the same
     * row list, so row i means the same item in both columns.
     */
    fun setListener() {
        topTitleAdapter = TopTitleAdapter()
        topTitleAdapter?.init()
        leftRoomTypeAdapter = LeftRoomTypeAdapter(isStock, context!!).also { it.setNoNext() }
        roomStateContentAdapter = RoomStateContentAdapter(isStock).also { it.isPriceChannel = true }

        mCustomTableView!!.mTopRlv.adapter = topTitleAdapter
        mCustomTableView!!.mLeftRlv.adapter = leftRoomTypeAdapter
        mCustomTableView!!.mContentRlv.adapter = roomStateContentAdapter
        // Content-cell clicks come back to onItemClick, which forwards them to the host activity.
        roomStateContentAdapter?.onPriceItemClickListener = this@DirectModifyChannelFragment
    }

    /**
     * Replaces every query filter and the product type, then re-arms isLoading so this reload
     * shows the full loading view again.
     */
    fun setRefreshData(
        starteTime: String,
        typeCodes: String?,
        planCodes: String?,
        cCodes: String?,
        cpCodes: String?,
        productType: Int
    ) {
        isLoading = true
        mStarteTime = starteTime
        pmsRoomTypeCodes = typeCodes
        pmsRatePlanCodes = planCodes
        channelCodes = cCodes
        accessPlats = cpCodes
        mProductType = productType
        doBusiness()
    }

    /**
     * Rebuilds the header before querying. Both presenter responses arrive later through the view
     * callbacks.
     */
    override fun doBusiness() {
        initData(mStarteTime)
        if (isStock) {
            getPresenter().getRoomTypeChannelStock(
                mStarteTime, pmsRoomTypeCodes, pmsRatePlanCodes,
                channelCodes, accessPlats, mProductType
            )
        } else {
            getPresenter().getRoomTypeChannelPrice(
                mStarteTime, pmsRoomTypeCodes, pmsRatePlanCodes,
                channelCodes, accessPlats, mProductType
            )
        }
        // Strategy config is requested on every load, whether or not isStock is set.
        getPresenter().getStrategyConfig()
    }

    override fun createPresenter(): DirectModifyPricePresenter {
        return DirectModifyPricePresenter(context!!)
    }

    override fun showRoomTypeChannelList(
        roomTypePriceBean: RoomTypePriceBean?,
        datas: List<MatchProductionCombineBean>?
    ) {
        // Hides the host activity's bottom operation bar whenever channel data arrives, but only
        // when the host is DirectModifyPriceChannelActivity.
        if (activity is DirectModifyPriceChannelActivity) {
            (activity as DirectModifyPriceChannelActivity).hideBottomOpt()
        }
        // On null or empty data the adapters keep their previous rows and only the no-data state
        // is shown.
        if (datas.isNullOrEmpty()) {
            loadNoData()
            return
        }
        // The room-type bean, when present, becomes row 0 ahead of the combinations; for example,
        // a bean plus 2 combinations gives 3 rows.
        val newDatas: MutableList<Any> = ArrayList()
        if (roomTypePriceBean != null) {
            newDatas.add(roomTypePriceBean)
        }
        newDatas.addAll(datas)
        // Left as null when no room-type bean was returned.
        leftRoomTypeAdapter?.roomName = roomTypePriceBean?.pmsRoomTypeName
        leftRoomTypeAdapter?.setDataList(newDatas)
        roomStateContentAdapter?.setDataList(newDatas)
    }

    override fun showRoomTypeList(datas: List<RoomTypePriceBean>) {
    }

    override fun showStrategyData(
        config: DirectConfigBean?,
        soldMap: Map<String, DirectConfigBean>,
        priceMap: Map<String, DirectConfigBean>
    ) {
        // Kept in public fields for outside readers; only the left adapter is handed the values.
        mDirectConfig = config
        mSoldMap = soldMap
        mPriceMap = priceMap
        leftRoomTypeAdapter?.setStrategyData(config, soldMap, priceMap)
    }

    /**
     * Pull-to-refresh reloads without setting isLoading, so only the refresh header animates.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        doBusiness()
    }

    private fun initRefreshLayout() {
        mRefreshLayout = findView(R.id.refreshLayout)
        mRefreshLayout.setOnRefreshListener(this@DirectModifyChannelFragment)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * 单独刷新数据接受的事件
     */
    @Subscribe
    fun onRefresh(event: RefreshDataEvent) {
        // Unlike pull-to-refresh, an event-driven reload shows the full loading view again.
        isLoading = true
        doBusiness()
    }

    fun resetSelect() {
        roomStateContentAdapter?.resetSelect()
    }

    /**
     * Throws if called before setListener has created the adapter.
     */
    fun getContentAdapter(): RoomStateContentAdapter {
        return roomStateContentAdapter!!
    }

    /**
     * Looks up the row selected in the content adapter (optPosition) in the left adapter at the
     * same index, which is valid because both adapters share one row list. It returns "" when
     * nothing is selected or the row type is not one of the three handled types.
     */
    fun getItemTitle(): String {
        var title = ""
        val optPosition = roomStateContentAdapter?.optPosition ?: -1
        if (optPosition != -1) {
            val data: Any? = leftRoomTypeAdapter?.getRealData(optPosition)
            when (data) {
                is RoomTypePriceBean -> {
                    title = data.pmsRoomTypeName
                }
                is MatchProductionCombineBean -> {
                    title = data.pmsRatePlanName
                }
                is CombineResultsBean -> {
                    // 1-子产品
                    if (data.isChildRate == 1) {
                        title = if (TextUtils.isEmpty(data.cmActivityName)) {
                            data.accessPlatformName
                        } else {
                            data.accessPlatformName+"-"+data.cmActivityName
                        }
                    } else {
                        title = if (TextUtils.isEmpty(data.channelProductionName)) {
                            data.accessPlatformName
                        } else {
                            data.accessPlatformName+"-"+data.channelProductionName
                        }
                    }
                }
                else -> {
                }
            }
        }
        return title
    }

    override fun onItemClick() {
        if (activity is DirectModifyPriceChannelActivity) {
            (activity as DirectModifyPriceChannelActivity).onItemClick()
        }
    }

    override fun onWidgetClick(view: View?) {
    }

    companion object {
        /**
         * The bundle keys here must match the ones initData(bundle) reads.
         */
        fun getInstance(isStock: Boolean, typeCode: String?, startTime: String): DirectModifyChannelFragment {
            val fragment = DirectModifyChannelFragment()
            val bundle = Bundle()
            bundle.putBoolean("isStock", isStock)
            bundle.putString("ROOM_TYPE_CODE", typeCode)
            bundle.putString("startTime", startTime)
            fragment.arguments = bundle
            return fragment
        }
    }
}
