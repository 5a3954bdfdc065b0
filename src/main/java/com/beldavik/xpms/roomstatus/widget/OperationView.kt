/*
 * Bottom action bar for the room picked on a real-time room status screen. It shows either an
 * unlock button or booking, check-in and detail buttons, depending on the room's lock and order
 * state, and sends taps to other screens as LeMessageManager messages. setMarginView must run
 * first to supply the MoreView panel and an optional cover view. showOperation, showOperationView
 * or updateAllStatus must then set the room before any click, updateOperateBtn or setMoreOperation
 * call, since both values are lateinit. setButtonStatus fills the buttons and hint text, and the
 * hint's visibility sets the offset used to size the cover view under the bar.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.bean.realroom.RoomOperation
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.order.DirectCheckInActivityConfig
import com.ixdarex.core.protocol.order.OrderDetailStateActivityConfig
import com.ixdarex.core.protocol.workBench.RoomBookActivityConfig
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class OperationView @JvmOverloads constructor(
    private val mContext: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, set, defStyleAttr), View.OnClickListener {
    /**
     * Shadow strip of the bar; showMore makes it INVISIBLE, and showOperation shows it again only
     * while the more panel is closed.
     */
    private lateinit var mShadowOperationView: View
    private lateinit var mMoreTv: TextView//更多
    private lateinit var mBottomLeftTv: TextView//直接入住
    private lateinit var mBottomRightTv: TextView//新增预订/查看详情
    private lateinit var mUnlockTv: TextView// 解锁房间
    /**
     * Room currently shown; it is lateinit, so any member that reads it before showOperation or
     * updateAllStatus throws UninitializedPropertyAccessException.
     */
    private lateinit var mRoomLiveBean: RealTimeRoom.RealRoom
    private lateinit var mHintTv: TextView // 显示锁房或维修原因
    /**
     * Optional cover view below the bar; resetMarginViewHeight sets its height from this view's
     * height, and hideOperation hides it together with the bar.
     */
    private var mMarginView: View? = null // 底部颜色的遮盖层
    /**
     * Not inflated here; it is assigned only in setMarginView, so opening or closing the more
     * panel and tapping unlock all need that call first.
     */
    private lateinit var mMoreView: MoreView // 更多操作
    init {
        initView()
    }

    private fun initView() {
        // With attachToRoot set to true, the inflated children go straight into this LinearLayout,
        // which the findViewById calls below rely on.
        LayoutInflater.from(mContext).inflate(R.layout.view_operation_layout, this, true)
        mMoreTv = findViewById(R.id.tv_more)
        mBottomLeftTv = findViewById(R.id.tv_bottom_left)
        mBottomRightTv = findViewById(R.id.tv_bottom_right)
        mUnlockTv = findViewById(R.id.tv_unlock)
        mShadowOperationView= findViewById(R.id.view_shadow_operation)
        mHintTv = findViewById(R.id.tv_hint_view)
        mMoreTv.setOnClickListener(this)
        mBottomLeftTv.setOnClickListener(this)
        mBottomRightTv.setOnClickListener(this)
        mUnlockTv.setOnClickListener(this)

    }


    /**
     * Every branch ends at the single trackViewOnClick call at the bottom, except the order-detail
     * path, which tracks first and then returns early, so each tap is reported once.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.tv_more) {
            // 更多
            if (mMoreView.isShowMe()) {
                hideMore()
            } else {
                showMore()
            }
        } else if (view.id == R.id.tv_bottom_left) {
            //入住

            SensorsUtils.setViewNameProperties(view, "直接入住")
            // The direct check-in screen gets the room's hotel, room number, layout name and
            // layout id as a string, plus a fixed source label.
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                    DirectCheckInActivityConfig(
                        getContext(),
                        mRoomLiveBean.hotelId,
                        mRoomLiveBean.room,
                        mRoomLiveBean.layoutName,
                        mRoomLiveBean.layoutId.toString(),
                        "实时房态"
                    )
                )
            )
        } else if (view.id == R.id.tv_bottom_right) {
            //预定--新增预定
            //某些情况下/查看详情
            when (mRoomLiveBean.roomStatus) {
                // roomStatus picks the target, not orderRoomResults: 1 opens a new booking, 2 or 4
                // opens order detail, and any other value sends nothing but is still tracked.
                1 -> {
                    SensorsUtils.setViewNameProperties(view, "新增预订")
                    LeMessageManager.getInstance().dispatchMessage(
                        LeMessage(
                            LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                            RoomBookActivityConfig(
                                getContext(),
                                mRoomLiveBean.hotelId,
                                mRoomLiveBean.room,
                                mRoomLiveBean.layoutName,
                                mRoomLiveBean.layoutId.toString(),
                                "实时房态"
                            )
                        )
                    )
                }
                2, 4 -> {
                    //查看详情
                    SensorsUtils.setViewNameProperties(view, "查看详情")
                    // When orders exist, the first order room's linkRoomNo and id are used;
                    // otherwise the room's own linkRoomNo and id are used below.
                    if (mRoomLiveBean.orderRoomResults != null) {
                        if (mRoomLiveBean.orderRoomResults.size > 0) {
                            // 取第一条订单房间
                            val realRoom = mRoomLiveBean.orderRoomResults[0]
                            LeMessageManager.getInstance().dispatchMessage(
                                LeMessage(
                                    LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                                    OrderDetailStateActivityConfig(
                                        getContext(),
                                        mRoomLiveBean.hotelId,
                                        realRoom.linkRoomNo,
                                        realRoom.id
                                    )
                                )
                            )
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            return
                        }
                    }

                    // Fallback when orderRoomResults is null or empty, for example roomStatus 2
                    // with no order list.
                    LeMessageManager.getInstance().dispatchMessage(
                        LeMessage(
                            LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                            OrderDetailStateActivityConfig(
                                getContext(),
                                mRoomLiveBean.hotelId,
                                mRoomLiveBean.linkRoomNo,
                                mRoomLiveBean.id.toString()
                            )
                        )
                    )
                }
            }
        } else if (view.id == R.id.iv_close_more) {
            // 点击更多关闭按钮
            hideMore()
        } else if (view.id == R.id.tv_unlock) {
            // 解锁房间
            SensorsUtils.setViewNameProperties(view, "解锁")
            // Unlock is delegated to mMoreView, so it needs setMarginView to have run even though
            // the more panel is not open.
            mMoreView.doUnLockReq()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // 点击更多显示更多界面
    fun showMore() {
        // An empty panel is never opened, so tapping "more" with no items changes nothing.
        if (mMoreView.getItemCount() == 0) {
            return
        }
        // The highlight colour and the selected icon mark the open state; hideMore and
        // hideOperation restore the normal pair.
        mMoreTv.setTextColor(
            ContextCompat.getColor(
                mMoreTv.context, R.color.cFF3A6DC4
            )
        )
        mMoreTv.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                mMoreTv.context,
                R.drawable.ic_room_live_more_select
            ), null, null
        )
        mMoreView.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the shadow's space, so the bar's layout does not shift
        // while the panel is open.
        mShadowOperationView.visibility=View.INVISIBLE
        mMoreView.showMoreView(mMarginView)
    }

    // 关闭更多界面
    fun hideMore() {
        // This guard lets updateAllStatus and the close tap call hideMore even when the panel is
        // already closed.
        if (!mMoreView.isShowMe()) {
            return
        }
        mMoreTv.setTextColor(
            ContextCompat.getColor(
                mMoreTv.context,
                R.color.c333333
            )
        )
        mMoreTv.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                mMoreTv.context,
                R.drawable.ic_room_live_more
            ), null, null
        )
        // Unlike showMore, this method does not change the shadow itself; it passes the shadow to
        // hideMoreView with the cover view and this bar.
        mMoreView.hideMoreView(mMarginView, this,mShadowOperationView)
    }


    // 隐藏下方操作入口
    fun hideOperation() {
        //更多状态变更
        mMoreTv.setTextColor(
            ContextCompat.getColor(
                mMoreTv.context,
                R.color.c333333
            )
        )
        // The more button is reset without a check here, unlike hideMore, which returns early when
        // the panel is closed.
        mMoreTv.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                mMoreTv.context,
                R.drawable.ic_room_live_more
            ), null, null
        )

        val slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slideout_down)

        if (mMoreView.isShowMe())
            slideOut.duration = 500
        else
            slideOut.duration = 500
        slideOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The bar becomes GONE as soon as the slide-out starts, so from that moment
                // showOperationView's VISIBLE check treats the bar as hidden and replays the
                // slide-in.
                visibility = View.GONE
                mMarginView?.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        this@OperationView.startAnimation(slideOut)
        // 隐藏更多界面
        mMoreView.hideMoreView()

    }

    // 显示下方操作入口
    fun showOperation(roomLiveBean: RealTimeRoom.RealRoom) {
        // The shadow comes back only while the more panel is closed, matching showMore, which hid
        // it.
        if (!mMoreView.isShowMe()) {
            mShadowOperationView.visibility=View.VISIBLE
        }
        this.mRoomLiveBean = roomLiveBean
        // Buttons and hint are set before the animation starts, so the bar slides in already
        // showing the new room.
        setButtonStatus(roomLiveBean)
        val slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slidein_up)
        slideInAnim.duration = 300
        slideInAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // The view is made VISIBLE before the slide-in starts, since a hidden view is
                // not drawn and its animation would never run.
                visibility = View.VISIBLE
                // This runs after the slide-in ends, so the height read for the cover view is that
                // of the bar after layout.
                resetMarginViewHeight(this@OperationView)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        visibility = View.VISIBLE
        this@OperationView.startAnimation(slideInAnim)
    }

    /**
     * The cover height is the bar height minus getOperateOffset. The layoutParams are cast to
     * RelativeLayout.LayoutParams, so the cover view must sit in a RelativeLayout or the cast
     * throws ClassCastException. With no cover view set, nothing happens.
     */
    internal fun resetMarginViewHeight(operateView: View) {
        if (mMarginView != null) {
            val layoutParam = mMarginView!!.layoutParams as RelativeLayout.LayoutParams
            // Example: a bar 300 px high with the hint hidden and dp2px(40f) returning 80 gives a
            // cover height of 220; with the hint visible the cover stays at 300.
            layoutParam.height = operateView.height - getOperateOffset()
            mMarginView!!.layoutParams = layoutParam
            mMarginView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Entry point for a room tap: a bar that is already visible is updated in place without
     * replaying the slide-in.
     */
    fun showOperationView(roomLiveBean: RealTimeRoom.RealRoom) {
        //当底部操作层已经显示，则只更新数据
        if (visibility == View.VISIBLE) {
            updateAllStatus(roomLiveBean)
            return
        }
        //否则显示底部操作层+更新数据
        showOperation(roomLiveBean)
    }

    // 切换房间属性更新底部 UI
    fun updateAllStatus(roomLiveBean: RealTimeRoom.RealRoom) {
        this@OperationView.mRoomLiveBean = roomLiveBean
        // setButtonStatus must run before resetMarginViewHeight, because it sets the hint
        // visibility that getOperateOffset reads.
        setButtonStatus(this@OperationView.mRoomLiveBean)
        resetMarginViewHeight(this@OperationView)
        //隐藏更多操作
        if (mMoreView.isShowMe()) {
            hideMore()
        }
    }


    /**
     * The parameter shadows the field of the same name, and everything here reads the parameter.
     * Locked rooms show only unlock; unlocked rooms show the detail button when they have orders,
     * or booking and direct check-in when vacant.
     */
    private fun setButtonStatus(mRoomLiveBean: RealTimeRoom.RealRoom) {
        // Clickability is reset on each call, which undoes any disabling that updateOperateBtn
        // applied for the previous room.
        mBottomRightTv.isClickable = true
        if (mRoomLiveBean.lock == 1) {// 判断是不是锁房状态
            // Locked rooms hide "more" here; for unlocked rooms the visibility of mMoreTv is
            // decided only later, in setMoreOperation.
            mMoreTv.visibility = View.GONE
            mBottomRightTv.visibility = View.GONE
            mBottomLeftTv.visibility = View.GONE
            mUnlockTv.visibility = View.VISIBLE
            mUnlockTv.text = mContext.getString(R.string.unlock_room)
            mUnlockTv.isEnabled = true
            val lockedRoomResults = mRoomLiveBean.lockedRoomResults
            if (lockedRoomResults != null && !lockedRoomResults.isEmpty()) {
                //锁定列表中有当前业务日期的记录时，按其锁定类型决定解锁是否可用
                for (result in mRoomLiveBean.lockedRoomResults) {
                    // Only the first record whose lockDateStr equals the business date decides
                    // whether unlock is enabled. If no record matches, unlock stays enabled.
                    if (UserCenter.getInstance(mContext).jobBusinessDate == result.lockDateStr) {
                        // Example: a record for the business date with lockType 1 enables unlock,
                        // and one with lockType 2 disables it.
                        mUnlockTv.isEnabled = result.lockType == 1
                        break
                    }
                }
            }
        } else {
            mBottomRightTv.visibility = View.VISIBLE
            mBottomLeftTv.visibility = View.VISIBLE
            mUnlockTv.visibility = View.GONE

            // 在住,预定中的单子
            if (mRoomLiveBean.orderRoomResults != null && mRoomLiveBean.orderRoomResults.size > 0) {
                mBottomLeftTv.text = context.getString(R.string.room_check_out)
                // 此时不显示
                mBottomLeftTv.visibility = View.GONE
                mBottomRightTv.background = ContextCompat.getDrawable(getContext(), R.drawable.shape_f4f4f4_corner_4_noborder)
                mBottomRightTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white))
                mBottomRightTv.text = context.getString(R.string.view_current_live)
            } else {
                //空置
                mBottomRightTv.background = ContextCompat.getDrawable(getContext(), R.drawable.shape_fdb626_corner_4)
                mBottomRightTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white))
                mBottomRightTv.text = context.getString(R.string.new_room_book)
                // In this vacant branch, updateOperateBtn may later grey out this button or hide
                // the left one, based on the operation codes it receives.
                mBottomRightTv.visibility = View.VISIBLE
                mBottomLeftTv.background = ContextCompat.getDrawable(getContext(), R.drawable.shape_f4f4f4_corner_4_noborder)
                mBottomLeftTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white))
                mBottomLeftTv.text = context.getString(R.string.direct_check_in_title)
            }

        }

        setHintViewStatus(mRoomLiveBean)

    }

    private fun setHintViewStatus(mRoomLiveBean: RealTimeRoom.RealRoom) {
        // INVISIBLE keeps the hint's space when there is no reason to show; its visibility also
        // drives getOperateOffset.
        mHintTv.visibility = View.INVISIBLE// 占位
        // The lock takes priority: a locked room that is also under maintenance shows only the
        // lock reason.
        if (mRoomLiveBean.lock == 1) {
            //锁房
            //显示锁房原因
            mHintTv.visibility = View.VISIBLE
            // lockReason is formatted into the R.string.lock_reason template; maintenance_reason
            // works the same way below.
            mHintTv.text = mContext.getString(R.string.lock_reason, mRoomLiveBean.lockReason)
        } else {
            //维修
            if (mRoomLiveBean.maintenanceState == 1) {
                mHintTv.visibility = View.VISIBLE
                mHintTv.text = mContext.getString(R.string.maintenance_reason, mRoomLiveBean.maintenanceReason)
            }
        }
    }

    /**
     * Refines only the vacant-room buttons; locked rooms and rooms with orders return at the
     * guard. A null or empty list fails both checks, which greys the right button and hides the
     * left one. Call it after setButtonStatus, which resets clickability and the left button's
     * visibility.
     */
    fun updateOperateBtn(orderOperations: List<RoomOperation>?) {
        if (!isContainNewBookOpt()) {
            return
        }
        if (!isContainNewBook(
                orderOperations, "booking"
            )
        ) {
            mBottomRightTv.background = ContextCompat.getDrawable(getContext(), R.drawable.shape_d9dee8_corner_4)
            mBottomRightTv.isClickable = false
        }

        if (!isContainNewBook(
                orderOperations, "direct_check_in"
            )
        ) {
            mBottomLeftTv.visibility = View.GONE
        } else {
            mBottomLeftTv.visibility = View.VISIBLE
        }
    }


    /**
     * True only for the vacant layout of setButtonStatus, meaning the room is not locked and has
     * no order rooms.
     */
    private fun isContainNewBookOpt(): Boolean {
        return mRoomLiveBean.lock != 1 && (mRoomLiveBean.orderRoomResults == null || mRoomLiveBean.orderRoomResults.isEmpty())
    }


    /**
     * Scans the list in order, compares code by exact string equality, and returns true at the
     * first match.
     */
    private fun isContainNewBook(
        orderOperations: List<RoomOperation>?,
        opetate: String
    ): Boolean {
        if (orderOperations == null || orderOperations.isEmpty()) {
            return false
        }
        for (code in orderOperations) {
            if (code.code == opetate) {
                return true
            }
        }
        return false
    }

    /**
     * Copies the list into a new ArrayList before handing it to MoreView. A null or empty list
     * passes an empty list and also calls clearAllItems.
     */
    fun setMoreOperation(model: List<RoomOperation>?) {
        if (model == null || model.isEmpty()) {
            mMoreView.reInitData(mRoomLiveBean, ArrayList())
            clearMoreOperation()
        } else {
            val moreOperateList: MutableList<RoomOperation> = ArrayList()
            moreOperateList.addAll(model)
            mMoreView.reInitData(mRoomLiveBean, moreOperateList)
        }
        // "More" is shown only when there is at least one item and no unlock button, so a locked
        // room never shows it.
        mMoreTv.visibility =// 数量为0或显示解锁时不展示
            if (mMoreView.getItemCount() != 0 && mUnlockTv.visibility != View.VISIBLE) View.VISIBLE else View.GONE

    }

    /**
     * 清空更多操作
     */
    fun clearMoreOperation() {
        mMoreView.clearAllItems()
    }

    /**
     * Passed through setMarginView to MoreView.setMoreListener; this class never calls it itself.
     */
    interface IOperationListener {
        fun onUnLockSuccess()
        fun onDirtySuccess()
    }

    fun setMarginView(
        margin: View?,
        more: MoreView,
        listener: IOperationListener?
    ) {
        this@OperationView.mMarginView = margin
        this@OperationView.mMoreView = more
        this@OperationView.mMoreView.setMoreListener(listener)
        // onClick also has a branch for R.id.iv_close_more, an id that initView does not wire up.
        this@OperationView.mMoreView.setOnClickListenerProxy(this)
    }

    /**
     * 提示文案不可见时需扣除的高度偏移
     */
    private fun getOperateOffset(): Int {
        // The offset is 0 when the hint is visible and the SizeUtils.dp2px value for 40f when it
        // is INVISIBLE or GONE.
        return  if (mHintTv.visibility == View.VISIBLE)
              0
        else
              SizeUtils.dp2px(40f)
    }

    fun getOperateHeight(): Int {
        // The same calculation resetMarginViewHeight uses, taken from this view's own current
        // height.
        return height - getOperateOffset()
    }
}
