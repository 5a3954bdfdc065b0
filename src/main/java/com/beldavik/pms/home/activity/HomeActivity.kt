/*
 * Serves as the app's main screen. It hosts five tab fragments in one container and keeps the
 * title bar, the no-hotel panel and the service-stop banner in step with the selected hotel, its
 * service state and the user's roles. It also reacts to push clicks, clipboard hotel links,
 * night-audit events and the notification permission. Presenter callbacks such as onDatas,
 * getHotelService, onHotelData and getNightCheckState, together with EventBus events, write shared
 * flags like mCurrentTab, mShowNoHotel, mShowStopService, isNeedJump and isShowNight; showNoHotel
 * and updateServiceVisible then read these flags to set view visibility. Hotel switches arrive as
 * a HotelChanneEvent, which selectEvent handles by saving the hotel, updating headers and
 * fragments, and restarting the message service. The lateinit views are bound in initView, so
 * every path that touches them relies on it having run.
 */
package com.beldavik.pms.home.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.aspect.permission.PermissionFail
import com.ixdarex.common.aspect.permission.PermissionSuccess
import com.ixdarex.common.bean.NightCheckBean
import com.ixdarex.common.bean.NightCheckEvent
import com.ixdarex.common.bean.NoPermissionEvent
import com.ixdarex.common.bean.ShiftInvalidEvent
import com.ixdarex.common.bean.clip.ClipBean
import com.ixdarex.common.bean.dbbean.AdvertiseListBean
import com.ixdarex.common.bean.event.RequestTime
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.home.InformationContentBean
import com.ixdarex.common.bean.home.StaffInfoBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.db.AdvertiseDao
import com.ixdarex.common.db.DownloadDao
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.download.DownloadConfig
import com.ixdarex.common.download.DownloadEntity
import com.ixdarex.common.download.Downloader
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.common.rxutil.RxAsyncTask
import com.ixdarex.common.rxutil.RxUtils
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.HandlerErrorUtils
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.NavigatorUtils
import com.ixdarex.common.utils.NotificationSetUtil
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SystemBarHelper
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.common.utils.Utils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.order.GuestListStateActivityConfig
import com.ixdarex.core.protocol.workBench.ChannelOrderActivityConfig
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.crs.CRSMainActivity
import com.beldavik.pms.home.bean.PushClickDetailbean
import com.beldavik.pms.home.event.ChooseHotelEvent
import com.beldavik.pms.home.event.HotelChanneEvent
import com.beldavik.pms.home.event.MessageNotifyEvent
import com.beldavik.pms.home.event.MsgMarkUnreadEvent
import com.beldavik.pms.home.fragment.HomePageFragment
import com.beldavik.pms.home.fragment.MeFragment
import com.beldavik.pms.home.fragment.MessageNewFragment
import com.beldavik.pms.home.fragment.OwnerFragment
import com.beldavik.pms.home.fragment.WorkBenchFragment
import com.beldavik.pms.home.im.manager.IMHttpManager
import com.beldavik.pms.home.presenter.HomePresenter
import com.beldavik.pms.home.presenter.MsgMarkPresenter
import com.beldavik.pms.home.repository.HomeRepository
import com.beldavik.pms.home.service.MessageService
import com.beldavik.pms.home.view.IHomeView
import com.beldavik.pms.home.widget.NightCheckDialog
import com.beldavik.pms.home.widget.TabBar

import java.io.File
import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the MVP view for HomePresenter and as the TabBar listener. It is also registered as the
 * click listener for the title, its arrow and the stop banner, and clicks reach it through
 * onWidgetClick.
 */
