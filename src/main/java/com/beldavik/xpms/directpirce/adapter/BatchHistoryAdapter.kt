/*
 * Shows a list of batch price calibration records, each row giving creation time, operator, date
 * span, weekdays and room names, and opens BatchHistoryDetailActivity with the record id when a
 * row is tapped. Callers fill the list with setDataList and append pages with addDataList. Both
 * end in notifyDataSetChanged, so the rows are rebound from mDataList, which getContentItemCount
 * and getItem also read.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdarex.common.bean.direct.BatchHistoryBean
import com.ixdarex.common.customview.CustomDetailView
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.activity.BatchHistoryDetailActivity
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * 指定时间段价格校准记录列表
 */
class BatchHistoryAdapter(context: Context) : SimpleBaseAdapter(context) {

    /**
     * Backing list for every row count and lookup; it may be the very list object a caller passed
     * to setDataList.
     */
    private var mDataList: MutableList<BatchHistoryBean> = mutableListOf()
    var context: Context

    init {
        this.context = context
    }

    /**
     * A non-empty list replaces the backing list by reference, not by copy, so later addDataList
     * calls grow the caller's list too; null or empty input clears the current list in place.
     */
    fun setDataList(dataList: MutableList<BatchHistoryBean>?) {
        if (!dataList.isNullOrEmpty()) {
            mDataList = dataList
        } else {
            mDataList.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Appends a further page to the backing list; null or empty input adds nothing but still
     * triggers a refresh.
     */
    fun addDataList(
        dataList: List<BatchHistoryBean>?,
    ) {
        if (!dataList.isNullOrEmpty()) {
            mDataList.addAll(dataList)
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, t: Any?, position: Int) {
        val bean = t as BatchHistoryBean
        val itemLayout = holder.getView<RelativeLayout>(R.id.item_history_rl)
        val operateTimeTv = holder.getView<TextView>(R.id.operate_time_tv)
        val operateCdv = holder.getView<CustomDetailView>(R.id.operate_cdv)
        val canTimeCdv = holder.getView<CustomDetailView>(R.id.can_time_cdv)
        val weekCdv = holder.getView<CustomDetailView>(R.id.week_cdv)
        val layoutCdv = holder.getView<CustomDetailView>(R.id.layout_cdv)
        operateTimeTv.text = bean.createTimeStr
        operateCdv.setRightText(bean.operatorName)
        // The date span is the start date, the localized direct_arrive string, then the end date,
        // joined by single spaces.
        canTimeCdv.setRightText(
            "${bean.startDateStr} ${
                context.getString(R.string.direct_arrive)
            } ${bean.endDateStr}")
        weekCdv.setRightText(CommonUtils.replaceWeek(bean.weekendDays))
        layoutCdv.setRightText(bean.roomNameList)

        // The listener captures this bind's bean, so a recycled row opens the record it was last
        // bound to.
        itemLayout.setOnClickListener {
            BatchHistoryDetailActivity.startActivity(context,bean.id)
        }
    }

    override fun getContentItemCount(): Int {
        return mDataList.size
    }

    /**
     * 获取Item布局
     * @param pos
     * @param obj
     */
    override fun getItemViewLayoutId(pos: Int, obj: Any?): Int {
        return R.layout.item_history_batch_layout
    }

    override fun getItem(position: Int): Any {
        return mDataList[position]
    }
}
