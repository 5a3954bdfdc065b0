/*
 * Shows a room-state grid for one hotel that spans DAYS day columns: one row per room, or layout
 * header rows followed by their rooms, and each cell marks stays, hour-room stays or locks for
 * that room on that day. initData reads the hotel id and business date. initView builds the views
 * and the title columns, and doBusiness/doRequest send a daily-stock query and a rooms query to
 * the presenter. The presenter calls back with lock info, layout filters and stay data. From these
 * the activity rebuilds mDrawDataList and pushes it to the three adapters. Tapping a cell or a
 * left-hand room sets a roomStatus code and asks the presenter which operations apply.
 * State-changing operations, activity results and EventBus events all reload the grid through
 * doReInit.
 */
package com.beldavik.xpms.forwardroom.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.forwardroom.ForwardDailyCount
import com.ixdarex.common.bean.forwardroom.ForwardRoomCell
import com.ixdarex.common.bean.forwardroom.ForwardRoomRowCell
import com.ixdarex.common.bean.forwardroom.RoomTypeBean
import com.ixdarex.common.bean.forwardroom.RoomTypeBean.ForwardByLayout
import com.ixdarex.common.bean.forwardroom.RoomTypeBean.ForwardLockInfo
import com.ixdarex.common.bean.forwardroom.RoomTypeBean.ForwardRoomLayout
import com.ixdarex.common.bean.forwardroom.RoomTypeBean.ForwardRoomStayInfo
import com.ixdarex.common.bean.realroom.CreateOrderBean
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.bean.realroom.RealTimeRoom.RealRoom
import com.ixdarex.common.bean.realroom.RoomOperation
import com.ixdarex.common.bean.realroom.RoomOperationBean
import com.ixdarex.common.customview.CustomTableView
import com.ixdarex.common.customview.SingleDatePickerView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.extensions.setBold
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.common.utils.UIsUtils
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.order.DirectCheckInActivityConfig
import com.ixdarex.core.protocol.order.OrderDetailStateActivityConfig
import com.ixdarex.core.protocol.workBench.RoomBookActivityConfig
import com.beldavik.xpms.forwardroom.R
import com.beldavik.xpms.forwardroom.adapter.ForwardLeftRoomAdapter
import com.beldavik.xpms.forwardroom.adapter.RoomStateContentAdapter
import com.beldavik.xpms.forwardroom.adapter.TopTitleAdapter
import com.beldavik.xpms.forwardroom.model.ForwardLayoutNameBean
import com.beldavik.xpms.forwardroom.model.TopTitleBean
import com.beldavik.xpms.forwardroom.presenter.ForwardRoomStatePresenter
import com.beldavik.xpms.forwardroom.view.IForwardRoomView
import com.beldavik.xpms.forwardroom.widget.FilterForwardRoomPop
import com.beldavik.xpms.forwardroom.widget.FowardOperationView
import com.beldavik.xpms.forwardroom.widget.MoreView
import com.beldavik.xpms.roomstatus.activity.RoomManageActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.Subscribe

/**
 * The activity is the MVP view for ForwardRoomStatePresenter: IForwardRoomView carries presenter
 * callbacks in, and OnTimeSelectListener delivers the date chosen in SingleDatePickerView to
 * onTimeSelect.
 */
class ForwardRoomStateActivity: MvpBaseActivity<IForwardRoomView,ForwardRoomStatePresenter>(),OnTimeSelectListener,IForwardRoomView{
    /**
     * First and last column dates sent as request bounds, both written by initDrawDays; doRequest
     * omits a bound while it is null or empty.
     */
    private var startDateQuery:String?=""
    private var endDateQuery:String?=""
    /**
     * Business date that anchors the grid: "today" for isWhichDay and yesterday markers, and the
     * fallback date for lock/maintain actions.
     */
    private var currentDATE:String?=null
    private lateinit var mSingleDatePickerView: SingleDatePickerView
    private var hotelId=0L
    private lateinit var refreshLayoutView: SmartRefreshLayout
    private var mCustomTableView: CustomTableView? =null
    private var mLeftDetailItemView: RelativeLayout?=null
    private var rightView: View?=null
    companion object{
        /**
         * Intent extra key shared by start and initData for the hotel id.
         */
        val forward_HotelId_tag="HOTEL_ID"
        /**
         * Number of day columns built by initDrawDays, which also sets the span of the date query.
         */
        val  DAYS=20
        /**
         * Cell type codes compared against ForwardRoomCell.type and stayInCellDataPre.type in the
         * click handlers and when rows are built.
         */
        var stayInType=1
        var dStayInType=2
        var lockRoomType=3
        var leaveRoomType=4
        var handInType=7
        var selecedlockRoomType=5
        var defaultType=0
        var hourRoomStayInType=8
        var hourRoomStayOutType=9
        var hourRoomStayInOutType=10
        var stayInSelectedType=11
        var dstayInSelectedType=12
        var cellCheckedCount=0
        /**
         * Launches the activity with the hotel id extra; initData leaves the screen again if the
         * id is not positive.
         */
        fun start(activity: Activity,
                  hotelId: Long) {
            val intent = Intent(activity,
                    ForwardRoomStateActivity::class.java)
            intent.putExtra(forward_HotelId_tag, hotelId)
            activity.startActivity(intent)
        }
    }