open class HomeActivity : MvpBaseActivity<IHomeView, HomePresenter>(), IHomeView,
    TabBar.OnTabChangeListener {

    /**
     * Each tab fragment is created the first time its tab is selected and reused afterwards.
     * mOwnerFragment is set back to null when dealOwner removes the owner tab, so it is rebuilt if
     * that tab returns.
     */
    private var mHomeFragment: HomePageFragment? = null
    private var mPersonalFragment: MeFragment? = null
    private var mMessageFragment: MessageNewFragment? = null
    private var mWorkFragment: WorkBenchFragment? = null
    private var mOwnerFragment: OwnerFragment? = null

    private var mTabBar: TabBar? = null
    private var mTitleRl: ConstraintLayout? = null
    private lateinit var stopFl: LinearLayout
    private lateinit var titleTv: TextView
    private lateinit var titleDownIv: ImageView
    private lateinit var userNoHotelLl: View
    private var hotel: ChooseHotel? = null
    /**
     * When true, the next hotel list with more than one entry opens the hotel chooser, and the
     * flag is then cleared. It is set when no hotel is saved at start-up, or when a choose request
     * must first reload the list.
     */
    private var isNeedJump = false
    /**
     * Stops the night-audit dialog from being opened twice for the same event stream. The dialog's
     * dismiss listener clears it, and it is also cleared when the dialog is showing a different
     * hotel.
     */
    private var isShowNight = false

    var msgMarkPresenter: MsgMarkPresenter? = null
    private lateinit var unreadDotView: View

    private var mCallServiceDialog: ConfirmDialog? = null
    private var mStopServiceDialog: ConfirmDialog? = null
    /**
     * Index of the selected tab. Tab 2 always hides the title bar and the no-hotel panel, and it
     * also suppresses the stop banner when the service state is 3.
     */
    private var mCurrentTab = 0
    /**
     * Set by onDatas when the user has no hotels. showNoHotel and showOrHideTitle read it to show
     * the empty panel and the title bar.
     */
    private var mShowNoHotel = false
    /**
     * True only while the service state is 3 (stopped). Together with mShowNoHotel it decides
     * whether the title bar is visible.
     */
    private var mShowStopService = false
    private var mShowArrow = false
    private var mNotificationSettingsDialog: ConfirmDialog? = null

    /**
     * Service-state data from the presenter. While it is null, updateServiceVisible takes the
     * branch that hides the banner and dismisses both tip dialogs.
     */
    private var mHotelService: ChooseHotel? = null
    /**
     * Size of the last non-empty hotel list. An empty list leaves the earlier value unchanged.
     * executeChooseHotelLogic opens the chooser directly only when this is above 1.
     */
    private var mHotelCount = 0

    /**
     * Built while the activity is being constructed on the main thread, so posted runnables run on
     * the main looper.
     */
    private var handler: Handler = Handler()
    /**
     * Marks that the next onHotelData comes from a clipboard hotel link rather than from a push.
     * The two sources are handled differently.
     */
    private var isClipRequest = false

    private var mDownloader: Downloader? = null

    /**
     * Written on the IO thread inside getAdvertiseInfo. It stays null when the server list is
     * missing or empty.
     */
    var mFontAdvertiseBeanList: List<AdvertiseListBean.Advertise>? = null

    var mNightCheckDialog: NightCheckDialog? = null
    /**
     * A single Timer drives both night-audit polling and the per-second countdown. It is cancelled
     * and replaced on every sendNightCheckRequest and cleared when the dialog is dismissed.
     */
    var mTimer: Timer? = null

    companion object {
        /**
         * Persisted flag that limits the notification-settings dialog to one showing across
         * launches.
         */
        private const val KEY_NOTIFICATION_SETTINGS_DIALOG_SHOWN = "key_notification_settings_dialog_shown"
        /**
         * Persisted flag that limits the system POST_NOTIFICATIONS prompt to one request; after
         * that the settings dialog is offered instead.
         */
        private const val KEY_NOTIFICATION_PERMISSION_REQUESTED = "key_notification_permission_requested"
        /**
         * Must match the check in onRequestPermissionsResult, otherwise the result of the system
         * prompt is ignored.
         */
        private const val REQUEST_POST_NOTIFICATIONS = 1002

        /**
         * Starts the screen with a plain intent and no extra flags. changeHotel uses it when
         * another activity is on top.
         */
        fun start(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the newest intent, not the one that created
        // the activity.
        setIntent(intent)
        initPushArgs(intent)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Registered before any requests are sent so events posted during set-up are received. It
        // is unregistered in onDestroy.
        EventBusUtils.register(this)
        SPUtils.getInstance().put("SYSTEM", "SYSTEM_PMS")
        ActivityUtils.finishActivity(CRSMainActivity::class.java)
        mTabBar = findViewById(R.id.tabbar)
        mTitleRl = findViewById(R.id.title_rl)
        titleTv = findViewById(R.id.title_tv)
        stopFl = findViewById(R.id.stop_fl)
        titleDownIv = findViewById(R.id.title_down_iv)
        userNoHotelLl = findViewById(R.id.user_no_hotel_ll)
        unreadDotView = findViewById(R.id.tv_un_read_num)
        mTabBar?.setOnTabChangeListener(this)
        titleTv.setOnClickListener(this)
        stopFl.setOnClickListener(this)
        titleDownIv.setOnClickListener(this)

        // The stored tab is applied once and then reset to 0, so later launches open the first tab
        // unless something sets it again.
        val changeTab = UserCenter.getInstance(this).changeTab
        mTabBar?.setCurrentTab(changeTab)
        UserCenter.getInstance(this).changeTab = 0
        msgMarkPresenter = MsgMarkPresenter(this)
        // Loads the unread count for the tab dot. refreshMessageMark then shows or hides the dot
        // from the posted counts.
        msgMarkPresenter?.getMsgUnReadCount()
        IMHttpManager.getInstance().requestImHost()

        // Hotel-scoped requests run only when a hotel is already saved. Without one they wait
        // until selectEvent stores a hotel and calls changeHotelNeedRefresh itself.
        if (UserCenter.getInstance(this).loginHotelBean != null) {
            changeHotelNeedRefresh()
        }
        initDownload()
        SensorsUtils.startUp("自启动", "主页")

        loadComplete()
        // Posting defers the permission check until the current main-thread work, including the
        // rest of start-up, has finished. onResume also calls the same check, and the persisted
        // request flag prevents a second system prompt.
        handler.post(Runnable {
            requestNotificationPermissionIfNeeded()
        })
    }

    private fun changeHotelNeedRefresh() {
        // The message connection is built for one hotel, so it is started again for this one.
        val messageIntent = Intent(this, MessageService::class.java)
        // Stopping before starting means a running unbound service is destroyed and created again,
        // instead of only receiving another start command while keeping its old state.
        stopService(messageIntent)
        startService(messageIntent)
        // Re-fetches hotel-scoped data for whichever hotel is saved in UserCenter at this moment,
        // so callers must save the new hotel first.
        presenter.getLimit()
        presenter.getPrivilege()
        presenter.getHotelHead()
        presenter.getRolesInfo()
        // 获取节假日
        presenter.getHoliday()

    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter(this)
    }


    override fun bindLayout(): Int {
        return R.layout.activity_pms_home
    }

    /**
     * With a saved hotel the header shows the dropdown arrow. Without one, isNeedJump is set so
     * that a multi-hotel list coming back from getUserHotels opens the chooser.
     */
    override fun doBusiness() {
        hotel = UserCenter.getInstance(this).loginHotelBean
        if (hotel != null) {
            setHeader(hotel!!, true)
        } else {
            isNeedJump = true
        }
        presenter.getLoginUser()
        presenter.getUserHotels()
        initPushArgs(intent)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume so that notifications enabled in system settings start the
        // keep-alive service as soon as the user returns. Roles are re-fetched at the same time.
        requestNotificationPermissionIfNeeded()
        presenter.getRolesInfo()

    }

    /**
     * If notifications are enabled, the keep-alive service is started and nothing else happens. On
     * API 33 and above, when POST_NOTIFICATIONS is not granted, the first call shows the system
     * prompt and later calls fall back to the settings dialog. Below 33, or when the permission is
     * granted but notifications are switched off, the settings dialog is offered. For example, on
     * a fresh Android 13 install where the user denies the prompt, onRequestPermissionsResult
     * shows the dialog once, and later resumes do nothing.
     */
    private fun requestNotificationPermissionIfNeeded() {
        if (NotificationSetUtil.isNotificationEnabled(this)) {
            refreshPushKeepAliveNotification()
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            if (hasRequestedNotificationPermission()) {
                showNotificationSettingsDialogIfNeeded()
            } else {
                // The flag is stored before requesting, so the posted call and the onResume call
                // cannot both prompt.
                markNotificationPermissionRequested()
                requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_POST_NOTIFICATIONS
                )
            }
        } else {
            showNotificationSettingsDialogIfNeeded()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_POST_NOTIFICATIONS) {
            // An empty result array, which happens when the request is interrupted, falls to the
            // dialog branch. The enabled check is still needed because the permission can be
            // granted while app notifications stay switched off.
            if (grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                NotificationSetUtil.isNotificationEnabled(this)
            ) {
                refreshPushKeepAliveNotification()
            } else {
                showNotificationSettingsDialogIfNeeded()
            }
        }
    }

    private fun hasRequestedNotificationPermission(): Boolean {
        return SPUtils.getInstance().getBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, false)
    }

    private fun markNotificationPermissionRequested() {
        SPUtils.getInstance().put(KEY_NOTIFICATION_PERMISSION_REQUESTED, true)
    }

    private fun hasShownNotificationSettingsDialog(): Boolean {
        return SPUtils.getInstance().getBoolean(KEY_NOTIFICATION_SETTINGS_DIALOG_SHOWN, false)
    }

    private fun markNotificationSettingsDialogShown() {
        SPUtils.getInstance().put(KEY_NOTIFICATION_SETTINGS_DIALOG_SHOWN, true)
    }

    /**
     * Three guards stack here: this in-memory field for the current instance, the persisted flag
     * across launches, and the isShowing check for a dialog that is already on screen. Both flags
     * are set before show(), so the dialog appears at most once while preferences are kept.
     */
    private var hasShownNotificationSettingsDialog = false
    private fun showNotificationSettingsDialogIfNeeded() {
        if (hasShownNotificationSettingsDialog || isFinishing) {
            return
        }
        if (hasShownNotificationSettingsDialog()) {
            return
        }
        if (mNotificationSettingsDialog?.isShowing == true) {
            return
        }
        hasShownNotificationSettingsDialog = true
        markNotificationSettingsDialogShown()
        // The "no" button opens system settings. The "yes" button, labelled cancel, has an empty
        // handler.
        mNotificationSettingsDialog = ConfirmDialog(this).apply {
            setTitle(getString(R.string.massage_receivie_no))
            setMessage(getString(R.string.home_notification_permission_setting_tip))
            setNoColor(R.color.cFF3A6DC4)
            setNoOnclickListener(getString(R.string.identiy_go_setting)) {
                openNotificationSettings()
            }
            setYesOnclickListener(getString(R.string.cancel)) {

            }
            show()
        }
    }

    private fun openNotificationSettings() {
        try {
            // From API 26 the app is identified by EXTRA_APP_PACKAGE. Older releases get package
            // and uid extras under plain string names instead.
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                }
            } else {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra("app_package", packageName)
                    putExtra("app_uid", applicationInfo.uid)
                }
            }
            startActivity(intent)
        } catch (_: Exception) {
            // If no activity handles the notification screen, the app details page is opened
            // instead. If that also fails, the error is only logged.
            try {
                val detailIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                detailIntent.data = Uri.fromParts("package", packageName, null)
                startActivity(detailIntent)
            } catch (error: Exception) {
                LogUtils.e("openNotificationSettings error: ${error.message}")
            }
        }
    }

    /**
     * Starts the keep-alive service in this package by class name and action. On API 26 and above
     * startForegroundService is required for starting a service that will run in the foreground.
     * Any Throwable, such as a missing class or a start restriction, is only logged.
     */
    private fun refreshPushKeepAliveNotification() {
        try {
            val intent = Intent().apply {
                setClassName(packageName, "com.beldavik.push.service.PushKeepAliveService")
                action = "com.beldavik.push.action.START_KEEP_ALIVE"
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        } catch (e: Throwable) {
            LogUtils.e("refreshPushKeepAliveNotification error: ${e.message}")
        }
    }

    override fun getAdvertiseInfo(advertiseListBean: AdvertiseListBean?) {
        // The task runs on the IO thread and replaces the stored back-type adverts. Its UI step is
        // empty, and the IO step returns null.
        RxUtils.executeAsyncTask(object : RxAsyncTask<List<AdvertiseListBean.Advertise>?>() {
            override fun doInIOThread(): List<AdvertiseListBean.Advertise>? {
                val backAdvertiseList = advertiseListBean?.A0000001001?.elements
                // The front-type list is only kept in memory. takeIf turns an empty list into
                // null.
                mFontAdvertiseBeanList = advertiseListBean?.A0000001003?.elements?.takeIf { it.isNotEmpty() }

                // The old rows are read before they are deleted. The in-memory list still holds
                // each row's lastShowTime, so that value can be copied to a new entry with the
                // same imgUrl.
                val oldAdvertiseList = AdvertiseDao.getImpl().queryByParentType("A0000001001")
                if (oldAdvertiseList.isNotEmpty()) {
                    AdvertiseDao.getImpl().deleteAll(oldAdvertiseList)
                }
                backAdvertiseList?.let {
                    it.forEach {
                        // Entries with an empty imgUrl are neither saved nor downloaded.
                        if (!TextUtils.isEmpty(it.imgUrl)) {
                            if (oldAdvertiseList != null && oldAdvertiseList.isNotEmpty()) {
                                oldAdvertiseList.forEach { advertise ->
                                    if (it.imgUrl.equals(advertise.imgUrl)) {
                                        it.lastShowTime = advertise.lastShowTime
                                    }
                                }
                            }

                            // Using imgUrl as the id collapses two entries with the same URL into
                            // one row. The same id keys the download record used by
                            // downloadAdvertise.
                            it.id = it.imgUrl
                            it.parentType = "A0000001001"
                            AdvertiseDao.getImpl().newOrUpdate(it)
                            downloadAdvertise(it)
                        }
                    }
                }
                return null
            }

            override fun doInUIThread(advertiseList: List<AdvertiseListBean.Advertise>?) {

            }

        })
    }

    override fun getHotelService(data: ChooseHotel?) {
        mHotelService = data
        // Service visibility depends on both this data and the current tab, so it is recomputed as
        // soon as new data arrives.
        updateServiceVisible()
    }

    override fun getLoginUserSuccess() {
        mPersonalFragment?.changeGroup()
    }

    override fun getSelfRenewalUrl(url: String) {
        PopProtocolActivity.startActivity(
            this,
            url,
            "自助续费",
            "自助续费")
    }

    fun initPushArgs(intent: Intent) {
        // Every other activity is finished even when the intent carries no push extras.
        ActivityUtils.finishOtherActivities(HomeActivity::class.java)
        val bundle = intent.getBundleExtra("push_extra_bundle")
        val extra = bundle?.getString("push_extra_args")
        if (extra != null) { //处理跳转逻辑
            // The push handler runs on the main handler 1000 ms later, not inline.
            handler.postDelayed({
                execPushClickedResult(extra)
            }, 1000)

        }
    }


    /**
     * Asks for the hotel list again only when no hotel is saved.
     */
    fun reloaDialog() {
        hotel = UserCenter.getInstance(this).loginHotelBean
        if (hotel == null) {
            presenter.getUserHotels()
        }
    }

    override fun onWidgetClick(view: View) {
        // Clicks on the stop banner also reach this method, but it has no branch for them.
        if (view.id == R.id.title_tv || view.id == R.id.title_down_iv) {
            executeChooseHotelLogic()
        }

    }

    /**
     * If more than one hotel is known, the chooser opens at once. With 0 or 1 known, for example
     * before the list has loaded, the list is re-fetched with isNeedJump set. onDatas then opens
     * the chooser for a multi-hotel list or selects the only hotel.
     */
    private fun executeChooseHotelLogic() {
        if (mHotelCount > 1) {
            isNeedJump = false
            HotelChooseActivity.start(mActivity)
        } else {
            isNeedJump = true
            presenter.getUserHotels()
        }
    }

    @Subscribe
    fun chooseHotelEvent(event: ChooseHotelEvent) {
        executeChooseHotelLogic()
    }


    /**
     * All added fragments are hidden, then the selected one is shown, or added with its tag on
     * first use. Indexes other than 0, 1, 2, 3 and 5 leave every fragment hidden.
     * commitNowAllowingStateLoss applies the change at once, so isAdded is already true on the
     * next call, and it does not throw after state has been saved.
     */
    override fun onTabChanged(tabIndex: Int, clicked: Boolean, lastTabIndex: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        if (mHomeFragment != null && mHomeFragment!!.isAdded) {
            transaction.hide(mHomeFragment!!)
        }
        if (mPersonalFragment != null && mPersonalFragment!!.isAdded) {
            transaction.hide(mPersonalFragment!!)
        }
        if (mMessageFragment != null && mMessageFragment!!.isAdded) {
            transaction.hide(mMessageFragment!!)
        }
        if (mWorkFragment != null && mWorkFragment!!.isAdded) {
            transaction.hide(mWorkFragment!!)
        }
        if (mOwnerFragment != null && mOwnerFragment!!.isAdded) {
            transaction.hide(mOwnerFragment!!)
        }
        var title = ""
        when (tabIndex) {
            0 -> {
                if (mHomeFragment == null) {
                    mHomeFragment =
                        HomePageFragment()
                }
                if (mHomeFragment!!.isAdded) {
                    transaction.show(mHomeFragment!!)
                } else {
                    transaction.add(R.id.home_container, mHomeFragment!!, "homePage")
                }
                title = "主页"
            }
            1 -> {
                if (mMessageFragment == null) {
                    mMessageFragment =
                        MessageNewFragment()
                }
                if (mMessageFragment!!.isAdded) {
                    transaction.show(mMessageFragment!!)
                } else {
                    transaction.add(R.id.home_container, mMessageFragment!!, "qrCode")
                }
                title = "消息"
            }
            2 -> {
                if (mPersonalFragment == null) {
                    mPersonalFragment =
                        MeFragment()
                }
                if (mPersonalFragment!!.isAdded) {
                    transaction.show(mPersonalFragment!!)
                } else {
                    transaction.add(R.id.home_container, mPersonalFragment!!, "personal")
                }
                title = "我的"
            }
            3 -> {
                if (mOwnerFragment == null) {
                    mOwnerFragment =
                        OwnerFragment()
                }
                if (mOwnerFragment!!.isAdded) {
                    transaction.show(mOwnerFragment!!)
                } else {
                    transaction.add(R.id.home_container, mOwnerFragment!!, "owner")
                }
                title = "业主中心"
            }
            5 -> {
                if (mWorkFragment == null) {
                    mWorkFragment =
                        WorkBenchFragment()
                }
                if (mWorkFragment!!.isAdded) {
                    transaction.show(mWorkFragment!!)
                } else {
                    transaction.add(R.id.home_container, mWorkFragment!!, "work")
                }
                title = "工作台"
            }
            else -> {
            }
        }
        transaction.commitNowAllowingStateLoss()
        mCurrentTab = tabIndex
        showNoHotel()
        updateServiceVisible()

        // Tab 2 gets a transparent status bar with the light-mode helper. All other tabs get a
        // white bar with the dark-mode helper.
        if (2 == tabIndex) {
            setStatusBar(R.color.transparent)
            SystemBarHelper.setStatusBarLightMode(this)
        } else {
            setStatusBar(R.color.colorWhite)
            SystemBarHelper.setStatusBarDarkMode(this)
        }
        val loginHotelBean = UserCenter.getInstance(Utils.getApp()).loginHotelBean
        // Tab analytics are sent only when a saved hotel has a non-empty name.
        if (loginHotelBean != null) {
            if (loginHotelBean.name.isNotEmpty()) {
                SensorsUtils.setViewNameProperties(mTabBar, title)
                SensorsUtils.setViewAppClick(mTabBar)
            }
        }
    }

    fun hideAllPage() {
        hideFragment(mHomeFragment)
        hideFragment(mPersonalFragment)
        hideFragment(mMessageFragment)
        hideFragment(mWorkFragment)
        hideFragment(mOwnerFragment)
    }

    /**
     * Only fragments that exist and already have a view are updated. mShowArrow keeps the arrow
     * state so it can be read later through isShowArrow.
     */
    fun setHeader(chooseHotel: ChooseHotel, isArrow: Boolean) {
        titleTv.text = chooseHotel.name
        titleDownIv.setVisible(isArrow)
        mShowArrow = isArrow
        if (mHomeFragment != null && mHomeFragment!!.view != null) {
            mHomeFragment?.setHeader(chooseHotel, isArrow)
        }
        if (mWorkFragment != null && mWorkFragment!!.view != null) {
            mWorkFragment?.setHeader(chooseHotel, isArrow)
        }
        if (mOwnerFragment != null && mOwnerFragment!!.view != null) {
            mOwnerFragment?.setHeader(chooseHotel, isArrow)
        }
        if (mMessageFragment != null && mMessageFragment!!.view != null) {
            mMessageFragment?.setHeader(chooseHotel, isArrow)
        }
        if (mPersonalFragment != null && mPersonalFragment!!.view != null) {
            mPersonalFragment?.setHeader(chooseHotel, isArrow)
        }

    }

    fun isShowArrow(): Boolean {
        return mShowArrow
    }

    /**
     * For a single hotel, it is selected through a HotelChanneEvent and the header drops the
     * arrow. For several hotels, the chooser opens only if isNeedJump is set, and the flag is
     * cleared so the next list does not reopen it. For an empty list, a placeholder header and the
     * no-hotel panel are shown. For example, 3 hotels with isNeedJump true open the chooser once
     * and set mHotelCount to 3.
     */
    override fun onDatas(datas: List<ChooseHotel>) {
        if (datas.isNotEmpty()) {
            mShowNoHotel = false
            showNoHotel()
            mHotelCount = datas.size
            if (datas.size == 1) {
                EventBusUtils.postEvent(HotelChanneEvent(datas[0], false))
                setHeader(datas[0], false)
            } else {
                if (isNeedJump) {
                    isNeedJump = false
                    HotelChooseActivity.start(mActivity)
                }
            }
        } else {
            val hotel = ChooseHotel()
            hotel.name = getString(R.string.home_page_select_no_hotel)
            setHeader(hotel, false)
            mShowNoHotel = true
            showNoHotel()
        }


    }

    /**
     * On tab 2 the title bar and the no-hotel panel are always hidden. On other tabs the title
     * follows showOrHideTitle, and the panel follows mShowNoHotel.
     */
    private fun showNoHotel() {

        if (mCurrentTab == 2) {
            hideTitle()
            userNoHotelLl.visibility = View.GONE
        } else {
            showOrHideTitle()

            if (mShowNoHotel) {
                userNoHotelLl.visibility = View.VISIBLE
            } else {
                userNoHotelLl.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
        // The timer is cancelled so no polling or countdown task runs after destruction. Dialogs
        // that are still showing are dismissed so they do not outlive their window.
        mTimer?.cancel()
        if (mNotificationSettingsDialog?.isShowing == true) {
            mNotificationSettingsDialog?.dismiss()
            mNotificationSettingsDialog = null
        }
        if (mNightCheckDialog?.isShowing == true) {
            mNightCheckDialog?.dismiss()
            mNightCheckDialog = null
        }
    }

    /**
     * Hotel caches are cleared only when switching to a different id, not on the first save or
     * when re-selecting the same hotel. The hotel is then saved as JSON, and the header, fragments
     * and message token are updated. Finally changeHotelNeedRefresh restarts the service and
     * reloads data for the new hotel.
     */
    @Subscribe
    fun selectEvent(event: HotelChanneEvent) {
        val hotelBean = UserCenter.getInstance(this@HomeActivity).loginHotelBean
        if (hotelBean != null && hotelBean.id != event.bean.id) {
            CommonUtils.clearHotelCatch(mActivity)
        }
        UserCenter.getInstance(this@HomeActivity).setLoginHotelBean(JsonUtils.toJson(event.bean))
        setHeader(event.bean, true)
        // Code 0 is not 350025, so receiveNightCheckCode only dismisses a night-audit dialog whose
        // hotel name differs from the newly saved hotel.
        EventBusUtils.postEvent(NightCheckEvent(0))
        if (mHomeFragment != null) {
            mHomeFragment?.changeHotel()
        }

        if (mOwnerFragment != null) {
            mOwnerFragment?.changeHotel()
        }
        if (mWorkFragment != null) {
            mWorkFragment?.changeHotel()
        }
        UserCenter.getInstance(this@HomeActivity).setCmMessageTokenBean("")
        // If the message fragment exists, it reloads. When mMessageFragment is null, only the
        // unread count is fetched.
        mMessageFragment?.let {
            it.doRequest(true)
        } ?: msgMarkPresenter?.getMsgUnReadCount()
        changeHotelNeedRefresh()
        // Pushes that switch hotel pass true, while list and clipboard selections pass false.
        HomeRepository.isChangeHotel = event.chooseHotel
    }

    /**
     * Hiding the owner tab removes its fragment and nulls the field so it is rebuilt later. If tab
     * 3 was selected, the selection moves back to tab 0.
     */
    fun dealOwner(isShowOwner: Boolean) {
        mTabBar?.showOwner(isShowOwner)
        if (!isShowOwner) {
            removeFragment(mOwnerFragment)
            mOwnerFragment = null
            if (mTabBar?.getSelectTab()== 3) {
                mTabBar?.setCurrentTab(0)
            }
        }
    }

    private fun updateServiceVisible() {
        val userRoles = UserCenter.getInstance(mActivity).userRoles

        // Banners and tips apply only when all of these hold: service data exists, its state is
        // not 1, the user's roles are loaded, isGroupRole is not 1 and isHotelRole is 1. They are
        // also skipped when tab 2 is open with state 3. For example, state 3 on tab 0 shows the
        // banner, while state 3 on tab 2 takes the else branch and hides it.
        if ((mCurrentTab != 2 || mHotelService?.systemServiceState != 3) && mHotelService != null && mHotelService?.systemServiceState != 1 && userRoles != null && userRoles.isGroupRole != 1 && userRoles.isHotelRole == 1) {
            val loginHotelBean = UserCenter.getInstance(mActivity).loginHotelBean
            // Without a saved hotel the id falls back to 0L, so the daily tip keys end in 0.
            val hotelId = loginHotelBean?.id ?: 0L
            // A state other than 2, 3 or 4 matches no branch, so the banner and dialogs are left
            // as they were.
            when (mHotelService?.systemServiceState) {

                2 -> {//系统将要停用

                    mShowStopService = false
                    hideStopServiceUI()
                    dealStopServiceTip(hotelId)

                }

                3 -> {//系统已经停用
                    mShowStopService = true
                    showStopServiceUI()

                }

                4 -> {//系统即将到期
                    mShowStopService = false
                    hideStopServiceUI()
                    dealCallServiceTip(hotelId)


                }
            }
        } else {
            // Open tip dialogs are dismissed here as well, so a dialog does not stay up once its
            // condition no longer holds.
            mStopServiceDialog?.dismiss()
            mCallServiceDialog?.dismiss()
            mShowStopService = false
            hideStopServiceUI()
        }
        showNoHotel()
    }

    private fun showStopServiceUI() {
        stopFl.visibility = View.VISIBLE
    }

    private fun hideStopServiceUI() {
        stopFl.visibility = View.GONE
    }

    private fun showOrHideTitle() {
        if (!mShowStopService && !mShowNoHotel) {
            mTitleRl?.visibility = View.GONE
        } else {
            mTitleRl?.visibility = View.VISIBLE
        }
    }

    private fun hideTitle() {
        mTitleRl?.visibility = View.GONE
    }

    /**
     * Shown at most once a day per hotel. The key stores the current day, the method returns if
     * the stored value equals today, and otherwise writes today before showing. For example, for
     * hotel 42 the first call today writes the key and the second call returns early. Any earlier
     * dialog is dismissed before the field is replaced.
     */
    private fun dealCallServiceTip(hotelId: Long) {

        val time = SPUtils.getInstance().getString("CALL_SERVICE_TIP" + hotelId)

        if (TimeUtils.getCurrentDay() == time) {
            return
        }
        SPUtils.getInstance()
            .put("CALL_SERVICE_TIP" + hotelId, TimeUtils.getCurrentDay())

        if(mCallServiceDialog?.isShowing == true){
            mCallServiceDialog?.dismiss()
        }
        val loginHotelBean = UserCenter.getInstance(mActivity).loginHotelBean
        mCallServiceDialog = ConfirmDialog(mActivity)
        mCallServiceDialog?.apply {
            setTitle(getString(R.string.home_system_date))
            setMessage(
                getString(
                    R.string.system_date_tip,
                    mHotelService?.systemStopServiceTime
                )
            )
            setNoColor(R.color.cFF3A6DC4)
            // The renew button, which asks the presenter for a self-renewal URL, is offered only
            // when systemType is 3 and groupId is 0. All other hotels get a single acknowledge
            // button.
            if (loginHotelBean != null && loginHotelBean.systemType == 3 && loginHotelBean.groupId == 0) {
                setSubMessage(getString(R.string.renew_tips))
                setNoOnclickListener(getString(R.string.renew_im)) {
                    presenter.getSelfRenewalUrl()
                }
                setYesOnclickListener(getString(R.string.me_know)) {
                    this@apply.dismiss()
                }
            } else {

                setSubMessage(getString(R.string.renew_address))
                setNoOnclickListener(getString(R.string.me_know)) {
                    this@apply.dismiss()
                }
            }
            show()
        }
    }

    /**
     * Follows the same once-a-day rule as dealCallServiceTip, but under its own key. Its action
     * button dispatches a message that opens the guest list screen, passing the saved business
     * date and the value that TimeUtils.getDifferentDay derives from it with 365.
     */
    private fun dealStopServiceTip(hotelId: Long) {
        val time = SPUtils.getInstance().getString("STOP_SERVICE_TIP" + hotelId)

        if (TimeUtils.getCurrentDay() == time) {
            return
        }
        SPUtils.getInstance()
            .put("STOP_SERVICE_TIP" + hotelId, TimeUtils.getCurrentDay())
        if (mStopServiceDialog?.isShowing == true) {
            mStopServiceDialog?.dismiss()
        }
        mStopServiceDialog = ConfirmDialog(mActivity)
        mStopServiceDialog?.apply {
            setTitle(getString(R.string.home_stop_service_title))
            setMessage(
                getString(
                    R.string.stop_service_tip,
                    mHotelService?.systemStopServiceTime
                )
            )
            setSubMessage(getString(R.string.buy_address))
            setNoColor(R.color.cFF3A6DC4)
            setNoOnclickListener(getString(R.string.goto_deal)) {
                val jobBusinessDate =
                    UserCenter.getInstance(mActivity).jobBusinessDate
                val duration = TimeUtils.getDifferentDay(jobBusinessDate, 365)
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                        GuestListStateActivityConfig(
                            mActivity,
                            jobBusinessDate,
                            duration
                        )
                    )
                )
                this@apply.dismiss()
            }
            show()
        }
    }

    override fun getStaffInfo(staffInfo: StaffInfoBean) {
        //处理用户的角色
        val roles = staffInfo.roles
        if (roles != null && roles.isNotEmpty()) {
            roles[0].name
        } else {
            if (staffInfo.userGroup == 4) {
                resources.getString(R.string.administrator)
            }
        }
    }

    /**
     * The permission aspect calls this when request 10001 is granted. It starts a direct call
     * intent to a fixed number.
     */
    @PermissionSuccess(requestCode = 10001)
    private fun successRequest() {
        val intent = Intent("android.intent.action.CALL")
        val data = Uri.parse("tel:" + "010-55550123")
        intent.data = data
        startActivity(intent)
    }

    /**
     * The same aspect calls this when request 10001 is refused, and only a toast is shown.
     */
    @PermissionFail(requestCode = 10001)
    private fun failRequest() {
        ToastUtils.showShort(getString(R.string.call_phone))
    }

    @Subscribe
    fun refreshMessageMark(unreadEvent: MsgMarkUnreadEvent) {
        // Both counts are added, so unread channel messages alone are enough to show the dot.
        val total = unreadEvent.count + unreadEvent.channelCount
        if (total > 0) {
            unreadDotView.visibility = View.VISIBLE
        } else {
            unreadDotView.visibility = View.GONE
        }

    }

    @Subscribe
    fun notifyMsg(msg: MessageNotifyEvent) {
        // If the message fragment exists, it reloads without the hotel-change flag. When
        // mMessageFragment is null, the unread count is fetched instead.
        mMessageFragment?.let {
            it.doRequest(false)
        } ?: msgMarkPresenter?.getMsgUnReadCount()

    }

    /**
     * The push JSON is parsed into PushClickDetailbean, and only a businessId above 0 goes on. A
     * push for another hotel opens message item 0 and loads that hotel, which leads to the
     * change-hotel dialog in onHotelData. For the current hotel, clickAction picks the route: 31
     * opens the home tab and an information page; 12 goes to channel detail; 53 goes to
     * direct-connect; 13, 15 and 8 open message item 0; 58 is handled below; every other value
     * opens message item 1. Parse or navigation exceptions are only printed.
     */
    protected fun execPushClickedResult(pushContent: String) {
        LogUtils.e("homeActivity--------" + pushContent)
        if (!TextUtils.isEmpty(pushContent)) {
            try {
                val pushClickDetailBean =
                    JsonUtils.fromJson(pushContent, PushClickDetailbean::class.java)
                if (pushClickDetailBean != null && pushClickDetailBean!!.businessId > 0) {
                    val loginHotelBean: ChooseHotel? =
                        UserCenter.getInstance(this@HomeActivity).loginHotelBean
                    if (loginHotelBean == null || pushClickDetailBean.businessId != loginHotelBean.id) {
                        showMessageFragment(0)
                        operateTab(pushClickDetailBean)
                        return
                    }
                    if (pushClickDetailBean.clickAction == 31) {
                        mTabBar?.setCurrentTab(0)
                        dealInformation(pushClickDetailBean)
                    } else if (pushClickDetailBean.clickAction == 12) {
                        dealChannelDetail(pushClickDetailBean)
                    } else if (pushClickDetailBean.clickAction == 53) {
                        dealDirect(pushClickDetailBean)
                    } else if (pushClickDetailBean.clickAction == 13 ||
                        pushClickDetailBean.clickAction == 15 ||
                        pushClickDetailBean.clickAction == 8
                    ) {
                        showMessageFragment(0)
                    } else if (pushClickDetailBean.clickAction == 58) {
                        //查看聊天记录
                        if (pushClickDetailBean.content == null) {
                            return
                        }
                        val informationContent =
                            JsonUtils.fromJson(
                                pushClickDetailBean.content.toString(),
                                InformationContentBean::class.java
                            )
                        // For msgType 1 the app menu is looked up by three resource codes. A
                        // missing menu means no permission and shows a toast. When
                        // CommonUtils.isFastClick returns true, the jump is skipped.
                        if (informationContent.msgType == 1) {
                            if (!CommonUtils.isFastClick()) {
                                val appMenuBean = AppMenuRepository.findAppMenuBeanByAppResCode(
                                    "q6AfEGmd",
                                    "q6AfEGmdykYGBhyF",
                                    "q6AfEGmdykYGBhyFyEgO3INQ"
                                )
                                if (appMenuBean == null) {
                                    ToastUtils.showLong(getString(R.string.no_permission))
                                } else {
                                    NavigatorUtils.gotoWorkBenchDetail(mActivity, appMenuBean)
                                }

                            }
                        } else {
                            showMessageFragment(1)
                        }
                    } else if (pushClickDetailBean.clickAction == 72) {
                        showMessageFragment(1)
                    } else {
                        showMessageFragment(1)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Opens message item 1 and then the direct-connect screen. The push bean is not read.
     */
    private fun dealDirect(pushClickDetailBean: PushClickDetailbean) {
        showMessageFragment(1)
        OrderDynamicActivity.start(
            mActivity, resources.getString(R.string.home_direct_connect), "直连动态"
        )
    }

    /**
     * Message item 1 is shown first, so even content-less or code-less pushes land on the message
     * tab.
     */
    private fun dealChannelDetail(pushClickDetailBean: PushClickDetailbean) {
        showMessageFragment(1)

        if (pushClickDetailBean.content == null) {
            return
        }
        val informationContent =
            JsonUtils.fromJson(
                pushClickDetailBean.content.toString(),
                InformationContentBean::class.java
            )
        val channelCode = informationContent.channelCode
        // Without a channel code, only the message tab is shown. BOOKING and IxdarexTong also pass
        // the channel code. Other channels pass only the order number.
        if (channelCode == null || channelCode.isEmpty()) {
            return
        }
        // The two channel codes named here use the config with the channel code as a third
        // argument. All other codes pass only the order number.
        if (informationContent.channelCode == "BOOKING" || informationContent.channelCode == "IxdarexTong") {
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    LeMessageIds.MSG_ACTION_GO_ACTIVITY, ChannelOrderActivityConfig(
                        mActivity, informationContent.orderNo,
                        informationContent.channelCode
                    )
                )
            )
        } else {
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    LeMessageIds.MSG_ACTION_GO_ACTIVITY, ChannelOrderActivityConfig(
                        mActivity, informationContent.orderNo
                    )
                )
            )

        }
    }

    private fun dealInformation(pushClickDetailbean: PushClickDetailbean) {
        if (pushClickDetailbean.content == null) {
            return
        }
        // The content is stored as JSON text inside the push bean and is parsed a second time here
        // to get the URL and title.
        val informationContent =
            JsonUtils.fromJson(
                pushClickDetailbean.content.toString(),
                InformationContentBean::class.java
            )
        if (informationContent != null) {
            val msgUrl = informationContent.msgUrl
            val msgTitle = informationContent.msgTitle
            PopProtocolActivity.startActivity(
                mActivity,
                msgUrl,
                msgTitle,
                msgTitle,
                true
            )
        }
    }

    private fun operateTab(pushClickDetailBean: PushClickDetailbean): Boolean {
        // The hotel lookup is asynchronous and its result goes to onHotelData. This method always
        // returns false.
        presenter.getUserHotelFromId(pushClickDetailBean.businessId)
        return false
    }


    /**
     * A clipboard request switches hotel without asking and then opens the message tab. A push
     * request first shows a confirmation dialog.
     */
    override fun onHotelData(data: ChooseHotel) {
        if (isClipRequest) {
            isClipRequest = false
            EventBusUtils.postEvent(HotelChanneEvent(data, false))
            mTabBar?.setCurrentTab(1)

        } else {
            showChangeHotelAndMessageFragment(data)
        }
    }

    private fun showMessageFragment(pos: Int) {
        // The tab is switched before the sub-page is chosen. setCurrentItem is skipped while
        // mMessageFragment is still null.
        mTabBar?.setCurrentTab(1)
        mMessageFragment?.setCurrentItem(pos)
    }

    //fmc推送要看消息，如果是当前酒店切换到消息页，不是就要弹框提示
    private fun showChangeHotelAndMessageFragment(hotel: ChooseHotel) {
        val changeHotelDialog = ConfirmDialog(mActivity)
        val format =
            String.format(resources.getString(R.string.home_page_push_change_hotel), hotel.name)
        changeHotelDialog.setTitle(format)
        changeHotelDialog.setNoColor(R.color.cFF3A6DC4)
        // Confirming posts HotelChanneEvent with true, so selectEvent stores true in
        // HomeRepository.isChangeHotel. Cancel only dismisses the dialog.
        changeHotelDialog.setNoOnclickListener(resources.getString(R.string.home_ok)) {
            EventBusUtils.postEvent(HotelChanneEvent(hotel, true))
        }
        changeHotelDialog.setYesOnclickListener(resources.getString(R.string.cancel)) {
            changeHotelDialog.dismiss()
        }
        changeHotelDialog.show()
    }


    /**
     * Date formatter whose time zone requestTimeEvent updates from TimeUtils.
     */
    var zone: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    @Subscribe
    fun requestTimeEvent(event: RequestTime) {

        // The business date and server time are saved only for a live activity with a saved hotel.
        // Any exception is swallowed, so a failed update leaves the old values.
        try {
            if (isFinishing || isDestroyed || resources == null) return
            if (UserCenter.getInstance(this).loginHotelBean == null) {
                return
            }
            UserCenter.getInstance(this)
                .jobBusinessDate = TimeUtils.millis2String(
                event.requestTime,
                TimeUtils.YMR_FORMAT
            )

            UserCenter.getInstance(this).setJobBusinessTime(event.serviceTime)

            //设置时区
            zone.timeZone = TimeUtils.getTimeZone()
        } catch (e: Exception) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveNoPermissionCheckCode(noPermissionEvent: NoPermissionEvent) {
        // The error goes to whichever activity is on top, provided it is an MvpBaseActivity, not
        // necessarily this one. The message text is built with this activity as context.
        val activity: Activity? = ActivityUtils.getTopActivity()
        if (activity is MvpBaseActivity<*, *>) {
            val error = Throwable(HandlerErrorUtils.handleNoPermissionErrorCode(this))
            activity.loadError(error)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveNightCheckCode(shiftInvalidEvent: ShiftInvalidEvent) {
        // Sets the flag that selectEvent also writes, here always to true.
        HomeRepository.isChangeHotel = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveNightCheckCode(ncEvent: NightCheckEvent) {
        // Code 350025 opens the night-audit dialog. Any other code only dismisses a dialog showing
        // a different hotel than the saved one.
        if (UserCenter.getInstance(applicationContext).loginHotelBean == null) {
            return
        }
        if (ncEvent.code != 350025) {
            if (UserCenter.getInstance(applicationContext).loginHotelBean.name
                != mNightCheckDialog?.getHotelName()
            ) {
                if (mNightCheckDialog?.isShowing == true) {
                    mNightCheckDialog?.dismiss()
                }
            }
            return
        }

        // A repeated 350025 for the same hotel while the dialog is showing is ignored. For a
        // different hotel, isShowNight is cleared so the reused dialog is refilled. For example,
        // with the dialog up for hotel A and hotel B now saved, the event reaches showNightCheck
        // with B's name.
        if (mNightCheckDialog?.isShowing == true) {
            if (UserCenter.getInstance(applicationContext).loginHotelBean.name
                == mNightCheckDialog?.getHotelName()
            ) {
                //已是相同酒店没必要重复弹
                return
            } else {
                isShowNight = false
            }
        }

        if (isShowNight) {
            return
        }
        isShowNight = true

        // When another activity is on top, finishToActivity runs first and then the dialog is
        // shown from this activity.
        if (ActivityUtils.getTopActivity() is HomeActivity)
            showNightCheck()
        else {
            ActivityUtils.finishToActivity(HomeActivity::class.java, false)
            showNightCheck()
        }
    }

    /**
     * The dialog is reused across events, and its data and listeners are set again each time. The
     * dismiss listener resets the dialog, clears isShowNight, stops the timer and posts a
     * HotelChanneEvent for the saved hotel, so selectEvent refreshes everything.
     */
    private fun showNightCheck() {
        if (mNightCheckDialog == null) {
            mNightCheckDialog = NightCheckDialog(this)
        }
        mNightCheckDialog?.setNightCheckData(
            UserCenter.getInstance(applicationContext).loginHotelBean.name,
            2, 1)

        mNightCheckDialog?.setOnOPtClickListener(object : NightCheckDialog.OnOptClickListener {
            override fun onCloseNC() {
                mNightCheckDialog?.dismiss()
            }

            override fun OnHotelClick() {
                // The dialog stays open while mNcState is 2 and is dismissed in every other state.
                // The hotel choose logic runs in both cases.
                if (mNightCheckDialog == null || mNightCheckDialog?.mNcState != 2) {
                    mNightCheckDialog?.dismiss()
                }
                executeChooseHotelLogic()
            }

        })
        mNightCheckDialog?.setOnDismissListener { dialog ->
            mNightCheckDialog?.reset()
            isShowNight = false
            mTimer?.cancel()
            mTimer = null
            val hotelBean =
                UserCenter.getInstance(applicationContext).loginHotelBean
            EventBusUtils.postEvent(HotelChanneEvent(hotelBean, false))
        }


        mNightCheckDialog?.show()
        sendNightCheckRequest()
    }

    private fun sendNightCheckRequest() {
        // 定时查询夜审状态，并每秒刷新弹框时间
        mTimer?.cancel()
        // Timer.cancel makes a Timer unusable, so a new one is created each time. Both tasks run
        // on that timer's single background thread.
        mTimer = Timer()
        val checkStateTask: TimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the timer thread, not the main thread. The result comes back through
                // getNightCheckState.
                presenter.getNightCheckState()
            }
        }
        val updateTimeTask: TimerTask = object : TimerTask() {
            override fun run() {
                // The countdown touches the dialog's views, so it is posted to the UI thread.
                runOnUiThread {
                    mNightCheckDialog?.updateTime()
                }

            }

        }
        // The first poll runs after 3 s and then every 30 s. The countdown starts after 1 s and
        // repeats every second.
        mTimer?.schedule(checkStateTask, 3000, 30000);
        mTimer?.schedule(updateTimeTask, 1000, 1000);
    }

    override fun getNightCheckState(bean: NightCheckBean) {
        // Any state other than 2 cancels the timer, which stops both polling and the countdown.
        // The dialog is updated only while it is showing.
        if(bean.state!=2){
            mTimer?.cancel()
        }
        mNightCheckDialog?.let {
            if (it.isShowing) it.updateNightCheck(bean)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeHotel(clipBoardBean: ClipBean) {
        // Must be set before the request so that onHotelData takes the clipboard branch.
        isClipRequest = true
        presenter.getUserHotelFromId(clipBoardBean.hotelId)
        // If another activity is on top, HomeActivity is started from it.
        if (ActivityUtils.getTopActivity() !is HomeActivity) {
            HomeActivity.start(ActivityUtils.getTopActivity())
        }
    }

    override fun onError(e: Throwable?, type: Int) {
    }

    override fun showProgress(type: Int) {
    }

    override fun onCompleted(type: Int) {
    }

    /**
     * The downloader is global, and this configures it for one thread, one task and retries before
     * getImpl returns the shared instance.
     */
    private fun initDownload() {
        val configs = DownloadConfig(mActivity)
        configs.maxDownloadThreads = 1
        configs.maxDownloadTasks = 1
        configs.setOpenRetry(true)
        Downloader.initializeDownloader(configs)
        mDownloader = Downloader.getImpl()
    }

    /**
     * Only singlePicture adverts with an image URL are handled, and the file is named by the
     * advert code under the download directory. A missing file clears the old record and downloads
     * again. An existing file is downloaded again when its record is not COMPLETED or its size
     * differs from totalLength. For example, a 80 KB file whose record says 120 KB has its record
     * and file deleted and a new download started.
     */
    fun downloadAdvertise(advertise: AdvertiseListBean.Advertise) {
        if (advertise.type.equals("singlePicture") && !TextUtils.isEmpty(advertise.imgUrl)) {
            val file = File(mDownloader!!.configs.downloadDir.toString() + "/" + advertise.code)
            if (!file.exists()) {
                mDownloader?.deleteById(advertise.imgUrl)
                toDownloadAd(advertise)
            } else {
                val entity = DownloadDao.getImpl().queryById(advertise.imgUrl)
                if (entity.status !== DownloadEntity.Status.COMPLETED || file.length() != entity.totalLength) {
                    mDownloader?.deleteById(advertise.imgUrl)
                    mDownloader?.deleteFileByName(advertise.code)
                    toDownloadAd(advertise)
                }
            }
        }
    }


    /**
     * The id is set to imgUrl so DownloadDao.queryById in downloadAdvertise finds this record
     * later.
     */
    private fun toDownloadAd(advertise: AdvertiseListBean.Advertise) {
        val entity = DownloadEntity()
        entity.serviceType = 1
        entity.url = advertise.imgUrl
        entity.name = advertise.code
        entity.id = advertise.imgUrl
        /****存储路径可以调用默认配置，也可以手动设置  */
        entity.filePath = mDownloader!!.configs.downloadDir.toString() + "/" + advertise.code
        mDownloader!!.download(entity)
        // Pauses the calling thread for one second after each enqueue. From getAdvertiseInfo this
        // is the IO thread, so several adverts add one second each.
        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
}
