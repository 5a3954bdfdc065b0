/*
 * Shows the hotel's recharge and payment records in a pull-to-refresh list and opens a payment web
 * page when a record's pay action is used. doBusiness reads the filter choices from the host
 * RechargeRecordActivity and asks the presenter for the list. The results come back through
 * getRecordList and getFilterData, or through getPayStr for a payment. Two flags, isRefresh and
 * isFilter, decide which loading indicator showProgress, onCompleted and onError use, and both are
 * reset after every finished or failed request. The host activity must be a
 * RechargeRecordActivity, because two methods cast to it.
 */
package com.beldavik.xpms.lyfullhouse.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.activity.PayWebActivity
import com.ixdarex.common.bean.fullhouse.RechargePayBean
import com.ixdarex.common.bean.fullhouse.RechargeStatusAttachment
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.lyfullhouse.R
import com.beldavik.xpms.lyfullhouse.activity.RechargeRecordActivity
import com.beldavik.xpms.lyfullhouse.adapter.RechargeRecordAdapter
import com.beldavik.xpms.lyfullhouse.presenter.RechargeRecordPresenter
import com.beldavik.xpms.lyfullhouse.view.IRechargeRecordView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RechargeRecordFragment: MvpBaseFragment<IRechargeRecordView, RechargeRecordPresenter>(), IRechargeRecordView,
    OnRefreshListener {

    private var mAdapter: RechargeRecordAdapter? = null
    private lateinit var mRecordRecyclerView: RecyclerView
    private lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Set only by onRefresh, so that the page and HUD indicators stay hidden while the
     * pull-to-refresh header is already showing progress.
     */
    var isRefresh = false
    /**
     * Set only when a pay-string request starts, so that request uses the HUD instead of the page
     * loading state.
     */
    var isFilter = false
    /**
     * Kept from the tapped record because the pay-string response is only a string, and getPayStr
     * still needs the business type and id.
     */
    var mBusinessType = 0
    var mBusinessId = 0L
    override fun createPresenter(): RechargeRecordPresenter {
        return RechargeRecordPresenter(mActivity)
    }

    override fun initData(bundle: Bundle?) {

    }

    /**
     * 绑定布局资源文件
     */
    override fun bindLayout(): Int {
        return R.layout.fragment_record
    }

    /**
     * 初始化view
     */
    override fun initView(savedInstanceState: Bundle?, view: View) {
        mRefreshLayout = findView(R.id.refreshLayout)
        mRecordRecyclerView = findView(R.id.record_rlv)

        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setEnableRefresh(true)
        // Records arrive in a single request and doBusiness sends no paging values, so load-more
        // stays off.
        mRefreshLayout.setEnableLoadmore(false)

        mRecordRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = RechargeRecordAdapter(mActivity)
        mRecordRecyclerView.adapter = mAdapter
        mAdapter?.setGotoPayListener(object: RechargeRecordAdapter.IGoToPayListener{
            override fun gotoPay(rechargeBean: RechargePayBean) {
                isFilter = true
                // Stored as an Int for PayWebActivity, while the map below sends the raw
                // businessType value.
                mBusinessType = rechargeBean.businessType.toInt()
                mBusinessId = rechargeBean.businessId
                val map= mutableMapOf<String,Any>()
                map["hotelId"]=rechargeBean.hotelId
                map["businessType"]=rechargeBean.businessType
                map["businessId"]=rechargeBean.businessId
                map["terminal"]=1
                presenter.getPayStr(map)
            }
        })
    }

    override fun doBusiness() {
        // Requires a logged-in hotel, because loginHotelBean is dereferenced here without a null
        // check.
        val hotelId = UserCenter.getInstance(mActivity).loginHotelBean.id
        // This cast fails unless the fragment is hosted by RechargeRecordActivity, whose popups
        // hold the current filter selections.
        val mRechargeRecordActivity = mActivity as RechargeRecordActivity
        val map = mutableMapOf<String, Any>()
        map["hotelId"] = hotelId
        map["businessTypes"] = mRechargeRecordActivity.mLeftPop.selectItem
        map["payStatuses"] = mRechargeRecordActivity.mRightPop.paySelect
        map["rechargeStatuses"] = mRechargeRecordActivity.mRightPop.rechargeSelect
        map["resCodes"] = mRechargeRecordActivity.mResCodes
        presenter.getRecordList(map)
    }

    override fun onWidgetClick(view: View) {
    }

    override fun showProgress(type: Int) {
        // For example, with isRefresh false and isFilter true (a pay request), the HUD is shown.
        // With both flags false (a normal load), the page loading state is used.
        if (!isRefresh) {
            if (isFilter) {
                showProgressHUD(type)
            } else {
                loading()
            }
        }
    }

    override fun onCompleted(type: Int) {
        if (!isRefresh) {
            if (isFilter) {
                dismissProgressHUD(type)
            } else {
                loadComplete()
            }
        }
        // The header is stopped in every case, because a refresh may be in progress.
        mRefreshLayout.finishRefresh()
        // Resetting the flags makes the next request fall back to the page loading state unless a
        // flag is set again.
        isRefresh = false
        isFilter = false
    }

    override fun onError(e: Throwable?, type: Int) {
        if (!isRefresh) {
            if (isFilter) {
                dismissProgressHUD(type)
                ToastUtils.showShort(e!!.message)
            } else {
                loadError(e)
            }
        } else {
            // During a refresh only a toast is shown, so the list already on screen stays in place
            // of an error page.
            ToastUtils.showShort(e!!.message);
        }
        mRefreshLayout.finishRefresh()
        isRefresh = false
        isFilter = false
    }

    override fun getRecordList(dataList: MutableList<RechargePayBean>?) {
        // Both a null list and an empty list lead to the no-data state.
        if (!dataList.isNullOrEmpty()) {
            hideNoData()
            mAdapter?.setRecordData(dataList)
        } else {
            loadNoData()
        }
    }

    override fun getFilterData(data: RechargeStatusAttachment?) {
        val mRecordActivity = activity as RechargeRecordActivity
        mRecordActivity.updateFilter(data);
    }

    override fun getPayStr(data: String?) {
        // The return query is appended to the received string. For example, "P" becomes
        // "P?isapp=1&walletRedirect=walletRedirectResult", and a null string becomes
        // "null?isapp=...".
        PayWebActivity.startActivity(mActivity, "$data?isapp=1&walletRedirect=walletRedirectResult", mBusinessId, mBusinessType,"","walletRedirectResult")
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // Set before doBusiness so that showProgress skips its indicators for this load.
        isRefresh = true
        doBusiness()
    }

    companion object {
        /**
         * Each call creates a new fragment instance.
         */
        fun getInstance(): RechargeRecordFragment {
            return RechargeRecordFragment()
        }
    }
}
