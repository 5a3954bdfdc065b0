/*
 * Hosts the CRS screen as a two-tab container, works out which group the signed-in user acts for,
 * and hands off to the PMS home when the CRS path does not apply. Startup registers for EventBus
 * events, records the active system in preferences, closes HomeActivity and selects tab 4.
 * doBusiness then reads the cached group and asks the presenter for the login user. The ICRSView
 * callbacks decide between PMS and loading the group list, then pick, save and display a group.
 * mGroupCount and isNeedJump carry state between these callbacks and the two EventBus subscribers.
 */
package com.beldavik.pms.home.activity.crs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ixdarex.common.bean.home.ChooseGroup
import com.ixdarex.common.bean.home.ChooseGroupAttachment
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.SystemBarHelper
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.HomeActivity
import com.beldavik.pms.home.event.ChooseGroupEvent
import com.beldavik.pms.home.event.GroupChangeEvent
import com.beldavik.pms.home.fragment.MeFragment
import com.beldavik.pms.home.fragment.crs.CRSHomeFragment
import com.beldavik.pms.home.presenter.crs.CRSPresenter
import com.beldavik.pms.home.view.crs.ICRSView
import com.beldavik.pms.home.widget.TabBar

import org.greenrobot.eventbus.Subscribe

/**
 * description: CRS主页面
 */
class CRSMainActivity : MvpBaseActivity<ICRSView, CRSPresenter>(), ICRSView, TabBar.OnTabChangeListener {

    /**
     * Created lazily in onTabChanged, so it stays null until its tab is shown and every ?. call
     * before that does nothing.
     */
    private var mCRSHomeFragment: CRSHomeFragment? = null

    /**
     * 我的
     */
    private var mMeFragment: MeFragment? = null

    /**
     * tabBar
     */
    private lateinit var crsTabBar: TabBar

    /**
     * Cached group read from UserCenter in doBusiness; null or empty means no group has been
     * chosen yet.
     */
    private var group: ChooseGroup? = null

    /**
     * Set only when flagResult is 1 or 3, otherwise it stays 0; it decides auto-selection, the
     * chooser jump and whether the header arrow is shown.
     */
    private var mGroupCount = 0

    /**
     * 切换集团后是否还要继续跳转到切集团界面
     */
    private var isNeedJump = false

    override fun bindLayout(): Int {
        return R.layout.activity_crs
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        EventBusUtils.register(this)
        // Records under the "SYSTEM" key that the CRS side is active.
        SPUtils.getInstance().put("SYSTEM", "SYSTEM_CRS")
        // Closes HomeActivity so the two home screens are not stacked; gotoPms reopens it when
        // needed.
        ActivityUtils.finishActivity(HomeActivity::class.java)
        crsTabBar = findViewById(R.id.crs_tab_bar)
        crsTabBar.setOnTabChangeListener(this)
        // The listener is attached first; index 4 is the case onTabChanged maps to the CRS home
        // fragment.
        crsTabBar.setCurrentTab(4)
        setStatusBar(R.color.transparent)
        loadComplete()
    }

    override fun doBusiness() {
        group = UserCenter.getInstance(this).loginGroupBean
        // With no usable cached group, the chooser jump is deferred until onCurrentGroupData has
        // the group list.
        if (group == null || (group?.isEmpty!!)) {
            isNeedJump = true
        } else {
            setHeader(group)
        }

        getPresenter().getLoginUser()

    }

    override fun getLoginUserSuccess() {
        val userFlag = UserCenter.getInstance(mActivity).userFlag
        // Only flagResult 1 or 3 leads to group handling; for example, 2 goes straight to gotoPms.
        if ((userFlag.flagResult != 1) && (userFlag.flagResult) != 3) {
            //直接进入PMS
            gotoPms()
        } else {
            mGroupCount = UserCenter.getInstance(this).userFlag.userGroupCount
            if (mGroupCount > 0) {
                getPresenter().getUserGroups()
            } else {
                //无集团权限
                val group = ChooseGroup()
                group.name = getString(R.string.home_page_select_no_group)
                setHeader(group)
                gotoPms()
            }
        }
    }

    override fun onCurrentGroupData(
            chooseGroups: List<ChooseGroup>?,
            chooseGroupAttachment: ChooseGroupAttachment?
    ) {
        // A current group reported with the list takes priority over any automatic choice.
        if (chooseGroupAttachment?.current != null) {
            val current = chooseGroupAttachment.current
            refreshData(GroupChangeEvent(current, false))
        } else {
            // Exactly one permitted group is selected automatically; if the list is empty anyway,
            // the no-group header is shown and PMS is tried.
            if (mGroupCount == 1) {
                //只有一个集团权限，自动选择该集团
                if (!chooseGroups.isNullOrEmpty()) {
                    val group = chooseGroups[0]
                    refreshData(GroupChangeEvent(group, false))
                } else {
                    //无集团权限
                    val group = ChooseGroup()
                    group.name = getString(R.string.home_page_select_no_group)
                    setHeader(group)
                    gotoPms()
                }
            } else if (isNeedJump) {
                isNeedJump = false
                GroupChooseActivity.start(mActivity)
            }
        }
    }

    private fun gotoPms() {
        val userFlag = UserCenter.getInstance(mActivity).userFlag
        //直接进入PMS
        if (userFlag.pmsFlag == 2) {
            CommonUtils.clearCrsCatch(mActivity)
            HomeActivity.start(mActivity)
        } else {
            ToastUtils.showLong("暂无权限(" + userFlag.flagResult + ")")
        }
    }


