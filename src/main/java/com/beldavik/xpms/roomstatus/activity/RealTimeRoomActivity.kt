/*
 * Shows live room status for one hotel: a RealTimeRoomFragment holds the room list, a filter bar
 * opens two popups (status and floor/layout), and a bottom OperationView offers actions for the
 * tapped room. The fragment reports each load to onLoadRealTimeData, which fills the popups, and
 * each popup's dismissal sends its selection back to the fragment. Tapping a room asks the
 * presenter for its operations, and the presenter's answer fills the operation view. EventBus
 * events and OK activity results set isOperate and call onDirtySuccess to reload, so the next load
 * also refreshes the status popup's options. EventBus registration starts in initView and ends in
 * onDestroy.
 */
package com.beldavik.xpms.roomstatus.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.event.OperateStatusEvent
import com.ixdarex.common.bean.realroom.CreateOrderBean
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.bean.realroom.RoomOperationBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.StringUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.RoomLiveAdapter
import com.beldavik.xpms.roomstatus.fragment.RealTimeRoomFragment
import com.beldavik.xpms.roomstatus.presenter.RealTimeMainPresenter
import com.beldavik.xpms.roomstatus.view.IRealTimeMainView
import com.beldavik.xpms.roomstatus.widget.FilterView
import com.beldavik.xpms.roomstatus.widget.MoreView
import com.beldavik.xpms.roomstatus.widget.OperationView
import com.beldavik.xpms.roomstatus.widget.RoomFilterPop
import com.beldavik.xpms.roomstatus.widget.RoomStatusDialog
import com.beldavik.xpms.roomstatus.widget.RoomStatusPop
import org.greenrobot.eventbus.Subscribe

