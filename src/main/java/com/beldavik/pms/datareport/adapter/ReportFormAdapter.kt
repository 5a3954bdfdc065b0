/*
 * Shows channels as name/value cells. Each value is formatted as money, a percentage or a plain
 * number, and is drawn in the channel's color or in a default blue. Channels with a description
 * get a question icon on the name, and tapping it opens showTipDialog. setDatas replaces the list,
 * works out mIndex from its size and redraws.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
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
 * 报表列表适配器
 */
class ReportFormAdapter(context: Context) : SimpleBaseAdapter(context) {
    private val datas = ArrayList<Channel>()
    public fun setDatas(list: List<Channel>) {
        datas.clear()
        datas.addAll(list)
        // Even sizes give size-2 and odd sizes give size-1: 6 items give 4, 5 items also give 4,
        // and an empty list gives -2.
        mIndex = if (datas.size % 2 == 0) datas.size - 2 else datas.size - 1
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any): Int {
        return R.layout.report_form_layout
    }

    private var mIndex = 0

    override fun convert(holder: BaseViewHolder, item: Any, position: Int) {
        val channel = item as Channel
        val tvName = holder.getView<TextView>(R.id.form_name)
        // Padding, drawable and listener are set in both branches so that a recycled cell does not
        // keep the icon or click handler of a previous channel.
        tvName?.let {
            tvName.text = channel.name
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
        // isMoney is checked before isPercent, so a channel with both flags is shown as money; the
        // hotel symbol is the format pattern for the converted amount.
        if (channel.isMoney) {
            val symbol = UserCenter.getInstance(mContext).hotelSymbol
            holder.setText(
                R.id.form_num,
                String.format(symbol, CommonUtils.changeMoneyNumUnite(channel.value))
            )
        } else if (channel.isPercent) {
            holder.setText(R.id.form_num, CommonUtils.changeRateNomal(channel.value))
        } else {
            holder.setText(R.id.form_num, CommonUtils.replaceExtraZero(channel.value.toString()))
        }
        // A color of 0 counts as unset and gives the default blue. Because 0 is fully transparent
        // ARGB, a channel cannot ask for a transparent value color.
        if (channel.color == 0) {
            holder.setTextColor(R.id.form_num, ContextCompat.getColor(mContext, R.color.cFF3A6DC4))
        } else {
            holder.setTextColor(R.id.form_num, channel.color)
        }
        // The divider is hidden on every cell.
        holder.setVisible(R.id.form_line, false)
    }

    /**
     * Builds the same one-button description dialog as the chart legend, and its button only
     * dismisses it.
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
