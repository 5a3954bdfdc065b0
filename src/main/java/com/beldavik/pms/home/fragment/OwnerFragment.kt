/*
 * Drives an owner dashboard screen: an occupancy ring with revenue figures, a wallet card, a grid
 * of operation entries built from a menu, a flipping information strip, a flipping to-do strip and
 * a hotel title that shrinks as the app bar collapses. doBusiness fires several presenter requests
 * without waiting, and the presenter answers through the IOwnerView callbacks, which fill the
 * views; onError rebuilds the menu and frequently-used entries from cached JSON instead. A menu
 * containing the wallet child starts a second request whose answer, getWallet, shows or hides the
 * wallet card. OwnerAppBarStateChangeListener records the app bar state and calls doAnimator, and
 * setHeader reads that same state to restyle the title after the hotel name changes.
 */
package com.beldavik.pms.home.fragment

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.google.android.material.appbar.AppBarLayout
import com.ixdarex.common.LyConfig
import com.ixdarex.common.activity.LyFlutterActivity
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.WalletBean
import com.ixdarex.common.bean.advert.AdvertiseLinkBean
import com.ixdarex.common.bean.advert.ElementsBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.HomeInformationBean
import com.ixdarex.common.bean.home.OwnerSummaryBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.bean.owner.ToDoBean
import com.ixdarex.common.customview.ArcCircleView
import com.ixdarex.common.customview.titlebar.AppUtils
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.CommSharedPreferencesUtil
import com.ixdarex.common.utils.CommonJumpUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.Utils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.workBench.DataReportActivityConfig
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.HomeActivity
import com.beldavik.pms.home.event.ChooseHotelEvent
import com.beldavik.pms.home.listener.AppBarStateChangeListener
import com.beldavik.pms.home.listener.State
import com.beldavik.pms.home.presenter.OwnerPresenter
import com.beldavik.pms.home.utils.FlippingUtils
import com.beldavik.pms.home.view.IOwnerView
import com.beldavik.pms.home.widget.HomeTopWidget
import com.beldavik.pms.home.widget.OwnerOperateOneView
import com.beldavik.pms.home.widget.OwnerOperateTwoView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle

import java.util.ArrayList
import kotlin.math.abs

@SensorsDataFragmentTitle(title = "业主中心")
class OwnerFragment : MvpBaseFragment<IOwnerView, OwnerPresenter>(), IOwnerView, OnRefreshListener {

    /**
     * Latest red-point list from getRedPoint, null until it arrives; kept so operation views
     * created later in getMenuData get it too, whichever callback arrives first.
     */
    private var mRedPointList: MutableList<RedPointBean>? = null
    /**
     * lateinit, assigned in initView before any text view reads it.
     */
    private lateinit var mAliFont: Typeface
    /**
     * Created in initView, registered on the AppBarLayout there and removed in onDestroyView;
     * setHeader reads its currentState.
     */
    private var ownAppBarStateChangeListener: OwnerAppBarStateChangeListener? = null
    /**
     * Gate read by doBusiness; onResume and onHiddenChanged set it false around their doBusiness
     * call so the information and to-do requests are skipped, then restore true so pull-to-refresh
     * and changeHotel still fetch them.
     */
    private var isNeedInformation: Boolean = true

    override fun createPresenter(): OwnerPresenter = OwnerPresenter(mActivity)

    /**
     * Root view remembered by bindView, used when Fragment.view is null (before onCreateView
     * returns or after the view is destroyed); if neither exists, requireView throws
     * IllegalStateException.
     */
    private var mLastView: View? = null

    /**
     * Resolves the root in the order view, mLastView, requireView, stores it, then runs
     * findViewById on every call; nothing caches the child view itself.
     */
    private fun <T : View> bindView(id: Int): T {
        val root = view ?: mLastView ?: requireView()
        mLastView = root
        return root.findViewById<T>(id)
    }