    private fun refreshData(event: GroupChangeEvent) {
        // Saving first lets saveLoginGroupBean compare against the previously cached id before it
        // is overwritten.
        saveLoginGroupBean(event)
        setHeader(event.bean)
        changeGroupNeedRefresh()
    }

    private fun saveLoginGroupBean(event: GroupChangeEvent) {
        // Group caches are cleared only when an earlier group exists and its id differs; a first
        // selection or the same id keeps them, and the new group is always stored as JSON.
        if (UserCenter.getInstance(this)?.loginGroupBean != null && UserCenter.getInstance(this).loginGroupBean.id != event.bean.id) {
            //如果缓存的选择的集团ID与切换后选择的集团ID不一致，则清空集团缓存
            CommonUtils.clearGroupCatch(mActivity)
        }
        UserCenter.getInstance(this).setLoginGroupBean(JsonUtils.toJson(event.bean))
    }


    /**
     * 切换集团
     */
    @Subscribe
    fun selectEvent(event: GroupChangeEvent) {
        //保存当前选择的集团
        saveLoginGroupBean(event)
        setHeader(event.bean)
        // Re-runs the whole flow from getLoginUserSuccess, so flags and group count are re-read
        // for the new group.
        getPresenter().getLoginUser()
    }


    /**
     * 集团变更后刷新首页并重新查询集团员工信息
     */
    private fun changeGroupNeedRefresh() {
        mCRSHomeFragment?.changeGroup()
        // On success queryGroupStaffSuccess refreshes the to-do figures and the Me tab.
        getPresenter().queryGroupStaff(mActivity)

    }

    override fun queryGroupStaffSuccess() {
        //更新首页待办信息
        mCRSHomeFragment?.updateKpiArriveUI()
        mMeFragment?.changeGroup()
    }

    /**
     * 设置当前用户登录集团和酒店信息
     */
    fun setHeader(chooseGroup: ChooseGroup?) {
        // The arrow appears only with more than one group; a count of 1 gives false.
        mShowArrow = mGroupCount > 1
        mCRSHomeFragment?.setHeader(chooseGroup, mShowArrow)
        mMeFragment?.setCrsHeader(chooseGroup, mShowArrow)
    }


    /**
     * 选择集团逻辑: 有多个集团权限时打开选择集团界面,
     * 否则标记之后需要跳转
     */
    private fun executeChooseGroupLogic() {
        // With one group or fewer, or a count not yet loaded, the flag makes onCurrentGroupData
        // open the chooser later when the count is not 1.
        if (mGroupCount > 1) {
            isNeedJump = false
            GroupChooseActivity.start(mActivity)
        } else {
            isNeedJump = true
        }
    }

    /**
     * 展开选择集团界面
     */
    @Subscribe
    fun chooseGroupEvent(event: ChooseGroupEvent) {
        executeChooseGroupLogic()
    }

    override fun createPresenter(): CRSPresenter {
        return CRSPresenter(mActivity)
    }

    override fun showProgress(type: Int) {

    }

    override fun onCompleted(type: Int) {

    }


    override fun onError(e: Throwable?, type: Int) {
        // Any error only ends the home fragment's loading state with type 1; the error and type
        // are ignored.
        mCRSHomeFragment?.onCompleted(1)
    }

    override fun onTabChanged(tabIndex: Int, clicked: Boolean, lastTabIndex: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Both added fragments are hidden first, so an index other than 4 or 2 leaves the
        // container empty.
        if (null != mCRSHomeFragment && mCRSHomeFragment?.isAdded!!) {
            transaction.hide(mCRSHomeFragment!!)
        }
        if (null != mMeFragment && mMeFragment?.isAdded!!) {
            transaction.hide(mMeFragment!!)
        }
        when (tabIndex) {
            4 -> {
                if (mCRSHomeFragment == null) {
                    mCRSHomeFragment = CRSHomeFragment()
                }
                if (mCRSHomeFragment?.isAdded!!) {
                    transaction.show(mCRSHomeFragment!!)
                } else {
                    transaction.add(R.id.home_container, mCRSHomeFragment!!, "CRSHomePage")
                }
                setStatusBar(R.color.colorWhite)
                SystemBarHelper.setStatusBarDarkMode(this)
            }
            2 -> {
                if (mMeFragment == null) {
                    mMeFragment = MeFragment()
                }
                if (mMeFragment?.isAdded!!) {
                    transaction.show(mMeFragment!!)
                } else {
                    transaction.add(R.id.home_container, mMeFragment!!, "CRSMine")
                }
                setStatusBar(R.color.transparent)
                SystemBarHelper.setStatusBarLightMode(this)
            }
            else -> {
            }
        }
        // Runs synchronously, so isAdded is current on the next tab change, and does not throw
        // after state is saved.
        transaction.commitNowAllowingStateLoss()
    }

    override fun onWidgetClick(view: View?) {

    }


    override fun onDestroy() {
        // Pairs with the registration in initView so no events reach a destroyed activity.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    private var mShowArrow = false

    /**
     * Read-only view of the arrow flag last computed in setHeader.
     */
    val isShowArrow: Boolean
        get() = mShowArrow

    companion object {
        /**
         * Starts the screen with no extras; all data comes from UserCenter and the presenter.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, CRSMainActivity::class.java)
            context.startActivity(intent)
        }
    }


}
