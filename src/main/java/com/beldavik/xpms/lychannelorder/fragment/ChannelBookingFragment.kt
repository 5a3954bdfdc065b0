/*
 * Booking-channel list on top of ChannelBaseFragment's paging. It installs
 * ChannelBookingItemAdapter, whose item action opens ChannelOrderActivity with the order number
 * and channel code. Each doBusiness takes the filter map from the host ChannelOrderListActivity,
 * adds pn and ps, and asks the presenter for booking channels. The reply arrives in
 * getBookingChannelList, which picks the empty state, a replaced or appended list, or the
 * end-of-list footer. The host activity must be a ChannelOrderListActivity, or the casts fail.
 */
package com.beldavik.xpms.lychannelorder.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixdarex.common.bean.channelorder.ChannelBookingBean
import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.activity.ChannelOrderActivity
import com.beldavik.xpms.lychannelorder.activity.ChannelOrderListActivity
import com.beldavik.xpms.lychannelorder.adapter.ChannelBookingItemAdapter

class ChannelBookingFragment : ChannelBaseFragment() {

    companion object {
        fun getInstance(): Fragment {
            return ChannelBookingFragment()
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        super.initView(savedInstanceState, view)
        mChannelAdapter = ChannelBookingItemAdapter(context!!)
        channel_rlv.setAdapter(mChannelAdapter)
        channel_rlv.setLayoutManager(LinearLayoutManager(channel_rlv.context!!))
        (mChannelAdapter as ChannelBookingItemAdapter).setChannelListener(object : ChannelBookingItemAdapter.OperateChannelListener {
            override fun onOperate(channelBookingBean: ChannelBookingBean) {
                // Missing order numbers or channel codes are passed as empty strings.
                ChannelOrderActivity.start(context!!, channelBookingBean.channelOrderNo ?: "", channelBookingBean.channelCode ?: "")
            }
        })
    }

    override fun doBusiness() {
        super.doBusiness()
        // pn and ps are written into the map that the host activity returns, alongside its
        // filters.
        val requestMap = (mActivity as ChannelOrderListActivity).getRequestMap()
        requestMap["pn"] = pn
        requestMap["ps"] = ps
        presenter.getBookingChannelList(requestMap)
    }

    override fun getBookingChannelList(dataList: MutableList<ChannelBookingBean>) {
        isRefreshOrLoadMore = false
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        // An empty first page shows the no-data state instead of an empty list.
        if (pn == 1 && dataList.isEmpty()) {
            loadNoData()
            return
        }
        // An empty later page means the previous page was the last one, so load-more stops and the
        // footer marks the end.
        if (pn != 1 && dataList.isEmpty()) {
            refreshLayout.setEnableLoadmore(false)
            mChannelAdapter.addFooterView(View.inflate(activity, R.layout.view_list_no_data, null))
            return
        }
        if (pn == 1) {
            (mChannelAdapter as ChannelBookingItemAdapter).setDataList(dataList)
        } else {
            (mChannelAdapter as ChannelBookingItemAdapter).addDataList(dataList)
        }
        // Fewer items than requested so far: no more pages to load
        if (mChannelAdapter.itemCount < pn * ps) {
            // For example, with pn 2 and ps 10, a total of 15 items is below 20, so load-more is
            // turned off here.
            refreshLayout.setEnableLoadmore(false)
            mChannelAdapter.addFooterView(View.inflate(activity, R.layout.view_list_no_data, null))
        }
    }


}
