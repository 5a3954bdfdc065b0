/*
 * Adapts a list of recharge options into two row types with a single shared selection.
 * getItemViewType sends rows whose isNormal is true to BrandHolder, which shows the tag, price and
 * bonus, and all other rows to CustomHolder, which only shows the selection background. Both
 * holders read and write mSelectPos, an adapter position. A tap stores the position, redraws every
 * row and reports the bean through IClickListener. Tag texts come from setTip, which should be set
 * before binding.
 */
package com.beldavik.xpms.lyfullhouse.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.bean.fullhouse.RechargeBean
import com.ixdarex.common.bean.fullhouse.RechargeTipBean
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.xpms.lyfullhouse.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

/**
 * 充值项列表适配器
 */
class RechargeAdapter : BaseRecyclerAdapter<RechargeBean>() {

    /**
     * Optional. When it is null, taps and auto-selection still update the highlight but report
     * nothing.
     */
    private var mListener: IClickListener? = null
    /**
     * Supplies the texts for the recommended and overflow labels. While it is unset, the labels
     * are given null text.
     */
    private var rechargeTipBean: RechargeTipBean? = null

    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<RechargeBean> {
        // The viewType values 1 and 2 come from getItemViewType below.
        return if (viewType == 1) {
            BrandHolder(parent?.context, parent)
        } else {
            CustomHolder(parent?.context, parent)
        }
    }

    /**
     * Holds -1 when nothing is selected. Otherwise it is the adapter position of the highlighted
     * row, shared by both holder types.
     */
    private var mSelectPos = -1

    fun setListener(listener: IClickListener) {
        mListener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // Example: an item whose isNormal is true returns 1 and uses BrandHolder. Any other item
        // returns 2 and uses CustomHolder.
        return if (getRealData(position).isNormal) 1 else 2
    }

    fun setTip(rechargeTipBean: RechargeTipBean?) {
        this.rechargeTipBean = rechargeTipBean
    }

    inner class BrandHolder(context: Context?, root: ViewGroup?) :
        CommonHolder<RechargeBean>(context, root, R.layout.recharge_rlv_item_layout) {

        private var customRl : RelativeLayout? = null
        private var topTipTv : TextView? = null
        private var rechargeTv : TextView? = null
        private var moneyTv : TextView? = null
        private var sendMoneyTv : TextView? = null

        override fun findViews(itemView: View) {
            customRl = itemView.findViewById(R.id.all_money_rl)
            topTipTv = itemView.findViewById(R.id.top_tip_tv)
            rechargeTv = itemView.findViewById(R.id.recharge_tv)
            moneyTv = itemView.findViewById(R.id.money_tv)
            sendMoneyTv = itemView.findViewById(R.id.send_money_tv)
        }

        override fun bindData(t: RechargeBean?) {
            t?.let {
                // 1：推荐；2：超值
                when (t.recommendType) {
                    // The first recommended row that binds while nothing is selected becomes the
                    // selection and is reported to the listener. Later binds skip this step
                    // because mSelectPos is no longer -1.
                    1 -> {
                        if (mSelectPos == -1) {
                            mSelectPos = adapterPosition
                            mListener?.clickItem(t)
                        }
                        topTipTv?.setVisible(true)
                        topTipTv?.text = rechargeTipBean?.recommend
                    }
                    2 -> {
                        topTipTv?.setVisible(true)
                        topTipTv?.text = rechargeTipBean?.overflow
                    }
                    else -> topTipTv?.setVisible(false)
                }
                // Only the row at mSelectPos gets the highlighted background, and every other row
                // is reset to the plain one, since holders are reused.
                if (mSelectPos == adapterPosition) {
                    customRl?.setBackgroundResource(R.drawable.shape_f1f6ff_4d4487a_radius_4)
                } else {
                    customRl?.setBackgroundResource(R.drawable.shape_ffffff_corner_4_border_f1f3f5)
                }
                moneyTv?.text = CommonUtils.changeMoneyNoComma(t.price)
                // For businessType 1 the bonus is shown as a count followed by the unit string,
                // for example freeAmount 100 shows as "100" plus that unit. Other types show the
                // symbol followed by the formatted amount.
                if (t.businessType == 1) {
                    sendMoneyTv?.text = "${t.freeAmount}${context.getString(R.string.full_house_num)}"
                } else {
                    sendMoneyTv?.text = "${t.symbol}${CommonUtils.changeMoneyNoComma(t.freeAmount)}"
                }
            }

            // Storing the position and then calling notifyDataSetChanged rebinds every row, so the
            // old highlight clears and the new one appears before the listener hears of the pick.
            customRl?.setOnClickListener {
                mSelectPos = adapterPosition

                notifyDataSetChanged()
                mListener?.clickItem(t!!)
            }
        }

    }

    inner class CustomHolder(context: Context?, root: ViewGroup?) :
        CommonHolder<RechargeBean>(context, root, R.layout.recharge_rlv_custom_item_layout) {

        private var customRl : RelativeLayout? = null

        override fun findViews(itemView: View) {
            customRl = itemView.findViewById(R.id.all_money_rl)
        }

        /**
         * Binds only the selection background and uses the same tap handling as BrandHolder.
         */
        override fun bindData(t: RechargeBean?) {
            t?.let {
                if (mSelectPos == adapterPosition) {
                    customRl?.setBackgroundResource(R.drawable.shape_f1f6ff_4d4487a_radius_4)
                } else {
                    customRl?.setBackgroundResource(R.drawable.shape_ffffff_corner_4_border_f1f3f5)
                }
            }
            customRl?.setOnClickListener {
                mSelectPos = adapterPosition

                notifyDataSetChanged()
                mListener?.clickItem(t!!)
            }
        }

    }

    /**
     * Implemented by the screen that owns this adapter to learn which recharge option was picked.
     */
    interface IClickListener {
        fun clickItem(rechargeBean: RechargeBean)
    }
}
