/*
 * Binds recharge bill records to list rows. setRecordData stores the list and refreshes the view,
 * and getItem and getContentItemCount expose that list to SimpleBaseAdapter. convert fills each
 * row from a RechargePayBean plus the RechargeBusinessBean parsed from its businessJson. Records
 * with businessType "1" get the SMS package layout of five label/value pairs, and every other type
 * gets the money top-up layout with a give amount and a send status. A pay button shows only for
 * status 1, and tapping it passes the record to the listener set through setGotoPayListener.
 */
package com.beldavik.xpms.lyfullhouse.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.bean.fullhouse.RechargeBusinessBean
import com.ixdarex.common.bean.fullhouse.RechargePayBean
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.xpms.lyfullhouse.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * 充值账单记录adapter
 *
 */
class RechargeRecordAdapter(context: Context) : SimpleBaseAdapter(context) {

    /**
     * Callback for the pay button; it receives the row's record bean exactly as it was bound in
     * convert.
     */
    interface IGoToPayListener {
        fun gotoPay(rechargeBean: RechargePayBean)
    }

    /**
     * Backing list for getItem and getContentItemCount; setRecordData swaps it by reference for
     * the caller's list.
     */
    private var mRecordData: MutableList<RechargePayBean> = ArrayList()
    private var mListener: IGoToPayListener? = null


    /**
     * A null or empty argument empties the current list in place instead of replacing it, so the
     * adapter then reports zero rows; any other list becomes the backing list itself, and the
     * whole list is redrawn either way.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setRecordData(recordData: MutableList<RechargePayBean>?) {
        if (recordData.isNullOrEmpty()) {
            mRecordData.clear()
        } else {
            mRecordData = recordData
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {
        // The unchecked cast relies on getItem only ever returning elements of mRecordData.
        val bean = item as RechargePayBean
        helper?.apply {
            val statusTv = getView<TextView>(R.id.status_tv)
            val titleTv = getView<TextView>(R.id.title_tv)
            val leftTv1 = getView<TextView>(R.id.left_tv1)
            val rightTv1 = getView<TextView>(R.id.right_tv1)
            val leftTv2 = getView<TextView>(R.id.left_tv2)
            val rightTv2 = getView<TextView>(R.id.right_tv2)
            val leftTv3 = getView<TextView>(R.id.left_tv3)
            val rightTv3 = getView<TextView>(R.id.right_tv3)
            val leftTv4 = getView<TextView>(R.id.left_tv4)
            val rightTv4 = getView<TextView>(R.id.right_tv4)
            val leftTv5 = getView<TextView>(R.id.left_tv5)
            val rightTv5 = getView<TextView>(R.id.right_tv5)
            val needGoPayRl = getView<RelativeLayout>(R.id.need_go_pay_rl)
            val rl4 = getView<RelativeLayout>(R.id.rl4)
            // Status text is set before parsing, so it is refreshed even when the early return
            // below skips the rest of the row.
            CommonUtils.updatePayStatusTv(mContext, statusTv, bean.status)
            // When businessJson does not parse into a RechargeBusinessBean, convert returns here
            // and leaves this row's titles, values and pay button as they were last bound.
            val businessBean =
                GsonUtil.parseJsonWithGson(bean.businessJson, RechargeBusinessBean::class.java)
                    ?: return
            // Only the exact string "1" selects the SMS layout; any other value, including null,
            // falls to the else branch.
            if (bean.businessType == "1") {
                // 短信充值
                titleTv.text = mContext.getString(R.string.full_house_sms_recharge)
                leftTv1.text = mContext.getString(R.string.full_house_taocan_price)
                // The price is formatted by CommonUtils.dealNum and then prefixed with the
                // record's currency symbol.
                rightTv1.text = "${bean.symbol}${CommonUtils.dealNum(bean.price)}"
                leftTv2.text = mContext.getString(R.string.full_house_taocan_num)
                // Package count and free count both come from the parsed business JSON, and each
                // is followed by the unit string.
                rightTv2.text = "${businessBean.amount}${mContext.getString(R.string.full_house_num)}"
                leftTv3.text = mContext.getString(R.string.full_house_taocan_send)
                rightTv3.text =
                    "${businessBean.freeAmount}${mContext.getString(R.string.full_house_num)}"
                leftTv4.text = mContext.getString(R.string.full_house_recharge_num)
                rightTv4.text = bean.tradingNo
                leftTv5.text = mContext.getString(R.string.full_house_recharge_time)
                rightTv5.text = bean.createTimeStr
            } else {
                // 携程充值
                titleTv.text = mContext.getString(R.string.full_house_xiecheng_recharge_money)
                leftTv1.text = "${mContext.getString(R.string.full_house_recharge_money)}:"
                rightTv1.text = "${bean.symbol}${CommonUtils.dealNum(bean.price)}"
                leftTv2.text = mContext.getString(R.string.full_house_send_money)
                // The give amount uses the same symbol and number formatting as the recharge
                // amount above it.
                rightTv2.text = "${bean.symbol}${CommonUtils.dealNum(businessBean.rechargeGiveAmount)}"
                leftTv3.text = mContext.getString(R.string.full_house_recharge_num)
                rightTv3.text = bean.tradingNo
                leftTv5.text = mContext.getString(R.string.full_house_recharge_time)
                rightTv5.text = bean.createTimeStr
                // In this layout row 4 shows the send status text rather than a count.
                leftTv4.text = mContext.getString(R.string.full_house_send_status)
                rightTv4.text = CommonUtils.getRechargeStatus(mContext, bean.rechargeStatus)
            }

            // 待支付状态才显示支付按钮
            needGoPayRl.setVisible(bean.status == 1)
            // The click handler is attached again on every bind, so it always captures the bean at
            // the current position; with no listener set, a tap only records the analytics events.
            needGoPayRl.setOnClickListener {
                SensorsUtils.setViewNameProperties(it, "去支付")
                mListener?.gotoPay(bean)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Every row uses the same layout, so position and item are not consulted.
     */
    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.recharge_record_item_layout
    }

    override fun getItem(position: Int): Any {
        return mRecordData[position]
    }

    override fun getContentItemCount(): Int {
        return mRecordData.size
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setGotoPayListener(listener: IGoToPayListener) {
        mListener = listener
    }
}