    /**
     * Each of these properties runs bindView on every read, so a view is looked up again each time
     * it is used and always comes from the current root.
     */
    private val adr_tv: TextView get() = bindView<TextView>(R.id.adr_tv)
    private val progess_num_tv: TextView get() = bindView<TextView>(R.id.progess_num_tv)
    private val money_month_tv: TextView get() = bindView<TextView>(R.id.money_month_tv)
    private val reminder_money_tv: TextView get() = bindView<TextView>(R.id.reminder_money_tv)
    private val take_money_tv: TextView get() = bindView<TextView>(R.id.take_money_tv)
    private val title_tv: TextView get() = bindView<TextView>(R.id.title_tv)
    private val title_down_iv: ImageView get() = bindView<ImageView>(R.id.title_down_iv)
    private val title_cl: View get() = bindView<View>(R.id.title_cl)
    private val top_view: HomeTopWidget get() = bindView<HomeTopWidget>(R.id.top_view)
    private val owner_refreshLayout: SmartRefreshLayout get() = bindView<SmartRefreshLayout>(R.id.owner_refreshLayout)
    private val circle_view: ArcCircleView get() = bindView<ArcCircleView>(R.id.circle_view)
    private val ll_all_info: View get() = bindView<View>(R.id.ll_all_info)
    private val reminder_ll: View get() = bindView<View>(R.id.reminder_ll)
    private val take_money_ll: View get() = bindView<View>(R.id.take_money_ll)
    private val money_reminder_name_tv: TextView get() = bindView<TextView>(R.id.money_reminder_name_tv)
    private val take_reminder_name_tv: TextView get() = bindView<TextView>(R.id.take_reminder_name_tv)
    private val abl_home: AppBarLayout get() = bindView<AppBarLayout>(R.id.abl_home)
    private val operate_ll: LinearLayout get() = bindView<LinearLayout>(R.id.operate_ll)
    private val money_title_tv: TextView get() = bindView<TextView>(R.id.money_title_tv)
    private val money_title_iv: ImageView get() = bindView<ImageView>(R.id.money_title_iv)
    private val wallet_ll: View get() = bindView<View>(R.id.wallet_ll)
    private val information_rl: View get() = bindView<View>(R.id.information_rl)
    private val information_vf: ViewFlipper get() = bindView<ViewFlipper>(R.id.information_vf)
    //待办事宜
    private val need_deal_rl: View get() = bindView<View>(R.id.need_deal_rl)
    private val need_deal_vf: ViewFlipper get() = bindView<ViewFlipper>(R.id.need_deal_vf)

    /**
     * Wallet child menu entry captured by getMenuData; a tap on reminder_ll selects it, and while
     * it is null that tap selects the entry by resource codes instead.
     */
    private var walletAppMenuBean: AppMenuBean? = null

    override fun bindLayout(): Int = R.layout.fragment_owner

