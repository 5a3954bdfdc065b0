/*
 * Shows received coupons, one row per CouponReceiveBean, with a mobile number, a state label and
 * an operate button. setData replaces or clears the backing list and addData appends to it, and
 * both then refresh the whole list. convert styles each row by state. Tapping the button hands
 * state 1 beans to the registered ICouponListener and opens ReceivingDetailActivity for all other
 * states.
 */
package com.beldavik.xpms.ownermember.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.ownwemember.CouponReceiveBean
import com.ixdarex.common.extensions.dp
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.activity.ReceivingDetailActivity
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class CouponReceiveAdapter(
    val context: Context
) : SimpleBaseAdapter(context) {

    /**
     * A non-empty list passed to setData replaces this list itself, so the adapter then holds the
     * caller's list and addData appends into it.
     */
    private var mCouponReceiveList: MutableList<CouponReceiveBean> = ArrayList()
    private var mListener: ICouponListener? = null

    /**
     * Null or empty input clears the current list instead of swapping in a new one, and the view
     * refreshes either way.
     */
    fun setData(list: MutableList<CouponReceiveBean>?) {
        if (list == null || list.isEmpty()) {
            mCouponReceiveList.clear()
        } else {
            mCouponReceiveList = list
        }
        notifyDataSetChanged()
    }

    /**
     * Null or empty input returns without a refresh; otherwise new items follow the old ones, so
     * 10 rows plus 5 puts the new rows at positions 10 to 14.
     */
    fun addData(list: List<CouponReceiveBean>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        mCouponReceiveList.addAll(list)
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val tvMobile = holder?.getView<TextView>(R.id.mobile_tv)
        val tvState = holder?.getView<TextView>(R.id.state_tv)
        val tvOperate = holder?.getView<TextView>(R.id.operate_tv)

        // The bean is read by position rather than from item, so position must be a valid index
        // into mCouponReceiveList.
        val bean = mCouponReceiveList[position]
        tvMobile?.text = bean.mobile
        tvState?.text = getStateName(bean.state)

        // Each visible branch resets the text, colours, drawable and padding because a recycled
        // row keeps what the previous bean set.
        when(bean.state){
            1 ->{
                tvOperate?.text = context.getString(R.string.coupon_frozen)
                tvMobile?.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
                tvState?.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
                tvOperate?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvOperate?.compoundDrawablePadding = 0
                tvOperate?.visibility = View.VISIBLE
            }
            2,3 -> {
                tvOperate?.text = context.getString(R.string.order_detail_see)
                tvMobile?.setTextColor(ContextCompat.getColor(context, R.color.cFFAAAAAA))
                tvState?.setTextColor(ContextCompat.getColor(context, R.color.cFFAAAAAA))
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_next_arrow_blue)
                tvOperate?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                tvOperate?.compoundDrawablePadding = 2f.dp
                tvOperate?.visibility = View.VISIBLE
            }
            else ->{
               tvOperate?.visibility = View.GONE
                tvMobile?.setTextColor(ContextCompat.getColor(context, R.color.cFFAAAAAA))
                tvState?.setTextColor(ContextCompat.getColor(context, R.color.cFFAAAAAA))
            }
        }

        // For state 1, nothing happens unless a listener has been set; states other than 1 to 3
        // never get here, since their button is hidden.
        tvOperate?.setOnClickListener {
            if (bean.state == 1){
                mListener?.onOperateCoupon(bean)
            }else{
                ReceivingDetailActivity.startActivity(mContext, bean.id)
            }
        }

    }

    fun setCouponListener(listener: ICouponListener) {
        mListener = listener
    }

    /**
     * States outside 1 to 4 map to an empty label.
     */
    private fun getStateName(state: Int): String {
        var strState: String = ""
        when (state) {
            1 -> strState = context.getString(R.string.need_use)
            2 -> strState = context.getString(R.string.had_use)
            3 -> strState = context.getString(R.string.had_dongjie)
            4 -> strState = context.getString(R.string.had_exprise)
        }
        return strState
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_coupon_receive_layout
    }

    override fun getItem(position: Int): Any? {
        return mCouponReceiveList[position]
    }

    override fun getContentItemCount(): Int {
        return mCouponReceiveList.size
    }

    interface ICouponListener {
        fun onOperateCoupon(bean: CouponReceiveBean)
    }
}
