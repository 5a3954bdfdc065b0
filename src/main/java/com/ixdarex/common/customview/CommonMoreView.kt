/*
 * Provides a bottom "more operations" panel: a three-column grid of OperateMoreBean items plus a
 * close icon. Grid taps are forwarded as onMoreListener, and the close icon calls dismiss on the
 * single IMoreClickListener. The panel is opened and closed either by a slide animation on the
 * whole view or by animating the height of the inner ll_view_more container. The height animation
 * also resizes an optional spacer view placed beside it. realHeight is shared by both height
 * animations and records the container's full height the first time it is read as nonzero.
 */
package com.ixdarex.common.customview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.R
import com.ixdarex.common.adapter.CommonOperateAdapter
import com.ixdarex.common.bean.OperateMoreBean
import com.ixdarex.common.utils.SizeUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CommonMoreView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    private var mMoreView: RecyclerView? = null
    private var mOperateMoreAdapter:CommonOperateAdapter = CommonOperateAdapter()
    /**
     * Stays 0 until llViewMore has been laid out with a nonzero height; each show/hide call
     * retries the read while it is still 0.
     */
    private var realHeight = 0

    private var mMoreListener: IMoreClickListener? = null
    /**
     * Lazy lookups are only valid after inflation, and initView inflates before touching them.
     */
    private val ivCloseMore: ImageView by lazy { findViewById(R.id.iv_close_more) }
    private val llViewMore: LinearLayout by lazy { findViewById(R.id.ll_view_more) }


    init {
        initView()
    }


    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_common_more_layout, this, true)
        mMoreView = findViewById(R.id.rv_more)
        mMoreView?.layoutManager = GridLayoutManager(context, 3)
        mMoreView?.adapter = mOperateMoreAdapter
        ivCloseMore.setOnClickListener { view ->
            if (null != mMoreListener) {
                mMoreListener!!.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mOperateMoreAdapter.setOnItemListener(object : CommonOperateAdapter.IOperationClickListener{
            override fun onOperateListener(operateMoreBean: OperateMoreBean) {
                if (null != mMoreListener) {
                    mMoreListener!!.onMoreListener(operateMoreBean)
                }
            }
        })
    }


    fun hideMoreView() {
        // Already hidden views are left alone so the slide-out animation never replays.
        if (visibility == GONE || visibility == INVISIBLE) {
            return
        }
        val view: View = this
        val animation = AnimationUtils.loadAnimation(context ,R.anim.slideout_down)
        animation.duration = 300L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The view is set to GONE as soon as the animation starts, not when it ends.
                view.visibility = GONE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        startAnimation(animation)
    }


    /**
     * Collapses llViewMore from realHeight to 0 while growing the spacer by the same amount. For
     * example, if operationView is 200 px tall, 12 dp is 36 px and realHeight is 300, the spacer
     * goes from 464 to 164 px. Both llViewMore's and the spacer's parents must be RelativeLayouts,
     * because of the casts below.
     */
    fun hideMoreView(mMarginView: View?, operationView: OperateMoreView) {
        if (realHeight==0){
            realHeight = llViewMore.height
        }
        val animator = ValueAnimator.ofInt(realHeight, 0)
        animator.duration = 300L
        animator.addUpdateListener { animation ->
            val intValue = animation.animatedValue as Int
            val params = llViewMore.layoutParams as RelativeLayout.LayoutParams
            params.height = intValue
            llViewMore.layoutParams = params
            // Writing the height into the layout params and requesting layout on each frame makes
            // the container shrink visibly during the animation.
            llViewMore.requestLayout()
            if (mMarginView != null) {
                val marginParams = mMarginView.layoutParams as RelativeLayout.LayoutParams
                marginParams.height = operationView.height - SizeUtils.dp2px(12f) + intValue
                mMarginView.layoutParams = marginParams
                mMarginView.visibility = VISIBLE
            }
        }
        animator.start()
    }

    fun isShowMe(): Boolean {
        // After the height collapse the view stays VISIBLE but its container height is 0, so this
        // returns false.
        return llViewMore.height != 0 && visibility == VISIBLE
    }

    /**
     * Expands llViewMore from 0 to realHeight; the spacer is resized only once, on the final
     * frame.
     */
    fun showMoreView(mMarginView: View?) {
        if (realHeight == 0) {
            realHeight =llViewMore.height
        }
        val animator = ValueAnimator.ofInt(0, realHeight)
        animator.duration = 300L
        animator.addUpdateListener { animation ->
            val intValue = animation.animatedValue as Int
            val params = llViewMore.layoutParams as RelativeLayout.LayoutParams
            params.height = intValue
            llViewMore.layoutParams = params
            llViewMore.requestLayout()
            // Equality is only reached on the last frame, because the animator ends exactly at
            // realHeight.
            if (intValue == realHeight) {
                mMarginView?.let { marginView ->
                    val marginParams = marginView.layoutParams as RelativeLayout.LayoutParams
                    // Sizes the spacer to this whole view's height minus 20 dp, measured when the
                    // animation finishes.
                    marginParams.height = height - SizeUtils.dp2px(20f)
                    marginView.layoutParams = marginParams
                    marginView.visibility = VISIBLE
                }
            }
        }
        animator.start()
    }

    fun setMoreList(moreList: List<OperateMoreBean>?) {
        // Passes the list, null included, straight to the adapter; the grid shows whatever the
        // adapter holds.
        mOperateMoreAdapter.setDataList(moreList)
    }

    interface IMoreClickListener{
        fun dismiss()
        fun onMoreListener(operateMoreBean:OperateMoreBean)
    }
    fun setMoreListener(listener: IMoreClickListener) {
        this.mMoreListener = listener
    }
}
