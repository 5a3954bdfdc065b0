/*
 * Shows the details of one batch history record. Its id arrives as the DETAIL_ID extra, initData
 * reads it, and doBusiness passes it to BatchHistoryPresenter. The presenter answers through
 * getBatchDetailData, which fills the date-range and weekday rows and gives
 * roomPriceDetailOplogList to the adapter; the list callback getBatchData from the shared view
 * interface does nothing here. Progress, completion and errors map straight onto the base
 * activity's loading, complete and error states.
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
import com.ixdarex.common.customview.CustomDetailView
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.BatchHistoryDetailAdapter
import com.beldavik.xpms.directpirce.presenter.BatchHistoryPresenter
import com.beldavik.xpms.directpirce.view.IBatchHistoryView

/**
 * @className: BatchHistoryDetailActivity
 * @description: 批量修改批次 历史 详情
 */
class BatchHistoryDetailActivity : MvpBaseActivity<IBatchHistoryView, BatchHistoryPresenter>(),
        IBatchHistoryView {

    private var mDetailAdapter: BatchHistoryDetailAdapter? = null

    private lateinit var mDetailRlv: RecyclerView
    private lateinit var mCanTimeCdv: CustomDetailView
    private lateinit var mWeekCdv: CustomDetailView

    /**
     * Stays 0 until initData reads the launch extra.
     */
    private var mDetailId: Long = 0

    companion object {
        /**
         * The id travels as a Long under DETAIL_ID, the same key initData reads back.
         */
        fun startActivity(context: Context, detailId: Long) {
            val intent = Intent(context, BatchHistoryDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putLong("DETAIL_ID", detailId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The !! throws if the bundle is null, and a bundle without the key gives 0 from getLong.
        mDetailId = bundle?.getLong("DETAIL_ID")!!
    }

    override fun bindLayout(): Int {
        return R.layout.activity_batch_detail_history
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mDetailRlv = findViewById(R.id.detail_rlv)
        mCanTimeCdv = findViewById(R.id.can_time_cdv)
        mWeekCdv = findViewById(R.id.week_cdv)
        mCommonTitleBar.setCenterTextView(getString(R.string.direct_change_price_detail))
        mDetailRlv.isNestedScrollingEnabled = false
        mDetailRlv.layoutManager = LinearLayoutManager(mActivity)
        mDetailAdapter = BatchHistoryDetailAdapter(mActivity)
        mDetailRlv.adapter = mDetailAdapter
    }

    override fun doBusiness() {
        presenter.getHistoryList(mDetailId)
    }

    override fun onWidgetClick(view: View?) {

    }

    override fun createPresenter(): BatchHistoryPresenter {
        return BatchHistoryPresenter(mActivity)
    }

    override fun getBatchData(list: MutableList<BatchHistoryBean>?) {

    }

    override fun getBatchDetailData(data: BatchHistoryDetailBean?) {
        // A null result leaves the rows and list unchanged.
        if (data != null) {
            // Joins the two dates with the direct_arrive string, separated by spaces, for example
            // "<start> <direct_arrive> <end>".
            mCanTimeCdv.setRightText(data.startDateStr + " " + mActivity.getString(R.string.direct_arrive) + " " + data.endDateStr)
            mWeekCdv.setRightText(CommonUtils.replaceWeek(data.weekendDays))
            mDetailAdapter?.setDataList(data.roomPriceDetailOplogList)
        }
    }

    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
    }
}
