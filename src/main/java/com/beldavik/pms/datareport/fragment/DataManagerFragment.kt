/*
 * Shows the management report list for one filter. getInstance stores the FilterBean in the
 * arguments, and initData reads it back under the same key. initView sets up the list, and
 * doBusiness requests the report for the hotel and the host's selected date. getManagerReport
 * fills the adapter and opens the detail activity when a row is tapped.
 */
package com.beldavik.pms.datareport.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.activity.DataManagerReportActivity
import com.beldavik.pms.datareport.adapter.TableManagerAdapter
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.ReportTypeBean

/**
 * 经营管家
 */
class DataManagerFragment : BaseReportFragment() {
    private lateinit var managerRlv: RecyclerView
    private lateinit var mTableManagerAdapter: TableManagerAdapter
    private var mFilterBean: FilterBean? = null

    companion object {
        fun getInstance(filterBean: FilterBean): Fragment {
            val fragment = DataManagerFragment()
            val bundle = Bundle()
            // The key must match the one read in initData.
            bundle.putParcelable("TYPE_FILTER", filterBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData(bundle: Bundle?) {
        mFilterBean = bundle?.getParcelable("TYPE_FILTER")
    }

    override fun bindLayout() = R.layout.fragment_manager_report

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // If the view is null, this returns early and leaves managerRlv and the adapter
        // uninitialized.
        managerRlv = view?.findViewById<RecyclerView>(R.id.manager_rlv) ?: return
        managerRlv.layoutManager = LinearLayoutManager(context)
        mTableManagerAdapter = TableManagerAdapter(requireContext())
        managerRlv.adapter = mTableManagerAdapter // 设置适配器
    }

    override fun doBusiness() {
        super.doBusiness()
        // mHotelId and mReportActivity are only set by super.doBusiness, so that call must come
        // first.
        val map = hashMapOf<String, Any>("hotelId" to mHotelId,
                "date" to mReportActivity.mSingleTime)
        // Throws if the arguments carried no filter.
        presenter.getReport(mFilterBean!!, map)
    }

    override fun getManagerReport(managerList: List<ReportTypeBean>) {
        loadComplete()
        mTableManagerAdapter.setDataList(managerList as MutableList<ReportTypeBean>)
        // Position indexes into this call's managerList, and each new result replaces the
        // listener.
        mTableManagerAdapter.setOnItemClickListener { view, position ->
            val bean = managerList[position]
            DataManagerReportActivity.start(mActivity, mFilterBean!!, bean, mReportActivity.mSingleTime)
        }
    }

}
