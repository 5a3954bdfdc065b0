/*
 * Runs the CRS home screen: a menu of operation tiles with red-point badges, a flipping
 * information bar, KPI, month and day data-board widgets, a filter label and a header showing the
 * chosen group. Work starts in refreshCrsData and refreshKpiArriveData, which call the presenter.
 * Results come back through the ICRSHomeView overrides, which render them into views looked up by
 * id on every access. Two flags gate all requests: changeGroup must open mCanRequest first, and
 * updateKpiArriveUI controls the KPI request. The four filter id strings are shared by the
 * attachments defaults, the filter dialog, reset and both board requests.
 */
package com.beldavik.pms.home.fragment.crs

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.google.zxing.integration.android.IntentIntegrator
import com.ixdarex.common.activity.LyFlutterActivity
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.advert.AdvertiseLinkBean
import com.ixdarex.common.bean.advert.ElementsBean
import com.ixdarex.common.bean.crs.DataBoardAttachmentsBean
import com.ixdarex.common.bean.crs.DayManagerMonitorBean
import com.ixdarex.common.bean.crs.KpiBean
import com.ixdarex.common.bean.crs.MonthArriveBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.ChooseGroup
import com.ixdarex.common.bean.home.HomeInformationBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.customview.DataFilterDialog
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.AppUpdateUtils
import com.ixdarex.common.utils.CommonJumpUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.zxing.LyScannerActivity
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.crs.CRSMainActivity
import com.beldavik.pms.home.event.ChooseGroupEvent
import com.beldavik.pms.home.presenter.crs.CRSHomePresenter
import com.beldavik.pms.home.view.crs.ICRSHomeView
import com.beldavik.pms.home.widget.DayArriveWidget
import com.beldavik.pms.home.widget.KpiArriveWidget
import com.beldavik.pms.home.widget.MonthArriveWidget
import com.beldavik.pms.home.widget.OperateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle

/**
 * Crs首页
 */
