/*
 * Shows a room-type filter as a full-width drop-down below an anchor view. On creation it builds a
 * two-column grid, then asks RoomTypePresenter for room types, which come back through the
 * IRoomTypeView callbacks into ModifyPriceFilterAdapter. The class is itself a PopupWindow, but
 * showDropDown, dismissCustom and isShow all work on the inner window field, which displays the
 * same mView. The reset button's look follows whether the adapter has a selection, and the confirm
 * button hands that selection to OnCompletePopListener and closes.
 */
package com.beldavik.xpms.directpirce.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.direct.CmRoomTypeBean
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.ModifyPriceFilterAdapter
import com.beldavik.xpms.directpirce.presenter.RoomTypePresenter
import com.beldavik.xpms.directpirce.view.IRoomTypeView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 *@desc: 房型筛选弹窗
 */
class FilterRoomTypePop(private val mContext: Context, private val anchor: View) : PopupWindow(), IRoomTypeView, View.OnClickListener {

    private var mView: RelativeLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mLoading: ImageView? = null
    private var mFilterAdapter: ModifyPriceFilterAdapter? = null
    private var mResetTv: TextView? = null
    private var mSureTv: TextView? = null

    private var mOnCompletePopListener: OnCompletePopListener? = null
    private var presenter: RoomTypePresenter? = null


    /**
     * This is the popup that is actually shown; its content, size, animation and touch flags are
     * set in showDropDown each time it opens.
     */
    protected var window: PopupWindow
    protected var windowManager: WindowManager


    init {
        window = PopupWindow(anchor.context)
        windowManager = anchor.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // initView must run before the request starts, so the adapter, reset button and loading
        // view already exist when the presenter's callbacks arrive. Otherwise their ?. calls would
        // skip silently.
        initView()
        presenter = RoomTypePresenter(mContext)
        presenter?.getRoomType(this)
    }

