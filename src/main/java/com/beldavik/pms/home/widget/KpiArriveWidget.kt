package com.beldavik.pms.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.crs.KpiBean
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.KpiArriveAdapter

/**
 * CRS home KPI board: one row per indicator. A null or empty list hides the widget.
 */
class KpiArriveWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    private val kpiRlv: RecyclerView
    private val mKpiArriveAdapter: KpiArriveAdapter

    init {
        inflate(context, R.layout.kpi_arrive_layout, this)
        kpiRlv = findViewById(R.id.kpi_rlv)
        kpiRlv.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mKpiArriveAdapter = KpiArriveAdapter(context)
        kpiRlv.adapter = mKpiArriveAdapter
    }

    fun setData(data: List<KpiBean>?) {
        if (data.isNullOrEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            mKpiArriveAdapter.setData(data)
        }
    }
}
