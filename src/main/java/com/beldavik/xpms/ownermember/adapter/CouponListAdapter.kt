/*
 * Shows a coupon list in a RecyclerView, where each item is either a coupon record or a String
 * that marks the end of the list. getItemViewType sorts items into two view types, and
 * setViewHolder builds the matching holder for each. CouponHolder finds its views once in
 * findViews and then fills them in bindData, styling each row by the coupon's state and sending
 * taps to CouponDetailActivity. updateMiddleTvColor recolours the operator, time and count
 * label/value pairs in one step.
 */
package com.beldavik.xpms.ownermember.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.ownwemember.CouponListBean
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.activity.CouponDetailActivity
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

import org.jetbrains.anko.textColor

class CouponListAdapter : BaseRecyclerAdapter<Any>(){

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<Any> {
        // Type 1 comes only from String items, so any other number, including the 2 that
        // getItemViewType returns, gets a coupon row.
        return if(viewType == 1) {
            NoMoreHolder(parent.context, parent)
        }else {
            CouponHolder(parent.context, parent)
        }
    }

    // String items are the "no more data" footer
    override fun getItemViewType(position: Int): Int {
        val bean: Any = dataList[position]
        return if (bean is String) {
            1
        } else {
            2
        }
    }

    /**
     * Each row keeps the views it found in nullable fields, so bindData can use safe calls
     * throughout.
     */
    inner class CouponHolder(context: Context, parent: ViewGroup):CommonHolder<Any>(context, parent, R.layout.item_coupon_list_content){

        private var mCouponStateTv:TextView? = null
        private var mCouponPriceSymbolTv:TextView? = null
        private var mCouponPriceTv:TextView? = null
        private var mCouponDiscountTv:TextView? = null
        private var mCouponStateIv:ImageView? = null
        private var mCouponContainerRl:RelativeLayout? = null
        private var mCreateTimeNameTv:TextView? = null
        private var mCreateTimeTv:TextView? = null
        private var mCreateNumNameTv:TextView? = null
        private var mCreateNumTv:TextView? = null
        private var mCouponOperatorTv:TextView? = null
        private var mCouponOperateMarkTv:TextView? = null

        override fun findViews(itemView: View?) {
            // If itemView is null, every field stays null and the safe calls in bindData do
            // nothing, so the row stays blank.
            if (itemView != null) {
                mCouponStateTv = itemView.findViewById(R.id.tv_coupon_state)
                mCouponPriceSymbolTv = itemView.findViewById(R.id.tv_coupon_price_symbol)
                mCouponPriceTv = itemView.findViewById(R.id.tv_coupon_price)
                mCouponDiscountTv = itemView.findViewById(R.id.tv_coupon_discount)
                mCouponStateIv = itemView.findViewById(R.id.iv_coupon_state)
                mCouponContainerRl = itemView.findViewById(R.id.rl_content_container)
                mCreateTimeNameTv = itemView.findViewById(R.id.create_name_time_tv)
                mCreateTimeTv = itemView.findViewById(R.id.create_time_tv)
                mCreateNumNameTv = itemView.findViewById(R.id.coupon_num_name_tv)
                mCreateNumTv = itemView.findViewById(R.id.coupon_num_tv)
                mCouponOperatorTv = itemView.findViewById(R.id.tv_coupon_operator)
                mCouponOperateMarkTv = itemView.findViewById(R.id.tv_coupon_operator_mark)
            }
        }

        @SuppressLint("SetTextI18n")
        override fun bindData(t: Any) {
            // Items that reach this holder are expected to be CouponListBean, because String items
            // are routed to NoMoreHolder by their view type.
            val couponListBean = t as CouponListBean?
            couponListBean?.run {
                mCouponPriceTv?.text = CommonUtils.changeMoneyNoSymbol(discountAmount)
                mCouponDiscountTv?.text = context.resources.getString(R.string.coupon_state_man_user, CommonUtils.changeMoneyNoSymbol(reachAmount))
                mCouponOperatorTv?.text = creatorName
                mCreateTimeTv?.text = TimeUtils.millis2StringYMR(createTime)
                // Shows the received count over the applied count, e.g. receiveNum 3 and applyNum
                // 10 give "3/10".
                mCreateNumTv?.text = "$receiveNum/$applyNum"
                // Holders are recycled, so each handled state sets the visibility, text colours
                // and label colours again rather than relying on defaults. A state other than 1, 2
                // or 3 changes none of them, and the row keeps whatever styling the holder's
                // previous bind left.
                when(state){
                    // States 1 and 2 hide the icon and show a text badge. They differ only in the
                    // badge string, the badge background and the price colour.
                    1->{
                        mCouponStateIv?.visibility = View.GONE
                        mCouponStateTv?.visibility = View.VISIBLE
                        mCouponStateTv?.text = context.resources.getString(R.string.coupon_state_wait_ling)
                        mCouponStateTv?.textColor = ContextCompat.getColor(context, R.color.cFFFFFF)
                        mCouponStateTv?.background = ContextCompat.getDrawable(context, R.drawable.shape_ffb51f_4_10)
                        mCouponPriceSymbolTv?.textColor = ContextCompat.getColor(context, R.color.cFFFFB51F)
                        mCouponPriceTv?.textColor = ContextCompat.getColor(context, R.color.cFFFFB51F)
                        mCouponDiscountTv?.textColor = ContextCompat.getColor(context, R.color.cFFFFB51F)
                        updateMiddleTvColor(R.color.cFF949DA1, R.color.cFF5D6572)
                    }
                    2->{
                        mCouponStateIv?.visibility = View.GONE
                        mCouponStateTv?.visibility = View.VISIBLE
                        mCouponStateTv?.text = context.resources.getString(R.string.had_dongjie)
                        mCouponStateTv?.textColor = ContextCompat.getColor(context, R.color.cFFFFFF)
                        mCouponStateTv?.background = ContextCompat.getDrawable(context, R.drawable.shape_aaaaaa_4_10)
                        mCouponPriceSymbolTv?.textColor = ContextCompat.getColor(context, R.color.cAAAAAA)
                        mCouponPriceTv?.textColor = ContextCompat.getColor(context, R.color.cAAAAAA)
                        mCouponDiscountTv?.textColor = ContextCompat.getColor(context, R.color.cAAAAAA)
                        updateMiddleTvColor(R.color.cFF949DA1, R.color.cFF5D6572)
                    }
                    3->{
                        mCouponStateIv?.visibility = View.VISIBLE
                        // INVISIBLE rather than GONE keeps the text badge's space in the layout
                        // while the expired icon is shown.
                        mCouponStateTv?.visibility = View.INVISIBLE
                        mCouponStateIv?.setImageResource(R.drawable.ic_coupon_expired)
                        mCouponPriceSymbolTv?.textColor = ContextCompat.getColor(context, R.color.cAAAAAA)
                        mCouponPriceTv?.textColor = ContextCompat.getColor(context, R.color.cAAAAAA)
                        mCouponDiscountTv?.textColor = ContextCompat.getColor(context, R.color.cAAAAAA)
                        // Passing the same colour for both arguments gives the labels and the
                        // values one shared colour in this state.
                        updateMiddleTvColor(R.color.cAAAAAA, R.color.cAAAAAA)
                    }
                    else -> {

                    }
                }
                // The listener is set again on every bind, so a recycled row opens the detail
                // screen for the batchNo of the coupon it shows now.
                itemView.setOnClickListener {
                    CouponDetailActivity.startActivity(context, batchNo)
                }
            }
        }

        /**
         * Label views get labelColor and the value views beside them get contentColor. Both
         * arguments are colour resource ids that are resolved here.
         */
        private fun updateMiddleTvColor(labelColor: Int, contentColor: Int) {
            mCouponOperateMarkTv?.textColor = ContextCompat.getColor(context, labelColor)
            mCouponOperatorTv?.textColor = ContextCompat.getColor(context, contentColor)
            mCreateTimeNameTv?.textColor = ContextCompat.getColor(context, labelColor)
            mCreateTimeTv?.textColor = ContextCompat.getColor(context, contentColor)
            mCreateNumNameTv?.textColor = ContextCompat.getColor(context, labelColor)
            mCreateNumTv?.textColor = ContextCompat.getColor(context, contentColor)
        }

    }

    /**
     * Uses a fixed layout with nothing to find or bind, so both overrides are left empty.
     */
    inner class NoMoreHolder(context: Context, root: ViewGroup):CommonHolder<Any>(context, root, R.layout.view_list_no_data){
        override fun bindData(t: Any) {

        }

        override fun findViews(itemView: View?) {
        }
    }
}
