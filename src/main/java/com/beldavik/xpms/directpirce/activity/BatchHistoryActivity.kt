/*
 * Shows a paged, pull-to-refresh list of batch history entries for one product model, loaded
 * through BatchHistoryPresenter. doBusiness requests page mPn, and the presenter answers through
 * getBatchData, which replaces the list on page 1 and appends on later pages. onRefresh and
 * onLoadmore set isRefreshLoadMore before requesting. While it is set, the full-screen loading
 * view is skipped, and an error shows a toast and steps the page back instead of showing the error
 * page. onCompleted and onError clear the flag and stop both refresh indicators.
 */
package com.beldavik.xpms.directpirce.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.direct.BatchHistoryBean
import com.ixdarex.common.bean.direct.BatchHistoryDetailBean
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.BatchHistoryAdapter
import com.beldavik.xpms.directpirce.presenter.BatchHistoryPresenter
import com.beldavik.xpms.directpirce.view.IBatchHistoryView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

/**
 * @className: BatchHistoryActivity
 * @description: 批量修改批次 历史
 */
class BatchHistoryActivity : MvpBaseActivity<IBatchHistoryView, BatchHistoryPresenter>(), IBatchHistoryView,
        OnRefreshLoadmoreListener {

    private var mBatchHistoryAdapter: BatchHistoryAdapter? = null
    private lateinit var mBatchHistoryRlv: RecyclerView
    private lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Current 1-based page: refresh resets it to 1, load-more increments it, and a failed
     * load-more steps it back.
     */
    private var mPn = 1
    private var mPs = 20
    private var mProductModel = ""
    /**
     * True only while a pull-to-refresh or load-more request is in flight.
     */
    private var isRefreshLoadMore: Boolean = false

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Because toString is called on a nullable result, a missing bundle or key gives the text
        // "null" here, not an empty string.
        mProductModel = bundle?.getString("productModel").toString()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_batch_history
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRefreshLayout = findViewById(R.id.refreshLayout)
        mBatchHistoryRlv = findViewById(R.id.batch_history_rlv)
        mCommonTitleBar.setCenterTextView(getString(R.string.direct_history_batch))
        mRefreshLayout.setOnRefreshLoadmoreListener(this)
        mBatchHistoryAdapter = BatchHistoryAdapter(mActivity)
        mBatchHistoryRlv.layoutManager = LinearLayoutManager(mActivity)
        mBatchHistoryRlv.adapter = mBatchHistoryAdapter
    }

    override fun doBusiness() {
        presenter.getHistoryList(mPn, mPs, mProductModel)
    }

    override fun onWidgetClick(view: View?) {

    }

    override fun createPresenter(): BatchHistoryPresenter {
        return BatchHistoryPresenter(mActivity)
    }

    override fun getBatchData(list: MutableList<BatchHistoryBean>?) {
        // An empty first page shows the no-data view and returns early; an empty later page falls
        // through to the adapter.
        if (list.isNullOrEmpty()) {
            if (mPn == 1) {
                loadNoData()
                mRefreshLayout.finishRefresh()
                return
            }
        }
        if (mPn == 1) {
            mBatchHistoryAdapter?.setDataList(list)
        } else {
            mBatchHistoryAdapter?.addDataList(list)
        }
        // Expected count after mPn full pages of 20. For example, on page 2 with 35 items, 35 < 40
        // disables load-more, while 40 items keeps it enabled.
        val pageSize = mPn * 20
        val itemCount = mBatchHistoryAdapter?.itemCount ?: 0
        mRefreshLayout.setEnableLoadmore(itemCount >= pageSize)
    }

    override fun getBatchDetailData(data: BatchHistoryDetailBean?) {

    }

    override fun showProgress(type: Int) {
        // Refresh and load-more requests skip the page-level loading view.
        if (!isRefreshLoadMore) {
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        loadComplete()
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadmore()
        isRefreshLoadMore = false
    }

    override fun onError(e: Throwable?, type: Int) {
        if (isRefreshLoadMore) {
            // Undoes the increment from onLoadmore so the next load-more asks for the same page
            // again; page 1 is never decremented.
            if (mPn > 1) mPn -= 1
            ToastUtils.showShort(e?.message)
        } else {
            loadError(e)
        }
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadmore()
        isRefreshLoadMore = false
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        mPn = 1
        isRefreshLoadMore = true
        doBusiness()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        mPn += 1
        isRefreshLoadMore = true
        doBusiness()
    }

    companion object {
        /**
         * Launches with no extras, so initData finds no productModel.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, BatchHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
