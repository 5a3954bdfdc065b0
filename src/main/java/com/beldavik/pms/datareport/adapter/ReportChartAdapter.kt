/*
 * Lists chart channels as legend rows, each with a color swatch, a name, a value and the channel's
 * share of the total. setDatas sums the total before it notifies, and convert divides each
 * channel's value by that sum to get the share. Names that have a description get a question icon,
 * and tapping it opens showTipDialog.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.Channel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * 报表环形图适配器
 */
class ReportChartAdapter(context: Context) : SimpleBaseAdapter(context) {
    private var datas = ArrayList<Channel>()
    /**
     * Sum of all channels, rebuilt by every setDatas call and read by convert for each row's
     * share.
     */
    private var total = 0.0

    public fun setDatas(list: List<Channel>) {
        datas.clear()
        // Reset so that repeated setDatas calls do not add onto the previous list's sum.
        total = 0.0
        for (channel in list) {
            // A channel with isChangeValue adds realValue to the total; every other channel adds
            // value.
            total += if (channel.isChangeValue) {
                channel.realValue
            } else
                channel.value
        }
        datas.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any): Int {
        return R.layout.report_chart_layout
    }

    override fun convert(holder: BaseViewHolder, item: Any, position: Int) {
        val channel = item as Channel
        val color = holder.getView<View>(R.id.chart_color)
        val num = holder.getView<TextView>(R.id.chart_num)
        //自适应
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            num,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        // The first call turns on uniform autosizing. This call limits it to 10–14 sp in 1 sp
        // steps, so long numbers shrink instead of being cut off.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            num,
            10,
            14, 1, TypedValue.COMPLEX_UNIT_SP
        )
        color.setBackgroundColor(channel.color)
        val tvName = holder.getView<TextView>(R.id.chart_name)
        tvName?.let {
            tvName.text = String.format("%s：", channel.name)
            // Both branches set the padding, the drawable and the click listener because rows are
            // recycled. Without the empty branch, a reused row would keep the icon and dialog of a
            // previous channel.
            if (TextUtils.isEmpty(channel.description)) {
                tvName.compoundDrawablePadding = 0
                tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvName.setOnClickListener(null)
            } else {
                tvName.compoundDrawablePadding = 2f.getDp()
                tvName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(mContext, R.drawable.ic_blue_question), null
                )
                tvName.setOnClickListener {
                    showTipDialog(mContext, channel)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
        if (channel.isMoney) {
            val symbol = UserCenter.getInstance(mContext).hotelSymbol
            // The hotel symbol is used as the format pattern, and the converted amount fills its
            // placeholder.
            num.text = String.format(symbol, CommonUtils.changeMoneyNumUnite(channel.value))
        } else {
            num.text = CommonUtils.replaceExtraZero(channel.value.toString())
        }
        // Guards against dividing by zero. Otherwise values 30 and 70 give a total of 100, and the
        // first row passes 0.3 to changeRateDecimal.
        if (total == 0.0) {
            holder.setText(R.id.chart_rate, "0.00%")
        } else {
            holder.setText(R.id.chart_rate, CommonUtils.changeRateDecimal(channel.value / total))
        }
        // Every row shows its divider except the last one.
        holder.setVisible(R.id.chart_line, position != datas.size - 1)
    }

    /**
     * Builds a one-button dialog showing "name：description"; the button uses the OK string and
     * only dismisses the dialog.
     */
    private fun showTipDialog(ctx: Context, bean: Channel) {
        val dialog = ConfirmDialog(ctx)
        dialog.setMessage(bean.name + "：" + bean.description)
        dialog.setMessageGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        dialog.setNoColor(R.color.cFF3A6DC4)
        dialog.setNoOnclickListener(
            ctx.getString(R.string.today_overview_report_ok)
        ) { dialog.dismiss() }
        dialog.show()
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getContentItemCount(): Int {
        return datas.size
    }

}
