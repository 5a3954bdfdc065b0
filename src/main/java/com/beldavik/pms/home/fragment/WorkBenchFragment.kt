/*
 * Shows a work bench with two menu areas: a fixed-size grid of quick entries and a list of
 * operation-management groups whose children can be opened or added to the grid. initView first
 * fills both areas from AppMenuRepository through fillData. Each resume or pull-to-refresh then
 * asks the presenter for data through doBusiness, and its callbacks getUserAppMenu and getRedPoint
 * refill the lists. The right title button toggles isEditor: in edit mode grid cells can be
 * cleared or dragged, list children fill empty grid slots, and leaving edit mode saves both
 * orders. Snapshots taken at fill time let the left button restore both lists.
 */
package com.beldavik.pms.home.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.bean.home.SelectAppMenuBean
import com.ixdarex.common.bean.home.UserAppMenuSortBean
import com.ixdarex.common.callback.InConsumer1
import com.ixdarex.common.callback.InConsumer3
import com.ixdarex.common.customview.titlebar.AppUtils
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.CardManagementActivity
import com.beldavik.pms.home.adapter.OperateManagerAdapter
import com.beldavik.pms.home.adapter.WorkBenchQuickAreaAdapter
import com.beldavik.pms.home.event.ChooseHotelEvent
import com.beldavik.pms.home.presenter.WorkBenchPresenter
import com.beldavik.pms.home.view.IWorkBenchView
import com.beldavik.pms.home.widget.GridSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.ArrayList
import java.util.Collections

/**
 * The fragment is its own click consumer for the operation-management adapter through accept, and
 * its own refresh listener, so both the adapter and the refresh layout call back into this
 * instance.
 */
