/*
 * Shows a titled, closable list of TotalItemBean entries in a vertical RecyclerView. The init
 * block inflates the layout, finds the views, attaches a ReportTotalAdapter with a
 * LinearLayoutManager and registers this view as the close icon's click handler. A tap on the
 * close icon is passed to a single optional CloseListener, and every click is also reported to the
 * SensorsData tracking helper.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.ReportTotalAdapter
import com.beldavik.pms.datareport.bean.TotalItemBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ReportTotalView(context: Context, attrs: AttributeSet?, defStyleAttr: Int):LinearLayout(context, attrs, defStyleAttr) ,View.OnClickListener {

    private lateinit var totalCloseIv: ImageView
    private lateinit var totalRlv: RecyclerView
    private lateinit var totalTitleTv: TextView
    /**
     * Nullable, although initView always assigns it during construction; calls on it use safe
     * calls.
     */
    private var mAdapter: ReportTotalAdapter? = null

    /**
     * Only one listener is kept; each call to setCloseListener replaces the previous one, and
     * while it is null a close tap does nothing except tracking.
     */
    private var mListener: CloseListener? = null

    interface CloseListener {
        fun onClose()
    }

    constructor(context: Context):this(context, null)

    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, -1)

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.report_total_layout,this, true)
        totalCloseIv = findViewById(R.id.total_close_iv)
        totalRlv = findViewById(R.id.total_rlv)
        totalTitleTv = findViewById(R.id.total_title_tv)
        totalCloseIv.setOnClickListener(this)

        mAdapter = ReportTotalAdapter(context)
        totalRlv.adapter = mAdapter

        totalRlv.layoutManager = LinearLayoutManager(totalRlv.context)
    }

    fun setTitle(title: String) {
        totalTitleTv.text = title
    }

    /**
     * Hands the whole list to the adapter, which owns how rows are refreshed.
     */
    fun setTotalItems(totalItemList: List<TotalItemBean>) {
        mAdapter?.setDataList(totalItemList)
    }

    /**
     * Only the close icon is handled, yet the tracking call runs for every click, including when v
     * is null.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.total_close_iv) {
            mListener?.onClose();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun setCloseListener(listener: CloseListener) {
        mListener = listener
    }
}
