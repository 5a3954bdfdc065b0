/*
 * Searches rooms by keyword through SearchPresenter and lists the SearchRecord results.
 * startSearch stores the key and calls doBusiness, which either sends presenter.requestSearchRoom
 * or clears the list when the key is empty. Results come back through the ISearchView callbacks:
 * onSearchRoomSuccess replaces the adapter contents and onSearchRoomFail clears them. loadDemoData
 * fills the list with ten fixed sample records without any request.
 */
package com.beldavik.xpms.roomstatus.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.realroom.RoomSearchResult
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.StringUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.RoomSearchAdapter
import com.beldavik.xpms.roomstatus.presenter.SearchPresenter
import com.beldavik.xpms.roomstatus.view.ISearchView

class SearchRoomFragment : MvpBaseFragment<ISearchView, SearchPresenter>(), ISearchView {

    /**
     * Empty until startSearch runs, so a doBusiness call before that only clears the list.
     */
    private var searchKey: String=""
    private val roomSearchAdapter: RoomSearchAdapter= RoomSearchAdapter()
    private lateinit var mRoomSearchRv: RecyclerView
    override fun showProgress(type: Int) {
       loading()
    }

    override fun onCompleted(type: Int) {
      loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun bindLayout(): Int {
        return R.layout.fragment_search_room
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRoomSearchRv = view!!.findViewById(R.id.rv_room_search)
        mRoomSearchRv.layoutManager = LinearLayoutManager(context)
        mRoomSearchRv.adapter = roomSearchAdapter
    }

    override fun doBusiness() {
        // An empty key sends no request and clears whatever rows were shown.
        if (!StringUtils.isEmpty(searchKey)){
            presenter.requestSearchRoom(searchKey)
        } else {
            setEmptyData()
        }
    }

    override fun createPresenter(): SearchPresenter {
        return SearchPresenter(context!!)
    }

    override fun onWidgetClick(view: View?) {

    }

    override fun onSearchRoomSuccess(data: List<RoomSearchResult.SearchRecord>) {
       // An empty success list also ends with no rows, as setRoomData clears before adding.
       setRoomData(data)
    }

    private fun setRoomData(list: List<RoomSearchResult.SearchRecord>) {
        // Clears and refills the adapter's own list in place, then refreshes the whole view.
        roomSearchAdapter.dataList.clear()
        roomSearchAdapter.dataList.addAll(list)
        roomSearchAdapter.notifyDataSetChanged()
    }

    /**
     * 设置空数据
     */
    private fun setEmptyData(){
        // Unlike the other search fragments, this clears rows without changing the load state.
        roomSearchAdapter.dataList.clear()
        roomSearchAdapter.notifyDataSetChanged()
    }

    /**
     * 开始搜索
     */
    fun startSearch(key:String){
        // The search is sent at once; each call replaces the previous key.
        searchKey=key
        doBusiness()
    }

    /**
     * A failed request, or one that finds no room, clears the list.
     */
    override fun onSearchRoomFail() {
        setEmptyData()
    }

    /**
     * Each sample record is added both straight to the adapter's list and to list, but setRoomData
     * clears the adapter first, so the adapter ends with 10 rows, not 20.
     */
    fun loadDemoData() {
        var list: MutableList<RoomSearchResult.SearchRecord> = mutableListOf()

        for (index in 1..10) {
            val searchRecord = RoomSearchResult.SearchRecord()
            searchRecord.name = "测试验一下"
            searchRecord.tag = "测算"
            searchRecord.keyword = "试验"
            roomSearchAdapter.dataList.add(searchRecord)
            list.add(searchRecord)
        }
        setRoomData(list)

    }

    companion object {
        /**
         * get实例
         */
        fun getInstance(): SearchRoomFragment {
            // Takes no arguments; the search key arrives later through startSearch.
            return SearchRoomFragment()
        }
    }
}
