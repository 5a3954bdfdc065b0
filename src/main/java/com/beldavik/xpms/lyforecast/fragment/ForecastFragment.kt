/*
 * Fetches a forecast report for the logged-in hotel and shows it in a custom table inside a
 * pull-to-refresh layout. The table has a left column, a top header row and a content grid. The
 * filter arrives as a fragment argument and is read in initData. doBusiness sends it to the
 * presenter along with the start and end dates held by the host ForecastActivity. The presenter
 * answers through getLayoutData or getWholeData, which resize the table and fill its adapters, or
 * through showEmpty, onError and onCompleted. isRefresh is set only by the pull gesture, so a
 * pull-triggered request does not also show the full-page loading indicator.
 */
package com.beldavik.xpms.lyforecast.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixdarex.common.customview.CustomTableView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.mvp.MvpBaseFragment
import com.beldavik.xpms.lyforecast.R
import com.beldavik.xpms.lyforecast.activity.ForecastActivity
import com.beldavik.xpms.lyforecast.adapter.TableContentAdapter
import com.beldavik.xpms.lyforecast.adapter.TableLeftAdapter
import com.beldavik.xpms.lyforecast.adapter.TableTopAdapter
import com.beldavik.xpms.lyforecast.adapter.TableTopNewAdapter
import com.beldavik.xpms.lyforecast.bean.FilterBean
import com.beldavik.xpms.lyforecast.bean.LayoutTypeBean
import com.beldavik.xpms.lyforecast.bean.WholeAttachmentBean
import com.beldavik.xpms.lyforecast.bean.WholeDataBean
import com.beldavik.xpms.lyforecast.presenter.ForecastReportPresenter
import com.beldavik.xpms.lyforecast.utils.ForeCastManager
import com.beldavik.xpms.lyforecast.view.IForecastReportView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.textColor