class WorkBenchFragment : MvpBaseFragment<IWorkBenchView, WorkBenchPresenter>(),
        IWorkBenchView, InConsumer3<AppMenuBean, Int, SelectAppMenuBean>, OnRefreshListener {

    companion object {
        /**
         * 快捷工作区列数
         */
        const val QUICK_AREA_SPAN_COUNT = 4

        /**
         *  是否显示标题栏
         */
        private const val WORK_BENCH_SHOW_TITLE = "isShowTitle"

        private const val KEY_APP_RES_CODE = "APP_RES_CODE"

        /**
         * Stores the title flag and the page resource code in the arguments; initTitleBar reads
         * them back and falls back to showing the title and to the default code when they are
         * absent.
         */
        fun newInstance(isShowTitle: Boolean, appResCode: String): WorkBenchFragment {
            val workBenchFragment = WorkBenchFragment()
            val bundle = Bundle()
            bundle.putBoolean(WORK_BENCH_SHOW_TITLE, isShowTitle)
            bundle.putString(KEY_APP_RES_CODE, appResCode)
            workBenchFragment.arguments = bundle

            return workBenchFragment
        }
    }


    // 是否处于编辑状态
    private var isEditor = false
    /**
     * Created in initView; the fill methods and presenter callbacks notify it, so initView must
     * run before any of them or the lateinit access throws.
     */
    private lateinit var mAdapter: WorkBenchQuickAreaAdapter
    private lateinit var mOperateManagerAdapter: OperateManagerAdapter
    /**
     * Latest red point list from the presenter, kept so fillAppMenuBean can reapply it when menus
     * arrive after the red points.
     */
    private var mRedPointList: ArrayList<RedPointBean>? = null
    /**
     * updateUI sets its mDraggable, so long-press dragging of grid cells works only while editing.
     */
    private lateinit var myItemTouchHelperCallback: MyItemTouchHelperCallback

    // 快捷工作区需要展示的数据
    private val mSelectedAppMenuBean = ArrayList<AppMenuBean>()

    // 保存填充时的快捷区数据，用于取消编辑时恢复
    private var mInitAppMenuBean: ArrayList<AppMenuBean> = arrayListOf()

    // 存放当前资源对应的bean，其childList加入运营管理数据
    private var mAreaAppMenuBean = AppMenuBean()

    // 运营管理需要展示的数据
    private var mAppMenuBean: ArrayList<AppMenuBean> = arrayListOf()

    // 保存填充时的运营管理数据，用于取消编辑时恢复
    private val mMenuBean = arrayListOf<AppMenuBean>()

    // 是否显示标题栏
    private var isShowTitle = true

    // 快捷区最大展示数量
    var mMaxCount: Long = 4

    // 当前页面资源编码
    private var mAppResCode: String = "q6AfEGmd"

    // Each access looks the view up again through MvpBaseFragment.findView.

    private val tv_quick_area_tip: TextView get() = findView(R.id.tv_quick_area_tip)
    private val refreshLayout: SmartRefreshLayout get() = findView(R.id.refreshLayout)
    private val title_rl: View get() = findView(R.id.title_rl)
    private val rv_quick_area: RecyclerView get() = findView(R.id.rv_quick_area)
    private val rv_operate_area: RecyclerView get() = findView(R.id.rv_operate_area)
    private val cl_operate_area_sort: View get() = findView(R.id.cl_operate_area_sort)
    private val tv_left: TextView get() = findView(R.id.tv_left)
    private val tv_right: TextView get() = findView(R.id.tv_right)
    private val cl_default_title: View get() = findView(R.id.cl_default_title)
    private val group_edit_title: Group get() = findView(R.id.group_edit_title)
    private val title_tv: TextView get() = findView(R.id.title_tv)
    private val title_down_iv: ImageView get() = findView(R.id.title_down_iv)
    private val tv_quick_area_info: TextView get() = findView(R.id.tv_quick_area_info)

    /**
     * Reloading is skipped while editing, so a resume does not overwrite the grid and list the
     * user is arranging.
     */
    override fun onResume() {
        super.onResume()
        if (!isEditor) {
            doBusiness()
        }
    }

    /**
     * 请求用户菜单及红点数据
     */
    override fun doBusiness() {
        // Two independent requests whose results arrive in getUserAppMenu and getRedPoint in
        // either order, which is why red points are cached and applied again after the menus are
        // filled.
        presenter?.let {
            // 获取用户自定义菜单
            val showFrequentlyUsedResourceFlag = if (mAppResCode == "lK6K5Go1") 2 else 1
            it.getUserAppMenu(mAppResCode, showFrequentlyUsedResourceFlag)
            // 获取菜单红点信息
            it.getRedPoint(mAppResCode)
        }
    }

    /**
     * Fills the grid from the attachment's entries for this page, then the list from the group in
     * dataList whose appResCode equals the page code. With an empty dataList or no matching group,
     * the list is emptied. Finally the empty state is toggled from hasData.
     */
    override fun getUserAppMenu(
        dataList: List<AppMenuBean>,
        attachment: FrequentlyUsedResourceAttachment
    ) {
        // 快捷区数据填充
        val selectedAppMenuBean = AppMenuRepository.findAttachmentByAppResCode(mAppResCode, attachment)
        // A max count of zero or less keeps the previous mMaxCount, which starts at 4.
        fillSelectAppMenuBean(attachment.frequentlyUsedResourceMaxCount, selectedAppMenuBean)

        // 可选项数据填充
        if (dataList.isEmpty()) {
            fillAppMenuBean(null)
        } else {
            val menuBean = dataList.find { it.appResCode == mAppResCode }
            fillAppMenuBean(menuBean)
        }

        // 判断有无数据展示
        if (!hasData()) {
            loadNoData()
        } else {
            hideNoData()
        }
    }

    /**
     * Caches the list first so a later fillAppMenuBean can reapply it.
     */
    override fun getRedPoint(data: ArrayList<RedPointBean>?) {
        mRedPointList = data
        fillRedPointData(data)
        mOperateManagerAdapter.notifyDataSetChanged()
    }

    /**
     * 给运营权限（底部）集合的数据塞红点数据
     */
    private fun fillRedPointData(redPointList: ArrayList<RedPointBean>?) {
        // With no groups there is nothing to mark; the cached list is applied when fillAppMenuBean
        // runs.
        if (mAppMenuBean.isNullOrEmpty()) {
            return
        }

        // A null or empty list clears every child's red point, so stale marks disappear.
        if (redPointList.isNullOrEmpty()) {
            mAppMenuBean.forEach {
                it.childList.forEach { menuBean ->
                    menuBean.redPointBean = null
                }
            }
            return
        }

        // Each child is reset, then matched by resCode against its appResCode. Only entries with
        // redPoint equal to 1 are attached, and when several match, the last one in redPointList
        // wins.
        mAppMenuBean.forEach { appMenuBean ->
            appMenuBean.childList.forEach { menuBean ->
                menuBean.redPointBean = null
                redPointList.forEach {
                    if (it.resCode == menuBean.appResCode && it.redPoint == 1) {
                        menuBean.redPointBean = it
                    }
                }
            }
        }
    }


    /**
     * 填充快捷入口数据
     */
    private fun fillSelectAppMenuBean(
        maxCount: Long,
        appMenuBean: AppMenuBean?
    ) {
        // The live grid and its snapshot are both cleared, so entries from an earlier fill never
        // carry over.
        mSelectedAppMenuBean.clear()
        mInitAppMenuBean.clear()

        // Number of real entries taken from the attachment; a null bean or a null childList gives
        // 0.
        val count =
            appMenuBean?.childList?.let { list ->
                if (list.isNotEmpty()) {
                    mSelectedAppMenuBean.addAll(appMenuBean.childList)
                }
                mSelectedAppMenuBean.size
            } ?: 0

        if (maxCount > 0) {
            this.mMaxCount = maxCount
        }
        this.tv_quick_area_tip.text = getString(R.string.quick_area_tip, mMaxCount)
        // 填充空数据
        for (i in count.toLong() until mMaxCount) {
            mSelectedAppMenuBean.add(AppMenuBean.getEmptyAppMenuBean())
        }

        // The snapshot holds the same bean objects as the grid, not copies; reset restores list
        // order and membership from it.
        mInitAppMenuBean.addAll(mSelectedAppMenuBean)

        mAdapter.notifyDataSetChanged()
    }

    /**
     * 填充menubean
     */
    private fun fillAppMenuBean(appMenuBean: AppMenuBean?) {
        // A null bean empties the list but leaves mAreaAppMenuBean at its previous value.
        mAppMenuBean.clear()
        mMenuBean.clear()
        appMenuBean?.apply {
            mAreaAppMenuBean = this

            this.childList?.let { list ->
                if (list.isNotEmpty()) {
                    mAppMenuBean.addAll(mAreaAppMenuBean.childList)
                }
            }
        }
        // 保存一份用于取消编辑时恢复
        mMenuBean.addAll(mAppMenuBean)
        // Red points are applied again here because the menus may arrive after getRedPoint has
        // already run.
        fillRedPointData(mRedPointList)
        mOperateManagerAdapter.notifyDataSetChanged()
    }

    /**
     * Code 0 counts as success; any other code is shown in parentheses after the failure text.
     */
    override fun getResult(code: Int, msg: String) {
        if (code == 0) {
            ToastUtils.showShort(getString(R.string.save_success))
        } else {
            ToastUtils.showShort("${getString(R.string.save_failed)}($code)")
        }
    }

    override fun userAppMenuSort(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
        showErrorToast(e)
    }

    override fun getRedPointError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
        showErrorToast(e)
    }

    /**
     * Shows the exception's message as a long toast; no toast appears when e or its message is
     * null.
     */
    private fun showErrorToast(e: Throwable?) {
        e?.message?.let {
            if (TextUtils.isEmpty(it)) {
                ToastUtils.showLong(getString(R.string.request_failed))
            } else {
                ToastUtils.showLong(it)
            }
        }
    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    /**
     * Ends both the progress HUD for this request type and the pull-to-refresh animation.
     */
    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
        refreshLayout.finishRefresh(true)
    }

    /**
     * Besides ending the HUD and the refresh, it calls loadComplete before the toast.
     */
    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
        refreshLayout.finishRefresh(true)
        loadComplete()
        showErrorToast(e)
    }

    /**
     * 填充数据
     */
    private fun fillData() {
        // For the page lK6K5Go1 nothing is read from the repository, and the page waits for the
        // presenter's data. The attachment may be null here, which gives a max count of 0, so
        // mMaxCount keeps its value.
        if (mAppResCode != "lK6K5Go1") {
            val menuBean: AppMenuBean? = AppMenuRepository.findAppMenuBeanByAppResCode(mAppResCode)
            // 可选项数据填充
            fillAppMenuBean(menuBean)

            // 快捷区数据填充
            val attachment = AppMenuRepository.getAttachment()

            val selectedAppMenuBean = AppMenuRepository.findAttachmentByAppResCode(mAppResCode, attachment)
            fillSelectAppMenuBean(
                attachment?.frequentlyUsedResourceMaxCount ?: 0,
                selectedAppMenuBean
            )

            // 判断有无数据展示
            if (!hasData()) {
                loadNoData()
            } else {
                hideNoData()
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_work_bench
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        initTitleBar()
        // Pads the title bar by the status bar height so its content sits below the status bar.
        title_rl.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0)

        refreshLayout.setOnRefreshListener(this)
        // Only pull-to-refresh is used; load-more is turned off.
        refreshLayout.setEnableLoadmore(false)

        rv_quick_area.apply {
            layoutManager = GridLayoutManager(mActivity, QUICK_AREA_SPAN_COUNT)
            setHasFixedSize(true)
            isFocusable = false
        }

        // The adapter is given mSelectedAppMenuBean, so in-place edits followed by
        // notifyDataSetChanged redraw the grid.
        mAdapter = WorkBenchQuickAreaAdapter(mActivity, mSelectedAppMenuBean)
        mAdapter.setInConsume1(object : InConsumer1<SelectAppMenuBean> {
            override fun accept(t: SelectAppMenuBean) {
                val appMenuBean = t.appMenuBean
                // While editing, tapping a cell puts an empty bean at the same position, so the
                // grid keeps its size. calculateAppMenuBean then recomputes hasAdd so the removed
                // child can be added again.
                if (isEditor) {
                    val index = mSelectedAppMenuBean.indexOfFirst {
                        it.appResCode == appMenuBean.appResCode
                    }
                    mSelectedAppMenuBean[index] = AppMenuBean.getEmptyAppMenuBean()
                    mAdapter.notifyDataSetChanged()
                    calculateAppMenuBean()

                } else {
                    // Outside edit mode, the tap records the view name for SensorsUtils and opens
                    // the entry's detail.
                    SensorsUtils.setViewNameProperties(t.view, appMenuBean.appResNameCn)
                    appMenuBean.gotoWorkBeanchDetail(context)
                }
            }
        })
        rv_quick_area.adapter = mAdapter

        val itemDecoration =
            GridSpaceItemDecoration(SizeUtils.dp2px(13f), false)
        itemDecoration.setNoShowSpace(0, 0)
        rv_quick_area.addItemDecoration(itemDecoration)

        rv_quick_area.layoutManager =
            GridLayoutManager(mActivity, QUICK_AREA_SPAN_COUNT)

        // 运营管理权限相关
        rv_operate_area.layoutManager = LinearLayoutManager(mActivity)
        // The adapter is given mAppMenuBean, so fill and reset edits show after
        // notifyDataSetChanged.
        mOperateManagerAdapter =
            OperateManagerAdapter(mActivity, mAppMenuBean)
        mOperateManagerAdapter.setInConsumer3(this)
        rv_operate_area.adapter = mOperateManagerAdapter
        // Builds an empty bean holding copyBean results of each group, with their children
        // cleared, and hands it to CardManagementActivity for sorting.
        cl_operate_area_sort.setOnClickListener {
            val emptyBean = AppMenuBean.getEmptyAppMenuBean()
            emptyBean.childList.addAll(mAppMenuBean.map { it.copyBean() })
            // 清空子菜单，只传递一级分类
            for (menuBean in emptyBean.childList) {
                menuBean.childList.clear()
            }
            CardManagementActivity.start(mActivity, emptyBean)
        }

        // The callback works on mAdapter.data and reorders it in place while a cell is dragged.
        val callback = MyItemTouchHelperCallback(mAdapter.data)
        myItemTouchHelperCallback = callback
        ItemTouchHelper(callback).attachToRecyclerView(rv_quick_area)
        // 显示初始化状态
        callback.mDraggable = isEditor

        // 最后统一加载数据
        fillData()
    }


    private fun initTitleBar() {
        setHeaderUI()

        // Missing arguments fall back to showing the title and to the default page code.
        isShowTitle = arguments?.getBoolean(WORK_BENCH_SHOW_TITLE) ?: true

        mAppResCode = arguments?.getString(KEY_APP_RES_CODE, "q6AfEGmd")
            ?: "q6AfEGmd"

        title_rl.setVisible(isShowTitle)
        resetTitleBar()

        // Cancel restores the default title bar, then reset leaves edit mode and restores both
        // lists without saving.
        tv_left.setOnClickListener {
            resetTitleBar()
            reset()
        }

        tv_right.setOnClickListener {
            // Entering edit mode needs at least one list group or one grid entry whose isDeleted
            // is false.
            if (!isEditor && !hasData()) {
                return@setOnClickListener
            }
            // Saving requires a full grid. For example, with mMaxCount 4 and 3 entries whose
            // isDeleted is false, a toast asks for 4 and edit mode stays on.
            if (isEditor && !hasEnoughNum()) {
                ToastUtils.showLong(
                    getString(
                        R.string.please_select_tools,
                        mMaxCount
                    )
                )
                return@setOnClickListener
            }
            // When leaving edit mode, saveAppBeanMenu runs before setIsEditor refreshes the
            // adapters.
            isEditor = !isEditor
            if (isEditor) {
                changeTitleBar()

            } else {
                resetTitleBar()
                // 保存快捷工作区的所有菜单
                saveAppBeanMenu()
            }
            setIsEditor(isEditor)
        }
    }

    /**
     * 判断数据状态
     */
    fun hasData(): Boolean {
        // Counts list groups plus grid entries whose isDeleted is false.
        val size = mAppMenuBean.size + getEffectiveSelectAppMenuBeanCount()

        return size > 0
    }

    fun hasEnoughNum(): Boolean {
        // Compares the Int count with the Long limit; for example, 4 entries against 4 passes.
        return getEffectiveSelectAppMenuBeanCount() >= mMaxCount
    }

    private fun getEffectiveSelectAppMenuBeanCount(): Int {
        return mSelectedAppMenuBean.sumBy {
            if (it.isDeleted) 0 else 1
        }
    }

    /**
     * 保存快捷区及运营管理的菜单排序
     */
    fun saveAppBeanMenu() {
        // 需要保存的数据，快捷区的+运营的
        val userAppMenuSortList = arrayListOf<UserAppMenuSortBean>()

        // Weights are 1-based position strings over every grid cell, padded cells included. For
        // example, the third cell gets "3".
        mSelectedAppMenuBean.forEachIndexed { index, appMenuBean ->
            run {
                appMenuBean.weight = (index + 1).toString()
            }
        }

        userAppMenuSortList.add(UserAppMenuSortBean().apply {
            pageCode = mAppResCode
            type = 2
            resourceList = mSelectedAppMenuBean
        })

        // 获取运营的权限列表
        val list = arrayListOf<AppMenuBean>()
        // Weights restart at 1 within each group before all children are flattened into one list,
        // so the first child of every group carries weight 1.
        mAppMenuBean.forEach {
            it.childList.forEachIndexed { index, appMenuBean -> run { appMenuBean.weight = (index + 1).toString() } }

            list.addAll(it.childList)

        }
        // type 1 运营管理
        userAppMenuSortList.add(UserAppMenuSortBean().apply {
            pageCode = mAppResCode
            type = 1
            resourceList = list
        })

        presenter?.userAppMenuSort(userAppMenuSortList)
    }

    /**
     * Swaps the default title for the edit group and labels the right button as save;
     * resetTitleBar undoes both.
     */
    private fun changeTitleBar() {
        cl_default_title.setVisible(false)
        group_edit_title.setVisible(true)
        tv_right.text = getString(R.string.save)
    }

    private fun resetTitleBar() {
        cl_default_title.setVisible(true)
        group_edit_title.setVisible(false)
        tv_right.text = getString(R.string.modify)

    }

    /**
     * 酒店切换
     */
    fun changeHotel() {
        // Shows the repository's data for the new hotel at once, then requests fresh data from the
        // presenter.
        fillData()
        doBusiness()
    }

    /**
     * Shows the hotel name; a null isArrow hides the arrow.
     */
    fun setHeader(chooseHotel: ChooseHotel?, isArrow: Boolean?) {
        title_tv?.text = chooseHotel?.name
        title_down_iv?.setVisible(isArrow ?: false)
    }


    /**
     * Both title views use this fragment as their click listener, which routes taps to
     * onWidgetClick.
     */
    private fun setHeaderUI() {
        title_tv.setOnClickListener(this)
        title_down_iv.setOnClickListener(this)
        setHeader(UserCenter.getInstance(mActivity).loginHotelBean, true)
    }

    /**
     * In edit mode, a child that is neither added nor locked goes into the first grid slot whose
     * isDeleted is true; with no such slot, a toast reports the limit. The grid gets a copy
     * without a red point, while the original is marked hasAdd so the list shows it as added.
     * Outside edit mode, the red point is posted as an event before the entry opens.
     */
    override fun accept(a: AppMenuBean, b: Int, c: SelectAppMenuBean) {
        val appMenuBean = c.appMenuBean

        if (isEditor) {
            if (!appMenuBean.hasAdd && !appMenuBean.isLocked) {
                val index = mSelectedAppMenuBean.indexOfFirst {
                    it.isDeleted
                }
                if (index == -1) {
                    ToastUtils.showLong(
                        getString(
                            R.string.tools_quantity_exceeded,
                            mMaxCount
                        )
                    )
                    return
                }
                // 清空红点
                val copyBean = appMenuBean.copyBean()
                copyBean.redPointBean = null
                mSelectedAppMenuBean[index] = copyBean
                appMenuBean.hasAdd = true
                mAdapter.notifyDataSetChanged()
                mOperateManagerAdapter.notifyDataSetChanged()
            }

        } else {
            // 发送红点事件
            appMenuBean.redPointBean?.apply {
                EventBusUtils.postEvent(this)
            }

            SensorsUtils.setViewNameProperties(c.view, appMenuBean.appResNameCn)
            appMenuBean.gotoWorkBeanchDetail(context)
        }
    }

    /**
     * Restores both lists from the snapshots taken at the last fill and turns refresh back on.
     */
    fun reset() {
        isEditor = false
        refreshLayout.setEnableRefresh(true)
        updateUI()
        mSelectedAppMenuBean.clear()
        mSelectedAppMenuBean.addAll(mInitAppMenuBean)
        mAdapter.notifyDataSetChanged()

        mAppMenuBean.clear()
        mAppMenuBean.addAll(mMenuBean)
        mOperateManagerAdapter.notifyDataSetChanged()
    }

    /**
     * updateUI runs before the grid is notified, so the adapters redraw in the new mode. Refresh
     * is disabled while editing so a pull cannot reload over the user's changes.
     */
    fun setIsEditor(isEditor: Boolean) {
        this.isEditor = isEditor
        updateUI()
        mAdapter.notifyDataSetChanged()
        calculateAppMenuBean()
        refreshLayout.setEnableRefresh(!isEditor)
    }

    /**
     * While editing, the info and tip texts show and the sort entry hides; outside edit mode it is
     * the reverse.
     */
    private fun updateUI() {
        // 切换可编辑状态的时候同时更改拖拽能力
        myItemTouchHelperCallback.mDraggable = isEditor
        tv_quick_area_info.setVisible(isEditor)
        tv_quick_area_tip.setVisible(isEditor)
        cl_operate_area_sort.setVisible(!isEditor)

        mAdapter.setIsEditor(isEditor)
        mOperateManagerAdapter.setSelectItems(isEditor)
    }

    /**
     * Rebuilds every child's hasAdd from scratch: it is true only when the child's appResCode
     * matches a grid entry whose isDeleted is false.
     */
    private fun calculateAppMenuBean() {
        val resList = arrayListOf<String>()
        mSelectedAppMenuBean.forEach { appBeanMenu ->
            if (!appBeanMenu.isDeleted) {
                resList.add(appBeanMenu.appResCode)
            }
        }
        for (i in 0 until mAppMenuBean.size) {
            val menuBean = mAppMenuBean[i]
            for (j in 0 until menuBean.childList.size) {
                val appMenuBean = menuBean.childList[j]
                val code = appMenuBean.appResCode
                menuBean.childList[j].hasAdd = false

                if (resList.contains(code)) {
                    menuBean.childList[j].hasAdd = true
                }
            }
        }
        mOperateManagerAdapter.notifyDataSetChanged()
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            // Both title views post a ChooseHotelEvent; this fragment does nothing else on the
            // tap.
            R.id.title_tv, R.id.title_down_iv -> EventBusUtils.postEvent(ChooseHotelEvent())
        }
    }

    override fun createPresenter(): WorkBenchPresenter {
        return WorkBenchPresenter(mActivity)
    }

    /**
     * Pull-to-refresh reloads through the same presenter requests as onResume.
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        doBusiness()
    }

    override fun initData(bundle: Bundle?) {
    }

    /**
     * 快捷区拖拽排序回调
     */
    private class MyItemTouchHelperCallback(val items: List<AppMenuBean>) :
        ItemTouchHelper.Callback() {
        // 是否可生效拖拽能力,默认可用
        var mDraggable = true

        /**
         * In a grid, items can be dragged in four directions, and in other layouts only
         * vertically. The swipe flags are 0, so swiping never starts.
         */
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            } else {
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
            return makeMovementFlags(dragFlags, 0)
        }

        /**
         * Moves the item by adjacent swaps, so the items in between shift by one, matching
         * notifyItemMoved. For example, a move from 0 to 2 swaps positions 0 and 1, then 1 and 2,
         * turning A, B, C into B, C, A.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // 在这一步可以修改recyclerView当前的数据
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(items, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(items, i, i - 1)
                }
            }
            recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        /**
         * 用于控制长按item是不是可以直接进行拖拽，当返回true的时候
         * 可以进行拖拽，当返回false的时候不能拖拽
         */
        override fun isLongPressDragEnabled(): Boolean {
            // Reads mDraggable on each long press, so changes from updateUI take effect
            // immediately.
            return mDraggable
        }

        /**
         * 滑动删除
         */
        override fun onSwiped(
            viewHolder: RecyclerView.ViewHolder,
            direction: Int
        ) {

        }

        /**
         * Swiping is off, so onSwiped is never reached.
         */
        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

    }

}
