/*
 * A compound view that inflates a title and a vertical list of checkout surcharge options, then
 * passes option taps to the checkout screen. setData chooses the title text from the config and
 * gives its surcharge types to the adapter. The adapter reports each tap back through onItemClick.
 * That method updates the pre/delay checkout fragment only when the hosting context is a
 * CheckOutActivity whose current page is that fragment. Position 0 is handled differently from
 * every other position.
 */
package com.beldavik.xpms.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.activity.CheckOutActivity
import com.beldavik.xpms.order.activity.PreOrDelayCheckOutFragment
import com.beldavik.xpms.order.adapter.CheckoutOptionAdapter
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter

class DelayCheckOutView @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener<Int> {

    private var mSurchargeTitleTv: TextView? = null

    private var mAdapter: CheckoutOptionAdapter? = null
    private var mRecycleView: RecyclerView? = null

    private var mCheckOutConfigBean: CheckOutConfigBean? = null

    init {
        initView()
    }

    private fun initView() {
        // Because attachToRoot is true, the inflated children join this LinearLayout and the
        // returned view is this layout, so the lookups below search its own children.
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_delay_check_out, this, true)
        mRecycleView = view.findViewById(R.id.rv_options)
        mSurchargeTitleTv = view.findViewById(R.id.surcharge_title_tv)

        mRecycleView?.overScrollMode = View.OVER_SCROLL_NEVER
        mRecycleView?.layoutManager = LinearLayoutManager(mContext)
        mAdapter = CheckoutOptionAdapter()
        mRecycleView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            else -> {
            }
        }
    }

    /**
     * The tapped item's value becomes the fragment's surcharge type, or -1 when it is null. Every
     * fragment call in this method is skipped unless mContext is the activity currently showing
     * PreOrDelayCheckOutFragment.
     */
    override fun onItemClick(view: View?, position: Int, data: Int?, type: Int) {
        if (mContext is CheckOutActivity &&
                (mContext as CheckOutActivity).mCurrentPage is PreOrDelayCheckOutFragment) {
            (mContext as CheckOutActivity).mPreCheckoutFragment?.mSurchargeType = data ?: -1
        }

        // The first option sets the shown price to 0.0, hides the room number and hides the
        // consume style, while any other option shows the consume style. Both branches refresh the
        // next-step button.
        if (position == 0) {
            if (mContext is CheckOutActivity &&
                    (mContext as CheckOutActivity).mCurrentPage is PreOrDelayCheckOutFragment) {
                (mContext as CheckOutActivity).mPreCheckoutFragment?.updateShowPrice(0.0)
                (mContext as CheckOutActivity).mPreCheckoutFragment?.hideRoomNum()
                (mContext as CheckOutActivity).mPreCheckoutFragment?.updateNextStepBtn()
                (mContext as CheckOutActivity).mPreCheckoutFragment?.isShowConsumeStyle(false)
            }
        } else {
            if (mContext is CheckOutActivity &&
                    (mContext as CheckOutActivity).mCurrentPage is PreOrDelayCheckOutFragment) {
                (mContext as CheckOutActivity).mPreCheckoutFragment?.isShowConsumeStyle(true)
                (mContext as CheckOutActivity).mPreCheckoutFragment?.updateNextStepBtn()
            }
        }
    }

    /**
     * Delegates to the adapter so code outside this view can clear the list's selection.
     */
    fun resetSelected() {
        mAdapter?.resetSelect()
    }

    fun setData(config: CheckOutConfigBean?) {
        this.mCheckOutConfigBean = config
        // The two operate codes are checked before checkOutType, so a matching code sets the title
        // even when checkOutType is 2 or 3. If nothing matches, including when config is null, the
        // title keeps its previous text.
        if (mCheckOutConfigBean?.operateCode == "tH2xc5OFuItQI6UT") {
            mSurchargeTitleTv?.text = context.resources.getString(R.string.forward_cancel_sub_title)
        } else if (mCheckOutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK") {
            mSurchargeTitleTv?.text = context.resources.getString(R.string.forward_miss_sub_title)
        } else if (mCheckOutConfigBean?.checkOutType == 2) {
            mSurchargeTitleTv?.text = mContext.resources.getString(R.string.order_checkout_pre_reminder)
        } else if (mCheckOutConfigBean?.checkOutType == 3) {
            mSurchargeTitleTv?.text = mContext.resources.getString(R.string.order_checkout_delay_reminder)
        }
        // The config is passed on as given, so a null config also passes null surcharge types to
        // addItems.
        mAdapter?.mCheckOutConfigBean = config
        mAdapter?.addItems(mCheckOutConfigBean?.surchargeTypes)
    }
}
