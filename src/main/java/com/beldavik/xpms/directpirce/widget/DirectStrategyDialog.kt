/*
 * Uses the same dialog shell and layout as DirectPriceDialog: no cancel on outside taps, a hidden
 * navigation bar, and the same view, data and event setup order. Here the rows come from the
 * caller's strategy list through a different adapter, and the hint title is fixed text.
 */
package com.beldavik.xpms.directpirce.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.direct.DirectStrategyBean
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.PriceStrategyDialogAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DirectStrategyDialog(
    private val mContext: Context,
    var strategyBeanList: MutableList<DirectStrategyBean>
) : Dialog(mContext, R.style.TransDialogStyle) {

    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_price_status_explain)
        //点击外围不消失
        setCanceledOnTouchOutside(false)
        val params = window!!.attributes

        // 隐藏导航栏
        params.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        window!!.attributes = params

        initView()
        initData()
        initEvent()
    }

    private fun initEvent() {
        findViewById<View>(R.id.iv_close).setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }


    }

    private fun initData() {
        if (recyclerView != null) {
            recyclerView!!.layoutManager = LinearLayoutManager(mContext)
        }
        val adapter = PriceStrategyDialogAdapter()
        recyclerView?.adapter = adapter
        // The list is passed to the adapter as it is, without filtering or sorting here.
        adapter.setDataList(strategyBeanList)
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recyclerview)
        val hintInfo = findViewById<TextView>(R.id.hint_info)
        // Overrides whatever hint text the shared layout defines.
        hintInfo.text = "价格公式说明"
    }
}
