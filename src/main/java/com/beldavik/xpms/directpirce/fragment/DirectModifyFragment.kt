/*
 * Shows a room price or room count grid: a header row of consecutive dates, a left column of room
 * types and a content grid, all held in one CustomTableView and filled through
 * DirectModifyPricePresenter. Arguments from getInstance set the mode (isStock) and an optional
 * start date. Each reload goes through doBusiness, which rebuilds the date header and then asks
 * the presenter for rows; results come back through showRoomTypeList and onCompleted or onError.
 * Reloads come from pull-to-refresh, a BatchPriceAttachment event on the EventBus, or
 * setRefreshdata from the host. Tapping a room type or a cell opens the channel screen when the
 * host's menu grants permission.
 */
package com.beldavik.xpms.directpirce.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.direct.BatchPriceAttachment
import com.ixdarex.common.bean.direct.DirectConfigBean
import com.ixdarex.common.bean.direct.MatchProductionCombineBean
import com.ixdarex.common.bean.direct.RoomTypePriceBean
import com.ixdarex.common.customview.CustomTableView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.extensions.setBold
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceChannelActivity
import com.beldavik.xpms.directpirce.adapter.LeftRoomTypeAdapter
import com.beldavik.xpms.directpirce.adapter.RoomStateContentAdapter
import com.beldavik.xpms.directpirce.adapter.TopTitleAdapter
import com.beldavik.xpms.directpirce.model.TopTitleBean
import com.beldavik.xpms.directpirce.presenter.DirectModifyPricePresenter
import com.beldavik.xpms.directpirce.view.IDirectModifyPriceView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.text.SimpleDateFormat
import java.util.Calendar

import org.greenrobot.eventbus.Subscribe

/**
 * 普通的直连改价、房量的首页Fragment
 */
