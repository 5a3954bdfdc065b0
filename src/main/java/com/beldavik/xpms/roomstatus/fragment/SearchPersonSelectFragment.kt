/*
 * Searches people by phone number for one hotel through RoomPersonSelectPresenter and lists the
 * returned records. getInstance stores the hotel id, and initData2 reads it and backs out of the
 * activity when it is not positive. startSearch stores the key and quNumber, then doBusiness
 * builds the query map and calls presenter.requestSearchRoom; results arrive through the
 * IRoomPersonSelectView callbacks onSearchRoomSuccess and onSearchRoomFail. On success mData keeps
 * the records, and a hosting SearchPersonSelectActivity is told through tipsShow whether any were
 * found.
 */
package com.beldavik.xpms.roomstatus.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.realroom.RoomSelectPersonResult
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.StringUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.activity.SearchPersonSelectActivity
import com.beldavik.xpms.roomstatus.adapter.RoomPersonSelectAdapter
import com.beldavik.xpms.roomstatus.presenter.RoomPersonSelectPresenter
import com.beldavik.xpms.roomstatus.view.IRoomPersonSelectView

class SearchPersonSelectFragment : MvpBaseFragment<IRoomPersonSelectView, RoomPersonSelectPresenter>(), IRoomPersonSelectView {
    private var searchKey: String = ""
    /**
     * Prefix joined in front of the key with a dash; any plus signs are stripped before sending.
     */
    private var quNumber: String = ""
    private val roomSearchAdapter: RoomPersonSelectAdapter = RoomPersonSelectAdapter()

    private lateinit var mRoomSearchRv: RecyclerView
    /**
     * Last list given to onSearchRoomSuccess; null until the first successful search.
     */
    var mData: List<RoomSelectPersonResult.PersonRecord>? = null
    /**
     * Zero means no hotel; any value not above zero makes initData2 leave the screen and
     * doBusiness omit hotelId.
     */
    private var hotelId: Long = 0

    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
    }

    override fun initData2(bundle: Bundle?) {
        if (bundle != null) {
            // Bundle.getLong returns 0 for a missing key, so a bundle without the id also ends in
            // the back press below.
            hotelId = bundle.getLong(SearchPersonSelect_TAG)
        }
        if (hotelId <= 0) {
            // With no attached activity the safe call does nothing and the fragment stays.
            activity?.onBackPressed()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_search_person_select
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRoomSearchRv = view!!.findViewById(R.id.rv_room_search)
        mRoomSearchRv.layoutManager = LinearLayoutManager(context)
        mRoomSearchRv.adapter = roomSearchAdapter
    }

    fun setItemClickListener(listener: RoomPersonSelectAdapter.IOperationListener) {
        roomSearchAdapter.setOnItemClickListener(listener)
    }

    /**
     * 设置房间
     */
    private fun setRoomData(list: List<RoomSelectPersonResult.PersonRecord>) {
        // Replaces the adapter's list contents in place rather than handing it a new list.
        roomSearchAdapter.dataList.clear()
        roomSearchAdapter.dataList.addAll(list)
        roomSearchAdapter.notifyDataSetChanged()
    }

    /**
     * 设置空数据
     */
    fun setEmptyData() {
        roomSearchAdapter.dataList.clear()
        roomSearchAdapter.notifyDataSetChanged()
    }

    /**
    清空数据并显示加载状态
     */
    fun setEmptyView() {
        // Clears the rows, then moves the load state through loading to complete so no earlier
        // no-data or error state remains.
        setEmptyData()
        loading()
        loadComplete()
    }

    /**
     * 开始搜索
     */
    fun startSearch(key: String, quNumber: String) {
        searchKey = key
        this.quNumber = quNumber
        doBusiness()
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun doBusiness() {
        // An empty key sends no request and only clears the rows.
        if (!StringUtils.isEmpty(searchKey)) {
            val map = HashMap<String, String>()
            if (!StringUtils.isEmpty(searchKey)) {
                val builder = StringBuilder()
                if (!StringUtils.isEmpty(quNumber)) {
                    // Example: quNumber "+44" and key "12345" give "44-12345"; with an empty
                    // quNumber the value is just "12345".
                    builder.append(quNumber.replace("+",""))
                    builder.append("-")
                }
                builder.append(searchKey)
                map["moblie"] = builder.toString()
            }
            if (hotelId > 0) {
                map["hotelId"] = hotelId.toString()
            }
            // ps and pn are fixed; this fragment never sends any other pn, so only that one
            // request is made per search.
            map["ps"] = "1000"
            map["pn"] = "1"
            presenter.requestSearchRoom(map)
        } else {
            setEmptyData()
        }
    }

    override fun createPresenter(): RoomPersonSelectPresenter {
        return RoomPersonSelectPresenter(context!!)
    }

    override fun onWidgetClick(view: View?) {

    }

    override fun onSearchRoomSuccess(data: List<RoomSelectPersonResult.PersonRecord>) {
        mData = data
        // An empty result shows the no-data state instead of calling setRoomData.
        if (data.isEmpty()) {
            loadNoData()
        } else {
            setRoomData(data)
        }
        // tipsShow gets true when at least one record came back; other hosts are not told.
        if (mActivity is SearchPersonSelectActivity)
            (mActivity as SearchPersonSelectActivity).tipsShow(!data.isEmpty())
    }

    override fun onSearchRoomFail(msg: String) {
        // The failure message is not shown; the fragment only switches to its no-data state.
        loadNoData()
    }

    companion object {
        /**
         * Bundle key shared by getInstance and initData2.
         */
        val SearchPersonSelect_TAG = "SearchPersonSelect"

        /**
         * get实例
         * @param hotelId 酒店Id
         */
        fun getInstance(hotelId: Long): SearchPersonSelectFragment {
            val fragment = SearchPersonSelectFragment()
            val bundle = Bundle()
            bundle.putLong(SearchPersonSelect_TAG, hotelId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
