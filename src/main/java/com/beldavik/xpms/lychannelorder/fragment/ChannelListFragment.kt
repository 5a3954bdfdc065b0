/*
 * Channel-order list on top of ChannelBaseFragment's paging. It adds the host activity's
 * mStoreDayType as dateType to every request. It registers on the event bus in initView and
 * unregisters in onDestroy. RefreshEvent or RefreshListEvent calls updateList, which requests page
 * 1 with ps taken from the adapter's getSize(), so the shown items are fetched again in one
 * request while pn stays unchanged. isFullReload marks that pending reply so getChannelList
 * replaces the list instead of appending it. onError clears the flag.
 */
package com.beldavik.xpms.lychannelorder.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixdarex.common.bean.channelorder.ChannelOrderBean
import com.ixdarex.common.utils.EventBusUtils
import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.activity.ChannelOrderActivity
import com.beldavik.xpms.lychannelorder.activity.ChannelOrderListActivity
import com.beldavik.xpms.lychannelorder.adapter.ChannelItemAdapter
import com.beldavik.xpms.lychannelorder.bean.RefreshEvent
import com.beldavik.xpms.lychannelorder.bean.RefreshListEvent

import org.greenrobot.eventbus.Subscribe

class ChannelListFragment : ChannelBaseFragment() {

    // Set while a reload from updateList is pending, so its reply replaces the list
    private var isFullReload = false

    companion object {
        fun getInstance(): Fragment {
            return ChannelListFragment()
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        super.initView(savedInstanceState, view)
        // This registration is paired with the unregister in onDestroy, so events reach the
        // fragment only while its view has been set up.
        EventBusUtils.register(this)
        mChannelAdapter = ChannelItemAdapter(context!!)
        channel_rlv.setAdapter(mChannelAdapter)
        channel_rlv.setLayoutManager(LinearLayoutManager(channel_rlv.context!!))
        (mChannelAdapter as ChannelItemAdapter).setChannelListener(object : ChannelItemAdapter.OperateChannelListener {
            override fun onOperate(channelBean: ChannelOrderBean) {
                ChannelOrderActivity.start(context!!, channelBean.channelOrderNo ?: "")
            }
        })
    }

    override fun doBusiness() {
        super.doBusiness()
        val requestMap: MutableMap<String, Any> = (mActivity as ChannelOrderListActivity).getRequestMap()
        requestMap["dateType"] = (mActivity as ChannelOrderListActivity).mStoreDayType
        requestMap["pn"] = pn
        requestMap["ps"] = ps
        presenter.getChannelList(requestMap)
    }

    override fun getChannelList(dataList: MutableList<ChannelOrderBean>) {
        isRefreshOrLoadMore = false
        // After a reload from updateList, pn may still be above 1. For example, with pn 3 and 25
        // items loaded, the reply to a pn=1, ps=25 request must replace the 25 items, not be
        // appended as page 3. The flag is cleared at once, so only that one reply is affected.
        val replaceList = pn == 1 || isFullReload
        isFullReload = false
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        if (replaceList && dataList.isEmpty()) {
            loadNoData()
            return
        }
        // This is reached only when the list is not being replaced, because an empty replacing
        // reply has already returned above.
        if (pn != 1 && dataList.isEmpty()) {
            refreshLayout.setEnableLoadmore(false)
            mChannelAdapter.addFooterView(View.inflate(activity, R.layout.view_list_no_data, null))
            return
        }
        if (replaceList) {
            (mChannelAdapter as ChannelItemAdapter).setDataList(dataList)
        } else {
            (mChannelAdapter as ChannelItemAdapter).addDataList(dataList)
        }
        // Fewer items than requested so far: no more pages to load
        if (mChannelAdapter.itemCount < pn * ps) {
            // The check uses the kept pn even after a full reload. For example, 25 reloaded items
            // with pn 3 and ps 10 is below 30, so load-more stays off.
            refreshLayout.setEnableLoadmore(false)
            mChannelAdapter.addFooterView(View.inflate(activity, R.layout.view_list_no_data, null))
        }
    }

    override fun onError(e: Throwable?, type: Int) {
        // Clearing the flag stops a later paged reply from being taken as a replacement.
        isFullReload = false
        super.onError(e, type)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe
    fun refreshEvent(event: RefreshEvent){
        updateList()
    }

    @Subscribe
    fun refreshListEvent(event: RefreshListEvent){
        updateList()
    }

    // Reloads everything shown so far in a single first-page request
    private fun updateList() {
        // Footers are removed first because the reply may add the end-of-list footer again.
        mChannelAdapter.removeAllFooterView()
        val requestMap = (mActivity as ChannelOrderListActivity).getRequestMap()
        requestMap["dateType"] = (mActivity as ChannelOrderListActivity).mStoreDayType
        requestMap["pn"] = 1
        // The page size follows the adapter's getSize(), so one request covers the items already
        // loaded instead of using ps.
        requestMap["ps"] = (mChannelAdapter as ChannelItemAdapter).getSize()
        isFullReload = true
        presenter.getChannelList(requestMap)
    }
}
