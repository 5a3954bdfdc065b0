/*
 * Shows CouponUserBean rows, each with a title and a description. A row whose action is 1 also
 * shows a view that runs that row's callback when tapped.
 */
package com.beldavik.xpms.ownermember.adapter

import android.content.Context
import android.widget.TextView

import com.ixdarex.common.extensions.setVisible
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.model.CouponUserBean
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import java.util.ArrayList

class CouponUserDetailAdapter(var context: Context) : SimpleBaseAdapter(context) {
    private var mDatas: MutableList<CouponUserBean> = ArrayList()

    /**
     * Replaces the current rows with the given items and redraws the list.
     */
    fun setDatas(datas: MutableList<CouponUserBean>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Any, position: Int) {
        val data: CouponUserBean = item as CouponUserBean
        holder.setText(R.id.tv_name, data.Title)
        holder.setText(R.id.tv_desc, data.desc)
        val tv = holder.getView<TextView>(R.id.tv_see)
        // Hides the view unless action is 1. The click handler checks the same condition, so the
        // callback runs only for those rows.
        tv.setVisible(data.action == 1)
        tv.setOnClickListener {
            if(data.action == 1) {
                data.callBack.invoke()
            }
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_coupon_detail_user
    }

    override fun getItem(position: Int): Any? {
        return mDatas[position]
    }

    override fun getContentItemCount(): Int {
        return mDatas.size
    }
}
