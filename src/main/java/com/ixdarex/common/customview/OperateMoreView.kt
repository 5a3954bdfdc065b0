/*
 * A bottom operation bar that holds detail views and a "more" button which opens and closes a
 * separate CommonMoreView list. setMarginView must run first: it supplies the more view, an
 * optional margin view that follows the bar's height, and an optional shadow view. setMoreList
 * decides whether the button appears at all. Clicks on the button switch between showMore and
 * hideMore, which restyle the button and hand the margin view to the more view. showOperation and
 * hideOperation slide the whole bar in and out.
 */
package com.ixdarex.common.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.R
import com.ixdarex.common.bean.OperateMoreBean
import com.ixdarex.common.utils.SizeUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class OperateMoreView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Looked up on first use, so it must not be read before the layout's children exist.
     */
    private val tvMore by lazy { findViewById<TextView>(R.id.tv_more) }
    private val detailBody by lazy { findViewById<LinearLayout>(R.id.detail_body) }
    /**
     * Assigned only by setMarginView; any call that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMoreView: CommonMoreView
    private var mMarginView: View? = null
    private var mShadowView: View? = null

    /**
     * Toggles the list based on the more view's own visible state, so the button and the list
     * cannot fall out of step. Every click, including one with a null view, is reported to the
     * analytics helper.
     */
    override fun onClick(view: View?) {
        if (view != null && R.id.tv_more == view.id) {
            if (mMoreView.isShowMe()) {
                hideMore()
            } else {
                showMore()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The listener is attached here because the button only exists once inflation has
        // finished.
        tvMore.setOnClickListener(this)
    }

    fun hideMore() {
        // Returning early makes repeated calls harmless and keeps the button's normal style from
        // being reapplied.
        if (!mMoreView.isShowMe()) {
            return
        }
        tvMore.setTextColor(ContextCompat.getColor(tvMore.context, R.color.c333333))
        tvMore.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(tvMore.context, R.drawable.ic_operate_more), null, null
        )
        mMoreView.visibility = INVISIBLE
        mShadowView?.visibility = INVISIBLE
        mMoreView.hideMoreView(mMarginView, this)
    }

    fun showMore() {
        tvMore.setTextColor(ContextCompat.getColor(tvMore.context, R.color.cFF3A6DC4))
        val select = ContextCompat.getDrawable(tvMore.context, R.drawable.ic_operate_more_select)
        tvMore.setCompoundDrawablesWithIntrinsicBounds(null, select, null, null)
        mMoreView.visibility = VISIBLE
        // The shadow is hidden while the list is open; showOperation shows it again only when the
        // list is closed.
        mShadowView?.visibility = INVISIBLE
        mMoreView.showMoreView(mMarginView)
    }

    /**
     * Resets the button to its normal style. The bar and the margin view go GONE as soon as the
     * 500 ms slide-out starts, and the more view is then closed without a margin view.
     */
    fun hideOperation() {
        tvMore.setTextColor(ContextCompat.getColor(tvMore.context, R.color.c333333))
        val normal = ContextCompat.getDrawable(tvMore.context, R.drawable.ic_operate_more)
        tvMore.setCompoundDrawablesWithIntrinsicBounds(null, normal, null, null)
        val operateMoreView = this
        val hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slideout_down)
        hideAnimation.duration = 500
        hideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                operateMoreView.visibility = GONE
                mMarginView?.visibility = GONE
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        this.startAnimation(hideAnimation)
        mMoreView.hideMoreView()
    }

    /**
     * After the 300 ms slide-in ends, the margin view is sized to the bar's height minus 12 dp.
     * For example, a bar 180 px tall where 12 dp converts to 36 px gives the margin view 144 px.
     * The margin view's params are cast to RelativeLayout params, so its parent must be a
     * RelativeLayout.
     */
    fun showOperation() {
        if (!mMoreView.isShowMe()) {
            mShadowView?.visibility = VISIBLE
        }
        val showAnimation = AnimationUtils.loadAnimation(context, R.anim.slidein_up)
        showAnimation.duration = 300L
        showAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) { //开始播放出现动画前
            }

            override fun onAnimationEnd(animation: Animation) { //播放结束后再显示自身和 mMarginView
                visibility = VISIBLE
                if (null != mMarginView) {
                    val layoutParams = mMarginView!!.layoutParams as LayoutParams
                    layoutParams.height = height - SizeUtils.dp2px(12f)
                    mMarginView!!.layoutParams = layoutParams
                    mMarginView!!.visibility = VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        this.startAnimation(showAnimation) //播放动画
    }

    /**
     * 设置操作按钮
     */
    fun setMoreList(moreList: List<OperateMoreBean>?) {
        mMoreView.setMoreList(moreList)
        // A null list and an empty list are treated the same way: the button is removed from the
        // layout.
        if (moreList != null && moreList.isNotEmpty()) {
            tvMore.visibility = VISIBLE
        } else {
            tvMore.visibility = GONE
        }
    }

    fun setMarginView(
        margin: View?,
        more: CommonMoreView,
        shadowView: View?,
        listener: CommonMoreView.IMoreClickListener?
    ) {
        mMarginView = margin
        mMoreView = more
        mShadowView = shadowView
        // A null listener leaves any listener set earlier on the more view in place.
        listener?.let {
            mMoreView.setMoreListener(listener)
        }
    }

    fun setMarginView(margin: View?, more: CommonMoreView, listener: CommonMoreView.IMoreClickListener?) {
        // With no shadow view, every shadow visibility change in this class is skipped.
        setMarginView(margin, more, null, listener)
    }

    fun addDetailView(view: View) {
        detailBody.addView(view)
    }

    fun clearDetailView() {
        detailBody.removeAllViews()
    }

    /**
     * True as soon as at least one view has been added through addDetailView and not cleared.
     */
    fun hasDetailView() = detailBody.childCount > 0
}
