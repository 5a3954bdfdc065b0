/*
 * Fills the recharge history list rows from a list of RechargePayBean. setHistoryData replaces or
 * clears the backing list and refreshes the view. getItem and getContentItemCount read that list,
 * and convert fills one row from each record. Each row shows a status label, a title chosen by
 * business type, the amount with its symbol, and the creation time.
 */
package com.beldavik.xpms.lyfullhouse.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.bean.fullhouse.RechargePayBean
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.xpms.lyfullhouse.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class RechargeHistoryAdapter(context: Context) : SimpleBaseAdapter(context) {

    private var mRecordData : MutableList<RechargePayBean> = mutableListOf()

    /**
     * A null or empty argument clears the current list in place. Otherwise the adapter keeps the
     * caller's list object itself, so later changes the caller makes to it show on the next
     * refresh.
     */
    fun setHistoryData(list: MutableList<RechargePayBean>?) {
        if (list.isNullOrEmpty()) {
            mRecordData.clear()
        } else {
            mRecordData = list
        }

        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        // The cast holds because getItem only returns entries of mRecordData.
        val data = item as RechargePayBean

        holder?.apply {
            val tvStatus: TextView = holder.getView(R.id.status_tv)
            val titleTv: TextView = holder.getView(R.id.title_tv)
            val leftTv1: TextView = holder.getView(R.id.left_tv1)
            val rightTv1: TextView = holder.getView(R.id.right_tv1)
            val leftTv2: TextView = holder.getView(R.id.left_tv2)
            val rightTv2: TextView = holder.getView(R.id.right_tv2)
            val goPayRl: RelativeLayout = holder.getView(R.id.need_go_pay_rl)
            val rl3: RelativeLayout = holder.getView(R.id.rl3)
            val rl4: RelativeLayout = holder.getView(R.id.rl4)
            val rl5: RelativeLayout = holder.getView(R.id.rl5)

            // The optional rows and the go-pay row are hidden on every bind, so a reused row view
            // never keeps them visible.
            rl3.setVisible(false)
            rl4.setVisible(false)
            rl5.setVisible(false)
            goPayRl.setVisible(false)
            // CommonUtils sets the status text and its look from data.status.
            CommonUtils.updatePayStatusTv(mContext, tvStatus, data.status)

            leftTv1.text = "${mContext.getString(R.string.full_house_recharge_money)}:"
            rightTv1.text = "${data.symbol}${CommonUtils.dealNum(data.price)}"

            leftTv2.text = mContext.getString(R.string.full_house_recharge_time)
            rightTv2.text = data.createTimeStr
            // Here businessType is compared as the string "1". Any other value, including null,
            // gets the second title.
            if (data.businessType == "1") {
                titleTv.text = mContext.getString(R.string.full_house_sms_recharge)
            } else {
                titleTv.text = mContext.getString(R.string.full_house_xiecheng_recharge_money)
            }
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.recharge_record_item_layout
    }

    /**
     * The position is used directly as an index into mRecordData, which getContentItemCount
     * bounds.
     */
    override fun getItem(position: Int): Any {
        return mRecordData[position]
    }

    override fun getContentItemCount(): Int {
        return mRecordData.size
    }
}
