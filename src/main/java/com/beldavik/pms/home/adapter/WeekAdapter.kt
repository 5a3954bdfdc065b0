/*
 * Shows selectable weekday chips. A chip that cannot be operated is drawn grey and ignores taps. A
 * chip that can be operated flips its isCheck flag when tapped. After each toggle it reports
 * whether any chip is still checked to a hosting DirectModifyPriceChangeActivity, then redraws all
 * chips.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.WeekBean
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceChangeActivity
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import org.jetbrains.anko.textColor

class WeekAdapter(val context: Context):SimpleBaseAdapter(context) {
    private val datas: ArrayList<WeekBean> = ArrayList()

    /**
     * Needs a non-null list and replaces the current contents entirely.
     */
    fun setDatas(datas: List<WeekBean>){
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        item as WeekBean
        val name = holder?.getView(R.id.name) as TextView?
        name?.text = item.name
        // There are three styles: grey for locked chips, filled for checked operable chips, and
        // plain for unchecked operable chips.
        if (!item.isCanOperate){
            name?.textColor = ContextCompat.getColor(mContext,R.color.cff5d6572)
            name?.background = ContextCompat.getDrawable(mContext,R.drawable.shape_fff1f3f5_f9f9f9_4)
        }else{
            if(item.isCheck){
                name?.textColor = ContextCompat.getColor(mContext,R.color.white)
                name?.background = ContextCompat.getDrawable(mContext,R.drawable.shape_3a6dc4_4)
            }else{
                name?.textColor = ContextCompat.getColor(mContext,R.color.cff5d6572)
                name?.background = ContextCompat.getDrawable(mContext,R.drawable.shape_fff1f3f5_4)
            }
        }
        // Clears any click listener left on a reused row by an earlier operable item, so a locked
        // chip cannot be toggled.
        if (!item.isCanOperate) name?.setOnClickListener(null)
        if (item.isCanOperate) holder?.setOnClickListener(R.id.name){
            item.isCheck=!item.isCheck
            // Scans every chip, not only the tapped one. For example, if one chip is checked and
            // the user unchecks it, no chip is checked and isOkSelect receives false.
            var isSelect = false
            datas.forEach {
                if(it.isCheck) isSelect = true
            }
            // The report happens only when this adapter was built with that activity as its
            // context; any other host gets no callback.
            if (context is DirectModifyPriceChangeActivity){
                context.isOkSelect(isSelect)
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_change_price_week
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getContentItemCount(): Int {
        return datas.size
    }
}