    /**
     * Runs before the views are built, so a missing hotel id or business date stops the screen
     * before initView dereferences currentDATE.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        bundle?.let { hotelId=it.getLong(forward_HotelId_tag) }
        currentDATE= UserCenter.getInstance(mActivity).jobBusinessDate
        // A blank stored business date falls back to the device's current day, so currentDATE is
        // normally non-null after this.
        if(currentDATE.isNullOrEmpty() || currentDATE?.length!!<=0){
            currentDATE=TimeUtils.getCurrentDay()
        }
        if(hotelId<=0 || currentDATE==null){
            onBackPressed()
            return
        }

    }
    /**
     * Created in initTitleBar; doRequest reads its sort rule and several click handlers toggle it,
     * so those paths need initTitleBar to have run first.
     */
    private lateinit var filterForwardRoomPop:FilterForwardRoomPop
    private var topTitleAdapter=TopTitleAdapter()
    private var roomStateContentAdapter:RoomStateContentAdapter?=null
    /**
     * Title columns for the current date window, rebuilt by initDrawDays; row building reads its
     * size and compareDate for every cell.
     */
    private var mTitleDateList:MutableList<TopTitleBean>?=null
    private var leftRoomTypeAdapter=ForwardLeftRoomAdapter()
    /**
     * Holds ForwardLayoutNameBean headers mixed with RealRoom entries in layout mode, and only
     * RealRoom entries in room mode, hence the Any element type.
     */
    private var mLeftRoomList:MutableList<Any> = ArrayList()
    private var mStayInfoList:MutableList<ForwardRoomStayInfo> = ArrayList()
    private  var mDrawDataList:MutableList<ForwardRoomRowCell> = ArrayList()
    private var mLockRoomList:MutableList<ForwardLockInfo> = ArrayList()
    private var mRoomLayoutList:MutableList<ForwardRoomLayout> = ArrayList()
    /**
     * Comma-joined layout ids from the filter popup; an empty string means no layoutIds parameter
     * is sent.
     */
    private var layoutQuery=""
    /**
     * When false, the presenter's progress and error callbacks leave the page untouched, so a
     * pull-to-refresh keeps its own indicator.
     */
    private var hasShowLoading=true
    /**
     * True until the first doReInit; it selects the full-page loading view over a progress HUD and
     * is never set back to true.
     */
    private var isInit=true
    override fun initTitleBar() {
        super.initTitleBar()
        mCommonTitleBar.setCenterTextView(resources.getString(R.string.forward_room_state))
        mCommonTitleBar.setLeftTextView(resources.getString(R.string.back))
        rightView = View.inflate(this, R.layout.forward_view_right_title, null)
        filterForwardRoomPop = FilterForwardRoomPop(mCommonTitleBar)
        // Receives the layouts chosen in the filter popup and refetches; a null list leaves the
        // previous filter and sends no request.
        filterForwardRoomPop.layoutClickListener = object : FilterForwardRoomPop.OnForwardLayoutClickListener{
            override fun onClick(list: List<ForwardRoomLayout>?) {
                layoutQuery=""
                list?.let {
                    val size=it.size
                    for(i in 0 until size){
                        // Builds the id string; for example, ids 3 and 7 give "3,7," and the trim
                        // below makes it "3,7". An empty list leaves it empty.
                        layoutQuery+=list[i].id.toString()+","
                    }
                    if(layoutQuery.lastIndexOf(",")>0){
                        layoutQuery=layoutQuery.substring(0,layoutQuery.length-1)
                    }
                    doBusiness()
                }
            }

        }
        // The date button closes the filter popup first, so at most one of the two overlays is
        // open at a time.
        rightView?.setOnClickListener{
            SensorsUtils.setViewNameProperties(it, "选择时间")
            filterForwardRoomPop.dismiss()
            if(mSingleDatePickerView.isShowing()) {
                mSingleDatePickerView.dismissTimePicker()
            }else{
                mSingleDatePickerView.showTimePicker()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mCommonTitleBar.setRightView(rightView)
        mCommonTitleBar.setListener { v, action, extra ->
            // 1、2 为左侧返回按钮和文字
            if (action == CommonTitleBar.ACTION_LEFT_TEXT || action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                // The title-bar back action closes an open filter popup instead of finishing.
                // Unlike onWidgetClick, it does not clear the popup's selections.
                if (!dismissPopupWindow()) {
                    finish()
                }
            }

        }

    }

    /**
     * Needs currentDATE, checked in initData, and filterForwardRoomPop from initTitleBar, because
     * the header click handler toggles it.
     */
    private fun initView(){
        mSingleDatePickerView= SingleDatePickerView(this,currentDATE!!,this,"",-1)
        mCustomTableView=findViewById(R.id.customPanel)
        forwardRoomOperationView=findViewById(R.id.forward_room_operation_view)
        forwardRoomMoreView=findViewById(R.id.forward_room_more_view)
        forwardViewMargin=findViewById(R.id.forward_view_margin)
        refreshLayoutView=findViewById(R.id.refreshLayout)
        mCustomTableView?.let {
            it.setShadowHidden()
            // Fixed size for the top-left header cell, which holds the layout-filter trigger built
            // below.
            it.setTitleSize(getDp(80f), getDp(61f))
            it.setTitleLlVisible()
            it.mTitleLl.setBackgroundResource(R.drawable.shape_strike_0a000000_width_1)
            it.mTitleLl.gravity=Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            it.mTitleLl.setPadding(getDp(5f),0,getDp(5f),getDp(9f))
            val tv= TextView(mActivity)

            tv.text=getString(R.string.forward_layout_select)
            tv.textSize=12f
            setBold(tv,true)
            tv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFF3A6DC4))
            val drawable= ContextCompat.getDrawable(mActivity,R.drawable.ic_arrow_blue)
            drawable?.setBounds(0,0,getDp(8f),getDp(16f))
            tv.setCompoundDrawables(null,null,drawable,null)
            tv.setCompoundDrawablePadding(getDp(9f))
            it.mTitleLl.addView(tv)
            // Toggles the layout filter popup and dismisses the date picker, mirroring the date
            // button's handler.
            it.mTitleLl.setOnClickListener{
                SensorsUtils.setViewNameProperties(it, "房型筛选")
                mSingleDatePickerView.dismissTimePicker()
                if(filterForwardRoomPop.isShowing){
                    filterForwardRoomPop.dismiss()
                }else{
                    filterForwardRoomPop.showPopupWindow()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }


        // Must run before the adapters are attached: roomStateContentAdapter stays null until
        // initAdapterListener creates it, and the content list would otherwise get no adapter.
        initAdapterListener()
        topTitleAdapter.init()
        mCustomTableView?.let {
            it.setTopLineVisible(View.GONE)
            it.mTopRlv?.adapter=topTitleAdapter
            it.mLeftRlv?.adapter=leftRoomTypeAdapter
            it.mContentRlv?.adapter=roomStateContentAdapter
        }
        // Links the operation panel to the spacer and the more-menu view it adjusts when shown or
        // hidden.
        forwardRoomOperationView.setMarginView(forwardViewMargin,forwardRoomMoreView)
        initRefresh()
        initLeftDetailItemView()
        initOperlisener()
    }

    /**
     * Placeholder cell passed to the operation panel when a room is picked from the left list,
     * where no grid cell exists; it is reused on every such tap.
     */
    private  var mEmptyForwardRoomCell:ForwardRoomCell=ForwardRoomCell()
    /**
     * Last grid cell clicked; a left-list tap uses it to uncheck that cell.
     */
    private var mTempSelectForwardRoomCell: ForwardRoomCell?=null
    private fun initAdapterListener(){
        roomStateContentAdapter=RoomStateContentAdapter(object :RoomStateContentAdapter.OnRowCellClickLisener{
            // Called after the adapter toggles the cell. roomCellData is the RealRoom shared by
            // every cell in the row, so checkedCellDate always holds the last clicked column of
            // that room.
            override fun onAfterCellClick(cell: ForwardRoomCell, count: Int) {

                cell.roomCellData.let {
                    it.checkedCellDate=cell.columnDate
                    mTempSelectForwardRoomCell=cell
                    val type= cell.type
                    val cellChecked=  cell.cellChecked
                    // Only a newly checked cell queries available operations; unchecking just
                    // hides the panel in the branches below.
                    if(cellChecked){//选中才会调用接口
                        opOperation(cell.stayInCellData,it)
                    }
                    val stayInCellDataPre=cell.stayInCellDataPre
                    // roomStatus codes tell the operation panel which context applies: 5 for
                    // occupied, due or departed cells, 4 for locks, 1 for empty days. An hour-room
                    // stay starting that day turns a lock into 5 and an empty day into 2.
                    if(type== stayInType||type== dStayInType||type== leaveRoomType){
                        if(cellChecked) {
                            it.roomStatus =  5
                            forwardRoomOperationView.showOperationView(it,cell)
                        }else{
                            forwardRoomOperationView.hideOperation()
                        }

                    }else if(type== lockRoomType){
                        when (stayInCellDataPre.type) {
                            hourRoomStayInType, hourRoomStayOutType, hourRoomStayInOutType -> {
                                if(cellChecked) {
                                    it.roomStatus =  5
                                    forwardRoomOperationView.showOperationView(it,cell)
                                }else{
                                    forwardRoomOperationView.hideOperation()
                                }
                            }
                            else -> {
                                if(cellChecked) {
                                    it.roomStatus =  4
                                    forwardRoomOperationView.showOperationView(it,cell)
                                }else{
                                    forwardRoomOperationView.hideOperation()
                                }
                            }
                        }
                    }else{
                        when (stayInCellDataPre.type) {
                            hourRoomStayInType, hourRoomStayOutType, hourRoomStayInOutType -> {
                                if(cellChecked) {
                                    it.roomStatus =  2
                                    forwardRoomOperationView.showOperationView(it,cell)
                                }else{
                                    forwardRoomOperationView.hideOperation()
                                }
                            }

                            else -> {
                                if(cellChecked) {
                                    it.roomStatus =  1
                                    forwardRoomOperationView.showOperationView(it,cell)
                                }else{
                                    forwardRoomOperationView.hideOperation()
                                }
                            }

                        }
                    }

                }

            }

            // Runs before the click is applied. It clears the left-list selection and unchecks
            // every other cell of the stay, due, lock, default and leave types, keeping single
            // selection across the grid; cells of other types keep their state.
            override fun onBefCellClick(row: Int, column: Int, cell: ForwardRoomCell) {
                leftRoomTypeAdapter.clearSelect()
                val size=mDrawDataList.size
                for (i in 0 until size){
                    val rowCell=mDrawDataList[i]
                    if(rowCell.rowCellData.isNotEmpty()){
                        val cellCount=rowCell.rowCellData.size
                        for (j in 0 until cellCount){
                            // Every element of rowCellData must be non-null here, or the !!
                            // throws.
                            val cellChild=rowCell.rowCellData[j]!!
                            if(cellChild!=cell &&  ( cellChild.type== stayInType||cellChild.type== dStayInType
                                            ||cellChild.type== lockRoomType||cellChild.type== defaultType||cellChild.type== leaveRoomType)){
                                cellChild.cellChecked=false
                            }
                        }
                    }
                }
                // Refreshes the whole grid, because the cells it cleared may sit in any row.
                roomStateContentAdapter?.notifyDataSetChanged()

            }

        })
        leftRoomTypeAdapter.onForwardItemClickListener = object :ForwardLeftRoomAdapter.OnForwardClickListener{
            // A tap in the left room column first unchecks the selected grid cell, then either
            // shows the room-level operations (roomStatus 6) or hides the panel when the room was
            // deselected.
            override fun onItemClick(realRoomBean: RealTimeRoom.RealRoom) {
                if(null!=mTempSelectForwardRoomCell && mTempSelectForwardRoomCell?.cellChecked==true){
                    mTempSelectForwardRoomCell?.cellChecked=false
                    roomStateContentAdapter?.notifyDataSetChanged()
                }

                realRoomBean.let {
                    if(it.isClickMe==true){
                        it.roomStatus = 6
                        mEmptyForwardRoomCell.lockRoomCellData=mEmptyForwardLockInfo
                        forwardRoomOperationView.showOperationView(it,mEmptyForwardRoomCell)
                        // isLeft true sends only hotel and room ids, with no order or date,
                        // because no day cell is involved.
                        opOperation(null,it,true)

                    }else{
                        forwardRoomOperationView.hideOperation()
                    }


                }
            }

        }
    }

    /**
     * Pull-to-refresh only, with paging off; hasShowLoading is cleared so the refresh spinner is
     * the sole progress UI. onGetForwardLockInfo ends the spinner.
     */
    private fun initRefresh(){
        refreshLayoutView.setEnableRefresh(true)
        refreshLayoutView.setEnableLoadmore(false)
        refreshLayoutView.setOnRefreshListener {
            hasShowLoading=false
            doReInit()
        }
    }
    /**
     * The left detail container is fixed at 160dp wide and starts hidden.
     */
    private fun initLeftDetailItemView(){

        mLeftDetailItemView=findViewById<RelativeLayout?>(R.id.container_ll)
        var layoutParams=mLeftDetailItemView?.layoutParams
        if(layoutParams!=null){
            layoutParams.width=UIsUtils.dipToPx(160)
        }
        mLeftDetailItemView?.layoutParams=layoutParams
        mLeftDetailItemView?.visibility=View.GONE
    }
    private lateinit var forwardRoomOperationView: FowardOperationView
    private  var  mEmptyForwardLockInfo=ForwardLockInfo()

    /**
     * Convenience overload for grid cells, which always include the order and date fields.
     */
    fun opOperation(stayInfo: ForwardRoomStayInfo?,roomCell:RealTimeRoom.RealRoom) {
        opOperation(stayInfo,roomCell,false)
    }
    /**
     * Builds the parameters for presenter.getOperation. For a cell it adds orderId/orderRoomId
     * unless the stay's state is 10, and sends the clicked day as both startDate and endDate, or
     * an empty string when no day was recorded.
     */
    fun opOperation(stayInfo: ForwardRoomStayInfo?,roomCell:RealTimeRoom.RealRoom,isLeft:Boolean){
        val tempMap=HashMap<String,String>()
        tempMap["hotelId"]=hotelId.toString()
        tempMap["roomId"]=roomCell.id.toString()
        if(!isLeft){
            stayInfo?.let {
                if(it.state==null||it.state!=10){
                    tempMap["orderId"]=it.orderId.toString()
                    tempMap["orderRoomId"]=it.id.toString()
                }

            }
            tempMap["startDate"]=if(roomCell.checkedCellDate!=null) roomCell.checkedCellDate!! else ""
            tempMap["endDate"]=if(roomCell.checkedCellDate!=null) roomCell.checkedCellDate!! else ""
        }
        tempMap["roomStateType"]="1"
        presenter.getOperation(tempMap)
    }
    /**
     * Pushes all three lists to their adapters after a rebuild; the title list can also be pushed
     * alone by onGetDailyStock.
     */
    private fun updateAdapterList(){
        topTitleAdapter.setDataList(mTitleDateList)
        leftRoomTypeAdapter.setDataList(mLeftRoomList)
        roomStateContentAdapter?.setDataList(mDrawDataList)
    }


    /**
     * Full-page loading() serves the first load only; once doReInit has run, a HUD is shown
     * instead.
     */
    override fun showProgress(type: Int) {
        if(hasShowLoading){
            if(isInit){
                loading()
            }else{
                showProgressHUD(type)
            }
        }
    }

    override fun onCompleted(type: Int) {
        if(hasShowLoading){
            dismissProgressHUD(type)
            loadComplete()
        }

    }

    override fun onError(e: Throwable, type: Int) {
        if(hasShowLoading){
            loadError(e)
        }
    }
    /**
     * Takes the picked day as the first column (offset 0), unlike the initial window, which starts
     * one day before the business date, and then refetches.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        initDrawDays(0,date!!)
        doBusiness()
    }
    private lateinit var forwardRoomMoreView: MoreView
    private lateinit var forwardViewMargin: View
    override fun bindLayout(): Int {
        return R.layout.activity_forward_room_state
    }

    /**
     * Registers for the EventBus handlers below (unregistered in onDestroy) and builds the first
     * window one day before the business date; the date string must parse, or the !! throws.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        EventBusUtils.register(this)
        initView()
        val tDate=TimeUtils.string2Date(currentDATE,TimeUtils.YMR_FORMAT)
        initDrawDays(-1,tDate!!)
    }

    /**
     * Entry point for a user-visible reload: it re-enables progress UI that a pull-to-refresh may
     * have turned off.
     */
    override fun doBusiness() {
        hasShowLoading=true
        doRequest()
    }


    /**
     * Sends two requests: daily stock takes only hotel, dates and layouts, while the room query
     * adds searchType "0" and the popup's sort rule. Their callbacks arrive separately and update
     * the title row and the grid independently.
     */
    private fun doRequest(){

        val tempMap=HashMap<String,String>()
        val tempMapDayStock=HashMap<String,String>()
        tempMap["hotelId"]=hotelId.toString()
        tempMapDayStock["hotelId"]=hotelId.toString()
        if(!endDateQuery.isNullOrEmpty()){
            tempMap["endDate"]=endDateQuery!!
            tempMapDayStock["endDate"]=endDateQuery!!
        }

        tempMap["searchType"]="0"
        if(layoutQuery.isNotEmpty()){
            tempMap["layoutIds"]=layoutQuery
            tempMapDayStock["layoutIds"]=layoutQuery
        }
        if(!startDateQuery.isNullOrEmpty()){
            tempMap["startDate"]=startDateQuery!!
            tempMapDayStock["startDate"]=startDateQuery!!
        }
        tempMap["sortRule"]=filterForwardRoomPop.getSelectSortRule().toString()
        presenter.getDailyStock(tempMapDayStock)
        presenter.getForwardRooms(tempMap)

    }

    override fun onWidgetClick(view: View) {
        view.let {
            // The left title first closes an open filter popup and discards its pending
            // selections; only when no popup is open does it finish.
            if(it.id==R.id.ll_left_title){
                if(!dismissPopupWindow()) {
                    finish()
                }else{
                    filterForwardRoomPop.clearSelectedDATA()
                }
            }
        }
    }

    override fun createPresenter(): ForwardRoomStatePresenter {
        return ForwardRoomStatePresenter(this)
    }

    /**
     * Ends any pull-to-refresh and stores the locks. Rows read mLockRoomList when they are built,
     * so locks that arrive after a rebuild show only on the next one.
     */
    override fun onGetForwardLockInfo(forwardLockInfo: MutableList<ForwardLockInfo>) {

        refreshLayoutView.finishRefresh()
        mLockRoomList=forwardLockInfo

    }

    /**
     * The filter popup gets data only when there is at least one layout; an empty response keeps
     * the popup's previous contents.
     */
    override fun onGetForwardRoomLayout(roomTypeBean: RoomTypeBean) {
        mRoomLayoutList= roomTypeBean.layoutFilter
        if(mRoomLayoutList.isNotEmpty()){
            filterForwardRoomPop.setData(mRoomLayoutList,roomTypeBean.sortRuleFilter,roomTypeBean.defaultSortRule)
        }

    }


    /**
     * Room mode: one grid row per room. A null or empty room list shows the no-data state without
     * clearing the previous lists.
     */
    override fun onGetForwardByRoom(forwardRoomStayInfo: MutableList<ForwardRoomStayInfo>,forwardRoomsInfo: MutableList<RealRoom>?) {
        if(null!=forwardRoomsInfo&&forwardRoomsInfo.isNotEmpty()){
            initDrawRooms(forwardRoomsInfo,forwardRoomStayInfo)
            updateAdapterList()
        }else{
            loadNoData()
        }
    }

    /**
     * Layout mode: each layout contributes a header row plus its room rows.
     */
    override fun onGetForwardByLayout( forwardRoomStayInfo: MutableList<ForwardRoomStayInfo>,forwardByLayoutData: MutableList<ForwardByLayout>?) {
        if(null!=forwardByLayoutData&&forwardByLayoutData.isNotEmpty()) {
            initLayoutDrawRooms(forwardByLayoutData, forwardRoomStayInfo)
            updateAdapterList()
        }else{
            loadNoData()
        }
    }


    /**
     * mStayInfoList must be replaced before rows are built, since getItemModelArrayWithRowNum
     * matches stays against it. The left list and draw list are kept in step: a header entry and
     * header row per layout, followed by one entry and row per room.
     */
    private fun initLayoutDrawRooms(forwardByLayoutData: MutableList<ForwardByLayout>, forwardRoomStayInfo: MutableList<ForwardRoomStayInfo> ) {
        mDrawDataList.clear()
        mLeftRoomList.clear()
        mStayInfoList=forwardRoomStayInfo
        val size=forwardByLayoutData.size
        for(i in 0 until size){
            val layout=forwardByLayoutData[i]

            val layoutName=ForwardLayoutNameBean()
            layoutName.layoutName= layout.layoutName
            layoutName.price=layout.todayRackRate
            mLeftRoomList.add(layoutName)

            if(layout.rooms!=null&&layout.rooms!!.isNotEmpty()){
                mLeftRoomList.addAll(layout.rooms!!)
            }


            val rowCell=ForwardRoomRowCell()
            rowCell.rowIndex=i
            rowCell.isLayout = true
            for( cell in layout.layoutCells){
                // Layout cells come from the server, so only their day offset and yesterday flag
                // are filled in here.
                cell.isWhichDay=TimeUtils.daysBetween(currentDATE,cell.scdate)

                val yesterday=TimeUtils.getYesterday(currentDATE)
                cell.isYesterDay= cell.scdate.equals(yesterday)
                rowCell.layoutData += cell
            }
            mDrawDataList.add(rowCell)
            // 房型行之后的房间行使用下一个行号
            if(layout.rooms!=null&&layout.rooms!!.isNotEmpty()){
                val roomSize=layout.rooms?.size!!
                for(j in 0 until roomSize){

                    val rowCellChild=ForwardRoomRowCell()
                    rowCellChild.rowIndex=i+1
                    rowCellChild.columnIndex=0
                    rowCellChild.rowCellData= getItemModelArrayWithRowNum(i+1,layout.rooms!![j])
                    mDrawDataList.add(rowCellChild)
                }
            }

        }
    }

    /**
     * Rebuilds the title columns and both query bounds. With days -1 the window starts the day
     * before tDate; with days 0 or more the added offset is discarded and it starts at tDate. For
     * example, on business day D at startup, columns run D-1 to D+18 and endDateQuery is D+18.
     */
    private fun initDrawDays(days: Int, tDate: Date) {
        mTitleDateList= mutableListOf()
        var calendar: Calendar = Calendar.getInstance(TimeUtils.getTimeZone())
        calendar.time = tDate
        calendar.add(Calendar.DATE, days)
        if (days > -1) {
            calendar.time = tDate
        }
        startDateQuery=TimeUtils.millis2String(calendar.getTimeInMillis(), TimeUtils.YMR_FORMAT)
        for ( i in 0 until DAYS) {
            val bean = TopTitleBean()
            // The first column keeps the start date; each later column moves one day on.
            if (i != 0) {
                calendar.add(Calendar.DATE, 1)
            }
            bean.date = TimeUtils.millis2String(calendar.getTimeInMillis(), SimpleDateFormat("MM/dd"))
            bean.compareDate = TimeUtils.millis2String(calendar.getTimeInMillis(), SimpleDateFormat("yyyy-MM-dd"))
            bean.week =TimeUtils.getWeekByCalendarDay(mActivity, calendar[Calendar.DAY_OF_WEEK])
            bean.weekIndex = calendar[Calendar.DAY_OF_WEEK]
            bean.isWhichDay=TimeUtils.daysBetween(currentDATE,bean.compareDate)

            val yesterday=TimeUtils.getYesterday(currentDATE)
            if(bean.compareDate.equals(yesterday)){
                bean.isYesterDay=true
            }
            mTitleDateList?.add(bean)
        }
        val size = mTitleDateList!!.size
        // With DAYS 20 the list is never empty here, so endDateQuery is the last column's date.
        endDateQuery=if (size > 0) mTitleDateList!![size - 1].compareDate else startDateQuery
    }

    /**
     * Room mode rebuild: the left list takes the rooms as given, and row i of the grid is built
     * for room i.
     */
    fun initDrawRooms(forwardRoomsInfo: MutableList<RealRoom>, forwardRoomStayInfo: MutableList<ForwardRoomStayInfo>) {

        mDrawDataList.clear()
        mLeftRoomList.clear()
        mLeftRoomList.addAll(forwardRoomsInfo)
        mStayInfoList=forwardRoomStayInfo
        val size=forwardRoomsInfo.size
        for(i in 0 until size){
            val rowCellChild=ForwardRoomRowCell()
            rowCellChild.rowIndex=i
            rowCellChild.columnIndex=0
            rowCellChild.rowCellData=getItemModelArrayWithRowNum(i,forwardRoomsInfo[i])
            mDrawDataList.add(rowCellChild)
        }
    }



    /**
     * Builds one cell per title column for a room. Each cell's type and stay links come from
     * mStayInfoList entries with the same room id, then from the first lock in mLockRoomList for
     * that room and day; a lock overrides any stay type set before it.
     */
    private fun getItemModelArrayWithRowNum(rowNum: Int, forwardRoomsInfo: RealRoom):List<ForwardRoomCell> {
        var cellList:MutableList<ForwardRoomCell> = mutableListOf()

        mTitleDateList!!.let {
            val size=it.size
            for(i in 0 until size){
                val cell=ForwardRoomCell()
                cell.rowIndex=rowNum
                cell.columIndex=i
                cell.roomCellData=forwardRoomsInfo
                cell.columnDate=it[i].compareDate
                cell.currentDate=currentDATE

                cell.yesterdayDate=TimeUtils.getYesterday(currentDATE)
                if(mStayInfoList.isNotEmpty()){
                    val stayCount= mStayInfoList.size
                    for(j in 0 until stayCount){
                        val cellInfo=mStayInfoList[j]
                        val cellInfoId= cellInfo.roomId
                        val cellId=     forwardRoomsInfo.id.toLong()
                        //找到入住的
                        if(cellInfoId==cellId){
                            // getDays yields -1 for arrivals between 0 and 3 o'clock, shifting the
                            // first covered day back by one; the end day comes from the leave date
                            // with a -1 offset.
                            val startDay=TimeUtils.getStartDay(cellInfo.comeDateStr,getDays(cellInfo.comeDateStr))
                            val endDay=TimeUtils.getMonth_Day(cellInfo.leaveDateStr, -1)

                            // A whole-day stay covers a column when startDay <= column <= endDay.
                            // Hour-room stays (hourRoomFlag 1) are excluded here and handled
                            // below.
                            if(startDay.compareTo(cell.columnDate!!)<=0&&endDay.compareTo(cell.columnDate!!)>=0){
                                if( cellInfo.hourRoomFlag==null|| cellInfo.hourRoomFlag!=1){
                                    // When several whole-day stays cover the same day, the last
                                    // one matched stays in stayInCellData, and multiOrderList
                                    // collects all of them for onDetail.
                                    cell.stayInCellData=cellInfo
                                    cell.multiOrderList.add(cellInfo)
                                    // State 2 marks a due stay, 4 an occupied stay and 10 a
                                    // departed one; any other state leaves the cell's type
                                    // unchanged.
                                    if(cellInfo.state!=null){
                                        if(cellInfo.state==2){
                                            cell.type=dStayInType
                                        }else if(cellInfo.state==4){
                                            cell.type=stayInType
                                        }else if(cellInfo.state==10){
                                            cell.type=leaveRoomType
                                        }
                                    }

                                    cell.hasSelected=true
                                    // The shape flags drive the bar's rendering: a stay whose
                                    // start and end day are equal gets hasSingle. For a stay from
                                    // D to D+2, column D gets hasMoreStart, D+1 hasMoreMidd and
                                    // D+2 hasMoreEnd.
                                    if(startDay.compareTo(endDay)==0){
                                        cell.hasSingle=true
                                    }else{
                                        if(startDay.compareTo(cell.columnDate!!)==0){
                                            cell.hasMoreStart=true
                                        }else{
                                            if(endDay.compareTo(cell.columnDate!!)==0)
                                                cell.hasMoreEnd=true
                                            else
                                                cell.hasMoreMidd=true
                                        }

                                    }
                                }

                            }
                            // Hour-room stays attach only to their start column, in
                            // stayInCellDataPre, so they can sit beside a whole-day stay in the
                            // same cell. State 4 counts as in-house; every other state counts as
                            // checked out.
                            if(cellInfo.hourRoomFlag!=null&&cellInfo.hourRoomFlag==1){
                                if(startDay.compareTo(cell.columnDate!!)==0){
                                    cell.stayInCellDataPre=cellInfo
                                    cell.multiOrderList.add(cellInfo)
                                    if( cellInfo.state!=null&& cellInfo.state==4){
                                        cell.stayInCellDataPre.type=hourRoomStayInType
                                    }else{
                                        cell.stayInCellDataPre.type=hourRoomStayOutType
                                    }
                                }
                            }
                            // Early departures, and single-day stays with hourRoomFlag 2, also sit
                            // in stayInCellDataPre on their start column; they get the combined
                            // in/out type and overwrite an hour-room entry set just above for the
                            // same cell.
                            if((cellInfo.leaveAheadFlag!=null&&cellInfo.leaveAheadFlag==1)
                                    ||(cellInfo.hourRoomFlag!=null&&cellInfo.hourRoomFlag==2&&startDay.compareTo(endDay)==0)) {
                                if (startDay.compareTo(cell.columnDate!!) == 0) {
                                    cell.stayInCellDataPre=cellInfo
                                    cell.multiOrderList.add(cellInfo)
                                    cell.stayInCellDataPre.type =  hourRoomStayInOutType
                                }
                            }
                        }
                    }
                }

                val lockCount=mLockRoomList.size
                for(m in 0 until lockCount){
                    val lockInfo=mLockRoomList[m]
                    val lockRoomId=lockInfo.roomId
                    val cellRoomId=  cell.roomCellData.id
                   // break keeps only the first lock matching this room and day.
                   if(lockRoomId==cellRoomId){
                       if(TimeUtils.getMonth_Day(lockInfo.lockDateStr,0)==cell.columnDate){
                           cell.type= lockRoomType
                           cell.lockRoomCellData=lockInfo
                           break
                       }

                    }
                }
                cellList.add(cell)
            }
        }

        return cellList
    }
    

    /**
     * Returns the day offset for an arrival time: hours 0 to 3 give -1, anything else gives 0. For
     * example, "… 02:30:00" gives -1 and "… 14:00:00" gives 0. A value with no time part, or whose
     * hour is not a number (the parse throws and is caught), also gives 0.
     */
    private fun getDays(comeDateStr: String?):Int {
        if(comeDateStr.isNullOrEmpty()){
         return 0
        }
        try {
            //格式 yyyy-MM-dd HH:mm:ss，取小时判断，0-3 点算前一天
           val dateTimeParts=comeDateStr.split(" ")
            if(dateTimeParts.isNotEmpty()&&dateTimeParts.size >=2){
                val timeParts=dateTimeParts[1].split(":")
                if(timeParts.isNotEmpty()){
                    val hour=timeParts[0].toInt()
                    if(hour > -1&&hour<4){
                        return -1
                    }else{
                        return 0
                    }
                }else{
                    return 0
                }
            }else{
                return 0
            }
        }catch (e:Exception){
            return 0
        }

    }

    /**
     * Unregisters from EventBus to match the registration in initView, then empties the cached
     * lists.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        mTitleDateList?.clear()
        mDrawDataList.clear()
        mLockRoomList.clear()
        mLeftRoomList.clear()
        mRoomLayoutList.clear()
    }

    /**
     * Back closes an open filter popup and consumes the key; otherwise the default handling
     * applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val result = dismissPopupWindow()
            if (result) return result
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reports whether the filter popup was open; the date picker is not checked.
     */
    private fun dismissPopupWindow(): Boolean {
        if (filterForwardRoomPop.isShowing) {
            filterForwardRoomPop.dismiss()
            return true
        }
        return false
    }

    /**
     * Reloads after a successful unlock so the lock disappears from the grid.
     */
    override fun onUpdateUnlockState() {
        ToastUtils.showShort(getString(R.string.unlock_success))
        hasShowLoading=true
        doReInit()
    }



    /**
     * Connects the operation panel's buttons to navigation, lock activities and presenter calls.
     * Navigation is sent through LeMessageManager with a fixed source label.
     */
    fun initOperlisener(){
        forwardRoomOperationView.operRoomStateListener = object:FowardOperationView.OperRoomStateListener{
            override fun addCheckInOrder(roomCell: RealTimeRoom.RealRoom) {
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        LeMessageIds.MSG_ACTION_GO_ACTIVITY, DirectCheckInActivityConfig(
                            mActivity, roomCell.hotelId, roomCell.room, roomCell.layoutName, roomCell.layoutId.toString(),"远期房态"
                        )
                    )
                )
            }




            // Opened for a result; onActivityResult reloads the grid when it returns RESULT_OK.
            override fun onLock(roomCell: RealTimeRoom.RealRoom) {
                RoomManageActivity.startActivityResult(this@ForwardRoomStateActivity,roomCell, RoomManageActivity.lockRoom,"${roomCell.room}(${roomCell.layoutName})",
                    RoomManageActivity.ForwardStateRoomType, roomCell.checkedCellDate)
            }

            override fun onUnLock(roomCell: RealTimeRoom.RealRoom,lockInfo:RoomTypeBean.ForwardLockInfo) {
                // The lock number must be present, or the !! throws before any request is sent.
                val noSign=lockInfo.maintenanceLockNo!!
                val tempMap=mapOf(
                        "roomId" to roomCell.id.toString(),
                        "operateType" to "2",
                        "layoutId" to roomCell.layoutId.toString(),
                        "hotelId" to roomCell.hotelId.toString(),
                        "maintenanceLockNo" to noSign
                )
                presenter.getUpdateLockSign(tempMap)
            }

            override fun addOrder(roomCell: RealRoom) {
                //预定
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                        RoomBookActivityConfig(
                            mActivity, roomCell.hotelId,roomCell.room,roomCell.layoutName, roomCell.layoutId.toString(),roomCell.checkedCellDate,"远期房态"
                        )
                    )
                )
            }

