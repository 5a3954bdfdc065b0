/*
 * Shows a paged guest list in a RecyclerView, asking GuestListPresenter for pages and getting
 * results back through the IGuestListView callbacks. The shared request holds the page number pn
 * and page size ps. Load-more raises pn, a room event or getRequstData sets it back to 1, and
 * onError rolls it back. showData replaces the list for page 1 and addData appends later pages.
 * Either one turns off load-more and adds a no-data footer once a page has fewer than ps items.
 */
package com.beldavik.xpms.guestlist.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.order.AttachmentFilterBean
import com.ixdarex.common.bean.order.GuestListBean
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.EventBusUtils
import com.beldavik.xpms.guestlist.R
import com.beldavik.xpms.guestlist.adapter.GuestListItemAdapter
import com.beldavik.xpms.guestlist.bean.GuestRequesstBean
import com.beldavik.xpms.guestlist.presenter.GuestListPresenter
import com.beldavik.xpms.guestlist.view.IGuestListView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import org.greenrobot.eventbus.Subscribe

class GuestListFragment : MvpBaseFragment<IGuestListView, GuestListPresenter>(), IGuestListView, OnLoadmoreListener {
    private var isQuick = false
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private var recyclerView: RecyclerView? = null
    var request = GuestRequesstBean()
    private var mGuestListItemAdapter: GuestListItemAdapter? = null
    /**
     * Controls the full loading indicator in showProgress. It is shown once and then cleared, so
     * load-more fetches skip it until getRequstData sets this back to true.
     */
    var isLoading = true


    companion object {
        /**
         * Stores the flag under the key that initData reads back, with false as the default.
         */
        fun getInstance(isQuick: Boolean): GuestListFragment {
            val fragment= GuestListFragment()
            val bundle= Bundle()
            bundle.putBoolean("SELECT_QUICK",isQuick)
            fragment.arguments = bundle
            return fragment
        }

    }
    override fun initData(bundle: Bundle?) {
        // The !! throws if the bundle passed in is null.
        isQuick=bundle!!.getBoolean("SELECT_QUICK",false)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_guest_list
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        EventBusUtils.register(this)
        mRefreshLayout = findView(R.id.refreshLayout) as SmartRefreshLayout
        // Only load-more is wired. Pull-to-refresh is turned off, so a page-1 reload comes only
        // from doBusiness, the room event or an outside call to reLoadData.
        mRefreshLayout.setOnLoadmoreListener(this)
        mRefreshLayout.setEnableRefresh(false)
        recyclerView = findView(R.id.guest_list) as RecyclerView?
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.isNestedScrollingEnabled=false
        recyclerView?.setHasFixedSize(true)
        recyclerView?.isFocusable=false

        mGuestListItemAdapter= GuestListItemAdapter(activity!!)
        recyclerView?.adapter=mGuestListItemAdapter
    }

    override fun onWidgetClick(view: View?) {
    }

    override fun doBusiness() {
        if (!isQuick){  //快速查询时跳过首次加载
            reLoadData()
        }
        // Cleared so that a later doBusiness call does fetch.
        isQuick=false
    }

    override fun showProgress(type: Int) {
        if (isLoading) {
            loading()
        }
        isLoading=false
    }

    override fun onCompleted(type: Int) {
        loadComplete()
        // Ends the load-more spinner whether or not this call came from load-more.
        mRefreshLayout.finishLoadmore()

    }

    override fun onError(e: Throwable?, type: Int) {
        // For example, load-more moved pn from 2 to 3 and the fetch failed; pn goes back to 2, so
        // the next load-more asks for page 3 again. A pn of 1 is never lowered.
        if (request.pn > 1) {
            request.pn = request.pn - 1
        }
        loadComplete()
        mRefreshLayout.finishLoadmore()
    }

    override fun createPresenter(): GuestListPresenter {
        return GuestListPresenter(activity!!)
    }

    override fun showData(data: List<GuestListBean>) {
        // Re-enables load-more and drops old footers, so an end-of-list state from an earlier list
        // doesn't carry over to a fresh page 1.
        mRefreshLayout.setEnableLoadmore(true)
        mGuestListItemAdapter?.removeAllFooterView()
        if (data.isEmpty()) {
            loadNoData()
        } else {
            mGuestListItemAdapter?.setDatas(data as ArrayList<GuestListBean>)
            // For example, with ps 10 and 7 items back, this is the last page: load-more turns off
            // and the footer is shown.
            if (data.size < request.ps) {
                mRefreshLayout.setEnableLoadmore(false)
                mGuestListItemAdapter?.addFooterView(View.inflate(activity, R.layout.view_list_no_data, null))
            }
        }
    }

    override fun addData(data: List<GuestListBean>) {
        mRefreshLayout.setEnableLoadmore(true)
        mGuestListItemAdapter?.removeAllFooterView()
        mGuestListItemAdapter?.addDatas(data as ArrayList<GuestListBean>)
        // The same end-of-list rule applies to appended pages; an empty page (0 < ps) also ends
        // paging.
        if (data.size < request.ps) {
            mRefreshLayout.setEnableLoadmore(false)
            mGuestListItemAdapter?.removeAllFooterView()
            mGuestListItemAdapter?.addFooterView(View.inflate(activity, R.layout.view_list_no_data, null))
        }
    }

    override fun showFilter(attachmentFilter: AttachmentFilterBean) {

    }

    /**
     * Resets to page 1 and re-arms the loading indicator but does not fetch. It returns the shared
     * request itself, so a caller's changes apply to the next reLoadData.
     */
    fun getRequstData(): GuestRequesstBean {
        isLoading=true
        request.pn =1
        return request
    }

   fun reLoadData(){
       // The map carries the current pn, which the presenter uses to pick addData or showData.
       getPresenter().getGuestList(request.getRequestMap(activity!!) as Map<String, Any>)
   }
    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        // Raised before the fetch; onError undoes it if the page fails.
        request.pn = request.pn + 1
       reLoadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }
    /**
     * Any room operation reloads from page 1, which the presenter sends to showData, replacing the
     * list. isLoading is not re-armed here.
     */
    @Subscribe
    fun notifyRoom(operateRoom: OperateRoomEvent){
        request.pn = 1
        reLoadData()
    }
}
