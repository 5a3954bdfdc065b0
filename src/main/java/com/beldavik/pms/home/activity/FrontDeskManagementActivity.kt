/*
 * Runs the front desk screen: doBusiness and each pull-to-refresh ask the presenter for the app
 * menu, the order statistics and the real-time room state, and the presenter's callbacks fill the
 * quick-area grid, the quick-booking button, the room status layout and the shortcut layout. Each
 * resume reads the logged-in hotel and asks for the user's current shift. The answer decides
 * whether the shift area shows at all, whether a shift is shown directly, confirmed in a dialog or
 * picked in a SelectJobTimeDialog. A picked shift comes back through EventBus, registered in
 * initView and unregistered in onDestroy.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.LyConfig
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.JobTimeBean
import com.ixdarex.common.bean.home.ShiftBean
import com.ixdarex.common.bean.home.ShiftResponse
import com.ixdarex.common.bean.order.OrderStatisticsBean
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.visible
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.NavigatorUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.FrontDeskManagementQuickAreaAdapter
import com.beldavik.pms.home.presenter.FrontDeskManagementPresenter
import com.beldavik.pms.home.repository.HomeRepository
import com.beldavik.pms.home.view.IFrontDeskManagementView
import com.beldavik.pms.home.widget.GridSpaceItemDecoration
import com.beldavik.pms.home.widget.RoomStatusLayout
import com.beldavik.pms.home.widget.SelectJobTimeDialog
import com.beldavik.pms.home.widget.ShortCutLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.Subscribe

class FrontDeskManagementActivity :
    MvpBaseActivity<IFrontDeskManagementView, FrontDeskManagementPresenter>(),
    IFrontDeskManagementView, OnRefreshListener {
    /**
     * These views are bound in initView, so no presenter callback may touch them before initView
     * has run.
     */
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var rvQuickArea: RecyclerView
    private lateinit var ivQuickBooking: ImageView
    private lateinit var layoutRoomStatus: RoomStatusLayout
    private lateinit var layoutShortCut: ShortCutLayout

    /**
     * The quick-booking menu entry taken out of the menu response; null hides the button and makes
     * a click show the no-permission toast.
     */
    private var quickBookAppMenuBean: AppMenuBean? = null
    private lateinit var mAdapter: FrontDeskManagementQuickAreaAdapter
    /**
     * The adapter keeps this same list object, so getUserAppMenu refills it in place and notifies;
     * assigning a new list would leave the adapter showing the old one.
     */
    private var mItems: ArrayList<AppMenuBean> = ArrayList()
    /**
     * searchType, sortRules, layoutIds and floorIds go unchanged into requestRealTimeRoom; nothing
     * in this class changes them, so each request sends 0, 3 and two empty strings.
     */
    private var searchType = 0 // 查询类型
    private var sortRules = 3 // 房间排序规则
    private var layoutIds: String = "" // 楼栋
    private var floorIds: String = "" // 楼层

    /**
     * At most one shift picker is kept: every place that opens one dismisses the previous one
     * first.
     */
    private var userChooseShiftDialog: SelectJobTimeDialog? = null

    private var hotel: ChooseHotel? = null

    /**
     * Only the first resume passes HomeRepository.isChangeHotel on; later resumes pass false.
     */
    private var isFirstLoad = true

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    /**
     * Both onCompleted and onError end the refresh animation, so a pull-to-refresh stops spinning
     * however the request ends.
     */
    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
        refreshLayout.finishRefresh(true)
    }

    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
        refreshLayout.finishRefresh(true)
        // A toast appears only when the error carries a non-null message; an empty message falls
        // back to the generic request-failed text.
        e?.message?.let {
            if (TextUtils.isEmpty(it)) ToastUtils.showLong(getString(R.string.request_failed))
            else ToastUtils.showLong(it)
        }
    }

    override fun getResult(code: Int, msg: String) {
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(getString(R.string.request_failed))
        } else ToastUtils.showLong(msg)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_front_desk_management
    }

    override fun createPresenter(): FrontDeskManagementPresenter {
        return FrontDeskManagementPresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Registered here and unregistered in onDestroy, so setShiftEvent receives events for the
        // whole life of the activity.
        EventBusUtils.register(this)
        refreshLayout = findViewById(R.id.refreshLayout)
        rvQuickArea = findViewById(R.id.rv_quick_area)
        ivQuickBooking = findViewById(R.id.iv_quick_booking)
        layoutRoomStatus = findViewById(R.id.layout_room_status)
        layoutShortCut = findViewById(R.id.layout_short_cut)

        setWhiteBackGround()

        refreshLayout.setOnRefreshListener(this)
        // Only pull-down refresh is used; load-more is switched off.
        refreshLayout.setEnableLoadmore(false)

        mCommonTitleBar.setCenterTextView(getString(R.string.front_desk_management))
        mCommonTitleBar.setRightTextView(getString(R.string.help_center))

        // 1、2：左侧返回；3：右侧帮助中心
        mCommonTitleBar.setListener { _, action, _ ->
            when (action) {
                // Action 3 is the right-hand help text; isFastClick stops a quick double tap from
                // opening the help page twice.
                3 -> {
                    if (!CommonUtils.isFastClick()) {
                        PopProtocolActivity.startActivity(
                            this,
                            LyConfig.URL_HELP_ONLINE,
                            "帮助中心",
                            "帮助中心"
                        )
                    }
                }
                1, 2 -> onBackPressed()
            }
        }

        // Five columns: for example, seven menu items lay out as a row of five and a row of two.
        rvQuickArea.layoutManager = GridLayoutManager(this, SPAN_QUICK_AREA_COUNT)
        rvQuickArea.setHasFixedSize(true)
        rvQuickArea.isFocusable = false
        mAdapter = FrontDeskManagementQuickAreaAdapter(this, mItems)
        rvQuickArea.adapter = mAdapter

        rvQuickArea.addItemDecoration(
            GridSpaceItemDecoration(SizeUtils.dp2px(9f), false)
                .apply { setNoShowSpace(0, 0) }
        )
        // The field is read at click time, so the click follows the most recent menu response.
        ivQuickBooking.setOnClickListener {
            if (quickBookAppMenuBean == null) {
                ToastUtils.showLong(getString(com.ixdarex.common.R.string.no_permission))
            } else {
                NavigatorUtils.gotoWorkBenchDetail(this, quickBookAppMenuBean!!)
            }
        }
    }

    override fun onWidgetClick(view: View?) {
    }

    override fun onResume() {
        super.onResume()
        reloadDialog()
    }

    /**
     * Without a logged-in hotel no shift request is made. The first resume consumes the
     * hotel-changed flag and clears it, so after a hotel switch the shift confirmation is offered
     * once, not on every resume.
     */
    private fun reloadDialog() {
        hotel = UserCenter.getInstance(this).loginHotelBean
        hotel?.let {
            val hotelId = it.id
            if (isFirstLoad) {
                isFirstLoad = false
                presenter.getUserCurrentShift(HomeRepository.isChangeHotel, hotelId)
                HomeRepository.isChangeHotel = false
            } else {
                presenter.getUserCurrentShift(false, hotelId)
            }
        }

    }

    /**
     * The first load shows the progress HUD; onRefresh passes false because the refresh header
     * already shows progress.
     */
    override fun doBusiness() {
        requestData(true)
    }

    private fun requestData(isShowLoading: Boolean) {
        // 服务大厅
        presenter?.run {
            this.getUserAppMenu("q6AfEGmdykYGBhyFLJPBNk6i", isShowLoading)
            //订单快捷入口
            this.getForegroundOrderStatistics()
            // 实时房态
            this.requestRealTimeRoom(sortRules, searchType, layoutIds, floorIds)
        }
    }

    /**
     * Only the first group of the response is used. Its children are split: the one whose
     * appResCode equals the fixed code becomes the quick-booking entry and all others fill the
     * grid. For children A, B, Q, C with Q matching, the grid shows A, B, C and Q backs the
     * button.
     */
    override fun getUserAppMenu(
        dataList: List<AppMenuBean>,
        attachment: FrequentlyUsedResourceAttachment
    ) {
        // Reset first so that a response without the quick-booking entry hides the button.
        quickBookAppMenuBean = null
        if (dataList.isNotEmpty()) {
            val data = dataList[0]
            if (data.childList != null && data.childList.isNotEmpty()) {
                rvQuickArea.visible = true
                mItems.clear()
                data.childList.forEach {
                    if ("q6AfEGmdykYGBhyFLJPBNk6iJxD4NubK" != it.appResCode) {
                        mItems.add(it)
                    } else {
                        quickBookAppMenuBean = it
                    }
                }
                mAdapter.notifyDataSetChanged()
            } else {
                rvQuickArea.visible = false
            }
        } else {
            rvQuickArea.visible = false
        }
        // Called on every branch, so the button's visibility always follows the latest response.
        updateUI()
    }

    private fun updateUI() {
        // Hidden when there is no entry or when the entry itself reports needInVisible().
        if (quickBookAppMenuBean == null || quickBookAppMenuBean!!.needInVisible()) {
            ivQuickBooking.visible = false
        } else {
            ivQuickBooking.visible = true
        }
    }

    override fun onGetRealTimeRoomSuccess(model: RealTimeRoom?) {
        // The room status layout is hidden when the model is null or has no roomStateFilter
        // entries.
        if (model == null || model.roomStateFilter == null || model.roomStateFilter.isEmpty()) {
            layoutRoomStatus.visible = false
        } else {
            layoutRoomStatus.visible = true

            layoutRoomStatus.setData(getString(R.string.current_room_status), "", "", model.roomStateFilter)
        }
    }

    override fun getForegroundOrderStatistics(dataList: List<OrderStatisticsBean>) {
        if (dataList.isEmpty()) {
            layoutShortCut.visible = false
        } else {
            layoutShortCut.visible = true
            // The list is wrapped as the children of one parent OrderStatisticsBean, with a title
            // and a description from resources, because ShortCutLayout takes a single bean.
            val bean = OrderStatisticsBean()
            bean.setName(getString(R.string.order_short_cut))
            bean.setDesc(getString(R.string.daily_hour_room))
            bean.setChildList(dataList)
            layoutShortCut.setData(bean)
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        requestData(false)
    }

    /**
     * Switching must be enabled (value 1). Null or 0 hides the shift area and stops. Otherwise
     * there are three outcomes: no current shift opens the picker, a hotel switch asks for
     * confirmation, and any other case shows the shift directly. isChangeHotel can only be true on
     * the first resume after a switch.
     */
    override fun onUserShift(
        isChangeHotel: Boolean,
        bean: BaseResult<ShiftResponse, Errors>
    ) {
        // 判断酒店是否支持切换班次:1-开启，0-关闭
        if (bean.data.hotelChangeShiftsEnable == null || bean.data.hotelChangeShiftsEnable != 1) {
            layoutRoomStatus.updateShiftVisible(false)
            return
        }
        layoutRoomStatus.updateShiftVisible(true)
        if (bean.data?.userShift == null) {
            // 班次为空时弹框选择班次
            userChooseShiftDialog?.dismiss()
            userChooseShiftDialog = SelectJobTimeDialog(mActivity)
            userChooseShiftDialog?.show()
        } else {
            if (isChangeHotel) {
                checkIfChangeBanci(bean.data.userShift!!)
            } else {
                layoutRoomStatus.setCurrentShift(bean.data.userShift!!)
            }
        }
    }

    /**
     * Copies the chosen job time's name, start and end into a new ShiftBean; businessDate is left
     * unset. The bean goes to initCurrentShift, not setCurrentShift.
     */
    @Subscribe
    fun setShiftEvent(jobTime: JobTimeBean.JobTime) {
        val bean = ShiftBean().apply {
            this.shiftName = jobTime.name
            this.startTime = jobTime.startTime
            this.endTime = jobTime.endTime
        }
        layoutRoomStatus.initCurrentShift(bean)
    }

    /**
     * The title joins the current-classes label, the shift's business date and its name. Yes
     * dismisses the dialog and opens a fresh shift picker; No dismisses it and keeps the existing
     * shift.
     */
    private fun checkIfChangeBanci(staffShiftBean: ShiftBean) {
        // 切换班次 弹框提示是否切换
        val dialog = ConfirmDialog(mActivity)
        dialog.setTitle(
            resources.getString(R.string.current_classes) + staffShiftBean.businessDate + " " +
                    staffShiftBean.shiftName
        )
        dialog.setTitleBold(false)
        dialog.titleCollor = R.color.cFF333333
        dialog.setTitleSize(15)
        dialog.messageCollor = R.color.cFF333333
        dialog.setMessage(resources.getString(R.string.change_work_desc))
        dialog.setMessageSize(15)
        dialog.noColor = R.color.cFF3A6DC4
        dialog.setNoSize(15)
        dialog.setYesSize(15)
        dialog.yesCollor = R.color.cFF333333
        dialog.setYesOnclickListener(
            resources.getString(R.string.change_work_time)
        ) {
            dialog.dismiss()
            userChooseShiftDialog?.dismiss()
            userChooseShiftDialog =
                SelectJobTimeDialog(mActivity)
            userChooseShiftDialog?.show()
        }
        dialog.setNoOnclickListener(resources.getString(R.string.not_change_work_time)) {
            dialog.dismiss()
            layoutRoomStatus.setCurrentShift(staffShiftBean)
        }
        dialog.show()
    }

    /**
     * The picker opens only when shift switching is enabled (value 1); otherwise an invalid shift
     * produces no visible change.
     */
    override fun onInValidShift(result: BaseResult<ShiftResponse, Errors>) {
        // 判断酒店是否支持切换班次:1-开启，0-关闭
        if (result.data.hotelChangeShiftsEnable != null && result.data.hotelChangeShiftsEnable == 1) {
            userChooseShiftDialog?.dismiss()
            userChooseShiftDialog =
                SelectJobTimeDialog(mActivity)
            userChooseShiftDialog?.show()
        }
    }

    companion object {
        const val SPAN_QUICK_AREA_COUNT = 5

        /**
         * Starts the screen from any Context with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, FrontDeskManagementActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }
}