class ForecastFragment :
    MvpBaseFragment<IForecastReportView, ForecastReportPresenter>(), IForecastReportView {
    private lateinit var mFilterBean: FilterBean
    private lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * True from the pull gesture until onCompleted or onError resets it. Only showProgress reads
     * it.
     */
    private var isRefresh: Boolean = false
    private lateinit var mCustomTable: CustomTableView
    private lateinit var mLeftAdapter: TableLeftAdapter
    private lateinit var mContentAdapter: TableContentAdapter

    override fun showProgress(type: Int) {
        // While the refresh header is already spinning, the separate loading indicator is skipped.
        if (!isRefresh) {
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        isRefresh = false
        mRefreshLayout.finishRefresh()
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        isRefresh = false
        mRefreshLayout.finishRefresh()
        loadError(e)
    }

    override fun onWidgetClick(view: View?) {
    }

    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            // The key must match the one written by getInstance. The !! throws if the bundle lacks
            // the filter.
            mFilterBean = bundle.getParcelable<FilterBean>("TYPE_FILTER")!!
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_forecast_report
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRefreshLayout = view!!.findViewById(R.id.refreshLayout)
        mCustomTable = view.findViewById(R.id.custom_table)

        //自定义表格设置标题文字
        mCustomTable.mTitleTv.apply {
            textSize = 12f
            textColor = ContextCompat.getColor(context, R.color.cFF949DA1)
            background = ContextCompat.getDrawable(context, R.color.cFFFBFDFF)
        }

        // The left and content adapters are created once and reused by both table shapes. Only the
        // top adapter is replaced on each response.
        mContentAdapter = TableContentAdapter(context!!)
        mLeftAdapter = TableLeftAdapter(context!!)
        mCustomTable.mLeftRlv.adapter = mLeftAdapter
        mCustomTable.mContentRlv.adapter = mContentAdapter
        mRefreshLayout.apply {
            setEnableLoadmore(false)
            setEnableFooterTranslationContent(false)
            setEnableOverScrollBounce(false)
            // The flag must be set before doBusiness so that showProgress, when called for this
            // request, sees it.
            setOnRefreshListener { isRefresh = true;doBusiness() }
        }

    }

    override fun doBusiness() {
        // The cast requires the host to be ForecastActivity. It supplies the date range, so any
        // other host throws ClassCastException here.
        val businessActivity = mActivity as ForecastActivity
        val map = HashMap<String, Any>()
        map["hotelId"] = UserCenter.getInstance(mActivity).loginHotelBean.id
        map["type"] = mFilterBean.id
        map["dimension"] = mFilterBean.dimension
        map["startDate"] = businessActivity.mStartTime
        map["endDate"] = businessActivity.mEndTime

        presenter.getForecastReport(mFilterBean, map)
    }

    override fun createPresenter(): ForecastReportPresenter {
        return ForecastReportPresenter(context!!)
    }

    /**
     * Lays the table out as layout rows by columns. Each left cell is 74dp wide, matching the 74dp
     * title cell. Each content cell is 58dp wide, matching the 58dp top cells, so columns line up.
     */
    override fun getLayoutData(layoutData: LayoutTypeBean) {
        mRefreshLayout.finishRefresh()
        val foreCastManager = ForeCastManager.getInstance(mActivity)

        //设置自定义表格属性
        mCustomTable.setTitleSize(getDp(74.0f), getDp(40.0f))
        mCustomTable.mTitleTv.text = resources.getString(R.string.layout_house)

        //顶部
        val topAdapter = TableTopAdapter(context!!)
        topAdapter.setWidth(getDp(58.0f))
        topAdapter.setDataList(
            foreCastManager.getLayoutTop(
                mFilterBean.type,
                layoutData.OCC
            )
        )
        mCustomTable.mTopRlv.adapter = topAdapter


        //表左
        mLeftAdapter.mHeight = getDp(70.0f)
        mLeftAdapter.mWidth = getDp(74.0f)
        //表右
        mContentAdapter.mHeight = getDp(70.0f)
        mContentAdapter.mWidth = getDp(58.0f)
        mLeftAdapter.setDataList(
            foreCastManager.getLayoutLeft(
                mFilterBean.type,
                layoutData.layoutData
            ), true
        )
        mContentAdapter.setDataList(
            foreCastManager.getLayoutRight(
                mFilterBean.type,
                layoutData
            ), true
        )

    }

    /**
     * Lays the table out as date rows with 40dp row height. Left cells are 54dp wide to match the
     * title cell, and content cells are 80dp wide to match the top cells.
     */
    override fun getWholeData(wholeDataList: MutableList<WholeDataBean>, wholeAttachmentBean: WholeAttachmentBean) {

        mRefreshLayout.finishRefresh()

        val foreCastManager = ForeCastManager.getInstance(mActivity)
        //设置自定义表格属性
        mCustomTable.setTitleSize(
            getDp(54.0f),
            if (mFilterBean.type == "occupancy") getDp(65.0f) else getDp(40.0f)
        )
        mCustomTable.mTitleTv.text = resources.getString(R.string.forecast_date)

        //顶部
        if (mFilterBean.id == "whole" &&
            mFilterBean.type == "occupancy"
        ) {
            val topNewAdapter = TableTopNewAdapter(context!!)
            mCustomTable.mTopRlv.adapter = topNewAdapter
        } else {
            val topAdapter = TableTopAdapter(context!!)
            //设置自定义表格属性
            topAdapter.setWidth(getDp(80.0f))
            topAdapter.setDataList(foreCastManager.getWholeTop(mFilterBean.type))
            mCustomTable.mTopRlv.adapter = topAdapter

        }


        //表左
        mLeftAdapter.mHeight=getDp(40.0f)
        mLeftAdapter.mWidth=getDp(54.0f)
        //表右
        mContentAdapter.mHeight=getDp(40.0f)
        mContentAdapter.mWidth=getDp(80.0f)

        val wholeLeftList = foreCastManager.getWholeLeft(mFilterBean.type, wholeDataList)
        // The second argument is true only for the occupancy type, and the same flag is passed to
        // the content adapter.
        mLeftAdapter.setDataList(wholeLeftList, mFilterBean.type == "occupancy")

        val wholeRightList =
            foreCastManager.getWholeRight(mFilterBean.type, wholeDataList, wholeAttachmentBean)
        mContentAdapter.setDataList(wholeRightList, mFilterBean.type == "occupancy")

    }

    override fun showEmpty() {
        mRefreshLayout.finishRefresh()

        loadNoData()
    }

    /**
     * Replaces the filter and immediately re-requests with the activity's current dates. isRefresh
     * is left unchanged, so the loading indicator is shown unless a pull refresh is in progress.
     */
    fun updateFilter(filterBean: FilterBean) {
        mFilterBean = filterBean
        doBusiness()
    }

    companion object {
        /**
         * Stores the filter under the key initData reads back.
         */
        fun getInstance(filterBean: FilterBean): Fragment {
            val forecastFragment = ForecastFragment()
            val bundle = Bundle()
            bundle.putParcelable("TYPE_FILTER", filterBean)
            forecastFragment.arguments = bundle
            return forecastFragment
        }
    }
}
