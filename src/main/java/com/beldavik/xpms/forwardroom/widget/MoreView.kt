/*
 * A "more" panel that lists RoomOperation entries in a three-column grid. reInitData loads the
 * list and stores the room, the lock info and the listener, and every item click is forwarded to
 * that listener with the stored room and lock. showMoreView grows ll_view_more from 0 to
 * realHeight. The three-argument hideMoreView shrinks the panel back to 0 while resizing the
 * margin view, and the one-argument hideMoreView plays the slideout_down animation. realHeight is
 * read from the first measured height, so the panel must have been laid out once before it can
 * animate open.
 */
package com.beldavik.xpms.forwardroom.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.forwardroom.RoomTypeBean.ForwardLockInfo
import com.ixdarex.common.bean.realroom.RealTimeRoom.RealRoom
import com.ixdarex.common.bean.realroom.RoomOperation
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.xpms.forwardroom.R
import com.beldavik.xpms.roomstatus.adapter.RoomOperationAdapter

/**
 * 功能描述: 预订房型界面的更多按钮的弹框
 */
class MoreView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(mContext, attrs, defStyleAttr) {

    /**
     * Set only by reInitData, so an item click before reInitData throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRoomLiveBean: RealRoom
    private var mLockInfo: ForwardLockInfo? = null
    private lateinit var iv_close_more: View
    private var mMoreView: RecyclerView? = null

    private val roomStatusTypeAdapter = RoomOperationAdapter()
    private lateinit var ll_view_more: LinearLayout
    /**
     * The full height of ll_view_more, read once. A value of 0 means it has not been measured yet.
     */
    private var realHeight = 0
    var moreItemClickListener: MoreItemClickListener ?= null
    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_forward_more_layout, this, true)
        iv_close_more = this.findViewById(R.id.iv_close_more)
        ll_view_more = this.findViewById(R.id.ll_view_more)
        mMoreView = findViewById(R.id.rv_more)
        mMoreView?.layoutManager = GridLayoutManager(context, 3)
        mMoreView?.adapter = roomStatusTypeAdapter
        roomStatusTypeAdapter.setOnItemListener(object : RoomOperationAdapter.IOperationClickListener{
            override fun onOrderTypeListener(data: RoomOperation) {
                // When no listener is set, the click is ignored.
                moreItemClickListener?.onMoreItemClick(data, mRoomLiveBean, mLockInfo)
            }
        })
    }

    /**
     * Only the close button gets this listener.
     */
    fun setOnClickListenerProxy(listener: OnClickListener) {
        iv_close_more.setOnClickListener(listener)
    }

    fun hideMoreView() {
        // A panel that is already hidden is left alone and no animation starts.
        if (this.visibility == GONE || this.visibility == INVISIBLE) {
            return
        }
        val popWindowOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.slideout_down)
        // The 300 ms set here replaces any duration given in the anim resource.
        popWindowOutAnim.duration = 300
        popWindowOutAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                this@MoreView.visibility = GONE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        this.startAnimation(popWindowOutAnim)
    }

    /**
     * Counts as shown only while the view is visible and the panel has a nonzero height, so a
     * panel collapsed to 0 reads as hidden.
     */
    val isShowMe: Boolean
        get() = ll_view_more.height != 0 && this.visibility == VISIBLE

    //弹框显示(并且预期其他空间在同一时间段进行一起动画)
    fun showMoreView(mMarginView: View?) {

        //记录完整的高度，不然会越来越矮
        if (realHeight == 0) {
            realHeight = ll_view_more.height
        }
        // If the panel has never been measured, the method returns without animating.
        if (realHeight == 0) {
            return
        }

        //设置为0了之后做一个从顶部往下走的展示动画
        val valueAnimator = ValueAnimator.ofInt(0, realHeight)
        valueAnimator.duration = 300L
        valueAnimator.addUpdateListener { animation ->
            val curValue = animation.animatedValue as Int
            // This cast requires ll_view_more to sit in a RelativeLayout; any other parent throws
            // a ClassCastException.
            val params = ll_view_more.layoutParams as RelativeLayout.LayoutParams
            params.height = curValue
            ll_view_more.layoutParams = params
            ll_view_more.requestLayout()
            // The margin view is resized only on the last frame, to this view's height minus 20
            // dp. At a density of 2 and a height of 400 px, that gives 400 − 40 = 360 px.
            if (curValue == realHeight) {
                if (mMarginView != null) {
                    val margin = mMarginView.layoutParams as RelativeLayout.LayoutParams
                    margin.height = height - SizeUtils.dp2px(20f)
                    mMarginView.layoutParams = margin
                    mMarginView.visibility = VISIBLE
                }
            }
        }
        valueAnimator.start()
    }

    fun reInitData(roomLiveBean: RealRoom, list: List<RoomOperation>, lockInfo: ForwardLockInfo, moreItemClickListener: MoreItemClickListener){
        // The new list is shown at once. The room, lock and listener are updated after it, for the
        // clicks that follow.
        roomStatusTypeAdapter.setDataList(list)
        roomStatusTypeAdapter.notifyDataSetChanged()

        mRoomLiveBean = roomLiveBean
        mLockInfo = lockInfo
        this.moreItemClickListener = moreItemClickListener
    }

    fun clearAllItems(){
        // With no list, nothing is cleared or redrawn.
        if (roomStatusTypeAdapter.dataList != null){
            roomStatusTypeAdapter.dataList?.clear()
            roomStatusTypeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Mirrors the adapter's current count, for example 0 after clearAllItems.
     */
    val itemCount : Int
        get() = roomStatusTypeAdapter.itemCount
    /**
     *
     * 控制弹框的动画消失
     * @param mMarginView         标志更多那个按钮view
     * @param operationView       operationView
     * @param shadow              shadow
     */
    fun hideMoreView(mMarginView: View?, operationView: FowardOperationView, shadow: View) {
        //记录完整的高度，不然会越来越矮
        if (realHeight == 0) {
            realHeight = ll_view_more.height
        }
        val animatorSetList: MutableList<Animator> = ArrayList()
        // Shrinks the panel from its cached full height to 0 over 300 ms.
        val valueAnimator = ValueAnimator.ofInt(realHeight, 0)
        valueAnimator.duration = 300
        valueAnimator.addUpdateListener { animation ->
            val curValue = animation.animatedValue as Int
            val params = ll_view_more.layoutParams as RelativeLayout.LayoutParams
            params.height = curValue
            ll_view_more.layoutParams = params
            ll_view_more.requestLayout()
        }
        animatorSetList.add(valueAnimator)

        if (mMarginView != null) {
            // The margin view runs from its height minus 20 dp, made non-negative by abs, to the
            // operate height. For example, a 360 px view at a density of 2 starts at 320 px.
            val valueAnimatorA = ValueAnimator.ofInt(Math.abs(mMarginView.height - SizeUtils.dp2px(20f)), operationView.getOperateHeight())
            valueAnimatorA.duration = 300
            valueAnimatorA.addUpdateListener { animation ->
                val curValue = animation.animatedValue as Int
                val params = mMarginView.layoutParams as RelativeLayout.LayoutParams
                params.height = curValue
                mMarginView.layoutParams = params
                mMarginView.visibility = VISIBLE
            }
            animatorSetList.add(valueAnimatorA)
        }

        val animatorSet = AnimatorSet()
        if (animatorSetList.size > 0) {
            // The panel and the margin animations run at the same time, so both finish together
            // after 300 ms.
            animatorSet.playTogether(animatorSetList)
            animatorSet.start()
        }
    }

    /***************************************************接口*********************************************************************/
    /**
     * 点击事件回掉
     */
    interface MoreItemClickListener{
        /**
         * 功能描述: 点击更多事件回掉
         * @param data 操作实体
         * @param roomLiveBean 当前房间
         * @param lockInfo 当前门禁信息
         */
        fun onMoreItemClick(data: RoomOperation,roomLiveBean: RealRoom ,lockInfo: ForwardLockInfo?)
    }
}