class RealTimeRoomActivity : MvpBaseActivity<IRealTimeMainView, RealTimeMainPresenter>(),
        FilterView.IFilterListener, RoomStatusPop.OnRoomStatusPopDismissListener,
        RoomFilterPop.OnRoomFilterPopDismissListener, RoomLiveAdapter.IRoomClickListener,
        RealTimeRoomFragment.ILoadRealTimeRoomData, IRealTimeMainView, OperationView.IOperationListener {

    /**
     * Comes from the launch bundle in initData, defaulting to 0, and is passed to the fragment and
     * to every operation request.
     */
    private var hotelId: Long = 0;

    /**
     * Also read from the bundle, then handed to both the status popup and the fragment in
     * initView, so initData must have set it before then.
     */
    private var searchType: Int = 0

    /**
     * Set by the EventBus handlers before a reload and cleared at the end of every
     * onLoadRealTimeData, so it affects only the next load.
     */
    private var isOperate: Boolean = false
    private lateinit var mOperationView: OperationView
    private lateinit var mViewMargin: View
    private lateinit var mMoreView: MoreView
    private lateinit var mRoomFilterView: FilterView
    private lateinit var mReportFragmentLayout: FrameLayout
    private lateinit var mRealTimeRoomFragment: RealTimeRoomFragment;
    private lateinit var roomStatusPop: RoomStatusPop
    private lateinit var roomFilterPop: RoomFilterPop

    override fun createPresenter(): RealTimeMainPresenter {
        return RealTimeMainPresenter(mActivity)
    }

    override fun initData(bundle: Bundle?) {
        bundle?.run {
            hotelId = getLong("HOTEL_ID", 0)
            searchType = getInt("SEARCH_TYPE", 0)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_real_time_room
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        EventBusUtils.register(this)

        mOperationView = findViewById(R.id.room_operation_view)
        mViewMargin=findViewById(R.id.view_margin)
        mMoreView = findViewById(R.id.room_more_view)
        mRoomFilterView = findViewById(R.id.fv_room_filter)
        mReportFragmentLayout = findViewById(R.id.report_fragment)
        mOperationView.setMarginView(mViewMargin,mMoreView,this)
        // Both popups are anchored to the filter bar, which stays hidden until the first data load
        // arrives.
        roomStatusPop = RoomStatusPop(mRoomFilterView)
        roomStatusPop.setSearchType(searchType)
        roomStatusPop.setDismissListener(this)
        roomFilterPop = RoomFilterPop(mRoomFilterView)
        roomFilterPop.setDismissListener(this)
        mCommonTitleBar.setCenterTextView(getString(R.string.real_time_room_status))
        val rightView = LayoutInflater.from(this).inflate(R.layout.view_right_title, null, false)
        rightView.findViewById<View>(R.id.iv_search).setOnClickListener(this)
        rightView.findViewById<View>(R.id.iv_question).setOnClickListener(this)
        mCommonTitleBar.setRightView(rightView)
        mRoomFilterView.setFilterListener(this)
        // The activity registers itself for room clicks and load results, so the fragment's
        // callbacks come back to onOnRoomClick and onLoadRealTimeData.
        mRealTimeRoomFragment = RealTimeRoomFragment.getInstance(hotelId, searchType)
        mRealTimeRoomFragment.setOnRoomClickListener(this)
        mRealTimeRoomFragment.setLoadRealTimeDataListener(this)
        showFragment(mReportFragmentLayout.id, mRealTimeRoomFragment, "realTimeRoom")
    }

    override fun onWidgetClick(view: View) {
        when (view.id) {
            R.id.iv_search -> {
                // Any open popup is closed before leaving for search or showing the dialog, and an
                // open filter popup is rolled back first.
                dismissPopupWindow()
                SearchRoomActivity.start(this)
            }
            R.id.iv_question -> {
                dismissPopupWindow()
                val dialog = RoomStatusDialog(this)
                dialog.show()
            }
        }
    }

    override fun initTitleBar() {
        mCommonTitleBar.setListener { v, index, actionName ->
            when (index) {
                // For title actions 1 and 2, an open popup is closed and the activity stays; it
                // finishes only when no popup was showing.
                1, 2 -> {
                    if (!dismissPopupWindow()) {
                        finish()
                    }
                }
            }
        }
    }

    override fun doBusiness() {

    }

    /**
     * Position 0 toggles the status popup and any other position toggles the filter popup, closing
     * the other one first so at most one is open. Example: filter open, tap 0, so the filter
     * closes (firing its dismiss listener) and the status popup opens.
     */
    override fun onFilterClick(position: Int) {
        if (position == 0) {
            if (roomFilterPop.isShowing) {
                roomFilterPop.dismiss()
            }
            if (roomStatusPop.isShowing) {
                roomStatusPop.dismiss()
            } else {
                roomStatusPop.showPopupWindow()
            }
        } else {
            if (roomStatusPop.isShowing) {
                roomStatusPop.dismiss()
            }
            if (roomFilterPop.isShowing) {
                roomFilterPop.dismiss()
            } else {
                roomFilterPop.showPopupWindow()
            }
        }
    }


    /**
     * Returns true if either popup was open. rollbackToHistory runs before dismiss, so
     * onRoomFilterPopDismiss reads the rolled-back selection.
     */
    private fun dismissPopupWindow(): Boolean {
        var isShowing = false
        if (roomStatusPop.isShowing) {
            roomStatusPop.dismiss()
            isShowing = true
        }
        if (roomFilterPop.isShowing) {
            roomFilterPop.rollbackToHistory()
            roomFilterPop.dismiss()
            isShowing = true
        }
        return isShowing
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val isPopDismiss = dismissPopupWindow()
            // The back key is consumed when it only closed a popup.
            if (isPopDismiss) {
                return isPopDismiss
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCompleted(type: Int) {

    }

    override fun showProgress(type: Int) {
    }

    override fun onError(e: Throwable, type: Int) {
    }

    override fun onOnRoomClick(roomLiveBean: RealTimeRoom.RealRoom) {
        // A room with isClickMe false hides the panel without any request.
        if (roomLiveBean.isClickMe) {
            mOperationView.showOperationView(roomLiveBean)
            mOperationView.clearMoreOperation();
            val operationDate = UserCenter.getInstance(mActivity).jobBusinessDate
            // With orders, the first order's orderId and id are sent; otherwise both are empty
            // strings. The business date serves as both dates, and the non-null assertion throws
            // if it is null.
            if (roomLiveBean.orderRoomResults != null && roomLiveBean.orderRoomResults.size > 0) {

                presenter.requestRoomOperation(hotelId, roomLiveBean.id, roomLiveBean.orderRoomResults[0].orderId, roomLiveBean.orderRoomResults[0].id, operationDate!!, operationDate)
            } else {
                presenter.requestRoomOperation(hotelId, roomLiveBean.id, "", "", operationDate!!, operationDate)
            }
        } else {
            mOperationView.hideOperation()
        }
    }

    override fun onGetOperationSuccess(model: RoomOperationBean?) {
        // A null model passes null to both setters.
        mOperationView.setMoreOperation(model?.roomOperations);
        mOperationView.updateOperateBtn(model?.orderOperations)
    }

    override fun onGetOperationFail() {
    }

    override fun onRoomStatusPopDismiss() {
        val selectItem = roomStatusPop.selectItem
        // Selections -1 and 0 unmark the left tab and any other value marks it, e.g. 3 marks it
        // and calls updateRoomStatus(3). The value is forwarded in every case.
        if (selectItem == -1 || selectItem == 0) {
            mRoomFilterView.setLeftUnSelect()
        } else {
            mRoomFilterView.setLeftSelect()
        }
        mRealTimeRoomFragment.updateRoomStatus(selectItem);
    }

    override fun onRoomFilterPopDismiss() {
        val selectItem = roomFilterPop.getSelectItem()
        // An empty filter string unmarks the right tab; the string goes to the fragment either
        // way.
        if (StringUtils.isEmpty(selectItem)) {
            mRoomFilterView.setRightUnSelect()
        } else {
            mRoomFilterView.setRightSelect()
        }
        mRealTimeRoomFragment.updateRoomFilter(selectItem);
    }

    override fun onLoadRealTimeData(model: RealTimeRoom?) {
        if (model != null) {
            // The bar is GONE only before the first non-null load, so all four option lists are
            // filled once and later loads skip this block.
            if (mRoomFilterView.visibility == View.GONE) {
                roomFilterPop.setFloorData(model.floorFilter)
                roomFilterPop.setHouseTypeData(model.layoutFilter)
                roomStatusPop.setRoomStatusData(model.roomStateFilter)
                roomStatusPop.setOrderStateData(model.orderStateFilter)
                mRoomFilterView.visibility = View.VISIBLE
            }
        }

        // After an operation event only the status lists are refreshed, and an empty or null list
        // keeps the previous options.
        if (isOperate && null != model) {
            if (null != model.roomStateFilter && !model.roomStateFilter.isEmpty()) {
                roomStatusPop.setRoomStatusData(model.roomStateFilter)
            }
            if (null != model.orderStateFilter && !model.orderStateFilter.isEmpty()) {
                roomStatusPop.setOrderStateData(model.orderStateFilter)
            }
        }
        isOperate = false
    }

    /**
     * Hides the panel and reruns the fragment's doBusiness to reload the rooms; the unlock,
     * activity result and event paths all end here.
     */
    override fun onDirtySuccess() {
        mOperationView.hideOperation()
        mRealTimeRoomFragment.doBusiness()
    }

    override fun onUnLockSuccess() {
        onDirtySuccess()
    }

    fun hideBottomView() {
        if (mOperationView.visibility == View.VISIBLE) {
            mOperationView.hideOperation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every OK result triggers a reload, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            doReqeust()
        }
    }

    fun doReqeust() {
        onDirtySuccess()
    }

    /**
     * A created order record flags the next load and reloads now.
     */
    @Subscribe
    fun notifyMsg(createOrderBean: CreateOrderBean.Record) {
        isOperate = true;
        onDirtySuccess()
    }

    /**
     * Only sets the flag, so the status options refresh on whichever load comes next.
     */
    @Subscribe
    fun updateOperate(statusEvent: OperateStatusEvent) {
        isOperate = true;
    }

    @Subscribe
    fun notifyRoom(operateRoom: OperateRoomEvent) {
        isOperate = true;
        onDirtySuccess();
    }

    /**
     * Pairs with the register call in initView so this activity stops receiving events once
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }
}
