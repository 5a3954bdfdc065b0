/*
 * Shows a manager data report as a three-part table, with a watermark and a pull-to-refresh
 * wrapper. start packs the filter, the report type and the date into the intent, and initData
 * reads them back. initView builds the table and its three adapters, and doBusiness sends the
 * hotel id, date and report type id to the presenter. The presenter returns results through
 * getManagerReport, which fills the top header from ReportDataManager and fills the left and
 * content parts from the same list. isRefresh records whether a load came from a pull, so
 * showProgress can skip the full loading view; every result path clears isRefresh and ends the
 * refresh.
 */
package com.beldavik.pms.datareport.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.ManagerDataBean
import com.ixdarex.common.customview.CustomTableView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.WaterMarkUtil
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.TableManagerContentAdapter
import com.beldavik.pms.datareport.adapter.TableManagerLeftAdapter
import com.beldavik.pms.datareport.adapter.TableTopAdapter
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.ReportTypeBean
import com.beldavik.pms.datareport.presenter.ReportManagerPresenter
import com.beldavik.pms.datareport.utils.ReportDataManager
import com.beldavik.pms.datareport.view.IReportManagerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.jetbrains.anko.textColor

class DataManagerReportActivity : MvpBaseActivity<IReportManagerView, ReportManagerPresenter>(), IReportManagerView {

    /**
     * 传递数据
     */
    private var mReportTypeBean: ReportTypeBean? = null
    /**
     * Date text that start passes under TIME; doBusiness sends it unchanged as the date parameter.
     */
    private var mTime: String = ""
    private var mFilterBean: FilterBean? = null


    companion object {
        /**
         * The keys TYPE_FILTER, REPORT_TYPE and TIME must match the keys that initData reads.
         */
        fun start(context: Context, filterBean: FilterBean, bean: ReportTypeBean, singleTime: String) {
            val intent = Intent(context, DataManagerReportActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("TYPE_FILTER", filterBean)
            bundle.putParcelable("REPORT_TYPE", bean)
            bundle.putString("TIME", singleTime)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private lateinit var mLeftAdapter: TableManagerLeftAdapter

    private lateinit var mContentAdapter: TableManagerContentAdapter

    private lateinit var mTopAdapter: TableTopAdapter

    private lateinit var reportSrl: SmartRefreshLayout

    /**
     * True only from a pull-to-refresh until the next result, error or completion. While it is
     * true, showProgress skips loading() because the refresh header is already showing.
     */
    private var isRefresh = false

    private lateinit var customTable : CustomTableView

    override fun bindLayout(): Int {
        return R.layout.activity_data_manager_report
    }

    /**
     * With a null bundle all three fields keep their defaults, so the title is empty and
     * searchType is sent as null.
     */
    override fun initData(bundle: Bundle?) {
        bundle?.let {
            mReportTypeBean = bundle.getParcelable("REPORT_TYPE")
            mTime = bundle.getString("TIME").toString()
            mFilterBean = bundle.getParcelable("TYPE_FILTER")
        }
    }

    override fun initView(bundle: Bundle?, view: View?) {
        reportSrl = findViewById(R.id.report_srl)
        customTable = findViewById(R.id.custom_table)
        // A missing report type gives an empty title rather than null.
        mCommonTitleBar.setCenterTextView(mReportTypeBean?.name ?: "")
        setTitle(mReportTypeBean?.name ?: "")

        //水印
        WaterMarkUtil.showWatermarkView(this, reportSrl)

        // The header cell is 100dp wide and 40dp high; SizeUtils converts both sizes to pixels for
        // the screen density.
        customTable.setTitleSize(SizeUtils.dp2px(100f), SizeUtils.dp2px(40f))
        customTable.mTitleTv.run {
            this.textSize = 12f
            textColor = ContextCompat.getColor(context, R.color.cFF949DA1)
            background = ContextCompat.getDrawable(context, R.color.cFFFBFDFF)
        }

        // One adapter for each list of the table: the left column, the top header row and the
        // content grid.
        mContentAdapter = TableManagerContentAdapter(mActivity!!)
        mLeftAdapter = TableManagerLeftAdapter(mActivity!!)
        mTopAdapter = TableTopAdapter(mActivity)

        customTable.mLeftRlv.adapter = mLeftAdapter
        customTable.mTopRlv.adapter = mTopAdapter
        customTable.mContentRlv.adapter = mContentAdapter

        // Load-more is off and only pull-down refresh is used; each pull sets isRefresh before
        // requesting again.
        reportSrl.apply {
            setEnableLoadmore(false)
            setEnableFooterTranslationContent(false)
            setOnRefreshListener {
                isRefresh = true
                doBusiness()
            }
        }
    }

    override fun doBusiness() {
        // The hotel id comes from the logged-in hotel in UserCenter. searchType is the report type
        // id converted with toInt, or null when no type was passed.
        val paramMap = HashMap<String, Any?>()
        paramMap["hotelId"] = UserCenter.getInstance(mActivity).loginHotelBean.id
        paramMap["date"] = mTime
        paramMap["searchType"] = mReportTypeBean?.id?.toInt()
        getPresenter().getReport(paramMap)

    }

    override fun createPresenter(): ReportManagerPresenter {
        return ReportManagerPresenter(mActivity!!)
    }

    override fun onWidgetClick(view: View?) {
    }


    /**
     * Ends the refresh and loading state first, then labels the header cell. The same list goes to
     * both the left and content adapters so their rows line up; the top headers come from
     * ReportDataManager, not from the response.
     */
    override fun getManagerReport(managerList: List<ManagerDataBean>) {
        reportSrl.finishRefresh()
        isRefresh = false

        loadComplete()
        customTable.mTitleTv.text = resources.getString(R.string.manager_project)
        mTopAdapter.setDataList(ReportDataManager.getInstance(mActivity!!).getManagerTop())
        mLeftAdapter.setDataList(managerList)
        mContentAdapter.setDataList(managerList)
    }


    override fun showProgress(type: Int) {
        if (!isRefresh) {
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        loadComplete()
        reportSrl.finishRefresh()
        isRefresh = false
    }

    /**
     * Unlike onCompleted, this passes the error to loadError before it ends the refresh.
     */
    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
        reportSrl.finishRefresh()
        isRefresh = false
    }
}
