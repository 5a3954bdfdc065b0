/*
 * Holds a list of week-day items whose isCheck flag marks a day as excluded, and shows each day as
 * a tappable label that toggles that flag. setDatas and setSelect load the list and its selection.
 * availableWeek turns the unchecked days back into a comma-separated value string. Each tap
 * rebinds the whole list, and if every day ends up excluded, the selection is reset.
 */
package com.beldavik.xpms.ownermember.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.model.CouponNoUserWeekBean
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import org.jetbrains.anko.textColor

class CouponNoUserWeekAdapter(val context: Context):SimpleBaseAdapter ( context){
    /**
     * The adapter keeps its own list: setDatas copies the caller's items into it, so later changes
     * to the caller's list have no effect.
     */
    private val datas = ArrayList<CouponNoUserWeekBean>()

    fun setDatas(list:List<CouponNoUserWeekBean>){
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, t: Any?): Int {
        return R.layout.item_coupon_no_user_week
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getContentItemCount(): Int {
        return datas.size
    }

    override fun convert(holder: BaseViewHolder?, t: Any?, position: Int) {
        val bean = t as CouponNoUserWeekBean
        val view = holder?.getView(R.id.week_name) as TextView?
        view?.text = bean.name
        // Checked days use the highlighted style and unchecked days use the plain one.
        if(bean.isCheck){
            view?.textColor = ContextCompat.getColor(mContext, R.color.white)
            view?.background = ContextCompat.getDrawable(mContext, R.drawable.shape_3a6dc4_4)
        }else{
            view?.textColor = ContextCompat.getColor(mContext, R.color.cff5d6572)
            view?.background = ContextCompat.getDrawable(mContext, R.drawable.shape_fff1f3f5_4)
        }
        holder?.setOnClickListener(R.id.week_name){
            bean.isCheck = !bean.isCheck
            // every day excluded is not allowed: warn and reset the selection
            var isClick = true
            datas.forEach {
                if(!it.isCheck){
                    isClick = false
                }
            }
            if(isClick){
                ToastUtils.showShort(R.string.coupon_no_user_week)
                // Clears every day, not only the one just tapped, so all days become available
                // again.
                datas.forEach {
                    it.isCheck = false
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Collects the value of each unchecked day, each followed by a comma. For example, with values
     * 1 to 7 and only 6 and 7 checked, the result is "1,2,3,4,5,". If every day is checked or the
     * list is empty, it returns an empty string.
     */
    val availableWeek : String get() {
        val stringBuilder = StringBuilder()
        datas.forEach {
            if(!it.isCheck){
                stringBuilder.append(it.value).append(",")
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Expects a string in the format availableWeek produces. An empty string leaves the current
     * selection unchanged.
     */
    fun setSelect(str: String){
        if(TextUtils.isEmpty(str)){
            return
        }
        datas.forEach {
            // A day is marked excluded when its value text does not appear in str. For example,
            // "1,3," leaves days 1 and 3 unchecked and checks the rest.
            it.isCheck = !str.contains(it.value.toString())
        }
        notifyDataSetChanged()
    }
}
