/*
 * Base for paged channel-order lists. It wires a SmartRefreshLayout around a RecyclerView and
 * keeps the page number pn and page size ps. Pull-to-refresh, load-more and reInit all end in
 * doBusiness, which subclasses override to send the request for page pn through
 * ChannelListPresenter. Subclasses must assign mChannelAdapter in initView before any doBusiness
 * call, because the base doBusiness clears its footers. isRefreshOrLoadMore marks requests started
 * by a gesture so that showProgress skips the full-screen loading view. onCompleted and onError
 * clear that flag and stop both animations.
 */
package com.beldavik.xpms.lychannelorder.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.channelorder.ChannelBookingBean
import com.ixdarex.common.bean.channelorder.ChannelOrderBean
import com.ixdarex.common.mvp.MvpBaseFragment
import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.presenter.ChannelListPresenter
import com.beldavik.xpms.lychannelorder.view.IChannelListView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

open class ChannelBaseFragment : MvpBaseFragment<IChannelListView, ChannelListPresenter>(), IChannelListView, OnRefreshLoadmoreListener {
    var isRefreshOrLoadMore = false
    protected lateinit var refreshLayout: SmartRefreshLayout
    protected lateinit var channel_rlv: RecyclerView
    lateinit var mChannelAdapter: SimpleBaseAdapter
    public var pn = 1
        get() = field
    public var ps = 10
        get() = field

    override fun bindLayout(): Int {
        return R.layout.fragment_channel_order_list
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        refreshLayout = view!!.findViewById(R.id.refreshLayout)
        channel_rlv = view.findViewById(R.id.channel_rlv)
        refreshLayout.setOnRefreshLoadmoreListener(this)
        // The list cannot be touched while a refresh or a page load is running.
        refreshLayout.setDisableContentWhenRefresh(true)
        refreshLayout.setDisableContentWhenLoading(true)
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun onWidgetClick(view: View?) {
    }

    override fun doBusiness() {
        mChannelAdapter.removeAllFooterView()
    }

    override fun showProgress(type: Int) {
        if (!isRefreshOrLoadMore) {
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        isRefreshOrLoadMore = false
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        // A failed load-more rolls pn back so the next gesture retries the same page. For example,
        // a failed request for page 3 leaves pn at 2, so the next load-more asks for 3 again. The
        // pn > 1 check keeps pn at 1 or above.
        if (isRefreshOrLoadMore && pn > 1) {
            pn--
        }
        isRefreshOrLoadMore = false
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        loadError(e)
    }

    override fun createPresenter(): ChannelListPresenter {
        return ChannelListPresenter(context!!)
    }

    override fun getChannelList(dataList: MutableList<ChannelOrderBean>) {
    }

    override fun getBookingChannelList(dataList: MutableList<ChannelBookingBean>) {
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        isRefreshOrLoadMore = true
        pn++
        doBusiness()
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        isRefreshOrLoadMore = true
        // Load-more may have been turned off when the last page was reached, so a refresh turns it
        // back on and drops the end-of-list footer.
        refreshLayout.setEnableLoadmore(true)
        mChannelAdapter.removeAllFooterView()
        pn = 1
        doBusiness()
    }

    /**
     * Restarts from page 1 without setting isRefreshOrLoadMore, so showProgress shows the loading
     * view.
     */
    public fun reInit() {
        pn = 1
        refreshLayout.setEnableLoadmore(true)
        mChannelAdapter.removeAllFooterView()
        doBusiness()
    }

}
