/*
 * Shows a full-width drop-down filter under an anchor view where the user picks a product type,
 * rate plans and channels for a room type. Building the object inflates the layout and asks
 * RoomChannelPresenter for the price plans and channels of pmsRoomTypeCodes. The presenter answers
 * through the IRoomChannelView callbacks, which toggle the loading animation and fill
 * ModifyFoldFilterAdapter with filter groups. Confirming hands the adapter's selected codes to
 * OnClosePopListener and dismisses. The popup that is actually shown and dismissed is the inner
 * window field, so showDropDown, dismissCustom and isShow all act on it rather than on this
 * PopupWindow itself.
 */
package com.beldavik.xpms.directpirce.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixdarex.common.bean.direct.CmRoomChannelBean
import com.ixdarex.common.bean.direct.CmRoomPriceBean
import com.ixdarex.common.customview.MaxHeightRecyclerView
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.ModifyFoldFilterAdapter
import com.beldavik.xpms.directpirce.model.FilterBean
import com.beldavik.xpms.directpirce.model.FilterGroupBean
import com.beldavik.xpms.directpirce.presenter.RoomChannelPresenter
import com.beldavik.xpms.directpirce.view.IRoomChannelView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 直连改价->房型渠道筛选器
 */
class FilterRoomTypeChannelPop constructor(
    private val mContext: Context, private val anchor: View,
    var pmsRoomTypeCodes: String?
) : PopupWindow(), IRoomChannelView, View.OnClickListener {
    /**
     * Receives onComplete when the user confirms and onDismiss whenever the inner window closes;
     * it stays null until setOnClosePopListener is called.
     */
    private var mOnClosePopListener: OnClosePopListener? = null

    private var presenter: RoomChannelPresenter? = null
    private lateinit var mView: RelativeLayout
    private var mRecyclerView: MaxHeightRecyclerView? = null
    private var mFilterAdapter: ModifyFoldFilterAdapter? = null
    private var mLoading: ImageView? = null
    private var mResetTv: TextView? = null
    private var mSureTv: TextView? = null
    /**
     * The popup that showDropDown displays and dismissCustom closes; it shares mView as its
     * content with this outer PopupWindow.
     */
    protected var window: PopupWindow = PopupWindow(anchor.context)
    protected var windowManager: WindowManager =
        anchor.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * initView must run before the request, because the presenter callbacks write to
     * mFilterAdapter and mLoading.
     */
    init {


        initView()
        presenter = RoomChannelPresenter(mContext)
        //房型编码
        presenter!!.getRoomTypeChannelPrice(this, pmsRoomTypeCodes)

    }

    private fun initView() {
        mView = LayoutInflater.from(mContext)
            .inflate(R.layout.view_filter_modify_room_channel_pop, null) as RelativeLayout
        mRecyclerView = mView.findViewById(R.id.recyclerview)
        mLoading = mView.findViewById(R.id.loading)
        mResetTv = mView.findViewById(R.id.reset_tv)
        mSureTv = mView.findViewById(R.id.sure_tv)
        mResetTv?.setOnClickListener(this)
        mSureTv?.setOnClickListener(this)
        mView.findViewById<View>(R.id.right_shadow_view)?.setOnClickListener(this)
        mFilterAdapter = ModifyFoldFilterAdapter(mContext)
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mFilterAdapter
        // Restyles the reset button after each selection change: gray icon and gray text when the
        // adapter reports no selection, trash icon and blue text once anything is selected.
        mFilterAdapter!!.stateChangedLisener = (object :
            ModifyFoldFilterAdapter.StateChangedLisener {
            override fun onStateChanged() {
                if (!mFilterAdapter!!.getSelect()) {
                    mResetTv?.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            mContext,
                            R.drawable.ic_clear_all_gray
                        ), null, null, null
                    )
                    mResetTv?.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.cC5CBCE
                        )
                    )
                } else {
                    mResetTv?.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            mContext,
                            R.drawable.ic_clear_trash
                        ), null, null, null
                    )
                    mResetTv?.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.cFF3A6DC4
                        )
                    )
                }
            }
        })


        // Consumes only the back key, dismissing this outer popup; every other key returns false
        // so it passes on.
        mView.setOnKeyListener { _, keyCode, _ ->

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //                        这里监听返回键
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // These settings configure this PopupWindow itself as a full-screen, focusable popup with
        // a transparent background; showDropDown configures the inner window separately.
        setOutsideTouchable(false)
        contentView = mView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        isClippingEnabled = true

        // Clears the loading view before notifying the listener, so later progress callbacks do
        // nothing after the window has closed.
        window.setOnDismissListener {
            destroyProgressHUD()
            mOnClosePopListener?.onDismiss()
        }
    }

    override fun onClick(v: View?) {

        // The shadow area closes without reporting, reset only clears the adapter's selection and
        // the popup stays open, and confirm reports first and then closes.
        when (v?.id) {
            R.id.right_shadow_view -> dismissCustom()
            R.id.reset_tv -> mFilterAdapter?.reset()
            R.id.sure_tv -> {
                run {
                    // Each argument is null if the adapter is missing; productType comes back as
                    // an Int while the other three are Strings.
                    mOnClosePopListener?.onComplete(
                        mFilterAdapter?.getRatePlanCodes(),
                        mFilterAdapter?.getChannelCodes(),
                        mFilterAdapter?.getChannelPlats(),
                        mFilterAdapter?.getProductType()
                    )
                    dismissCustom()
                }
            }
        }
        // Runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDatas(
        prices: List<CmRoomPriceBean>?, channels: List<CmRoomChannelBean>?
    ) {
        // The list always starts with the product-type group; the rate-plan group and the channel
        // group are added only when their lists are non-null, so a null list drops its whole group
        // while an empty list still adds an empty group.
        mFilterAdapter?.setDataList(mutableListOf<FilterGroupBean>().apply {


            //商品类型
            val filters = mutableListOf<FilterBean>()
            // Code "1" is preselected, so a fresh filter already has a product type chosen.
            filters.add(
                FilterBean(
                    "1",
                    mContext.getString(R.string.direct_common_produuct), true
                )
            )
            filters.add(FilterBean("2", mContext.getString(R.string.direct_active_product), false))
            add(
                FilterGroupBean(
                    filters,
                    mContext.getString(R.string.product_type)
                )
            )


            //直连价格计划
            prices?.let {
                // Each rate plan becomes an unselected option keyed by pmsRatePlanCode and
                // labelled with pmsRatePlanName.
                val filters = mutableListOf<FilterBean>()
                prices.forEach { priceBean ->
                    filters.add(
                        FilterBean(
                            priceBean.pmsRatePlanCode, priceBean.pmsRatePlanName, false
                        )
                    )
                }
                add(FilterGroupBean(filters, mContext.getString(R.string.room_price_plan)))

            }
            //渠道
            channels?.let {
                val filters = mutableListOf<FilterBean>()
                channels.forEach { priceBean ->
                    filters.add(FilterBean(priceBean.value, priceBean.multiLangDesc, false).apply {
                        // The option's key is the channel's value, and channelCode is kept
                        // alongside it, so the adapter can report both channel codes and channel
                        // platforms.
                        channelCode = priceBean.channelCode
                    })
                }
                add(FilterGroupBean(filters, mContext.getString(R.string.room_channel)))
            }
        })

    }

    /**
     * The type argument is passed on, but the HUD methods ignore it.
     */
    override fun showProgress(type: Int) {

        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {

        dismissProgressHUD(type)
    }

    /**
     * Stops the loading animation before toasting the exception message, so a failed request does
     * not leave the spinner running.
     */
    override fun onError(e: Throwable, type: Int) {

        dismissProgressHUD(type)
        ToastUtils.showShort(e.message)
    }


    fun setOnClosePopListener(onClosePopListener: OnClosePopListener) {
        mOnClosePopListener = onClosePopListener
    }

    fun showDropDown() {
        showDropDown(0, 0)
    }

    /**
     * Shows the inner window below the anchor at the given offsets, full width and only as tall as
     * its content; the touch and focus flags are changed after showing, and update() applies them
     * to the window that is already on screen.
     */
    fun showDropDown(xOffset: Int, yOffset: Int) {
        window.setBackgroundDrawable(null)
        window.width = WindowManager.LayoutParams.MATCH_PARENT
        window.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.contentView = mView
        window.animationStyle = com.ixdarex.common.R.style.pop_bottom_anim
        window.showAsDropDown(anchor, xOffset, yOffset)
        window.setTouchable(true)
        window.isFocusable = false
        window.isOutsideTouchable = false
        window.setTouchInterceptor(null)
        window.update()
    }

    /**
     * Makes the window non-touchable and non-focusable before dismissing it, and dismisses only if
     * it is showing, so calling this twice is harmless.
     */
    fun dismissCustom() {
        window.setTouchable(false)
        window.isFocusable = false
        window.update()
        if (window.isShowing) {
            // Any exception thrown by dismiss is swallowed, so closing never propagates an error.
            try {
                window.dismiss()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Starts the animation only when the view is not already visible, so repeated calls do not
     * restart it; once mLoading has been nulled this does nothing.
     */
    fun showProgressHUD(type: Int) {

        if (mLoading != null && mLoading!!.visibility != View.VISIBLE) {

            mLoading!!.visibility = View.VISIBLE
            mLoading!!.setBackgroundResource(R.drawable.anim_loading_detail)
            (mLoading!!.background as AnimationDrawable).start()
        }
    }

    /**
     * The stop call is guarded by a type check because the background is only set to the animation
     * in showProgressHUD.
     */
    fun dismissProgressHUD(type: Int) {

        if (mLoading != null && mLoading!!.visibility == View.VISIBLE) {
            mLoading!!.visibility = View.GONE
            if (mLoading!!.background is AnimationDrawable) {
                (mLoading!!.background as AnimationDrawable).stop()
            }

        }
    }


    /**
     * Nulling mLoading turns every later show or dismiss of the progress HUD into a no-op for this
     * instance.
     */
    private fun destroyProgressHUD() {
        if (mLoading != null && mLoading!!.visibility == View.VISIBLE) {
            mLoading!!.visibility = View.GONE
        }
        mLoading = null
    }

    /**
     * Reports the inner window's state, not this outer PopupWindow's.
     */
    fun isShow(): Boolean {
        return window.isShowing
    }

    /**
     * Implemented by the caller to receive the confirmed filter and the close event.
     */
    interface OnClosePopListener {
        //筛选完成 pmsRatePlanCodes价格计划编码 channelCodes渠道编码 accessPlats筛选的渠道 productType商品类型
        fun onComplete(
            pmsRatePlanCodes: String?, channelCodes: String?,
            accessPlats: String?, productType: Int?
        )


        fun onDismiss()
    }
}
