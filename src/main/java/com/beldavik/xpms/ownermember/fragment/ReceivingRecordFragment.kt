/*
 * Shows the coupon receive records of one batch as a paged list that can be filtered by a keyword.
 * The batch number arrives through the arguments built by getInstance. Every load goes through
 * doBusiness, which sends the current page, page size and keyword to the presenter. The presenter
 * answers through the IReceivingRecordView callbacks, where page 1 replaces the list and later
 * pages are appended. Pull-to-refresh, load-more, search and a successful freeze only adjust pn
 * and call doBusiness again.
 */
package com.beldavik.xpms.ownermember.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.ownwemember.CouponReceiveBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.adapter.CouponReceiveAdapter
import com.beldavik.xpms.ownermember.presenter.ReceivingRecordPresenter
import com.beldavik.xpms.ownermember.view.IReceivingRecordView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

class ReceivingRecordFragment : MvpBaseFragment<IReceivingRecordView, ReceivingRecordPresenter>(),
    IReceivingRecordView, OnRefreshLoadmoreListener {
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mCouponRlv: RecyclerView
    var mCouponReceiveAdapter: CouponReceiveAdapter? = null
    /**
     * Page index starting at 1 and sent with each request; refresh, search and freeze reset it to
     * 1, and load-more increments it.
     */
    var pn = 1
    /**
     * Page size, also used in onGetCouponReceiveList to decide whether another page may exist.
     */
    private var ps = 20
    var mBatchNo = ""
    private var mSearchKey = ""
    /**
     * True while a refresh or load-more gesture is pending, so showProgress skips the full loading
     * view and onError knows it may roll back pn.
     */
    private var isRefreshOrLoadMore = false

    override fun initData2(bundle: Bundle?) {
        super.initData2(bundle)
        bundle?.run {
            // Reads the batch number that getInstance stored under BATCH_NO.
            mBatchNo = getString("BATCH_NO").toString()
        }
    }

    override fun initData(bundle: Bundle?) {

    }


    override fun bindLayout(): Int {
        return R.layout.fragment_receiving_record
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRefreshLayout = findView(R.id.refreshLayout)
        mCouponRlv = findView(R.id.coupon_rlv)
        mRefreshLayout.setOnRefreshLoadmoreListener(this)
        mCouponReceiveAdapter = CouponReceiveAdapter(mActivity)
        mCouponRlv.adapter = mCouponReceiveAdapter
        mCouponRlv.layoutManager = LinearLayoutManager(mActivity)
        // Operating on a coupon row asks the presenter to freeze it; freezeSuccess then reloads
        // from page 1.
        mCouponReceiveAdapter?.setCouponListener(object : CouponReceiveAdapter.ICouponListener {
            override fun onOperateCoupon(bean: CouponReceiveBean) {
                presenter.freezeCoupon(bean.id)
            }
        })
    }

    override fun doBusiness() {
        var map = mutableMapOf<String, Any>()
        // The hotel id comes from the logged-in user's hotel held by UserCenter.
        map["hotelId"] = UserCenter.getInstance(mActivity).loginHotelBean.id
        map["batchNo"] = mBatchNo
        map["keyword"] = mSearchKey
        map["pn"] = pn
        map["ps"] = ps
        presenter.getCouponList(map)
    }

    override fun onWidgetClick(view: View?) {

    }

    override fun createPresenter(): ReceivingRecordPresenter {
        return ReceivingRecordPresenter(mActivity)
    }

    companion object {
        fun getInstance(batchNo: String): ReceivingRecordFragment {
            val fragment = ReceivingRecordFragment()
            val bundle = Bundle()
            bundle.putString("BATCH_NO", batchNo)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onGetCouponReceiveList(data: MutableList<CouponReceiveBean>?, total: Int) {
        // Page 1 replaces the whole list, so a refresh or new search drops earlier rows; an empty
        // first page shows the no-data state instead.
        if (pn == 1) {
            if (data == null || data.isEmpty()) {
                loadNoData()
            } else {
                mCouponReceiveAdapter?.setData(data)
            }
        } else {
            mCouponReceiveAdapter?.addData(data)
        }
        // Load-more stays enabled only when a full page came back: with ps 20, a page of 20 rows
        // enables it, while 7 rows or null data disable it.
        mRefreshLayout.setEnableLoadmore((data?.size ?: 0) >= ps)
    }

    override fun freezeSuccess() {
        pn = 1
        doBusiness()
    }

    override fun showProgress(type: Int) {
        if (!isRefreshOrLoadMore) {
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        isRefreshOrLoadMore = false
        mRefreshLayout.finishLoadmore()
        // Both animations are finished because either gesture may have started the request.
        mRefreshLayout.finishRefresh()
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        // Undoes the increment from a failed load-more so the next attempt asks for the same page;
        // for example, pn 2 fails and falls back to 1. A failed refresh stays at 1.
        if (isRefreshOrLoadMore && pn > 1) pn--
        isRefreshOrLoadMore = false
        mRefreshLayout.finishLoadmore()
        mRefreshLayout.finishRefresh()
        loadError(e)
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        pn = 1
        isRefreshOrLoadMore = true
        doBusiness()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        pn++
        isRefreshOrLoadMore = true
        doBusiness()
    }


    /**
     * Search restarts at page 1, and null clears the keyword; the flag is not set here, so the
     * full loading view shows.
     */
    fun startSearch(s: String?) {
        mSearchKey = s ?: ""
        pn = 1
        doBusiness()
    }
}