    private fun initView() {

        mView = LayoutInflater.from(mContext).inflate(R.layout.view_filter_modify_room_type_pop, null) as RelativeLayout

        mRecyclerView = mView?.findViewById(R.id.recyclerview)
        mLoading = mView?.findViewById(R.id.loading)
        mResetTv = mView?.findViewById(R.id.reset_tv)
        mSureTv = mView?.findViewById(R.id.sure_tv)
        mResetTv?.setOnClickListener(this)
        mSureTv?.setOnClickListener(this)

        mView?.findViewById<View>(R.id.right_shadow_view)?.setOnClickListener(this)

        mFilterAdapter = ModifyPriceFilterAdapter(mContext)
        mRecyclerView?.apply {
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = mFilterAdapter
        }

        // An empty or null getSelect() shows the grey clear icon and grey text, and anything else
        // shows the trash icon and blue text. onDatas applies the same rule after each load.
        mFilterAdapter?.stateChangedLisener = (object : ModifyPriceFilterAdapter.StateChangedLisener {
            override fun onStateChanged() {
                if (TextUtils.isEmpty(mFilterAdapter?.getSelect())) {
                    mResetTv?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_clear_all_gray), null, null, null)
                    mResetTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cC5CBCE))
                } else {
                    mResetTv?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_clear_trash), null, null, null)
                    mResetTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF3A6DC4))
                }
            }

        })
        // 设置外部是否可点击
        this.isOutsideTouchable = false
        /* 设置弹出窗口特征 */
        // 设置视图
        this.contentView = mView
        // 设置弹出窗体的宽和高
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT

        // 设置弹出窗体可点击
        this.isFocusable = true
        // 实例化一个ColorDrawable颜色为透明
        val dw = ColorDrawable(0x000000)
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw)
        // These settings apply to the outer PopupWindow; the inner window gets its own background,
        // width and height in showDropDown.
        this.isClippingEnabled = true

        // Only the inner window's dismissal is observed here. Because destroyProgressHUD nulls
        // mLoading, the loading animation is not shown again after the first close.
        window.setOnDismissListener {
            destroyProgressHUD()
            mOnCompletePopListener?.onDismissListener()
        }
    }


    /**
     * The list is set first so that getSelect() is read against the newly loaded data before the
     * reset button is repainted.
     */
    override fun onDatas(datas: List<CmRoomTypeBean>) {
        mFilterAdapter?.setDataList(datas)
        if (TextUtils.isEmpty(mFilterAdapter?.getSelect())) {
            mResetTv?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_clear_all_gray), null, null, null)
            mResetTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cC5CBCE))
        } else {
            mResetTv?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_clear_trash), null, null, null)
            mResetTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF3A6DC4))
        }
    }

    /**
     * Reset only clears the adapter. Confirm passes getSelect(), which may be null or empty,
     * before closing. A tap on the shadow area closes without reporting anything. Every click,
     * matched or not, is tracked afterwards.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.reset_tv -> {
                mFilterAdapter?.reset()
            }
            R.id.right_shadow_view -> {
                dismissCustom()
            }
            R.id.sure_tv -> {
                mOnCompletePopListener?.onComplete(mFilterAdapter?.getSelect())
                dismissCustom()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The type argument is ignored by the HUD methods, so overlapping requests share one
     * indicator.
     */
    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    override fun onError(e: Throwable, type: Int) {
        dismissProgressHUD(type)
        // The message shown may be null if the throwable carries none.
        ToastUtils.showShort(e.message)
    }

    fun showProgressHUD(type: Int) {

        // The visibility check keeps repeated calls from restarting the animation.
        // anim_loading_detail must inflate to an AnimationDrawable, because the hard cast below
        // throws otherwise.
        if (mLoading != null && mLoading?.visibility != View.VISIBLE) {
            mLoading?.visibility = View.VISIBLE
            mLoading?.setBackgroundResource(R.drawable.anim_loading_detail)

            val animationDrawable = mLoading?.background as AnimationDrawable
            animationDrawable?.start()
        }
    }


    /**
     * Acts only while the indicator is visible; the is-check stops the animation without assuming
     * the background type.
     */
    fun dismissProgressHUD(type: Int) {
        if (mLoading != null && mLoading!!.visibility == View.VISIBLE) {
            mLoading?.visibility = View.GONE
            val background = mLoading?.background
            if (background is AnimationDrawable) {
                background.stop()
            }
        }
    }

    /**
     * Called from the inner window's dismiss listener. After mLoading is set to null, both HUD
     * methods do nothing.
     */
    private fun destroyProgressHUD() {
        if (mLoading != null && mLoading!!.visibility == View.VISIBLE) {
            mLoading?.visibility = View.GONE
        }
        mLoading = null


    }

    fun setOnCompletePopListener(mOnCompletePopListener: OnCompletePopListener) {
        this.mOnCompletePopListener = mOnCompletePopListener
    }

    interface OnCompletePopListener {
        fun onComplete(content: String?)
        fun onDismissListener()
    }

    fun showDropDown() {
        showDropDown(0, 0)
    }

    /**
     * Shows the shared mView below anchor, offset by xOffset and yOffset pixels, at full width and
     * content height with no background.
     */
    fun showDropDown(xOffset: Int, yOffset: Int) {
        // 这个很重要
        window.setBackgroundDrawable(null)
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setContentView(mView)

        window.animationStyle = com.ixdarex.common.R.style.pop_bottom_anim

        window.showAsDropDown(anchor, xOffset, yOffset)
        //弹出时 其他地方可以点击，
        window.isTouchable = true
        // Because the pop is not focusable, input outside it still reaches the screen beneath. It
        // closes through dismissCustom, from the shadow view or the confirm button.
        window.isFocusable = false
        //外部是否可以点击
        window.isOutsideTouchable = false
        // 这个也很重要
        window.setTouchInterceptor(null)
        // These flags were changed after showAsDropDown, and a showing PopupWindow only picks them
        // up through update().
        window.update()

    }

    /**
     * Touch and focus are cleared and applied before dismissing. If the window is not showing,
     * only the update runs. Any exception from dismiss is swallowed, and a successful dismiss
     * fires the listener that tears down the loading view.
     */
    fun dismissCustom() {
        window.isTouchable = false
        window.isFocusable = false
        window.update()
        if (window.isShowing) {
            try {
                window.dismiss()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Reports the inner window, not the PopupWindow this class extends.
     */
    fun isShow(): Boolean {
        return window.isShowing
    }
}