    /**
     * Left empty; setup happens in initView and loading in doBusiness.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, view: View) {
        // Created before setHeaderUI so the block that setHeader posts finds a listener and can
        // read currentState.
        ownAppBarStateChangeListener = OwnerAppBarStateChangeListener()
        // Bottom padding in px, applied to title_cl only in the collapsed title layout by
        // setTitlePadding.
        mOffsetBottom = Utils.dip2px(mActivity, 6f)

        mAliFont = Typeface.createFromAsset(mActivity.assets, "fonts/TG-TYPE-Bold.otf")
        adr_tv.typeface = mAliFont
        progess_num_tv.typeface = mAliFont
        money_month_tv.typeface = mAliFont
        reminder_money_tv.typeface = mAliFont
        take_money_tv.typeface = mAliFont
        // Runs after the font is applied and shows the logged-in hotel's name with the arrow flag
        // taken from the host activity.
        setHeaderUI()

        // Same parent resource code that getMenuData and getCommonUseResCode match on.
        top_view.setResCode("lK6K5Go1")
        owner_refreshLayout.setOnRefreshListener(this)
        // The layout only refreshes; loading more is disabled.
        owner_refreshLayout.setEnableLoadmore(false)

        // Shows zero values with the hotel currency unit until getSummaryData answers.
        initDefaultData()
        // Colors are passed as resource ids, and widths are converted from dp to px with getDp
        // before reaching ArcCircleView.
        circle_view.setCircleBackgroundColor(R.color.c33FFFFFF)
        circle_view.setProgressColor(R.color.c50ffffff)
        circle_view.setTextVisible(false)
        circle_view.setWidth(getDp(50f).toFloat())
        circle_view.setStrokeWidth(getDp(7.8f))
        circle_view.setInnerStrokeWidth(getDp(7.2f))

        // The fragment itself is the click listener for these rows; their ids are handled in
        // onWidgetClick.
        ll_all_info.setOnClickListener(this)
        reminder_ll.setOnClickListener(this)
        take_money_ll.setOnClickListener(this)
        money_reminder_name_tv.text = getString(R.string.home_reminder_money)
        take_reminder_name_tv.text = getString(R.string.can_take_money)

        // Paired with the removal in onDestroyView.
        abl_home.addOnOffsetChangedListener(ownAppBarStateChangeListener)
    }

    /**
     * Makes both the title text and the arrow clickable (both handled in onWidgetClick), then
     * fills the header with the logged-in hotel.
     */
    private fun setHeaderUI() {
        title_tv.setOnClickListener(this)
        title_down_iv.setOnClickListener(this)
        setHeader(UserCenter.getInstance(mActivity).loginHotelBean, isShowArrow())
    }

    /**
     * Returns false whenever the host is not a HomeActivity.
     */
    private fun isShowArrow(): Boolean {
        val homeActivity: HomeActivity? = if (activity is HomeActivity) activity as HomeActivity else null
        return homeActivity?.isShowArrow() ?: false
    }

