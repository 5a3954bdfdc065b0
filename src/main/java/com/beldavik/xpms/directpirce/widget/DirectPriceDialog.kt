/*
 * Shows a dialog that explains price status icons as icon-and-label rows in a list, with the row
 * set chosen by isStock. onCreate sets the layout, stops taps outside from cancelling the dialog
 * and hides the navigation bar. It then calls initView, initData and initEvent in that order,
 * because initData relies on the views that initView finds. isStock is read only in initData
 * during creation, so changing it afterwards does not change the rows already built.
 */
package com.beldavik.xpms.directpirce.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.PriceStatusDialogAdapter
import com.beldavik.xpms.directpirce.model.PriceStateModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DirectPriceDialog(
    private val mContext: Context,
    var isStock: Boolean
) : Dialog(mContext, R.style.TransDialogStyle) {

    private var recyclerView: RecyclerView? = null
    /**
     * Assigned in initView; reading it before that call throws, which is why initView must run
     * before initData.
     */
    private lateinit var mHintInfoTv: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_price_status_explain)
        //点击外围不消失
        setCanceledOnTouchOutside(false)
        // A Dialog has a window by the time onCreate runs, which the !! relies on.
        val params = window!!.attributes

        // 隐藏导航栏
        params.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        // Assigning the edited attributes back applies the hide-navigation flags to the window.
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
        // If the layout has no view with this id, no layout manager is set, and the later adapter
        // assignment is skipped by the safe call.
        if (recyclerView != null) {
            recyclerView!!.layoutManager = LinearLayoutManager(mContext)
        }
        val adapter = PriceStatusDialogAdapter()
        val data = ArrayList<PriceStateModel>()
        // With isStock true, the hint is replaced and the rows are unsynced, syncing, sync failed
        // and closed room. Otherwise the rows are floor price, unsynced, syncing and sync failed,
        // and the hint keeps the layout's own text.
        if (isStock) {
            mHintInfoTv.text = context.getString(R.string.direct_stock_state_explain)
            data.add(PriceStateModel(R.drawable.icon_price_sign_unsyn, context.getString(
                R.string.direct_sign_price_unsyn
            )))
            data.add(PriceStateModel(R.drawable.icon_price_sign_syning, context.getString(
                R.string.direct_sign_price_syning
            )))
            data.add(PriceStateModel(R.drawable.icon_price_sign_synfail, context.getString(
                R.string.direct_sign_price_synfail
            )))
            data.add(PriceStateModel(R.drawable.icon_close_room, context.getString(R.string.direct_sign_close_room)))
        } else {
            data.add(PriceStateModel(R.drawable.icon_price_sign_floor, context.getString(
                R.string.direct_sign_price_floor
            )))
            data.add(PriceStateModel(R.drawable.icon_price_sign_unsyn, context.getString(
                R.string.direct_sign_price_unsyn
            )))
            data.add(PriceStateModel(R.drawable.icon_price_sign_syning, context.getString(
                R.string.direct_sign_price_syning
            )))
            data.add(PriceStateModel(R.drawable.icon_price_sign_synfail, context.getString(
                R.string.direct_sign_price_synfail
            )))
        }
        // The adapter is attached first and filled afterwards through setDataList.
        recyclerView?.adapter = adapter
        adapter.setDataList(data)
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recyclerview)
        mHintInfoTv = findViewById(R.id.hint_info)
    }
}
