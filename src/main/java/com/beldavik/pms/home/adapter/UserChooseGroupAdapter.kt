/*
 * Lists groups whose names highlight the current search key. setDatas replaces the rows, addDatas
 * appends to them, and setKey stores the key and refreshes every row so the highlight is redrawn.
 * Null lists are ignored by both data methods.
 */
package com.beldavik.pms.home.adapter

import android.content.Context

import com.ixdarex.common.bean.home.ChooseGroup
import com.ixdarex.common.utils.SpanUtils
import com.beldavik.pms.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class UserChooseGroupAdapter(val context: Context) : SimpleBaseAdapter(context) {
    private val datas = ArrayList<ChooseGroup>()
    private var listener: OnItemClickListener? = null
    private var key: String? = null

    fun setDatas(datas: List<ChooseGroup>?) {
        // Null leaves the current rows unchanged, while an empty list clears them.
        if (datas != null) {
            this.datas.clear()
            this.datas.addAll(datas)
            notifyDataSetChanged()
        }
    }

    /**
     * Appending refreshes the whole list, so the row that was last before gets its divider back
     * when it is bound again.
     */
    fun addDatas(datas: List<ChooseGroup>?) {
        if (datas != null) {
            this.datas.addAll(datas)
            notifyDataSetChanged()
        }
    }

    fun setKey(key: String) {
        this.key = key
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_home_user_choose_group
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bean = item as ChooseGroup
        val color = mContext.resources.getColor(R.color.cFF3A6DC4)
        // The key is null until setKey is called and is passed on as it is.
        val spannableString = SpanUtils.getHighLight(color, key, bean.name, true, true)
        holder?.setText(R.id.tv_hotel_name, spannableString)
        holder?.setOnClickListener(R.id.root) {
            // Unlike the other adapters here, there is no fast-click check, so every tap reaches
            // the listener if one is set.
            listener?.onClick(bean)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        //最后一条不显示分割线
        holder?.setVisible(R.id.tv_line, position != datas.size - 1)
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getContentItemCount(): Int {
        return datas.size
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onClick(bean: ChooseGroup)
    }
}
