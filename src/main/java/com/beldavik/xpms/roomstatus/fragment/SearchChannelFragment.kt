/*
 * Shows a list of channel sources passed in through the fragment arguments and filters it locally
 * by name, with no request sent to the presenter. getInstance stores the list in the bundle,
 * initData2 reads it into mSourcelist, and initView hands mSourcelist to the adapter, so the full
 * list shows only if initData2 has already replaced the empty default. startSearch narrows the
 * adapter to matching entries and reStartSearch puts the full list back. The host wires item
 * clicks and the current channel through setItemClickListener and setCurrentSelectChannel, both
 * forwarded to the adapter.
 */
package com.beldavik.xpms.roomstatus.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.ListFindUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.activity.SearchChannelActivity
import com.beldavik.xpms.roomstatus.adapter.RoomChannelSelectAdapter
import com.beldavik.xpms.roomstatus.presenter.RoomChannelSelectPresenter
import com.beldavik.xpms.roomstatus.view.IRoomChannelSelectView

class SearchChannelFragment : MvpBaseFragment<IRoomChannelSelectView, RoomChannelSelectPresenter>() {
    /**
     * Only records the last key passed to startSearch; filtering reads it right away and nothing
     * else uses it.
     */
    private var searchKey: String = ""
    private var roomSearchAdapter: RoomChannelSelectAdapter = RoomChannelSelectAdapter()
    /**
     * Full unfiltered source; startSearch never changes it, which is what lets reStartSearch
     * restore every entry.
     */
    var mSourcelist: ArrayList<ChannelTypeBean.ChannelSources> = ArrayList()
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

    override fun initData2(bundle: Bundle?) {
        if (bundle != null) {
            // The !! throws if the bundle has no list under Channels_TAG; getInstance always puts
            // one there.
            mSourcelist = bundle.getParcelableArrayList(SearchChannelActivity.Channels_TAG)!!
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_search_person_select
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRoomSearchRv = view!!.findViewById(R.id.rv_room_search)
        mRoomSearchRv.layoutManager = LinearLayoutManager(context)
        mRoomSearchRv.adapter = roomSearchAdapter
        roomSearchAdapter.setDataList(mSourcelist)
    }

    fun setItemClickListener(listener: RoomChannelSelectAdapter.IChannelClickListener) {
        roomSearchAdapter.setOnItemClickListener(listener)
    }

    /**
     * 设置空数据
     */
    private fun setEmptyData() {
        // Clears the adapter's own list in place and refreshes before switching the fragment to
        // its no-data state.
        roomSearchAdapter.dataList.clear()
        roomSearchAdapter.notifyDataSetChanged()
        loadNoData()
    }

    /**
     * 开始搜索
     */
    fun startSearch(key: String) {
        searchKey = key

        // Picks the entries of mSourcelist whose name field matches the key; an empty result leads
        // to setEmptyData instead of an empty list.
        val searchList = ListFindUtils.search(mSourcelist, searchKey, "name")
        if (searchList.isEmpty() || searchList.size <= 0) {
            setEmptyData()
        } else {
            // The loading/loadComplete pair moves the load state to complete before results are
            // set, following any no-data state left by an earlier empty search.
            loading()
            loadComplete()
            roomSearchAdapter.setDataList(searchList)
            roomSearchAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 恢复显示全部数据
     */
    fun reStartSearch() {
        loading()
        loadComplete()
        roomSearchAdapter.setDataList(mSourcelist)
        roomSearchAdapter.notifyDataSetChanged()
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun doBusiness() {

    }

    override fun createPresenter(): RoomChannelSelectPresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        return RoomChannelSelectPresenter(context!!)
    }

    override fun onWidgetClick(view: View?) {

    }

    fun setCurrentSelectChannel(channel: String) {
        roomSearchAdapter.setCurrentSelectedChannel(channel)
    }

    companion object {
        /**
         * get实例
         */
        fun getInstance(channelSources: ArrayList<ChannelTypeBean.ChannelSources>): SearchChannelFragment {
            val fragment = SearchChannelFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(SearchChannelActivity.Channels_TAG, channelSources)
            fragment.arguments = bundle
            return fragment
        }
    }
}