            // Opens order details. The main stay is used unless its hotel or room id is missing or
            // not positive, then the hour-room stay; if neither has valid ids, nothing happens. A
            // cell with more than one order shows a picker list instead of navigating directly.
            override fun onDetail(roomInfo: RealRoom,cell:ForwardRoomCell) {

                var tempStayCellInData=cell.stayInCellData
                val tempHotelId=tempStayCellInData.hotelId
                val tempRoomId=tempStayCellInData.roomId

                if(tempHotelId==null||tempHotelId<=0||tempRoomId==null||tempRoomId<=0){
                    tempStayCellInData=cell.stayInCellDataPre
                }

                //走详情
                val tempHotelIdUse=tempStayCellInData.hotelId
                val tempRoomIdUse=tempStayCellInData.roomId

                if(tempHotelIdUse==null||tempHotelIdUse<=0||tempRoomIdUse==null||tempRoomIdUse<=0){
                    return
                }


                if(cell.multiOrderList.size>1){
                    val infoList=ArrayList<RoomTypeBean.ForwardRoomCustomers>()
                    val size=cell.multiOrderList.size
                    for(i in 0 until size){
                        val temCustomerList=cell.multiOrderList[i].roomCustomers
                        // An order with customers reuses its first customer object and writes the
                        // order's hotel id, link room, id and state into it.
                        if(temCustomerList!=null&&temCustomerList.isNotEmpty()){
                            val forwardRoomCustomers=temCustomerList[0]
                            forwardRoomCustomers.hotelId=
                                cell.multiOrderList[i].hotelId
                            forwardRoomCustomers.linkRoomNo= cell.multiOrderList[i].linkRoomNo
                            forwardRoomCustomers.id=cell.multiOrderList[i].id
                            forwardRoomCustomers.status=cell.multiOrderList[i].state
                            infoList.add(forwardRoomCustomers)
                        }else{
                            val forwardRoomCustomers=RoomTypeBean.ForwardRoomCustomers()
                            val contactorName=tempStayCellInData?.contactorName
                            // Orders without customers get an entry only when the stay chosen
                            // above has a contactor name. For the i-th order, the name and phone
                            // fall back from the customer fields to the contactor fields.
                            if(!contactorName.isNullOrEmpty()){
                              val temcustomerName= cell.multiOrderList[i].customerName
                                val temcustomerTelNo=cell.multiOrderList[i].customerTelNo
                                val temcontactorName=cell.multiOrderList[i].contactorName
                                val temcontactorTelNo=cell.multiOrderList[i].contactorTelNo
                                var temcustomerNameUse=temcustomerName
                                var temcustomerTelNoUse=temcustomerTelNo
                                if(temcustomerName.isNullOrEmpty()){
                                    temcustomerNameUse= temcontactorName
                                }
                                if(temcustomerTelNo.isNullOrEmpty()){
                                    temcustomerTelNoUse=temcontactorTelNo
                                }
                                forwardRoomCustomers.customerName=temcustomerNameUse
                                forwardRoomCustomers.customerTelNo=temcustomerTelNoUse
                                forwardRoomCustomers.status=cell.multiOrderList[i].state
                                forwardRoomCustomers.hotelId=cell.multiOrderList[i].hotelId
                                forwardRoomCustomers.linkRoomNo= cell.multiOrderList[i].linkRoomNo
                                forwardRoomCustomers.id=cell.multiOrderList[i].id
                                infoList.add(forwardRoomCustomers)
                            }

                        }

                    }

                    PopuBottomView.showPopupWindow(mActivity,R.layout.forward_detal_list,forwardRoomOperationView,infoList,object : PopuBottomView.PopuItemClickListener{
                        override fun onItemClick(item: RoomTypeBean.ForwardRoomCustomers) {
                            // 进入所选订单详情
                            val customers=item as? RoomTypeBean.ForwardRoomCustomers ?: return
                            // An entry without a hotel id is ignored instead of navigating.
                            val customersHotelId=customers.hotelId ?: return
                            LeMessageManager.getInstance().dispatchMessage(
                                LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                                    OrderDetailStateActivityConfig(
                                        mActivity,
                                        customersHotelId,
                                        customers.linkRoomNo,
                                        customers.id.toString(),
                                    )
                                )
                            )
                        }
                    })
                }else{
                    LeMessageManager.getInstance().dispatchMessage(
                        LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                            OrderDetailStateActivityConfig(
                                mActivity,
                                tempStayCellInData.hotelId!!,
                                tempStayCellInData.linkRoomNo,
                                tempStayCellInData.id.toString(),
                            )
                        )
                    )
                }





            }


            override fun onStayIn(roomCell: RealRoom) {

            }
        }
    }

    /**
     * Any RESULT_OK, whatever the request code, reloads the grid; this covers the room-manage
     * screens opened for lock and maintenance.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode== RESULT_OK){
            hasShowLoading=true
            doReInit()
        }
    }

    /**
     * Reloads without resetting hasShowLoading, so callers set it first when they want progress
     * UI. The panel is hidden because its selected cell belongs to the data being replaced.
     */
    fun doReInit() {
        isInit=false
        forwardRoomOperationView.hideOperation()
        doRequest()
    }

    /**
     * A failed operation query hides the panel that the click handler had already shown.
     */
    override fun onGetOperationFail(msg: String?) {
        if(!msg.isNullOrEmpty()){
            ToastUtils.showShort(msg)
        }
        forwardRoomOperationView.hideOperation()
    }

    override fun onRestRoomDirtyFail(msg: String) {
        if(msg.length>0){
            ToastUtils.showShort(msg)
        }
    }

    /**
     * The flag matches the value sent by set_dirty (1) and set_clean (2) below, which picks the
     * toast; the grid then reloads.
     */
    override fun onRestRoomDirtySuccess(dirty: Int) {
        if(dirty==1) {
            ToastUtils.showShort(getString(R.string.forward_more_toast_zhizang))
        }else{
            ToastUtils.showShort(getString(R.string.forward_more_toast_zhijing))
        }

        hasShowLoading=true
        doReInit()
    }



    /**
     * The panel shows the returned order operations as buttons and the room operations in the more
     * menu; a null bean passes nulls to both.
     */
    override fun onGetOperationSuccess(list: RoomOperationBean?) {
        forwardRoomOperationView.showOperationView()
        forwardRoomOperationView.updateOperateBtn(list?.orderOperations)
        forwardRoomOperationView.setMoreOperation(list?.roomOperations,object:MoreView.MoreItemClickListener{
            override fun onMoreItemClick(
                data: RoomOperation,
                mRoomLiveBean: RealRoom,
                lockInfo: ForwardLockInfo?
            ) {

                data.code?.let {
                    when (data.code) {
                        "lock" -> {
                            SensorsUtils.setViewNameProperties(forwardRoomMoreView, "锁房")
                            // Lock and maintain open the room-manage screen for the clicked day,
                            // or the business date when no day was recorded.
                            RoomManageActivity.startActivityResult(mActivity,mRoomLiveBean, RoomManageActivity.lockRoom,"${mRoomLiveBean.room}(${mRoomLiveBean.layoutName})",
                                RoomManageActivity.ForwardStateRoomType, mRoomLiveBean.checkedCellDate?:currentDATE!!)
                        }
                        "unlock" -> {
                            SensorsUtils.setViewNameProperties(forwardRoomMoreView, "解锁")
                            // An unlock from the menu sends an empty lock number when the lock
                            // info has none.
                            val noSign=lockInfo?.maintenanceLockNo?:""
                            val tempMap=mapOf(
                                    "roomId" to mRoomLiveBean.id.toString(),
                                    "operateType" to "2",
                                    "layoutId" to mRoomLiveBean.layoutId.toString(),
                                    "hotelId" to mRoomLiveBean.hotelId.toString(),
                                    "maintenanceLockNo" to noSign
                            )
                            presenter.getUpdateLockSign(tempMap)
                        }
                        "maintain" -> {
                            SensorsUtils.setViewNameProperties(forwardRoomMoreView, "维修")
                            RoomManageActivity.startActivityResult(mActivity,mRoomLiveBean, RoomManageActivity.addmaintenance,"${mRoomLiveBean.room}(${mRoomLiveBean.layoutName})",
                                RoomManageActivity.ForwardStateRoomType, mRoomLiveBean.checkedCellDate?:currentDATE!!)

                        }
                        "finish" -> {
                            SensorsUtils.setViewNameProperties(forwardRoomMoreView, "完成维修")
                            val temMap=HashMap<String,String>()
                            // Finishing maintenance uses this activity's hotel id and the room's
                            // maintenance number, sent as maintenanceLockNo.
                            temMap["hotelId"]=this@ForwardRoomStateActivity.hotelId.toString()
                            temMap["maintenanceLockNo"]=mRoomLiveBean.maintenanceNo?:""
                            presenter.finishMaintenance(temMap)
                        }
                        "set_clean"->{
                            presenter.doDirtyOperation(mRoomLiveBean.hotelId,mRoomLiveBean.id,2)
                            SensorsUtils.setViewNameProperties(forwardRoomMoreView, "置净")
                        }
                        "set_dirty"->{
                            presenter.doDirtyOperation(mRoomLiveBean.hotelId,mRoomLiveBean.id,1)
                            SensorsUtils.setViewNameProperties(forwardRoomMoreView, "置脏")
                        }
                    }
                }
                SensorsUtils.setViewAppClick(forwardRoomMoreView)
            }
        })
    }

    override fun onCompleteMaintainSuccess() {
        ToastUtils.showShort(mActivity.getString(com.beldavik.xpms.roomstatus.R.string.release_finish_repair))
        doReInit()
    }


    override fun onCompleteMaintainFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Copies each day's stock count onto the title column with the same date, then refreshes only
     * the title row. Dates outside the window are ignored, a duplicate date keeps the last count,
     * and a null or empty list changes nothing.
     */
    override fun onGetDailyStock(dailyStockList: MutableList<ForwardDailyCount>?) {
        if(dailyStockList.isNullOrEmpty()) return
        var index=0
       val size= dailyStockList.size
        while(index < size){
            val cell=dailyStockList[index]

           mTitleDateList?.let {
               val titleCount=it.size
               var titleIndex=0
               while(titleIndex<titleCount){
                   val cellDate=it[titleIndex]
                   if(cell.date==cellDate.compareDate){
                       cellDate.roomStock=cell.count
                   }
                   titleIndex++
               }

           }
            index++
        }
        topTitleAdapter.setDataList(mTitleDateList)
    }

    /**
     * Reloads the grid when an order is created elsewhere.
     */
    @Subscribe
    public  fun notifyMsg(createOrderBean: CreateOrderBean.Record){
        doReInit()

    }


    /**
     * Reloads the grid after a room operation is posted on EventBus.
     */
    @Subscribe
    fun notifyRoom(operateRoom: OperateRoomEvent) {
        doReInit()
    }

}
