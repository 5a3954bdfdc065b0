/*
 * Drives a hotel home screen: the presenter fetches data, and the IHomePageView callbacks fill the
 * header, the tool and shortcut widgets, the information and operation-guide flippers and the
 * score badge. Which modules appear depends on permission flags. getMenuData and isHomeModuleNode
 * parse these from the menu tree, and updateHomeModuleVisibility combines them with per-module
 * data flags. A collapsing AppBarLayout reports offsets through an inner listener, and doAnimator
 * uses them to shrink the title and switch between two-line and one-line layouts. initView must
 * bind the views before doBusiness runs, and doBusiness starts a 30-second poll that onStop and
 * onDestroy cancel.
 */
package com.beldavik.pms.home.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.AppBarLayout
import com.ixdarex.common.LyConfig
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.advert.AdvertiseLinkBean
import com.ixdarex.common.bean.advert.ElementsBean
import com.ixdarex.common.bean.datareport.TodayOverviewBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.HomeInformationBean
import com.ixdarex.common.bean.home.HotelScoreBean
import com.ixdarex.common.bean.home.KeyWordActionDataBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.bean.order.OrderStatisticsBean
import com.ixdarex.common.bean.owner.ToDoBean
import com.ixdarex.common.customview.titlebar.AppUtils
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.common.utils.AppUpdateUtils
import com.ixdarex.common.utils.CommSharedPreferencesUtil
import com.ixdarex.common.utils.CommonJumpUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.NavigatorUtils
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.common.utils.Utils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.HomeActivity
import com.beldavik.pms.home.activity.HotelQualityActivity
import com.beldavik.pms.home.event.ChooseHotelEvent
import com.beldavik.pms.home.listener.AppBarStateChangeListener
import com.beldavik.pms.home.listener.State
import com.beldavik.pms.home.presenter.HomePagePresenter
import com.beldavik.pms.home.view.IHomePageView
import com.beldavik.pms.home.widget.FontAdvertiseDialog
import com.beldavik.pms.home.widget.HomeTopWidget
import com.beldavik.pms.home.widget.KeyWordActionWidget
import com.beldavik.pms.home.widget.OwnerOperateTwoView
import com.beldavik.pms.home.widget.QuickItemView
import com.beldavik.pms.home.widget.ScanSelectPop
import com.beldavik.pms.home.widget.TodaySeeWidget
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

import kotlin.math.absoluteValue

import org.greenrobot.eventbus.Subscribe

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Acts as the MVP view for HomePagePresenter and as the pull-to-refresh listener, so a pull
 * re-enters the same doBusiness path used on hotel change.
 */
