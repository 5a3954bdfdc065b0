/*
 * Shows a paged coupon list fetched through CouponListPresenter for the logged-in hotel, a date
 * range and filter values. doRequest always sends the current mPage, mStartTime, mEndTime and
 * mSelectValues. loadRefresh resets mPage to 1 first, while load-more reuses mPage, which
 * onGetCouponListSuccess advances only after a full page. The first page replaces the adapter data
 * and later pages are appended. A short or empty later page disables load-more and appends a
 * "load_more" footer.
 */
package com.beldavik.xpms.ownermember.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.ownwemember.CouponFilterGroupBean
import com.ixdarex.common.bean.ownwemember.CouponListBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.adapter.CouponListAdapter
import com.beldavik.xpms.ownermember.presenter.CouponListPresenter
import com.beldavik.xpms.ownermember.view.ICouponListView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import java.util.Calendar

class CouponListFragment : MvpBaseFragment<ICouponListView, CouponListPresenter>(),
    ICouponListView {

    companion object {
        fun newInstance(): CouponListFragment {
            return CouponListFragment()
        }
    }

    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mCouponRlv: RecyclerView
    private var mCouponAdapter: CouponListAdapter? = null
    private var mPage = 1
    private var mPageSize = 20
    /**
     * Both dates default to today, formatted by TimeUtils.getYYMMDD, until initValues or
     * loadRefresh replaces them.
     */
    var mStartTime: String = TimeUtils.getYYMMDD(Calendar.getInstance().time)
    var mEndTime: String = TimeUtils.getYYMMDD(Calendar.getInstance().time)
    private var mSelectValues: Map<String, String> = mutableMapOf()

    override fun bindLayout(): Int {
        return R.layout.fragment_coupon_list
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRefreshLayout = findView(R.id.refreshLayout)
        mCouponRlv = findView(R.id.rv_coupon_list)
        initRefresh()
        setListener()
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun doBusiness() {
        doRequest()
    }

    override fun onWidgetClick(view: View?) {
    }

    override fun createPresenter(): CouponListPresenter {
        // context!! throws if the fragment has no context when the presenter is created.
        return CouponListPresenter(context!!)
    }

    override fun onGetHotelStaffSuccess(beans: List<CouponFilterGroupBean>?) {
    }

    override fun onGetHotelStaffFailed() {
    }

    override fun onGetCouponListSuccess(beans: List<CouponListBean>?) {
        if (!beans.isNullOrEmpty()) {
            mRefreshLayout.setEnableLoadmore(true)
            if (mPage == 1) {
                mCouponAdapter?.dataList = beans
            } else {
                mCouponAdapter?.addItems(beans)
            }

            // Example with mPageSize 20: a 20-item page moves mPage to 2 for the next load. A
            // 12-item page means the end, so load-more is turned off and the footer is added.
            if (beans.size < mPageSize) {
                mRefreshLayout.setEnableLoadmore(false)
                // footer item marking the end of the list
                mCouponAdapter?.addItem("load_more")
            } else {
                mPage++
            }
        } else {
            // An empty first page shows the no-data state. An empty later page means the previous
            // page was exactly full, so only the end footer is added.
            if (mPage == 1) {
                loadNoData()
            } else {
                mRefreshLayout.setEnableLoadmore(false)
                mCouponAdapter?.addItem("load_more")
            }
        }
    }

    /**
     * Set by onRefresh and cleared by the next showProgress on page 1, so a pull-to-refresh shows
     * its header instead of the loading() screen.
     */
    private var isRefreshRequest = false

    override fun showProgress(type: Int) {
        if (mPage == 1) {
            if (!isRefreshRequest) {
                loading()
            } else {
                isRefreshRequest = false
            }
        }
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
        mRefreshLayout.finishLoadmore()
        mRefreshLayout.finishRefresh()
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
        mRefreshLayout.finishLoadmore()
        if (!TextUtils.isEmpty(e?.message)) {
            ToastUtils.showShort(e?.message)
        }
        mRefreshLayout.finishRefresh()
        // Only a failed first page shows the error state. A failed later page keeps the loaded
        // items and leaves mPage unchanged, so the next load-more asks for the same page again.
        if (mPage == 1) {
            loadError(e)
        }
    }

    private fun initRefresh() {
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadmore(true)
        mRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                isRefreshRequest = true
                loadRefresh(mStartTime, mEndTime, mSelectValues)
            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {
                loadMore()
            }
        })
    }

    private fun setListener() {
        mCouponAdapter = CouponListAdapter()
        mLinearLayoutManager = LinearLayoutManager(context)
        mCouponRlv.layoutManager = mLinearLayoutManager
        mCouponRlv.adapter = mCouponAdapter
    }

    private fun loadMore() {
        doRequest()
    }

    /**
     * Stores the query values without sending a request. The next doRequest, such as the one from
     * doBusiness, uses them, and mPage is left unchanged.
     */
    fun initValues(startTime: String, endTime: String, selectValues: Map<String, String>) {
        mStartTime = startTime
        mEndTime = endTime
        mSelectValues = selectValues
    }

    fun loadRefresh(startTime: String, endTime: String, selectValues: Map<String, String>) {
        mPage = 1
        mStartTime = startTime
        mEndTime = endTime
        mSelectValues = selectValues
        doRequest()
    }

    private fun doRequest() {
        // The hotel id is read from UserCenter's login hotel on every request rather than stored
        // in the fragment.
        val hotelId = UserCenter.getInstance(context).loginHotelBean.id.toString()
        getPresenter().getCouponList(
            hotelId,
            mStartTime,
            mEndTime,
            mSelectValues,
            mPage,
            mPageSize
        )
    }
}