@SensorsDataFragmentTitle(title = "CRS主页")
class CRSHomeFragment : MvpBaseFragment<ICRSHomeView, CRSHomePresenter>(), ICRSHomeView,
    OnRefreshListener, DataFilterDialog.OnSelectedListener {
    /**
     * Master gate for every presenter request. It stays false until changeGroup sets it, so a
     * pull-to-refresh before that only closes the refresh indicator.
     */
    private var mCanRequest = false
    /**
     * Second gate, used only for the KPI request. updateKpiArriveUI sets it from
     * crsPerformanceFlag, and the KPI request runs only when both gates are true.
     */
    private var mCanRequestKpiArrive = false
    /**
     * One-shot flag: showProgress shows the HUD only while this is true and then clears it.
     * Nothing in this class sets it back, so later requests show no HUD unless outside code resets
     * it.
     */
    var isLoading = true
    private var mOperateLl: LinearLayout? = null
    /**
     * Last red-point list received. It is kept so that tiles built later in getMenuData get their
     * badges even if the red points arrived before the menu.
     */
    private var mRedPointList: MutableList<RedPointBean>? = null
    /**
     * Built lazily on first open and then reused, so the listener is attached only once.
     */
    private var dataFilterDialog: DataFilterDialog? = null
    /**
     * The four filter ids are strings passed as-is to the presenter and the dialog. A null or "0"
     * value counts as unset and lets getDataBoardAttachments fill in a default; after a dialog
     * selection an id may also be "".
     */
    private var businessDepartmentId: String? = null
    private var warRegionId: String? = null
    private var operationRegionId: String? = null
    private var hotelId: String? = null
    /**
     * Display name of the current filter. When it is null or empty, the filter label falls back to
     * the default title.
     */
    private var regionName: String? = null
    /**
     * Default filter values taken from attachment responses. Numeric fields at 0 and an empty
     * regionName mean unset. resetFilterData copies the ids back from it, and clearFilterData
     * replaces it with a fresh instance.
     */
    private var dataBoardAttachmentsBean = DataBoardAttachmentsBean()
    /**
     * Header values handed to setHeader, kept so setHeaderUI can render them once the view exists.
     * When null, the login group and the activity's arrow flag are used instead.
     */
    private var pendingChooseGroup: ChooseGroup? = null
    private var pendingShowArrow: Boolean? = null

    /**
     * Loads the home data, information feed, both boards with the current filter, and the red
     * points. The KPI request is not included here.
     */
    private fun refreshCrsData() {
        if (mCanRequest) {
            presenter.getHomeData()
            presenter.getInformation()
            getDataBoardData()
            presenter.getRedPoint()
        }
    }

    /**
     * Needs both gates. Calling it before changeGroup does nothing even when the KPI flag is on.
     */
    private fun refreshKpiArriveData() {
        if (mCanRequest && mCanRequestKpiArrive) {
            presenter.getKpiArrive()
        }
    }
    private fun refreshData() {
        refreshCrsData()
        refreshKpiArriveData()
    }

    /**
     * Both boards take the same four ids, so any filter change reloads both. Null ids are passed
     * through as null.
     */
    private fun getDataBoardData() {
        presenter.getMonthArrive(businessDepartmentId, warRegionId, operationRegionId, hotelId)
        presenter.getDayManagerMonitor(
            businessDepartmentId,
            warRegionId,
            operationRegionId,
            hotelId
        )
    }

    /**
     * A hide/show toggle does not go through onResume, so the update check is also requested each
     * time the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            AppUpdateUtils.getInstance().requestUpdate()
        }
    }

    override fun onResume() {
        super.onResume()
        AppUpdateUtils.getInstance().requestUpdate()
    }

    /**
     * Flattens the groups: it clears the container, then adds one OperateView for each child of
     * each group. Each tile takes the stored red points right away. A null list leaves the
     * container empty.
     */
    override fun getMenuData(dataList: List<AppMenuBean>?) {
        mOperateLl?.removeAllViews()
        if (dataList != null) {
            for (bean in dataList) {
                for (childBean in bean.childList) {
                    val operateView = OperateView(mActivity)
                    operateView.setData(childBean!!)
                    operateView.updateRedPoint(mRedPointList)
                    mOperateLl?.addView(operateView)
                }
            }
        }
    }



    /**
     * Stores the list first so tiles built later also see it, then updates the badges on the tiles
     * that already exist.
     */
    override fun getRedPoint(data: ArrayList<RedPointBean>?) {
        mRedPointList = data
        if (mOperateLl != null) {
            // 1.得到当前容器下一共有多少条子view
            val total = mOperateLl!!.childCount
            if (total >= 0) {
                // 2.遍历
                for (i in 0..total - 1) {
                    val childAt: OperateView = mOperateLl!!.getChildAt(i) as OperateView
                    childAt.updateRedPoint(mRedPointList)
                }
            }
        }
    }

    /**
     * The bar becomes visible for any non-empty list, even when none of its items produces a view.
     */
    override fun getHomeInformation(data: List<Any>?) {
        if (data != null && data.isNotEmpty()) {
            information_rl.setVisibility(View.VISIBLE)
            // Items that are neither HomeInformationBean nor ElementsBean are skipped in setFlipping().
            setFlipping(data)
        } else {
            information_rl.setVisibility(View.GONE)
        }
    }

    /**
     * The three widgets receive the data as given, null included; how they handle null is up to
     * each widget.
     */
    override fun getKpiArrive(data: List<KpiBean>?) {
        kpi_parent_rl.setData(data)
    }

    override fun getMonthArrive(data: MonthArriveBean?) {
        month_parent_rl.setData(data)
    }

    override fun getDayManager(data: DayManagerMonitorBean?) {
        day_parent_rl.setData(data)
    }


    /**
     * Used when the user picks another identity. It opens the request gate and rebuilds the filter
     * defaults from a fresh attachments bean, so the next attachments response supplies new
     * defaults. It then reloads everything except KPI, which updateKpiArriveUI handles.
     */
    fun changeGroup() { // 选择了其他身份,这而重新走一遍流程
        mCanRequest = true
        clearFilterData()
        refreshCrsData()
    }

    /**
     * Only a crsPerformanceFlag of exactly 1 enables KPI. Otherwise the widget is hidden; this
     * method never makes it visible again.
     */
    fun updateKpiArriveUI() {
        mCanRequestKpiArrive =
            UserCenter.getInstance(mActivity).groupStaffAttach.crsPerformanceFlag == 1
        if (mCanRequestKpiArrive){
            refreshKpiArriveData()
        } else kpi_parent_rl.visibility = View.GONE
    }

    /**
     * Fills defaults without overriding choices. An id string is replaced only when it is null or
     * "0". Example: hotelId "0" with a response hotelId of 12 becomes "12", but an id of "" is
     * kept. Bean fields are set only while still 0 or empty, so the first response wins until
     * clearFilterData.
     */
    override fun getDataBoardAttachments(data: DataBoardAttachmentsBean?) {
        data?.let {
            if (businessDepartmentId == null || "0" == businessDepartmentId){
                businessDepartmentId = it.businessDepartmentId.toString()
            }
            if (dataBoardAttachmentsBean?.businessDepartmentId == 0) {
                dataBoardAttachmentsBean?.businessDepartmentId = it.businessDepartmentId
            }
            if (warRegionId == null || "0" == warRegionId){
                warRegionId = it.warRegionId.toString()
            }
            if (dataBoardAttachmentsBean?.warRegionId == 0) {
                dataBoardAttachmentsBean?.warRegionId = it.warRegionId
            }
            if (operationRegionId == null || "0" == operationRegionId){
                operationRegionId = it.operationRegionId.toString()
            }
            if (dataBoardAttachmentsBean?.operationRegionId == 0) {
                dataBoardAttachmentsBean?.operationRegionId = it.operationRegionId
            }
            if (hotelId == null || "0" == hotelId){
                hotelId = it.hotelId.toString()
            }
            if (dataBoardAttachmentsBean?.hotelId == 0) {
                dataBoardAttachmentsBean?.hotelId = it.hotelId
            }
            if (dataBoardAttachmentsBean?.regionName.isNullOrEmpty()) {
                dataBoardAttachmentsBean?.regionName = it.regionName ?: ""
            }
            // The label is replaced only while it still shows the default title, so a region
            // picked in the dialog is not overwritten.
            if (getString(R.string.home_data_board_filter_title) == tv_data_filter?.text){
                tv_data_filter?.text =
                    if (it.regionName.isNullOrEmpty()) getString(R.string.home_data_board_filter_title)
                    else it.regionName
            }
        }
    }

    /**
     * Expects a non-null list, which getHomeInformation guarantees. It sets the animations, then
     * drops all old children and rebuilds them, so each call fully replaces the bar's content.
     */
    private fun setFlipping(data: List<Any>?) {
        information_vf.setInAnimation(mActivity, R.anim.information_in)
        information_vf.setOutAnimation(mActivity, R.anim.information_out)
        information_vf.removeAllViews()
        val size = data!!.size
        for (i in 0 until size) {
            val dataBoardBean: Any = data[i]
            // Information items show title, content and time, with a dot tinted black_one.
            if (dataBoardBean is HomeInformationBean) {
                val convertView = (context as Activity).layoutInflater.inflate(
                    R.layout.information_child_layout,
                    null
                )
                (convertView.findViewById<View?>(R.id.information_title_tv) as TextView).text =
                    dataBoardBean.msgTypeName
                (convertView.findViewById<View?>(R.id.information_desc_tv) as TextView).text =
                    dataBoardBean.content
                (convertView.findViewById<View?>(R.id.information_time_tv) as TextView).text =
                    dataBoardBean.msgTime
                (convertView.findViewById<View?>(R.id.dot_tv) as ImageView).background =
                    CommonUtils.getTintDrawable(
                        context,
                        R.drawable.information_dot,
                        ContextCompat.getColor(
                            mActivity,
                            R.color.black_one
                        )
                    )
                // isFastClick drops rapid repeated taps so one tap does not open the page twice.
                convertView.setOnClickListener {
                    if (!CommonUtils.isFastClick()) {
                        operateJump(dataBoardBean, convertView)
                    }
                }
                information_vf.addView(convertView)
            } else if (dataBoardBean is ElementsBean) {
                val elementsBean = dataBoardBean
                val text = elementsBean.text
                // An advert item with null or empty text adds no view, so it takes no slot in the
                // flipper.
                if (!text.isNullOrEmpty()) {
                    val convertView = (context as Activity).layoutInflater.inflate(
                        R.layout.information_adver_child_layout,
                        null
                    )
                    val nameTv = convertView.findViewById<View?>(R.id.name_tv) as TextView
                    val contentTv = convertView.findViewById<View?>(R.id.content_tv) as TextView
                    val dotTv = convertView.findViewById<View?>(R.id.dot_tv) as ImageView
                    // Color.parseColor throws IllegalArgumentException on a malformed color
                    // string. The catch then falls back to the default text colors, and the dot
                    // keeps the background from the layout.
                    try {
                        if (dataBoardBean.getIsColored() == 1) {
                            nameTv.setTextColor(Color.parseColor(dataBoardBean.color))
                            contentTv.setTextColor(Color.parseColor(dataBoardBean.color))
                            dotTv.background = CommonUtils.getTintDrawable(
                                context,
                                R.drawable.information_dot,
                                Color.parseColor(dataBoardBean.color)
                            )
                        } else {
                            nameTv.setTextColor(
                                ContextCompat.getColor(
                                    mActivity,
                                    R.color.black_one
                                )
                            )
                            contentTv.setTextColor(
                                ContextCompat.getColor(
                                    mActivity,
                                    R.color.black_three
                                )
                            )
                            dotTv.background = CommonUtils.getTintDrawable(
                                context,
                                R.drawable.information_dot,
                                ContextCompat.getColor(
                                    mActivity,
                                    R.color.black_one
                                )
                            )
                        }
                    } catch (e: Exception) {
                        nameTv.setTextColor(
                            ContextCompat.getColor(
                                mActivity,
                                R.color.black_one
                            )
                        )
                        contentTv.setTextColor(
                            ContextCompat.getColor(
                                mActivity,
                                R.color.black_three
                            )
                        )
                    }
                    // Example: "Sale&&20% off" gives the name "Sale" and the content "20% off".
                    // For "a&&b&&c" the name is "a", the content is "b" and "c" is dropped. For
                    // "Sale&&" the split yields "Sale" and "", so the content shows empty.
                    if (elementsBean.text.contains("&&")) {
                        contentTv.visibility = View.VISIBLE
                        val strings = elementsBean.text.split("&&").toTypedArray()
                        if (strings.size > 1) {
                            nameTv.text = strings[0]
                            contentTv.text = strings[1]
                        } else {
                            nameTv.text = strings[0]
                            contentTv.visibility = View.GONE
                        }
                    } else {
                        nameTv.text = elementsBean.text
                        contentTv.visibility = View.GONE
                    }
                    convertView.setOnClickListener {
                        if (!CommonUtils.isFastClick()) {
                            operateJump(dataBoardBean, convertView)
                        }
                    }
                    information_vf.addView(convertView)
                }
            }
        }
        // Flipping starts only with two or more children, and the isFlipping check avoids
        // restarting a running flip. With one or no child, flipping stops.
        if (information_vf.childCount > 1) {
            if (!information_vf.isFlipping) {
                information_vf.startFlipping()
            }
        } else {
            information_vf.stopFlipping()
        }
    }

    /**
     * Opens PopProtocolActivity with msgUrl, passing msgTypeName as both type and title. It then
     * tags the tapped view for analytics and records the click.
     */
    private fun operateJump(bean: HomeInformationBean, clickView: View) {
        val type = bean.msgTypeName
        val msgUrl = bean.msgUrl
        val title = bean.msgTypeName
        PopProtocolActivity.startActivity(context, msgUrl, type, title, true)
        //神策埋点
        SensorsUtils.setViewNameProperties(clickView, "CRS资讯位广告-${title}")
        SensorsUtils.setViewAppClick(clickView)
    }
    /**
     * The link is JSON parsed into AdvertiseLinkBean. Any exception, including bad JSON, is
     * swallowed, so the tap does nothing. Analytics are recorded only after navigation is started.
     */
    private fun operateJump(bean: ElementsBean, clickView: View) {
        try {
            if (!TextUtils.isEmpty(bean.link)) {
                val deskBean =
                    JsonUtils.fromJson(bean.link, AdvertiseLinkBean::class.java)
                if (deskBean != null) {
                    CommonJumpUtils.gotoDetail(deskBean, mActivity)
                    SensorsUtils.setViewNameProperties(clickView, "CRS资讯位广告-${deskBean.msgTitle}")
                    SensorsUtils.setViewAppClick(clickView)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Requires the fragment to be attached; activity!! throws otherwise.
     */
    override fun createPresenter(): CRSHomePresenter {
        return CRSHomePresenter(activity!!)
    }

    /**
     * type is passed through to the HUD so the matching dismiss call can close it.
     */
    override fun showProgress(type: Int) {
        if (isLoading) {
            showDetailProgressHUD(type)
            isLoading = false
        }
    }

    /**
     * Success and error both dismiss the HUD and finish the refresh with true, so the pull
     * indicator always closes.
     */
    override fun onCompleted(type: Int) {
        dismissDetailProgressHUD(type)
        refreshLayout?.finishRefresh(true)
    }

    override fun onError(e: Throwable, type: Int) {
        dismissDetailProgressHUD(type)
        refreshLayout?.finishRefresh(true)
    }

    /**
     * Each getter searches the view tree on every access through requireView. Using one before the
     * view is created or after it is destroyed throws IllegalStateException.
     */
    private val information_rl: View
        get() = v(R.id.information_rl)
    private val kpi_parent_rl: KpiArriveWidget
        get() = v(R.id.kpi_parent_rl)
    private val month_parent_rl: MonthArriveWidget
        get() = v(R.id.month_parent_rl)
    private val day_parent_rl: DayArriveWidget
        get() = v(R.id.day_parent_rl)
    private val tv_data_filter: TextView
        get() = v(R.id.tv_data_filter)
    private val information_vf: ViewFlipper
        get() = v(R.id.information_vf)
    private val refreshLayout: SmartRefreshLayout?
        get() = v(R.id.refreshLayout)
    private val rl_day_board: View
        get() = v(R.id.rl_day_board)
    private val title_scan_iv: ImageView
        get() = v(R.id.title_scan_iv)
    private val title_tv: TextView
        get() = v(R.id.title_tv)
    private val title_down_iv: ImageView
        get() = v(R.id.title_down_iv)
    private val user_no_hotel_ll: View
        get() = v(R.id.user_no_hotel_ll)
    private val operate_ll: LinearLayout
        get() = v(R.id.operate_ll)
    private fun <T : View> v(id: Int): T {
        return requireView().findViewById(id)
    }
    override fun bindLayout(): Int {
        return R.layout.fragment_crs_home
    }

    override fun initData(bundle: Bundle?) {}
    /**
     * Order matters: the header renders cached values, pull-to-refresh is enabled without
     * load-more, and the tile container is cached for the red-point and menu callbacks. The
     * fragment itself listens to clicks, and onWidgetClick handles each id.
     */
    override fun initView(savedInstanceState: Bundle?, v: View?) {
        setHeaderUI()
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setEnableLoadmore(false)
        mOperateLl = findView(R.id.operate_ll)
        dealOperate()
        month_parent_rl.setOnClickListener(this)
        day_parent_rl.setOnClickListener(this)
        rl_day_board.setOnClickListener(this)
        title_scan_iv.setOnClickListener(this)
    }

    private fun setHeaderUI() {
        title_tv.setOnClickListener(this)
        title_down_iv.setOnClickListener(this)
        // Values cached by an earlier setHeader call take priority over the login group and the
        // activity flag.
        val group = pendingChooseGroup ?: UserCenter.getInstance(mActivity).loginGroupBean
        val showArrow = pendingShowArrow ?: isShowArrow()
        renderHeader(group, showArrow)
    }

    private fun isShowArrow(): Boolean = (activity as? CRSMainActivity)?.isShowArrow ?: false

    /**
     * Values are cached even when the view exists, so a rebuilt view shows the latest header. When
     * rendering immediately, a null isArrow hides the arrow.
     */
    fun setHeader(chooseGroup: ChooseGroup?, isArrow: Boolean?) {
        pendingChooseGroup = chooseGroup
        pendingShowArrow = isArrow
        // View not yet created: the values are cached and the next initView
        // picks them up.
        if (view == null) return
        renderHeader(chooseGroup, isArrow ?: false)
    }

    private fun renderHeader(chooseGroup: ChooseGroup?, isArrow: Boolean) {
        title_tv.text = chooseGroup?.name
        title_down_iv.setVisible(isArrow)
    }

    override fun doBusiness() {
    }

    private fun dealOperate() {
        val userFlag = UserCenter.getInstance(mActivity).userFlag
        // flagResult 1 or 3 hides the no-hotel notice; any other value shows it. It is read once,
        // when the view is set up.
        if (userFlag.flagResult == 1 || userFlag.flagResult == 3) {
            user_no_hotel_ll.visibility = View.GONE
        } else {
            user_no_hotel_ll.visibility = View.VISIBLE
        }
    }

    /**
     * The month and day boards open the same Flutter route and differ only in the resource code
     * sent as a JSON map. Both title views post ChooseGroupEvent. The scan icon starts a ZXing
     * scan with LyScannerActivity as the capture screen.
     */
    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.month_parent_rl -> {
                val maps: HashMap<String, String> = HashMap()
                maps["appResCode"] = "SXPaauRiuCTl6BFFVHDYFmu1W6QR5OqxcOcMwT2B"
                maps["appPageCode"] = "SXPaauRiuCTl6BFFVHDYFmu1"
                LyFlutterActivity.startActivity(context,"/DataCenterPage", GsonUtil.transMapToString(maps))
                SensorsUtils.setViewNameProperties(view,"本月业绩达成")
            }
            R.id.day_parent_rl -> {
                val maps: HashMap<String, String> = HashMap()
                maps["appResCode"] = "SXPaauRiuCTl6BFFVHDYFmu1W6QR5Oqx23P9UO85"
                maps["appPageCode"] = "SXPaauRiuCTl6BFFVHDYFmu1"
                LyFlutterActivity.startActivity(context,"/DataCenterPage", GsonUtil.transMapToString(maps))
                SensorsUtils.setViewNameProperties(view,"本日经营")
            }
            R.id.rl_day_board -> {
                showDataFilterDialog()
            }
            R.id.title_tv -> {
                EventBusUtils.postEvent(ChooseGroupEvent())
            }
            R.id.title_down_iv -> {
                EventBusUtils.postEvent(ChooseGroupEvent())
            }
            R.id.title_scan_iv -> {
                SensorsUtils.setViewNameProperties(view, "扫码登录")
                val scanIntegrator = IntentIntegrator(mActivity)
                scanIntegrator.apply {
                    setCaptureActivity(LyScannerActivity::class.java)
                    initiateScan()
                }

            }
        }
    }

    /**
     * The dialog is built on the current top activity. Each current id goes in as a string, with
     * null sent as "".
     */
    private fun showDataFilterDialog() {
        if (dataFilterDialog == null) {
            dataFilterDialog = DataFilterDialog(ActivityUtils.getTopActivity()).apply {
                setOnSelectedListener(this@CRSHomeFragment)
            }
        }
        val hashMap = HashMap<String, String>()
        hashMap["businessDepartmentId"] = (businessDepartmentId ?: "")
        hashMap["warRegionId"] = (warRegionId ?: "")
        hashMap["operationRegionId"] = (operationRegionId ?: "")
        hashMap["hotelId"] = (hotelId ?: "")
        dataFilterDialog?.showView(hashMap)
    }

    /**
     * Refreshes only the label and the two boards. Home info, red points and KPI are not reloaded.
     */
    private fun reRequest() {
        tv_data_filter.text = if (regionName.isNullOrEmpty()) getString(R.string.home_data_board_filter_title) else regionName
        getDataBoardData()
    }

    /**
     * Missing keys become "", while regionName may stay null; reRequest then shows the default
     * title.
     */
    override fun onItemSelect(data: MutableMap<String, String>) {
        businessDepartmentId = data["businessDepartmentId"] ?: ""
        warRegionId = data["warRegionId"] ?: ""
        operationRegionId = data["operationRegionId"] ?: ""
        hotelId = data["hotelId"] ?: ""
        regionName = data["regionName"]
        reRequest()
    }

    /**
     * Restores the ids from the default bean. A field still at 0 becomes "0", which
     * getDataBoardAttachments treats as unset.
     */
    private fun resetFilterData() {
        businessDepartmentId = dataBoardAttachmentsBean?.businessDepartmentId?.toString() ?: ""
        warRegionId = dataBoardAttachmentsBean?.warRegionId?.toString() ?: ""
        operationRegionId = dataBoardAttachmentsBean?.operationRegionId?.toString() ?: ""
        hotelId = dataBoardAttachmentsBean?.hotelId?.toString() ?: ""
        regionName = dataBoardAttachmentsBean?.regionName ?: ""
        tv_data_filter.text = if (regionName.isNullOrEmpty()) getString(R.string.home_data_board_filter_title) else regionName
    }

    /**
     * Drops the old defaults so the next attachments response fills them fresh.
     */
    private fun clearFilterData() {
        dataBoardAttachmentsBean = DataBoardAttachmentsBean()
        resetFilterData()
    }

    /**
     * Reset from the dialog returns to the default filter and reloads both boards.
     */
    override fun reset() {
        resetFilterData()
        reRequest()
    }

    /**
     * With the gate closed it only ends the refresh through onCompleted(1), so the indicator never
     * hangs.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        if (mCanRequest){
            refreshData()
        }else{
            onCompleted(1)
        }
    }
}