class DirectModifyFragment :
    MvpBaseFragment<IDirectModifyPriceView, DirectModifyPricePresenter>(), IDirectModifyPriceView,
    OnRefreshListener {

    /**
     * Created in setListener and null until then, so every later use goes through ?. calls.
     */
    private var leftRoomTypeAdapter: LeftRoomTypeAdapter? = null
    private var roomStateContentAdapter: RoomStateContentAdapter? = null
    private var topTitleAdapter: TopTitleAdapter? = null

    /**
     * Replaced with a new list on every initData(starteTime) call, so the header never keeps days
     * from an earlier start date.
     */
    private var mTitleDateList: MutableList<TopTitleBean>? = null

    /**
     * Assigned in initView(); setListener dereferences it with !!, so initView() must have run
     * before setListener.
     */
    private var mCustomTableView: CustomTableView? = null

    /**
     * Read from the arguments and passed to both adapters and the presenter; when true,
     * showRoomTypeList skips dealBatchPrice.
     */
    var isStock = false

    /**
     * Null until setRefreshdata supplies a value; sent unchanged to the presenter on every reload.
     */
    var pmsRoomTypeCodes: String? = null
    private lateinit var mRefreshLayout: SmartRefreshLayout

    override fun initData(bundle: Bundle) {
        isStock = bundle.getBoolean("isStock")
        setListener()
    }

    /**
     * Empty when no date argument was given, and initView then falls back to the job business
     * date.
     */
    var date: String = ""
    override fun initData2(bundle: Bundle) {
        date = bundle.getString("date", "").toString()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_direct_refresh
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Paired with the unregister in onDestroy; without it updateData never receives
        // BatchPriceAttachment events.
        EventBusUtils.register(this)
        if (TextUtils.isEmpty(date)) {
            val jobBusinessDate = UserCenter.getInstance(mActivity)
                .jobBusinessDate
            mStarteTime = jobBusinessDate
        } else {
            mStarteTime = date
        }
        initRefreshLayout()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * 批量改价完成更新
     */
    @Subscribe
    fun updateData(batchPriceAttachment: BatchPriceAttachment) {
        // Reloads with the current mStarteTime and pmsRoomTypeCodes, so the view keeps its date
        // range and filter.
        doBusiness()
    }


    override fun doBusiness() {
        // The header is rebuilt before the request, so the date columns already match the rows
        // when they arrive.
        initData(mStarteTime)
        presenter.getCmTokenAndRoom(isStock, mStarteTime, pmsRoomTypeCodes)
    }

    override fun showProgress(type: Int) {
        // Only the first load and loads started by setRefreshdata show the loading view.
        // Pull-to-refresh and event reloads find isLoading already false.
        if (isLoading) {
            loading()
        }
        isLoading = false
    }

    override fun onCompleted(type: Int) {
        loadComplete()
        // Called on both success and error so the pull-to-refresh spinner always stops;
        // mRefreshLayout is lateinit and must be set by initRefreshLayout first.
        mRefreshLayout.finishRefresh(true)
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
        mRefreshLayout.finishRefresh(true)
    }

    override fun createPresenter(): DirectModifyPricePresenter {
        return DirectModifyPricePresenter(context!!)
    }

    /**
     * 房型信息
     */
    var mPriceList: MutableList<RoomTypePriceBean> = ArrayList()
    override fun showRoomTypeList(datas: List<RoomTypePriceBean>) {
        // On an empty result only the no-data state is shown; mPriceList and both adapters keep
        // the previous rows.
        if (datas.isEmpty()) {
            loadNoData()
        } else {
            mPriceList.clear()
            mPriceList.addAll(datas)
            leftRoomTypeAdapter?.setDataList(datas)
            roomStateContentAdapter?.setDataList(datas)
        }
        // Runs even when the list is empty. The cast throws ClassCastException if the host is not
        // a DirectModifyPriceActivity.
        if (!isStock) {//非房量模式下处理批量改价
            (mActivity as DirectModifyPriceActivity).dealBatchPrice()
        }
    }

    /**
     * 策略下配置的房型/渠道信息
     */
    override fun showRoomTypeChannelList(
        roomData: RoomTypePriceBean?,
        datas: List<MatchProductionCombineBean>?
    ) {
    }

    override fun showStrategyData(
        configBean: DirectConfigBean?,
        soldMap: Map<String, DirectConfigBean>,
        priceMap: Map<String, DirectConfigBean>
    ) {
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        doBusiness()
    }

    fun initData(starteTime: String) {
        // Builds DAYS header cells starting at starteTime, one per day, in a local-time calendar: a
        // start day D gives D, D+1, … D+DAYS-1.
        mTitleDateList = ArrayList()
        val date = TimeUtils.string2Date(starteTime, TimeUtils.YMR_FORMAT)
        val instance = Calendar.getInstance()
        // The business date is the reference for each cell's isWhichDay offset and for the
        // yesterday flag.
        val jobBusinessDate = UserCenter.getInstance(activity)
            .jobBusinessDate //营业日
        instance.setTime(date)
        for (i in 0 until DirectModifyPriceActivity.DAYS) {
            val bean = TopTitleBean()
            if (i != 0) {
                instance.add(Calendar.DATE, 1)
            }
            bean.date = TimeUtils.millis2String(instance.timeInMillis, SimpleDateFormat("MM/dd"))
            bean.compareDate = TimeUtils.millis2String(instance.timeInMillis, SimpleDateFormat("yyyy-MM-dd"))
            val week = TimeUtils.getWeekByCalendarDay(mActivity, instance[Calendar.DAY_OF_WEEK])
            bean.week = week
            bean.weekIndex = instance[Calendar.DAY_OF_WEEK]
            bean.isWhichDay = TimeUtils.daysBetween(jobBusinessDate, bean.compareDate)
            val yesterday = TimeUtils.getYesterday(jobBusinessDate)
            // If the business date is D and the range starts at D-1, only the first cell gets
            // isYesterDay true; the code leaves every other cell's flag untouched.
            if (bean.compareDate.equals(yesterday)) {
                bean.isYesterDay = true
            }
            mTitleDateList!!.add(bean)
        }
        topTitleAdapter?.setDataList(mTitleDateList)
    }

    /**
     * Defaults to today's date in YMR format; initView replaces it with the date argument or the
     * business date.
     */
    private var mStarteTime: String = TimeUtils.millis2StringYMR(System.currentTimeMillis())

    /**
     * 设置点击事件
     */
    fun setListener() {
        topTitleAdapter = TopTitleAdapter()
        topTitleAdapter?.init()

        leftRoomTypeAdapter = LeftRoomTypeAdapter(isStock, getContext()!!)
        roomStateContentAdapter = RoomStateContentAdapter(isStock)

        // Each of the three lists gets its own adapter: dates on top, room types on the left,
        // values in the content grid.
        mCustomTableView!!.mTopRlv.adapter = topTitleAdapter
        mCustomTableView!!.mLeftRlv.adapter = leftRoomTypeAdapter
        mCustomTableView!!.mContentRlv.adapter = roomStateContentAdapter

        //点击房型
        leftRoomTypeAdapter?.onForwardItemClickListener = object:LeftRoomTypeAdapter.OnForwardItemClickListener{
            override fun onItemClick(bean: RoomTypePriceBean) {
                operatePermission(bean,null)
            }
        }

        //点击价格
        roomStateContentAdapter?.setNextListener(object: RoomStateContentAdapter.INextClickListener{
            override fun onNextClick(bean: RoomTypePriceBean, startTime: String) {
                operatePermission(bean ,startTime)
            }
        })
    }

    /**
     * There are three outcomes. If the menu bean is null, nothing happens. If permission is
     * missing, the workbench detail opens. Otherwise the channel screen starts for the tapped room
     * type.
     */
    private fun operatePermission(bean: RoomTypePriceBean, startTime: String?) {
        val mActivity = mActivity as DirectModifyPriceActivity
        val mTempAppMenuBean = mActivity.mTempAppMenuBean//渠道直连改价菜单
        if (mTempAppMenuBean != null) {
            if (!mTempAppMenuBean.hasPermission()) {
                mTempAppMenuBean.gotoWorkBeanchDetail(mActivity)
            } else {
                // A price cell click passes its own date, so the channel screen opens on that day.
                // A room type click passes null and uses the overload without a date.
                if (!startTime.isNullOrEmpty()) {
                    DirectModifyPriceChannelActivity.startActivity(
                        context!!,
                        bean.pmsRoomTypeCode,
                        isStock,
                        bean.pmsRoomTypeName,
                        startTime
                    )

                } else {
                    DirectModifyPriceChannelActivity.startActivity(
                        context!!,
                        bean.pmsRoomTypeCode,
                        isStock,
                        bean.pmsRoomTypeName
                    )
                }
            }
        }
    }

    /**
     * Starts true so the first load shows the loading view; showProgress clears it after each
     * request starts.
     */
    var isLoading = true

    /**
     * 回传页面点击的刷新参数
     */
    fun setRefreshdata(starteTime: String, typeCodes: String?) {
        // Setting the flag again makes this host-driven reload show the loading view, unlike a
        // pull-to-refresh.
        isLoading = true
        mStarteTime = starteTime
        this.pmsRoomTypeCodes = typeCodes
        doBusiness()
    }

    /**
     * 初始化表格view
     */
    fun initView() {
        mCustomTableView = findView(R.id.customPanel) as CustomTableView
        // The corner title cell is fixed at 74 by 34 dp, and the top and left lists line up
        // against it.
        mCustomTableView!!.setTitleSize(getDp(74f), getDp(34f))
        mCustomTableView!!.mTitleTv.setBackgroundResource(R.drawable.shape_strike_0a000000_width_1)
        mCustomTableView!!.mTitleTv.text = getString(R.string.room_type)
        setBold(mCustomTableView!!.mTitleTv,true)
        mCustomTableView!!.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        mCustomTableView!!.mTitleTv.setTextColor(
            ContextCompat.getColor(
                mActivity,
                R.color.c66333333
            )
        )
        mCustomTableView!!.setTopLineVisible(View.GONE)
    }

    private fun initRefreshLayout() {
        mRefreshLayout = findView(R.id.refreshLayout) as SmartRefreshLayout
        // The fragment itself handles the pull gesture and reloads through onRefresh and
        // doBusiness.
        mRefreshLayout.setOnRefreshListener(this)
    }

    override fun onWidgetClick(v: View) {}

    companion object {
        /**
         * The bundle keys must match the ones read in initData ("isStock") and initData2 ("date").
         * Passing an empty date makes the fragment start from the business date.
         */
        fun getInstance(isStock: Boolean, date: String): DirectModifyFragment {
            val fragment = DirectModifyFragment()
            val bundle = Bundle()
            bundle.putBoolean("isStock", isStock)
            bundle.putString("date", date)
            fragment.arguments = bundle
            return fragment
        }
    }
}