class HomePageFragment : MvpBaseFragment<IHomePageView, HomePagePresenter>(), IHomePageView,
    OnRefreshListener {

    /**
     * Every successful or failed load ends its spinner through onCompleted or onError, which call
     * finishRefresh(true).
     */
    private lateinit var refreshLayoutView: SmartRefreshLayout
    private lateinit var topView: HomeTopWidget
    private lateinit var informationRl: View
    private lateinit var llQuick: LinearLayout
    private lateinit var keyWordView: KeyWordActionWidget
    private lateinit var operateLl: LinearLayout
    /**
     * Holds one child per information or advert item built by setFlipping, rebuilt from scratch on
     * each call.
     */
    private lateinit var informationVf: ViewFlipper
    /**
     * Placeholder shown only after permissions are parsed and all four module permission flags are
     * false.
     */
    private lateinit var homeModuleNoPermissionLl: View

    private lateinit var scoreTv: TextView
    private lateinit var todaySeeView: TodaySeeWidget

    /** 运营指南 */
    private lateinit var operationGuideRl: View
    /**
     * Rotates the operation-guide messages built by updateOperationGuideView.
     */
    private lateinit var operationGuideVf: ViewFlipper
    private lateinit var quickParentLl: View //快捷导航
    private lateinit var titleTv: TextView
    private lateinit var titleDownIv: ImageView
    private lateinit var titleScanIv: ImageView
    private lateinit var titleCl: ConstraintLayout
    private lateinit var scoreLl: View
    /**
     * Kept so a click on the score badge can open the quality page for the score's own record
     * date.
     */
    private var mScoreBean: HotelScoreBean? = null
    /**
     * Cached so operate views created later in getMenuData can be given the most recent red points
     * without another request.
     */
    private var mRedPointList: MutableList<RedPointBean>? = null
    private lateinit var ablHome: AppBarLayout
    /**
     * Created in initView before setHeader reads its currentState; it is removed from the app bar
     * in onDestroyView.
     */
    private var homeAppBarStateChangeListener: HomeAppBarStateChangeListener? = null

    /**
     * Created lazily by showFontAdvertise and reused on later calls instead of building a new
     * dialog each time.
     */
    private var mFontDialog: FontAdvertiseDialog? = null

    /**
     * Only the first request shows the HUD, because isLoading is cleared after it and nothing here
     * sets it back, so pull refreshes and timer polls load without a HUD.
     */
    override fun showProgress(type: Int) {
        if (isLoading) {
            showDetailProgressHUD(type)
            isLoading = false
        }
    }

    override fun onCompleted(type: Int) {
        dismissDetailProgressHUD(type)
        refreshLayoutView.finishRefresh(true)
    }

    /**
     * Falls back to cached data when a request fails: frequently used resources from SPUtils and
     * the menu from CommSharedPreferencesUtil. Even with an empty cache it still calls
     * getCommonUseResCode(null) and getMenuData(empty list). Those calls mark permissions as
     * parsed, so with an empty menu all flags stay false and the no-permission placeholder appears
     * instead of a blank page.
     */
    override fun onError(e: Throwable?, type: Int) {
        // Cleared so the next doBusiness goes back to hiding modules until the menu is parsed
        // again.
        isPullRefreshingHomeModules = false
        dismissDetailProgressHUD(type)
        //检查应用更新
        AppUpdateUtils.getInstance().requestUpdate()
        val homeMenu = CommSharedPreferencesUtil.getInstance(activity)
            .getString(LyConfig.LoginTAG.HOME_PAGE_MENU_DATA_CACHE)
        loadComplete()
        // Flags are reset before the cached menu is replayed, so a permission granted only in
        // stale state cannot survive.
        clearHomeModulePermissionState()
        val keysData = SPUtils.getInstance().getString("COMMON_USE_RES")
        refreshLayoutView.finishRefresh(true)
        if (!keysData.isNullOrEmpty()) {
            val frequentlyUsedResourceAttachment = JsonUtils.fromJson(
                keysData,
                FrequentlyUsedResourceAttachment::class.java
            )
            getCommonUseResCode(frequentlyUsedResourceAttachment)
            AppMenuRepository.setAttachments(frequentlyUsedResourceAttachment)
        } else {
            getCommonUseResCode(null)
        }
        if (!StringUtils.isEmpty(homeMenu)) {
            val data = JsonUtils.jsonToArrayList<AppMenuBean>(homeMenu, AppMenuBean::class.java)
            getMenuData(data)
            AppMenuRepository.setData(data)
        } else {
            getMenuData(ArrayList())
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_home_page
    }


    override fun createPresenter(): HomePagePresenter {
        return HomePagePresenter(context!!)
    }

    /**
     * Fires when a fragment transaction shows or hides this fragment. On becoming visible it
     * records a screen view and asks for an app update check, as onResume does.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            SensorsUtils.appViewFragmentScreen("主页", this.javaClass.name)
            //检查应用更新
            AppUpdateUtils.getInstance().requestUpdate()
        }
    }

    /**
     * The app bar listener, the 6dp collapsed bottom padding and the EventBus registration are set
     * up before the null-view return, so they exist even when no view is bound.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        homeAppBarStateChangeListener = HomeAppBarStateChangeListener()
        mOffsetBottom = Utils.dip2px(mActivity, 6f)
        EventBusUtils.register(this)
        // If view is null, every lateinit view field stays unset, so later calls that touch them
        // would throw.
        view ?: return
        refreshLayoutView = view.findViewById(R.id.refreshLayout)
        keyWordView = view.findViewById(R.id.key_word_view)
        titleScanIv = view.findViewById(R.id.title_scan_iv)
        scoreLl = view.findViewById(R.id.score_ll)
        ablHome = view.findViewById(R.id.abl_home)
        topView = view.findViewById(R.id.top_view)
        titleTv = view.findViewById(R.id.title_tv)
        titleDownIv = view.findViewById(R.id.title_down_iv)
        titleCl = view.findViewById(R.id.title_cl)
        todaySeeView = view.findViewById(R.id.today_see_view)
        todaySeeView.setOnClickListener { com.ixdarex.core.messagebus.manager.LeMessageManager.getInstance().dispatchMessage(com.ixdarex.core.messagebus.message.LeMessage(com.ixdarex.core.messagebus.config.LeMessageIds.MSG_ACTION_GO_ACTIVITY, com.ixdarex.core.protocol.workBench.TodayDataReportActivityConfig(context))) }
        operateLl = view.findViewById(R.id.operate_ll)
        llQuick = view.findViewById(R.id.ll_quick)
        quickParentLl = view.findViewById(R.id.quick_parent_ll)
        informationRl = view.findViewById(R.id.information_rl)
        informationVf = view.findViewById(R.id.information_vf)
        homeModuleNoPermissionLl = view.findViewById(R.id.home_module_no_permission_ll)
        operationGuideRl = view.findViewById(R.id.home_operation_guide_rl)
        operationGuideVf = view.findViewById(R.id.home_operation_guide_vf)
        scoreTv = view.findViewById(R.id.score_tv)
        // Must follow the findViewById calls, because setHeader touches titleTv, titleDownIv and
        // titleCl.
        setHeaderUI()
        refreshLayoutView.setOnRefreshListener(this)
        //不需要加载更多，所以禁用
        refreshLayoutView.setEnableLoadmore(false)
        // Sets the time zone of the date formatter zone to whatever TimeUtils.getTimeZone(8)
        // returns.
        zone.timeZone = TimeUtils.getTimeZone(8)

        initDefaultData()
        // Clicks on the fragment as listener are routed to onWidgetClick by view id.
        titleScanIv.setOnClickListener(this)
        scoreLl.setOnClickListener(this)

        ablHome.addOnOffsetChangedListener(homeAppBarStateChangeListener)
        // Same resource code that getCommonUseResCode looks for when choosing the tool list for
        // topView.
        topView.setResCode("q6AfEGmd")
    }

    private fun setHeaderUI() {
        titleTv.setOnClickListener(this)
        titleDownIv.setOnClickListener(this)
        // Draws the header from the stored login hotel; the arrow shows only when the host
        // HomeActivity asks for it.
        setHeader(UserCenter.getInstance(mActivity).loginHotelBean, isShowArrow())
    }

    private fun isShowArrow(): Boolean {
        // Returns false when the host is not a HomeActivity or its activity is gone.
        return (activity as? HomeActivity)?.isShowArrow() ?: false
    }

    /**
     * Public so the host can redraw the header after a hotel switch. A null hotel clears the
     * title, and a null isArrow hides the arrow. The size and line-mode update is posted so it
     * runs after the new text is laid out. In the SCROLLING state neither branch matches, and the
     * size set last by doAnimator stays.
     */
    fun setHeader(chooseHotel: ChooseHotel?, isArrow: Boolean?) {
        if (mActivity == null) {
            return
        }
        titleTv.text = chooseHotel?.name
        titleDownIv.setVisible(isArrow ?: false)
        titleTv.post {
            if (homeAppBarStateChangeListener?.currentState == State.EXPANDED) {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mExpandedTextSize)
                executeExpandedLogic()
            } else if (homeAppBarStateChangeListener?.currentState == State.COLLAPSED) {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mCollapsedTextSize)
                executeCollapsedLogic()
            }
        }
    }

    /**
     * Date formatter for yyyy-MM-dd; initView replaces its time zone.
     */
    var zone = SimpleDateFormat("yyyy-MM-dd")
    var isLoading = true
    /**
     * Gates the information request and the keyword-action refresh in doBusiness.
     */
    private var isNeedInformation = true

    // 展开状态下标题字号
    private val mExpandedTextSize = 18f

    // 折叠状态下标题字号
    private val mCollapsedTextSize = 16f

    /**
     * One-shot guards for the SCROLLING state: each half of the scroll range runs its layout logic
     * once until a full EXPANDED or COLLAPSED state resets both. For example, scrolling past the
     * midpoint runs executeCollapsedLogic once. Scrolling back below it runs executeExpandedLogic
     * once, and crossing the midpoint again does nothing until the bar fully settles.
     */
    private var mIsFirstExpandedMiddle = true
    private var mIsFirstCollapsedMiddle = true

    /**
     * Data flags: a module with permission is still hidden when it has nothing to show; topView
     * and the shortcut row use these.
     */
    private var hasHomeToolsData = false
    private var hasQuickOverviewData = false
    /**
     * False until a menu is parsed; until then updateHomeModuleVisibility hides the
     * permission-gated modules instead of judging them.
     */
    private var hasParsedHomeModulePermission = false
    /**
     * Permission flags filled by isHomeModuleNode and reset together by
     * clearHomeModulePermissionState.
     */
    private var isHaveKeyWordAction = false
    private var isHaveHomeTools = false
    private var isHaveTodayOverview = false
    private var isHaveQuickOverview = false
    /**
     * True during a pull refresh, so doBusiness keeps the current module visibility rather than
     * hiding everything while the new menu loads.
     */
    private var isPullRefreshingHomeModules = false
    private var mOffsetBottom = 0

    /**
     * Records the latest app bar state so setHeader can apply the matching title mode outside a
     * scroll callback.
     */
    private inner class HomeAppBarStateChangeListener : AppBarStateChangeListener() {

        var currentState = State.EXPANDED

        override fun onStateChanged(appBarLayout: AppBarLayout, state: State, verticalOffset: Int) {
            currentState = state
            doAnimator(state, verticalOffset)
        }
    }

    /**
     * Scales the title by f = |offset| / 15dp. At density 3, 15dp is 45px, so an offset of -45
     * gives f = 1, a text size of 18 - 2 × 1 = 16 and an alpha of 0.85. An offset of -22 gives f ≈
     * 0.49, a size of about 17 and an alpha of about 0.93.
     */
    private fun doAnimator(state: State, verticalOffset: Int) {

        val abs = verticalOffset.absoluteValue
        val dip2px = Utils.dip2px(mActivity, 15f)
        val f = abs.toFloat() / dip2px
        val textSize = mExpandedTextSize - ((mExpandedTextSize - mCollapsedTextSize) * f)
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        titleTv.alpha = (1 - 0.15 * f).toFloat()

        when (state) {
            State.EXPANDED -> {
                mIsFirstExpandedMiddle = true
                mIsFirstCollapsedMiddle = true
                executeExpandedLogic()
            }
            State.COLLAPSED -> {
                mIsFirstExpandedMiddle = true
                mIsFirstCollapsedMiddle = true
                executeCollapsedLogic()
            }
            State.SCROLLING -> {
                // Integer division puts the midpoint at 22px when 15dp is 45px; at or past it the
                // one-line collapsed layout applies.
                if (abs >= ((dip2px / 2))) {
                    if (mIsFirstCollapsedMiddle) {
                        mIsFirstCollapsedMiddle = false
                        executeCollapsedLogic()
                    }
                } else {
                    if (mIsFirstExpandedMiddle) {
                        mIsFirstExpandedMiddle = false
                        executeExpandedLogic()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Two lines while expanded, so long hotel names can wrap.
     */
    private fun executeExpandedLogic() {
        titleTv.maxLines = 2
        setTitlePadding()
    }

    private fun executeCollapsedLogic() {
        titleTv.maxLines = 1
        setTitlePadding()
    }

    /**
     * Reads maxLines, so it must run after executeExpandedLogic or executeCollapsedLogic sets it.
     * In one-line mode the title is padded down by the status bar height and up by mOffsetBottom;
     * in two-line mode the padding is removed.
     */
    private fun setTitlePadding() {
        if (titleTv.maxLines > 1) {
            titleCl.setPadding(0, 0, 0, 0)
        } else {
            titleCl.setPadding(
                0, AppUtils.getStatusBarHeight(this.context), 0,
                mOffsetBottom
            )
        }
    }

    /**
     * Detaches the offset listener added in initView so the app bar no longer calls into views of
     * a destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ablHome.removeOnOffsetChangedListener(homeAppBarStateChangeListener)
        todaySeeView.onDestroy()
    }

    /**
     * The score badge opens the quality page for the score's record date, or the job business date
     * when no score has loaded. Title and arrow clicks only post ChooseHotelEvent, leaving the
     * hotel picker to whoever subscribes.
     */
    override fun onWidgetClick(view: View) {
        when (view.id) {
            R.id.score_ll -> {
                SensorsUtils.setViewNameProperties(view, "质量分")
                val recordDate: String =
                    mScoreBean?.recordDate ?: UserCenter.getInstance(mActivity).jobBusinessDate
                HotelQualityActivity.startActivity(mActivity, recordDate)
            }
            R.id.title_scan_iv -> {
                ScanSelectPop(titleScanIv).showDropDown()
            }
            R.id.title_tv, R.id.title_down_iv -> {
                EventBusUtils.postEvent(ChooseHotelEvent())
            }
        }
    }

    /**
     * Reloads everything for the current login hotel. Outside a pull refresh it first clears the
     * flags and hides the gated modules, until getMenuData parses permissions again. With no login
     * hotel it sends no requests, and the poll it starts skips its work.
     */
    override fun doBusiness() {
        val loginHotelBean = UserCenter.getInstance(activity).loginHotelBean
        if (loginHotelBean != null) {
            if (!isPullRefreshingHomeModules) {
                clearHomeModulePermissionState()
                hasParsedHomeModulePermission = false
                updateHomeModuleVisibility()
            }
            presenter.getHomeData(loginHotelBean.id)
            presenter.getOrderStatistics(mActivity)
            if (isNeedInformation) {
                presenter.getInformation(loginHotelBean.id)
                // Right after a clear, the keyword flag is false, so this only refreshes
                // visibility. During a pull refresh the old flag is kept, and the to-do and
                // keyword requests go out at once.
                afterKeyWordAction()
            }
            // 运营指南
            presenter.getRedPoint(loginHotelBean.id)
            presenter.getHotelScore()
        }
        // Only one poll runs at a time: the timer is created while synData is null, fires at once
        // and then every 30 seconds on the main thread. Its error handler ignores failures. onStop
        // nulls it, so the next doBusiness starts it again.
        if (synData == null) {
            val rxTimer = Observable.interval(
                0,
                30,
                TimeUnit.SECONDS
            ).onTerminateDetach().observeOn(AndroidSchedulers.mainThread())
            synData = rxTimer.subscribe({
                // Uses the hotel captured when doBusiness ran, not the one current at each tick.
                if (loginHotelBean != null) {
                    presenter.getHomeRoomSummary(mActivity)
                    presenter.getOrderStatistics(mActivity)
                }
            }) {}
        }
    }

    private var synData: Subscription? = null

    private fun initDefaultData() {
        todaySeeView.initDefault()
    }

    /**
     * Refreshes visibility because the overview module is gated by permission, not by whether data
     * arrived.
     */
    override fun showRoomSummary(data: TodayOverviewBean) {
        todaySeeView.setData(data)
        updateHomeModuleVisibility()
    }

    /**
     * When the live summary fails, it shows the cached summary JSON if there is one, otherwise the
     * widget's defaults.
     */
    override fun showRoomSummaryFail() {
        val summary = CommSharedPreferencesUtil.getInstance(activity)
            .getString(LyConfig.LoginTAG.HOME_PAGE_SUMMARY_DATA_CACHE)
        if (!StringUtils.isEmpty(summary)) {
            val bean =
                JsonUtils.fromJson(summary, TodayOverviewBean::class.java)
            showRoomSummary(bean)
        } else {
            initDefaultData()
        }
        updateHomeModuleVisibility()
    }

    private fun clearHomeModulePermissionState() {
        isHaveKeyWordAction = false
        isHaveHomeTools = false
        isHaveTodayOverview = false
        isHaveQuickOverview = false
    }

    /**
     * Before parsing, it hides the keyword widget, the overview and the placeholder, and leaves
     * topView and the shortcut row as they were. After parsing, tools and shortcuts need both
     * permission and data, the other two need permission only. The placeholder ignores data flags:
     * with tools permitted but no tool data, topView is hidden and the placeholder still stays
     * hidden.
     */
    private fun updateHomeModuleVisibility() {
        if (!hasParsedHomeModulePermission) {
            keyWordView.setVisibility(View.GONE)
            todaySeeView.setVisibility(View.GONE)
            homeModuleNoPermissionLl.setVisibility(View.GONE)
            return
        }
        keyWordView.setVisibility(if (isHaveKeyWordAction) View.VISIBLE else View.GONE)
        topView.setVisibility(if (isHaveHomeTools && hasHomeToolsData) View.VISIBLE else View.GONE)
        todaySeeView.setVisibility(if (isHaveTodayOverview) View.VISIBLE else View.GONE)
        quickParentLl.setVisibility(
            if (isHaveQuickOverview && hasQuickOverviewData) View.VISIBLE else View.GONE
        )
        homeModuleNoPermissionLl.setVisibility(
            if (!isHaveHomeTools && !isHaveTodayOverview && !isHaveQuickOverview && !isHaveKeyWordAction) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
    }

    /**
     * Returns true for the four home module codes whether or not they carry permission, so these
     * nodes never become operate views. A null code returns false. The keyword flag is only ever
     * set to true here, while the other three take hasPermission directly, so if a code repeats,
     * its last occurrence wins.
     */
    private fun isHomeModuleNode(appMenuBean: AppMenuBean): Boolean {
        val appResCode = appMenuBean.appResCode ?: return false
        return when (appResCode) {
            "JhWE9F1a1g2zLO60" -> {
                if (appMenuBean.hasPermission()) {
                    // The keyword widget receives its menu node only when permitted.
                    keyWordView.setResInfo(appMenuBean)
                    isHaveKeyWordAction = true
                }
                true
            }
            "JhWE9F1abEdeOaZi" -> {
                isHaveHomeTools = appMenuBean.hasPermission()
                true
            }
            "JhWE9F1aZRbngEdG" -> {
                isHaveTodayOverview = appMenuBean.hasPermission()
                true
            }
            "JhWE9F1anNJv3v74" -> {
                isHaveQuickOverview = appMenuBean.hasPermission()
                true
            }
            else -> false
        }
    }

    /**
     * Requests to-do items and keyword actions only when the keyword module is permitted and a
     * hotel is logged in, then always refreshes visibility.
     */
    private fun afterKeyWordAction() {
        val loginHotelBean = UserCenter.getInstance(activity).loginHotelBean
        if (isHaveKeyWordAction && loginHotelBean != null) {
            presenter.getToDoList(loginHotelBean.id)
            presenter.getKeyWordAction(loginHotelBean.id)
        }
        updateHomeModuleVisibility()
    }

    /**
     * Rebuilds permission state from the menu tree in a fixed order. It clears the flags, marks
     * them parsed, and rebuilds operateLl from the children of the matching top-level entry, with
     * the cached red points applied. Then afterKeyWordAction runs with the new flags. Any
     * top-level entry with the other code makes the host treat the user as admin.
     */
    override fun getMenuData(dataList: MutableList<AppMenuBean>) {
        isPullRefreshingHomeModules = false
        clearHomeModulePermissionState()
        hasParsedHomeModulePermission = true
        operateLl.removeAllViews()
        var isAdmin = false
        dataList.forEach { appMenuBean ->
            if ("JhWE9F1a" == appMenuBean.appResCode) {
                appMenuBean.childList.forEach { childBean ->
                    // 首页模块节点不在运营框中显示
                    if (!isHomeModuleNode(childBean)) {
                        val view = OwnerOperateTwoView(mActivity)
                        view.setData(childBean)
                        view.updateRedPoint(mRedPointList)
                        operateLl.addView(view)
                    }
                }
            }
            if ("lK6K5Go1" == appMenuBean.appResCode) isAdmin = true
        }
        afterKeyWordAction()
        // The operate area is hidden when every child was a home module node or the list was
        // empty.
        operateLl.setVisible(operateLl.childCount > 0)
        (mActivity as HomeActivity).dealOwner(isAdmin)
    }

    /**
     * Chooses topView's tools from the frequently used resources. A null or empty list, or a list
     * without the matching code, passes null and 0 to setData. With several matching entries, the
     * last one wins, together with the list's max count. Workbench red points are requested only
     * when the list is not empty.
     */
    override fun getCommonUseResCode(commonUseRes: FrequentlyUsedResourceAttachment?) {
        hasHomeToolsData = false
        if (commonUseRes == null || commonUseRes.frequentlyUsedResourceList.isNullOrEmpty()) {
            topView.setData(null, 0)
        } else {
            var max = commonUseRes.frequentlyUsedResourceMaxCount
            var haveApply = false
            commonUseRes.frequentlyUsedResourceList.forEach {
                if ("q6AfEGmd" == it.appResCode) {
                    hasHomeToolsData = !it.childList.isNullOrEmpty()
                    topView.setData(it.childList, max)
                    haveApply = true
                }
            }
            val loginHotelBean = UserCenter.getInstance(activity).loginHotelBean
            if (loginHotelBean != null) {
                presenter.getWorkBenchRedPoint(loginHotelBean.id)
            }
            if (!haveApply) {
                topView.setData(null, 0)
            }
        }
        updateHomeModuleVisibility()
    }

    /**
     * Order matters: defaults first so old-hotel numbers vanish, then a reload, then the
     * once-a-day advert check.
     */
    fun changeHotel() {
        initDefaultData()
        doBusiness()
        showFontAdvertise()
    }


    /**
     * Shows the front advert at most once per day. It stores today's value under FONT_ADVERTISE
     * before showing and skips when the stored value equals today. An empty advert list shows
     * nothing and stores nothing. Requires the host to be a HomeActivity.
     */
    private fun showFontAdvertise() {
        LogUtils.i("-----showFontAdvertise-----")
        val fontHis = SPUtils.getInstance().getString("FONT_ADVERTISE")
        val today = TimeUtils.getCurrentDay()
        val homeActivity = activity as HomeActivity
        val list = homeActivity.mFontAdvertiseBeanList
        if (!list.isNullOrEmpty()) {
            if (fontHis.isNullOrEmpty() || today != fontHis) {
                SPUtils.getInstance().put("FONT_ADVERTISE", today)
                //显示广告
                val font: FontAdvertiseDialog = mFontDialog ?: let {
                    FontAdvertiseDialog(mActivity).apply {
                        mFontDialog = this
                    }
                }
                font.setAdvertise(homeActivity.mFontAdvertiseBeanList)
            }
        }
    }

    /**
     * Rebuilds the shortcut row, with each item weighted 1 and the weight sum set to the count, so
     * items share the width equally; four statistics give each a quarter.
     */
    override fun getOrderStatistics(orderStatistics: List<OrderStatisticsBean>?) {
        llQuick.removeAllViews()
        hasQuickOverviewData = !orderStatistics.isNullOrEmpty()
        if (!orderStatistics.isNullOrEmpty()) {
            llQuick.setWeightSum(orderStatistics.size.toFloat())
            orderStatistics.forEach {
                val quickItemView = QuickItemView(activity!!)
                quickItemView.setData(it)
                llQuick.addView(quickItemView)
                // The params are read after addView, because LinearLayout gives the child its own
                // LayoutParams when added.
                val params = (quickItemView.layoutParams as LinearLayout.LayoutParams)
                params.weight = 1f
                quickItemView.layoutParams = params
            }
        }
        updateHomeModuleVisibility()
    }


    /**
     * Hides the information area for null or empty data; otherwise it hands the items to
     * setFlipping.
     */
    override fun getHomeInformation(data: List<Any>?) {
        if (!data.isNullOrEmpty()) {
            informationRl.setVisibility(View.VISIBLE)
            setFlipping(data)
        } else {
            informationRl.setVisibility(View.GONE)
        }
    }

    /**
     * Rebuilds the flipper from scratch: HomeInformationBean items use the information layout,
     * ElementsBean items use the advert layout, and items of other types add nothing. Flipping
     * starts only with two or more children; a single child is stopped so it stays still.
     */
    private fun setFlipping(data: List<Any>) {
        //启动轮询
        informationVf.setInAnimation(mActivity, R.anim.information_in)
        informationVf.setOutAnimation(mActivity, R.anim.information_out)
        //先把遗留的view删除掉
        informationVf.removeAllViews()
        val size = data.size
        for (i in 0 until size) {
            val obj = data[i]
            //判断是不是重要信息位
            if (obj is HomeInformationBean) {
                val homeInformationBean = obj
                val informationChildView =
                    (context as Activity).layoutInflater.inflate(
                        R.layout.information_child_layout,
                        null
                    )
                //设置标题
                val titleTv = informationChildView.findViewById<TextView>(R.id.information_title_tv)
                titleTv.text = homeInformationBean.msgTypeName
                //设置说明
                val descTv = informationChildView.findViewById<TextView>(R.id.information_desc_tv)
                descTv.text = homeInformationBean.content
                //设置时间
                val timeTv = informationChildView.findViewById<TextView>(R.id.information_time_tv)
                timeTv.text = homeInformationBean.msgTime
                //设置导航小圆点的颜色
                val dotTv = informationChildView.findViewById<ImageView>(R.id.dot_tv)
                dotTv.background = CommonUtils.getTintDrawable(
                    context,
                    R.drawable.information_dot,
                    ContextCompat.getColor(mActivity, R.color.black_one)
                )
                informationChildView.setOnClickListener { v ->
                    if (!CommonUtils.isFastClick()) {
                        operateJump(
                            homeInformationBean,
                            informationChildView
                        )
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                informationVf.addView(informationChildView)
            } else if (obj is ElementsBean) {
                val elementsBean = obj
                val advertiseStr = elementsBean.text
                // Adverts with empty text add no view, so they never count toward the flipping
                // threshold.
                if (advertiseStr.isNullOrEmpty()) continue
                val informationChildView =
                    (context as Activity).layoutInflater.inflate(
                        R.layout.information_adver_child_layout,
                        null
                    )
                //设置标题
                val nameTv = informationChildView.findViewById<TextView>(R.id.name_tv)
                val contentTv = informationChildView.findViewById<TextView>(R.id.content_tv)

                val dotTv = informationChildView.findViewById<ImageView>(R.id.dot_tv)
                // Color.parseColor throws on a malformed color. The catch resets both texts to the
                // default colors, and the dot keeps whatever background its layout gives it.
                try {
                    if (elementsBean.isColored == 1) {
                        nameTv.setTextColor(Color.parseColor(elementsBean.color))
                        contentTv.setTextColor(Color.parseColor(elementsBean.color))
                        dotTv.background = CommonUtils.getTintDrawable(
                            context,
                            R.drawable.information_dot, Color.parseColor(elementsBean.color)
                        )
                    } else {
                        nameTv.setTextColor(ContextCompat.getColor(mActivity, R.color.black_one))
                        contentTv.setTextColor(ContextCompat.getColor(mActivity, R.color.black_three))
                        dotTv.background = CommonUtils.getTintDrawable(
                            context,
                            R.drawable.information_dot,
                            ContextCompat.getColor(mActivity, R.color.black_one)
                        )
                    }
                } catch (e: Exception) {
                    nameTv.setTextColor(ContextCompat.getColor(mActivity, R.color.black_one))
                    contentTv.setTextColor(ContextCompat.getColor(mActivity, R.color.black_three))
                }
                // Text is split on "&&": "A&&B" puts A in the name and B in the content; with
                // "A&&B&&C", C is not shown.
                if (advertiseStr.contains("&&")) {
                    contentTv.visibility = View.VISIBLE
                    val split = advertiseStr.split("&&")
                    if (split.size > 1) {
                        nameTv.text = split[0]
                        contentTv.text = split[1]
                    } else {
                        nameTv.text = split[0]
                        contentTv.visibility = View.GONE
                    }
                } else {
                    nameTv.text = elementsBean.text
                    contentTv.visibility = View.GONE
                }

                informationChildView.setOnClickListener { v ->
                    if (!CommonUtils.isFastClick()) {
                        operateJump(elementsBean, informationChildView)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                informationVf.addView(informationChildView)
            }
        }
        if (informationVf.childCount > 1) {
            if (!informationVf.isFlipping) {
                //启动翻动
                informationVf.startFlipping()
            }
        } else {
            informationVf.stopFlipping()
        }
    }

    override fun getTodoList(list: MutableList<ToDoBean>?) {
        keyWordView.setTodoList(list)
    }

    override fun getKeyWordActionData(keyWordActionData: KeyWordActionDataBean?) {
        keyWordView.setKeyWordData(keyWordActionData)
    }

    /**
     * Opens the renewal URL that the presenter returns after the renewal guide is clicked.
     */
    override fun getSelfRenewalUrl(url: String) {
        PopProtocolActivity.startActivity(
            mActivity,
            url,
            "自助续费",
            "自助续费"
        )
    }

    /**
     * Opens the message page, tells the presenter the message was read (type 0, with the hotel and
     * message ids) and tags the view for analytics.
     */
    private fun operateJump(homeInformationBean: HomeInformationBean, informationChildView: View?) {
        val msgTypeName = homeInformationBean.msgTypeName
        val msgUrl = homeInformationBean.msgUrl
        PopProtocolActivity.startActivity(
            context,
            msgUrl,
            msgTypeName,
            homeInformationBean.msgTypeName,
            true
        )
        presenter.readUpdate(homeInformationBean.hotelId, homeInformationBean.id.toString(), 0)
        SensorsUtils.setViewNameProperties(
            informationChildView,
            "PMS业主资讯位广告-" + homeInformationBean.msgTypeName
        )
        SensorsUtils.setViewAppClick(informationChildView)


    }

    /**
     * The advert link is JSON parsed into AdvertiseLinkBean. An empty link, a null parse result or
     * any exception along the way ends with no navigation and no tracking.
     */
    private fun operateJump(element: ElementsBean, informationChildView: View?) {
        try {
            if (!TextUtils.isEmpty(element.link)) {
                val detail = JsonUtils.fromJson(
                    element.link,
                    AdvertiseLinkBean::class.java
                )
                if (detail != null) {
                    CommonJumpUtils.gotoDetail(detail, mActivity)
                    SensorsUtils.setViewNameProperties(
                        informationChildView,
                        "PMS业主资讯位广告-" + detail.msgTitle
                    )
                    SensorsUtils.setViewAppClick(informationChildView)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Caches the red points and pushes them to the keyword widget and to every existing operate
     * view, then fills the operation guide. When last is -1, the range 0..-1 is empty and no view
     * is touched.
     */
    override fun getRedPoint(redPointList: ArrayList<RedPointBean>?) {
        mRedPointList = redPointList
        keyWordView.setRedPoint(mRedPointList)
        val last = operateLl.childCount - 1
        for (index in 0..last) {
            val operateView = operateLl.getChildAt(index)
            if (operateView is OwnerOperateTwoView) {
                operateView.updateRedPoint(mRedPointList)
            }
        }

        val needDealList: ArrayList<String> = ArrayList()
        val loginHotelBean = UserCenter.getInstance(mActivity).loginHotelBean
        // For a hotel whose systemType, groupId and systemServiceState equal these exact values,
        // the guide shows the two renewal tips and opens the renewal page. It returns early, so
        // red-point messages are skipped.
        if (
            loginHotelBean?.systemType == 3 &&
            loginHotelBean.groupId == 0 &&
            loginHotelBean.systemServiceState == 4
        ) {
            needDealList.add(getString(R.string.system_date_tip, loginHotelBean.systemStopServiceTime))
            needDealList.add(getString(R.string.renew_tips))
            updateOperationGuideView(needDealList, {
                presenter.getSelfRenewalUrl()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
            return
        }

        // Otherwise the guide shows the messages of the red-point entry with this resource code;
        // if there is none, the list stays empty and updateOperationGuideView hides the guide.
        val operateRedPointBo = redPointList?.find { it.resCode == "JhWE9F1a290wd4o2A4qsGBs3" }
        operateRedPointBo?.let {
            needDealList.addAll(it.msgContents)
        }
        updateOperationGuideView(needDealList, {
            if (!CommonUtils.isFastClick()) {
                // Looks up the target menu by a three-level code path; a null result means the
                // user lacks the menu, so a toast shows instead of navigating.
                val oaAppMenuBean = AppMenuRepository.findAppMenuBeanByAppResCode(
                    "q6AfEGmd",
                    "q6AfEGmdykYGBhyF",
                    "q6AfEGmdykYGBhyFyEgO3INQ"
                )
                if (oaAppMenuBean == null) {
                    ToastUtils.showLong(getString(R.string.no_permission))
                } else {
                    NavigatorUtils.gotoWorkBenchDetail(mActivity, oaAppMenuBean)
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
    }

    override fun getWorkbenchRenPoint(workbenchRenPoint: ArrayList<RedPointBean>?) {
        topView.fillRedPointData(workbenchRenPoint)
    }

    /**
     * An empty list hides the guide and returns before touching the flipper. Otherwise one child
     * per message is rebuilt, with a flip every 4000 ms when there is more than one. The click
     * listener is replaced on each call, so the latest branch of getRedPoint decides what a click
     * does.
     */
    private fun updateOperationGuideView(data: ArrayList<String>, clickListener: View.OnClickListener) {
        val itemCount = data.size
        if (itemCount == 0) {
            operationGuideRl.setVisibility(View.GONE)
            return
        } else {
            operationGuideRl.setVisibility(View.VISIBLE)
        }
        //启动轮询
        operationGuideVf.setInAnimation(this.context, R.anim.information_in)
        operationGuideVf.setOutAnimation(this.context, R.anim.information_out)
        operationGuideVf.setFlipInterval(4000)
        //先把遗留的view删除掉
        operationGuideVf.removeAllViews()

        for (childData in data) {
            val operationGuideChildView =
                (getContext() as Activity).layoutInflater.inflate(
                    R.layout.need_deal_child_layout,
                    null
                )
            //设置标题
            val titleTv = operationGuideChildView.findViewById<TextView>(R.id.child_need_deal_title_tv)
            titleTv.text = childData
            operationGuideVf.addView(operationGuideChildView)
        }

        if (operationGuideVf.childCount > 1) {
            if (!operationGuideVf.isFlipping) {
                operationGuideVf.startFlipping()
            }
        } else {
            operationGuideVf.stopFlipping()
        }

        operationGuideRl.setOnClickListener(clickListener)
    }

    /**
     * A null score hides the badge, and mScoreBean becomes null, so later clicks fall back to the
     * job business date.
     */
    override fun getHotelScore(hotelScoreBean: HotelScoreBean?) {
        mScoreBean = hotelScoreBean
        if (hotelScoreBean != null) {
            scoreTv.text = getString(R.string.home_top_quality_score) + hotelScoreBean.score
            scoreLl.setVisibility(View.VISIBLE)
        } else {
            scoreLl.setVisibility(View.GONE)
        }
    }

    /**
     * Refreshes the red points, to-do items and workbench red points on every resume. It does not
     * restart the 30-second poll, which only doBusiness starts.
     */
    override fun onResume() {
        super.onResume()
        //检查应用更新
        AppUpdateUtils.getInstance().requestUpdate()
        val loginHotelBean = UserCenter.getInstance(activity).loginHotelBean
        if (loginHotelBean != null) {
            presenter.getRedPoint(loginHotelBean.id)
            presenter.getToDoList(loginHotelBean.id)
            presenter.getWorkBenchRedPoint(loginHotelBean.id)
        }
        if (activity is HomeActivity) {
            (activity as HomeActivity).reloaDialog()
        }
        todaySeeView.onResume()
    }


    /**
     * Stops the poll if still running and drops the EventBus registration made in initView.
     */
    override fun onDestroy() {
        if (null != synData && !synData!!.isUnsubscribed) {
            synData!!.unsubscribe()
            synData = null
        }
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * The poll runs only while the fragment is started; after this, synData is null, so the next
     * doBusiness creates a new timer.
     */
    override fun onStop() {
        super.onStop()
        if (null != synData && !synData!!.isUnsubscribed) {
            synData!!.unsubscribe()
            synData = null
        }
        todaySeeView.onStop()
    }

    /**
     * The flag must be set before doBusiness, so that path keeps the current module visibility
     * during the refresh.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        isPullRefreshingHomeModules = true
        doBusiness()
    }

    /**
     * EventBus subscriber: only events with redPoint equal to 1 mark messages as read, and they
     * pass an empty message id with the event's msgType.
     */
    @Subscribe
    fun updateReadPoint(readPoint: RedPointBean) {
        if (readPoint.redPoint == 1) {
            val loginHotelBean = UserCenter.getInstance(activity).loginHotelBean
            presenter.readUpdate(loginHotelBean.id, "", readPoint.msgType)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
