/*
 * Shows a hotel's live rooms in a three-column grid with pull-to-refresh. It reloads when the
 * status type, the layout filter or the floor filter changes. Every load goes through doBusiness,
 * which hides the host activity's bottom view and asks the presenter for rooms using hotelId,
 * sortRules, searchType, layoutIds and floorIds. onGetRealTimeRoomSuccess fills the adapter or
 * shows a not-found view, then passes the whole result to loadDataListener. isPopChoose marks a
 * reload caused by a filter, and onCompleted and onError clear it and end the refresh animation.
 */
package com.beldavik.xpms.roomstatus.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.bean.realroom.RoomOperationBean
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.StringUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.activity.RealTimeRoomActivity
import com.beldavik.xpms.roomstatus.adapter.RoomLiveAdapter
import com.beldavik.xpms.roomstatus.presenter.RealTimePresenter
import com.beldavik.xpms.roomstatus.view.IRealTimeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RealTimeRoomFragment : MvpBaseFragment<IRealTimeView,RealTimePresenter>(), IRealTimeView,
    OnRefreshListener {

    private lateinit var mRefreshLayout:SmartRefreshLayout
    private lateinit var mRoomMainRv: RecyclerView
    private val roomStatusTypeAdapter = RoomLiveAdapter()
    private var hotelId : Long = 0L
    /**
     * Starts from the arguments; after that only updateRoomStatus changes it.
     */
    private var searchType: Int = 0
    /**
     * Never changed in this class; sent as is with every request.
     */
    private var sortRules: Int = 3
    /**
     * Both stay empty until updateRoomFilter parses a filter string.
     */
    private var layoutIds: String = ""
    private var floorIds: String = ""
    /**
     * Set before a reload caused by a filter, so showProgress shows the loading state even when
     * rooms are already listed.
     */
    private var isPopChoose : Boolean = false
    private var loadDataListener : ILoadRealTimeRoomData? = null
    interface ILoadRealTimeRoomData{
        fun onLoadRealTimeData(model: RealTimeRoom?)
    }

    fun setLoadRealTimeDataListener(listener: ILoadRealTimeRoomData){
        this.loadDataListener = listener
    }

    companion object {
        fun getInstance(hotelId: Long, realRoomType: Int): RealTimeRoomFragment {
            val fragment =
                RealTimeRoomFragment()
            val bundle = Bundle()
            bundle.putLong("HOTEL_ID", hotelId)
            bundle.putInt("SEARCH_TYPE", realRoomType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun showProgress(type: Int) {
        // A pull-to-refresh with rooms already shown skips the loading state and relies on the
        // refresh header alone.
        if (roomStatusTypeAdapter.itemCount == 0 || isPopChoose) {
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        loadComplete()
        mRefreshLayout.finishRefresh(true)
        isPopChoose = false
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
        mRefreshLayout.finishRefresh(true)
        isPopChoose = false
    }

    override fun initData(bundle: Bundle?) {
        if(bundle!=null){
            // Missing keys default to 0 for both values.
            hotelId = bundle.getLong("HOTEL_ID", 0)
            searchType = bundle.getInt("SEARCH_TYPE",0)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_real_time_room
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRefreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        mRoomMainRv = view.findViewById(R.id.rv_room_main)
        initRefreshLayout()
        mRoomMainRv.adapter = roomStatusTypeAdapter
        roomStatusTypeAdapter.setOnItemListener(object :
            RoomLiveAdapter.IRoomClickListener {
            override fun onOnRoomClick(data: RealTimeRoom.RealRoom) {
                // The outer listener is read at click time, so setOnRoomClickListener may be
                // called after initView.
                mIRoomClickListener?.onOnRoomClick(data)
            }
        })

        mRoomMainRv.layoutManager = GridLayoutManager(context, 3)
        mRoomMainRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                var pos = parent.getChildAdapterPosition(view)
                // Positions 0 to 2 form the first row of three, so only those items get the 9dp
                // top margin.
                if (pos == 0 || pos == 1 || pos ==2) {
                    outRect.top = SizeUtils.dp2px(9f)
                } else {
                    outRect.top = SizeUtils.dp2px(0f)
                }
                val itemCount = roomStatusTypeAdapter.itemCount
                // i is the number of items in the last row when that row is partly filled.
                // Example: 7 items gives i = 1, so only position 6 has 7 - 6 = 1, which is in
                // 1..1, and gets the bottom margin. For 6 items, i is 0, the range becomes 1..3,
                // and positions 3, 4 and 5 qualify.
                var i = itemCount % 3
                if (itemCount - pos in 1..(if (i == 0) 3 else i)) {
                    outRect.bottom = SizeUtils.dp2px(9f)
                } else {
                    outRect.bottom = SizeUtils.dp2px(0f)
                }
            }
        })
    }

    private fun initRefreshLayout(){
        // Only pull-down refresh is active; each refresh runs doBusiness again.
        mRefreshLayout.setEnableLoadmore(false)
        mRefreshLayout.setOnRefreshListener(this)
    }


    private fun setRoomData(list: List<RealTimeRoom.RealRoom>) {
        roomStatusTypeAdapter.getDataList().clear()
        roomStatusTypeAdapter.getDataList().addAll(list)
        roomStatusTypeAdapter.notifyDataSetChanged()
    }

    override fun doBusiness() {
        if (context != null) {
            (context as RealTimeRoomActivity).hideBottomView()
        }
        presenter.requestRealTimeRoom(hotelId, sortRules, searchType, layoutIds, floorIds)
    }

    override fun createPresenter(): RealTimePresenter {
        return RealTimePresenter(context!!)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        doBusiness()

    }


    fun updateRoomStatus(type: Int) {
        // Re-selecting the current type, or the value -1, sends no request.
        if (type == searchType || type == -1){
            return
        }
        searchType = type
        isPopChoose = true
        doBusiness()
    }


    // The filter string has the form "$<layoutIds>&<floorIds>"
    fun updateRoomFilter(string: String) {
        // Example: "$12,13&3,4" gives floor "3,4" and layout "12,13".
        var floor = extractRoomFloor(string)
        var layout = extractRoomType(string)
        var needSearch = false
        if (floorIds != floor) {
            needSearch = true
            floorIds = floor
        }
        if (layoutIds != layout) {
            needSearch = true
            layoutIds = layout
        }
        // Both fields are updated before the single request, so one changed part is enough to
        // reload with both values.
        if (needSearch){
            isPopChoose = true
            doBusiness()
        }
    }

    private fun extractRoomFloor(source: String) : String{
        // Everything after the first "&" is the floor part; with no "&" it is empty.
        return if (StringUtils.isEmpty(source) || !source.contains("&")) {
            ""
        } else {
            source.substring(source.indexOf("&") + 1)
        }
    }

    private fun extractRoomType(source: String) : String{
        return if (StringUtils.isEmpty(source) || !source.contains("$")) {
            ""
        } else {
            if (source.contains("&")) {
                // Index 1 skips the leading "$". Example: "$&5" gives an empty layout, while
                // extractRoomFloor gives "5".
                source.substring(1, source.indexOf("&"))
            } else {
                source.substring(1)
            }
        }
    }

    override fun onWidgetClick(view: View?) {

    }

    /**
     * Read by the adapter listener set in initView when a room is tapped; null means taps are
     * ignored.
     */
    private var mIRoomClickListener: RoomLiveAdapter.IRoomClickListener? = null

    fun setOnRoomClickListener(onCheckListener: RoomLiveAdapter.IRoomClickListener) {
        mIRoomClickListener = onCheckListener
    }




    override fun onGetRealTimeRoomSuccess(data: RealTimeRoom?) {
        mRefreshLayout.finishRefresh(true)
        // A null or empty orderByRoom shows the not-found view and keeps any earlier rows in the
        // adapter.
        if (!data?.orderByRoom.isNullOrEmpty()){
            setRoomData(data?.orderByRoom!!)
        }else{
            loadShowCustomView(R.drawable.img_not_find_room, context?.getString(R.string.not_find_room))
        }
        // Called on every success, including null or empty data, after the grid has been updated.
        loadDataListener?.onLoadRealTimeData(data)
    }

    override fun onGetOperationSuccess(data: RoomOperationBean?) {
    }



    override fun onGetOperationFail() {

    }
}
