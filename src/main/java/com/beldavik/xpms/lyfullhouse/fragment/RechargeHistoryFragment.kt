/*
 * Lists recharge payment records for the logged-in hotel with pull-to-refresh, using filter values
 * read from the hosting RechargeHistoryActivity. doBusiness puts the hotel id, the pop-up's pay
 * and recharge selections, the date range and resCodes into a parameter map for the presenter. The
 * presenter answers through getRecordList, getFilterData and the progress callbacks. The isRefresh
 * and isFilter flags choose how progress and errors are shown, and each completion or error ends
 * the refresh animation and clears isRefresh.
 */
package com.beldavik.xpms.lyfullhouse.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.fullhouse.RechargePayBean
import com.ixdarex.common.bean.fullhouse.RechargeStatusAttachment
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.lyfullhouse.R
import com.beldavik.xpms.lyfullhouse.activity.RechargeHistoryActivity
import com.beldavik.xpms.lyfullhouse.adapter.RechargeHistoryAdapter
import com.beldavik.xpms.lyfullhouse.presenter.RechargeHistoryPresenter
import com.beldavik.xpms.lyfullhouse.view.IRechargeHistoryView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RechargeHistoryFragment : MvpBaseFragment<IRechargeHistoryView, RechargeHistoryPresenter>(),
    IRechargeHistoryView, OnRefreshListener {
    /**
     * Set by onRefresh so that only the refresh header shows progress; cleared when a request
     * completes or fails.
     */
    var isRefresh = false
    /**
     * When true, a progress HUD and a toast are used instead of the page-level loading and error
     * views.
     */
    var isFilter = false
    private lateinit var mHistoryRecyclerView: RecyclerView
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private var mAdapter: RechargeHistoryAdapter? = null
    override fun bindLayout(): Int {
        return R.layout.fragment_history
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mRefreshLayout = findView(R.id.refreshLayout) as SmartRefreshLayout
        mHistoryRecyclerView = findView(R.id.history_rlv) as RecyclerView
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setEnableRefresh(true)
        // Load-more is off, and doBusiness sends no paging parameters.
        mRefreshLayout.setEnableLoadmore(false)
        mHistoryRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = RechargeHistoryAdapter(mActivity)
        mHistoryRecyclerView.setAdapter(mAdapter)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onWidgetClick(v: View?) {
    }

    override fun doBusiness() {
        // The fragment must be hosted by RechargeHistoryActivity, or this cast throws
        // ClassCastException.
        val activity = mActivity as RechargeHistoryActivity
        val hotelId = UserCenter.getInstance(mActivity).loginHotelBean.id
        // LinkedHashMap keeps the parameters in insertion order.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["hotelId"] = hotelId
        params["payStatuses"] = activity.mRightPop.paySelect
        params["startDate"] = activity.mStartTime
        params["endDate"] = activity.mEndTime
        params["rechargeStatuses"] = activity.mRightPop.rechargeSelect
        params["resCodes"] = activity.mResCodes
        presenter.getHistoryList(params)
    }

    override fun createPresenter(): RechargeHistoryPresenter {
        return RechargeHistoryPresenter(mActivity)
    }

    override fun getRecordList(dataList: MutableList<RechargePayBean>?) {
        // On null or empty results only the no-data view is shown; the adapter keeps whatever rows
        // it already had.
        if (dataList == null || dataList.isEmpty()) {
            loadNoData()
            return
        }
        hideNoData()
        mAdapter?.setHistoryData(dataList)
    }

    /**
     * Passes the status options on to the activity, which holds the filter pop-up mRightPop.
     */
    override fun getFilterData(data: RechargeStatusAttachment?) {
        (activity as RechargeHistoryActivity).updateFilter(data)
    }

    /**
     * During a pull-to-refresh nothing is shown here, because the refresh header is already
     * animating.
     */
    override fun showProgress(tag: Int) {
        if (!isRefresh) {
            if (isFilter) {
                showProgressHUD(tag)
            } else {
                loading()
            }
        }
    }

    override fun onCompleted(tag: Int) {
        if (!isRefresh) {
            if (isFilter) {
                dismissProgressHUD(tag)
            } else {
                loadComplete()
            }
        }
        // Runs whether or not a refresh was in progress, so the header is released and the next
        // request starts with isRefresh false.
        mRefreshLayout.finishRefresh()
        isRefresh = false
    }

    /**
     * During a refresh, or for a filter request, the message is only toasted, and a filter request
     * also dismisses its HUD. Otherwise loadError shows the page-level error.
     */
    override fun onError(e: Throwable?, tag: Int) {
        if (!isRefresh) {
            if (isFilter) {
                dismissProgressHUD(tag)
                ToastUtils.showShort(e!!.message)
            } else {
                loadError(e)
            }
        } else {
            ToastUtils.showShort(e!!.message)
        }
        mRefreshLayout.finishRefresh()
        isRefresh = false
    }

    /**
     * isRefresh is set before doBusiness so that the progress callbacks for this request skip the
     * page-level and HUD indicators.
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        isRefresh = true
        doBusiness()
    }

    companion object {
        fun getInstance() : RechargeHistoryFragment {
            return RechargeHistoryFragment()
        }
    }
}