    /**
     * Sets the hotel name (empty text when hotel is null) and arrow visibility, then posts a block
     * that applies the font size, maxLines and padding matching the current app bar state;
     * SCROLLING is left alone because doAnimator styles the title while the bar moves.
     */
    fun setHeader(hotel: ChooseHotel?, isArrow: Boolean?) {
        if (title_tv == null || title_down_iv == null || mActivity == null) {
            return
        }
        title_tv.text = hotel?.name
        title_down_iv.setVisible(isArrow ?: false)
        // Posted so the restyle runs after the pending layout of the new text.
        title_tv.post {
            ownAppBarStateChangeListener?.run {
                when (currentState) {
                    State.EXPANDED -> {
                        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mExpandedTextSize)
                        executeExpandedLogic()
                    }
                    State.COLLAPSED -> {
                        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCollapsedTextSize)
                        executeCollapsedLogic()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Issues each request without waiting; results come back through getMenuData,
     * getHomeInformation, getTodoList, getSummaryData and getRedPoint. Nothing runs when presenter
     * is null, and information plus to-do are only requested while isNeedInformation is true.
     */
    override fun doBusiness() {
        presenter?.run {
            getHomeData()
            if (isNeedInformation) {
                getInformation()
                getToDoList()
            }
            getSummaryData()
            getRedPoint()
        }
    }

    override fun showProgress(type: Int) {
    }

    /**
     * Ends the refresh animation as a success for every request type.
     */
    override fun onCompleted(type: Int) {
        owner_refreshLayout.finishRefresh(true)
    }

    /**
     * Ends the refresh, then rebuilds from cache: an empty or missing frequently-used JSON clears
     * top_view via getCommonUseResCode(null), and the operation grid is rebuilt only when cached
     * menu JSON exists, otherwise it keeps its current views.
     */
    override fun onError(e: Throwable?, type: Int) {
        owner_refreshLayout.finishRefresh(true)
        val cacheJson = CommSharedPreferencesUtil.getInstance(activity)
                .getString(LyConfig.LoginTAG.OWNER_PAGE_MENU_DATA_CACHE)
        val cacheResCodeJson = SPUtils.getInstance().getString("COMMON_OWNER_USE_RES")
        if (cacheResCodeJson.isNullOrEmpty()) {
            getCommonUseResCode(null)
        } else {
            getCommonUseResCode(JsonUtils.fromJson(cacheResCodeJson, FrequentlyUsedResourceAttachment::class.java))
        }
        if (!StringUtils.isEmpty(cacheJson)) {
            getMenuData(JsonUtils.jsonToArrayList(cacheJson, AppMenuBean::class.java))
        }
    }

    /**
     * Reloads everything except the information strip: doBusiness runs with the gate closed, and
     * then the to-do list is requested on its own.
     */
    override fun onResume() {
        super.onResume()
        isNeedInformation = false
        doBusiness()
        isNeedInformation = true
        //待办事宜数据下载
        presenter.getToDoList()
    }

    /**
     * Only reloads when the fragment becomes visible; as in onResume, information and to-do are
     * skipped.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            isNeedInformation = false
            doBusiness()
            isNeedInformation = true
        }
    }

    override fun onWidgetClick(view: View) {
        when (view.id) {
            R.id.ll_all_info -> {
                SensorsUtils.setViewNameProperties(view, "业主-更多数据")
                // Asks the message bus to open the data report screen, with the two string
                // arguments passed through unchanged.
                LeMessageManager.getInstance().dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, DataReportActivityConfig(context, "report", "q6AfEGmdykYGBhyF5fQYXo5I",
                        "q6AfEGmdykYGBhyF5fQYXo5IFPj70P4KIhb939H3")))
            }
            R.id.reminder_ll -> {
                SensorsUtils.setViewNameProperties(view, "钱包余额")
                // Prefers the wallet entry captured from the menu; otherwise the entry is selected
                // by parent and child resource codes before the Flutter wallet page opens.
                walletAppMenuBean?.run {
                    AppMenuRepository.setSelectData(this)
                } ?: let {
                    AppMenuRepository.setSelectDataByAppResCode("lK6K5Go1", "lK6K5Go1BaCxMgEH")
                }
                LyFlutterActivity.startActivity(mActivity, "/LYWalletManagePage")
            }
            R.id.take_money_ll -> {//可提现金额
                SensorsUtils.setViewNameProperties(view, "可提现金额")
                // Always selects the entry by resource codes, even when walletAppMenuBean is set.
                AppMenuRepository.setSelectDataByAppResCode("lK6K5Go1", "lK6K5Go1BaCxMgEH")
                LyFlutterActivity.startActivity(mActivity, "/WithdrawableAmountPage")
            }
            // Only posts ChooseHotelEvent; the hotel is chosen by whoever receives the event, not
            // here.
            R.id.title_tv, R.id.title_down_iv -> {
                val event = ChooseHotelEvent()
                EventBusUtils.postEvent(event)
            }
            else -> {
            }
        }
    }

    //经营功能
    override fun getMenuData(menuData: List<AppMenuBean>?) {
        // Cleared first so a repeated callback, for example from cache and then network, does not
        // stack duplicate entries.
        operate_ll?.removeAllViews()
        var hasWallet = false
        var isHasOperate = false
        // Only children of top-level entries with code "lK6K5Go1" are used. Code
        // "lK6K5Go1rdjKUYvL" becomes an OwnerOperateOneView, the wallet code fills the wallet card
        // title instead of the grid, and every other child becomes an OwnerOperateTwoView. For
        // example, children [rdjKUYvL, wallet, X] give a grid of OneView then TwoView(X), plus a
        // wallet request.
        menuData?.run {
            for (bean in menuData) {
                //业主管理
                if (bean.appResCode == "lK6K5Go1") {
                    isHasOperate = true
                    for (child in bean.childList) {
                        val code = child.appResCode
                        when (code) {
                            "lK6K5Go1rdjKUYvL" -> {
                                val ownerOperateOneView = OwnerOperateOneView(mActivity)
                                ownerOperateOneView.setData(child)
                                ownerOperateOneView.updateRedPoint(mRedPointList)
                                operate_ll?.addView(ownerOperateOneView)
                            }
                            "lK6K5Go1BaCxMgEH" -> {
                                hasWallet = true
                                walletAppMenuBean = child
                                money_title_tv.text = child.appResName
                                GlideUtils.load(child.appIconUrl, money_title_iv, R.drawable.ic_title_left)
                            }
                            else -> {
                                val ownerOperateTwoView = OwnerOperateTwoView(mActivity)
                                ownerOperateTwoView.setData(child)
                                ownerOperateTwoView.updateRedPoint(mRedPointList)
                                operate_ll?.addView(ownerOperateTwoView)
                            }
                        }
                    }
                }
            }
        }
        // Without a wallet child the card is hidden here; with one, getWallet decides visibility
        // once the request answers.
        if (hasWallet) {
            presenter.requestWallet()
        } else {
            wallet_ll.setVisible(false)
        }
        // No matching top-level entry means the host is told dealOwner(false).
        if (!isHasOperate) {
            (mActivity as HomeActivity).dealOwner(false)
        }
    }

    //    首页信息 公告、系统提示、和待办等信息
    override fun getHomeInformation(infoList: List<Any>) {
        // Hides the strip for an empty list; otherwise setFlipping rebuilds it.
        if (infoList.isEmpty()) {
            information_rl.visibility = View.GONE
        } else {
            information_rl.visibility = View.VISIBLE
            setFlipping(infoList)
        }
    }

    //    待办事宜滚动
    override fun getTodoList(list: List<ToDoBean>?) {
        // Null or empty hides the strip; otherwise FlippingUtils fills need_deal_vf, tagged with
        // "业主".
        if (list.isNullOrEmpty()) {
            need_deal_rl.visibility = View.GONE
        } else {
            need_deal_rl.visibility = View.VISIBLE
            FlippingUtils.setNeedDealFlipping(mActivity, need_deal_vf, list, "业主")
        }
    }

    //    常用功能点
    override fun getCommonUseResCode(commonUse: FrequentlyUsedResourceAttachment?) {
        // A null attachment or an empty list clears top_view with (null, 0). Otherwise each entry
        // with the owner code passes its children and the max count, so with several matches the
        // last one wins; no match clears top_view too.
        if (commonUse == null || commonUse.frequentlyUsedResourceList.isNullOrEmpty()) {
            top_view.setData(null, 0L)
            return
        }
        var isOwner = false
        commonUse.frequentlyUsedResourceList.run {
            for (bean in this) {
                if (bean.appResCode == "lK6K5Go1") {
                    isOwner = true
                    top_view.setData(bean.childList, commonUse.frequentlyUsedResourceMaxCount)
                }
            }
        }
        if (!isOwner) {
            top_view.setData(null, 0L)
        }
    }

    /**
     * A null summary leaves the current values, either the zero defaults or the previous hotel's.
     * occ drives both the ring and the percent text; income and ADR get the hotel currency unit as
     * a prefix.
     */
    override fun getSummaryData(ownerSummaryBean: OwnerSummaryBean?) {
        ownerSummaryBean?.run {
            circle_view.setProgress(occ)
            val hotelSymbolUnit = UserCenter.getInstance(mActivity).hotelSymbolUnit
            progess_num_tv.text = CommonUtils.changeDoubleTwo(occ) + "%"
            money_month_tv.text = hotelSymbolUnit + CommonUtils.changeMoneyNumUnite(incomeTotal)
            adr_tv.text = hotelSymbolUnit + CommonUtils.changeMoneyNumUnite(adr)
        }
    }

    /**
     * Resets the figures to zero so a newly chosen hotel does not show the old hotel's numbers
     * while loading; used by initView and changeHotel.
     */
    private fun initDefaultData() {
        if (circle_view==null){
            return
        }
        val hotelSymbolUnit = UserCenter.getInstance(mActivity).hotelSymbolUnit
        circle_view.setProgress(0.0)
        progess_num_tv.text = "0.0%"
        money_month_tv.text = hotelSymbolUnit + "0.00"
        adr_tv.text = hotelSymbolUnit + "0.00"
    }

    //全局消息通知
    override fun getRedPoint(data: ArrayList<RedPointBean>?) {
        // Stored first so views added later by getMenuData also receive it; then the views already
        // in the grid are updated.
        mRedPointList = data
        //经营功能
        for (i in 0..operate_ll.childCount - 1) {
            val childAt = operate_ll.getChildAt(i)
            if (childAt is OwnerOperateOneView) {
                childAt.updateRedPoint(mRedPointList)
            } else if (childAt is OwnerOperateTwoView) {
                childAt.updateRedPoint(mRedPointList)
            }
        }
    }

    /**
     * A null wallet hides the card. Otherwise the currency unit comes from the top activity's
     * UserCenter, and both the balance and the withdrawable amount go through
     * changeMoneyNoSymbolWithEffective.
     */
    override fun getWallet(data: WalletBean?) {
        wallet_ll.setVisible(data != null)
        data?.run {
            val hotelSymbolUnit = UserCenter.getInstance(
                    ActivityUtils.getTopActivity())
                    .hotelSymbolUnit
            reminder_money_tv.text = hotelSymbolUnit + CommonUtils.changeMoneyNoSymbolWithEffective(data.balance)
            take_money_tv.text = hotelSymbolUnit + CommonUtils.changeMoneyNoSymbolWithEffective(data.canWithdrawAmount)
        }
    }

    //信息设置文字和动画
    private fun setFlipping(informationList: List<Any>) {
        // Animations are set on every call, then all old children are removed, so each call
        // rebuilds the strip from the list.
        information_vf.setInAnimation(mActivity, R.anim.information_in)
        information_vf.setOutAnimation(mActivity, R.anim.information_out)
        information_vf.removeAllViews()

        // HomeInformationBean items use the information layout, and ElementsBean items with
        // non-empty text use the advert layout; anything else, or an element with empty text, adds
        // no child, so childCount can be smaller than the list size.
        for (i in informationList.indices) {
            val obj = informationList[i]
            when (obj) {
                is HomeInformationBean -> {
                    val child = (context as Activity).layoutInflater.inflate(R.layout.information_child_layout, null)
                    var title_tv = child.findViewById<TextView>(R.id.information_title_tv)
                    title_tv?.text = obj.msgTypeName

                    var desc_tv = child.findViewById<TextView>(R.id.information_desc_tv)
                    desc_tv?.text = obj.content

                    var time_tv = child.findViewById<TextView>(R.id.information_time_tv)
                    time_tv?.text = obj.msgTime

                    val dot_tv = child.findViewById<ImageView>(R.id.dot_tv)
                    // The dot on information items is always tinted black_one.
                    dot_tv.background = CommonUtils.getTintDrawable(context,
                            R.drawable.information_dot, ContextCompat.getColor(mActivity, R.color.black_one))

                    // isFastClick debounces only the jump; the tracking call runs on every tap.
                    child.setOnClickListener { v ->
                        if (!CommonUtils.isFastClick()) {
                            operateJump(obj, child)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }

                    information_vf?.addView(child)
                }
                is ElementsBean -> {
                    // Elements with null or empty text produce no view at all.
                    if (!obj.text.isNullOrEmpty()) {
                        val child = (context as Activity).layoutInflater.inflate(R.layout.information_adver_child_layout, null)
                        val name_tv = child.findViewById<TextView>(R.id.name_tv)
                        val content_tv = child.findViewById<TextView>(R.id.content_tv)
                        val img_dot = child.findViewById<ImageView>(R.id.dot_tv)
                        try {
                            // Only isColored == 1 uses the element's own color for name, content
                            // and dot. If parsing that color throws, the catch restores default
                            // text colors, and the dot keeps its layout background because the
                            // exception comes before the dot is tinted.
                            if (obj.isColored == 1) {
                                name_tv?.setTextColor(Color.parseColor(obj.color))
                                content_tv?.setTextColor(Color.parseColor(obj.color))
                                img_dot.background = CommonUtils.getTintDrawable(context,
                                        R.drawable.information_dot, Color.parseColor(obj.color))
                            } else {
                                name_tv.setTextColor(ContextCompat.getColor(mActivity,
                                        R.color.black_one))
                                content_tv.setTextColor(ContextCompat.getColor(mActivity,
                                        R.color.black_three))
                                img_dot.background = CommonUtils.getTintDrawable(context,
                                        R.drawable.information_dot, ContextCompat.getColor(mActivity,
                                        R.color.black_one))
                            }
                        } catch (e: Exception) {
                            name_tv.setTextColor(ContextCompat.getColor(mActivity,
                                    R.color.black_one))
                            content_tv.setTextColor(ContextCompat.getColor(mActivity,
                                    R.color.black_three))
                        }
                        // Text is split on "&&": "A&&B&&C" shows name "A" and content "B", and the
                        // rest is ignored; "A&&" shows "A" with an empty but visible content line.
                        // Text without "&&" fills only the name.
                        if (obj.text.contains("&&")) {
                            content_tv.visibility = View.VISIBLE
                            val value = obj.text.split("&&")
                            if (value.size > 1) {
                                name_tv.text = value[0]
                                content_tv.text = value[1]
                            } else {
                                name_tv.text = value[0]
                                content_tv.visibility = View.GONE
                            }
                        } else {
                            name_tv.text = obj.text
                            content_tv.visibility = View.GONE
                        }

                        // Same debounce rule as the information items, dispatched to the
                        // ElementsBean overload of operateJump.
                        child.setOnClickListener { v ->
                            if (!CommonUtils.isFastClick()) {
                                operateJump(obj, child)
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                        information_vf?.addView(child)
                    }
                }
                else -> {
                }
            }
        }

        //多条显示文字滚动动画
        if (information_vf.childCount > 1) {
            if (!information_vf.isFlipping) {
                information_vf.startFlipping()
            }
        } else {
            information_vf.stopFlipping()
        }
    }

    /**
     * AppBarLayout 状态监听，记录当前状态并驱动标题动画
     */
    private inner class OwnerAppBarStateChangeListener : AppBarStateChangeListener() {
        /**
         * Starts as EXPANDED and is overwritten on every state callback; setHeader reads it to
         * pick the title style.
         */
        var currentState: State = State.EXPANDED//当前状态，默认是展开

        /**
         * Records the state before animating, so a setHeader that runs later sees the latest
         * state.
         */
        override fun onStateChanged(appBarLayout: AppBarLayout, state: State, verticalOffset: Int) {
            currentState = state
            doAnimator(state, verticalOffset)
        }
    }

    /**
     * Font sizes in sp; doAnimator interpolates between them as the bar moves.
     */
    private var mExpandedTextSize = 18f
    private var mCollapsedTextSize = 16f

    private var mOffsetBottom = 0
    /**
     * These flags make the layout switch in SCROLLING run at most once per side until the bar
     * settles into EXPANDED or COLLAPSED, which resets both.
     */
    private var mIsFirstExpandedMiddle = true   //处于展开变化中的“第一次状态”
    private var mIsFirstCollapsedMiddle = true  //处于收缩变化中的“第一次状态”

    /**
     * 根据 AppBarLayout 的偏移量来设置标题文字大小和动画效果
     */
    private fun doAnimator(state: State, verticalOffset: Int) {
        //文字大小变化
        val offset = abs(verticalOffset).coerceAtMost(Utils.dip2px(mActivity, 15f))
        val target = Utils.dip2px(mActivity, 15f)
        val sizeDelta = mExpandedTextSize - (mExpandedTextSize - mCollapsedTextSize) * (offset / target.toFloat())
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeDelta)
        // 渐变
        title_tv.setAlpha((1 - offset / target.toFloat() * 0.15).toFloat())

        // Settled states reset both flags and apply their layout directly.
        when (state) {
            State.EXPANDED -> { //展开状态
                mIsFirstExpandedMiddle = true
                mIsFirstCollapsedMiddle = true
                executeExpandedLogic()
            }
            State.COLLAPSED -> {    //收缩状态
                mIsFirstExpandedMiddle = true
                mIsFirstCollapsedMiddle = true
                executeCollapsedLogic()
            }
            State.SCROLLING -> {    //中间状态
                // The threshold is half of the 15dp target using integer division (45px gives 22):
                // at or past it the collapsed layout runs once, below it the expanded layout runs
                // once.
                if (offset >= target / 2) {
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
     * Expanded title allows two lines with no padding on title_cl.
     */
    private fun executeExpandedLogic() {
        title_tv.maxLines = 2
        setTitlePadding()
    }

    /**
     * Collapsed title is one line, padded by the status bar height on top and mOffsetBottom at the
     * bottom.
     */
    private fun executeCollapsedLogic() {
        title_tv.maxLines = 1
        setTitlePadding()
    }

    /**
     * Chooses the padding from maxLines, so it must run after maxLines is set, as both callers do.
     */
    private fun setTitlePadding() {
        if (title_tv.maxLines > 1) {
            title_cl.setPadding(0, 0, 0, 0)
        } else {
            title_cl.setPadding(0, AppUtils.getStatusBarHeight(context), 0, mOffsetBottom)
        }
    }

    /**
     * Removing the listener stops offset callbacks from restyling the title after the view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        abl_home.removeOnOffsetChangedListener(ownAppBarStateChangeListener)
    }

    /**
     * 信息流转跳
     */
    private fun operateJump(homeInformationBean: HomeInformationBean, clickView: View?) {
        // Opens msgUrl in PopProtocolActivity, using the type name as both title arguments, then
        // reports the message as read through the presenter (id as a string, 0), then records the
        // tracking name and click.
        val title = homeInformationBean.msgTypeName

        PopProtocolActivity.startActivity(context, homeInformationBean.msgUrl, title, title, true)
        presenter.readUpdate(homeInformationBean.hotelId,
                homeInformationBean.id.toString(), 0)
        SensorsUtils.setViewNameProperties(clickView, "PMS业主资讯位广告-" + title)
        SensorsUtils.setViewAppClick(clickView)
    }

    /**
     * Public entry for a hotel switch: resets to zeros, then runs a full doBusiness, including
     * information and to-do because the gate is true outside onResume and onHiddenChanged.
     */
    fun changeHotel() {
        initDefaultData()
        doBusiness()
    }

    /**
     * The link holds JSON for AdvertiseLinkBean. An empty link or a null parse result does
     * nothing, and any exception during parsing or the jump is caught, so a bad link leaves the
     * tap with no effect.
     */
    private fun operateJump(element: ElementsBean, clickView: View?) {
        try {
            if (!TextUtils.isEmpty(element.link)) {
                val bean = JsonUtils.fromJson(element.link, AdvertiseLinkBean::class.java)
                bean?.run {
                    CommonJumpUtils.gotoDetail(bean, mActivity)
                    SensorsUtils.setViewNameProperties(clickView, "PMS业主资讯位广告-" + bean.msgTitle)
                    SensorsUtils.setViewAppClick(clickView)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Pull-to-refresh reloads everything, including information and to-do; onCompleted or onError
     * ends the animation.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {//刷新之后请求数据的业务逻辑代码
        doBusiness()
    }
}
