/*
 * Bottom operation panel for a forward-room cell: it inflates a fixed button layout, shows one row
 * of buttons per room status and forwards clicks to an OperRoomStateListener or a
 * MoreView.MoreItemClickListener. Callers must first call setMarginView, which supplies the
 * MoreView and margin view that most methods touch. They then call showOperationView(room, cell)
 * to store the data and showOperationView() to display it. Status, lock info and the operations
 * list live in fields shared across methods, so setButtonStatus runs before the margin view is
 * resized and before updateOperateBtn or setMoreOperation adjust the row. Showing and hiding slide
 * the panel with view animations and keep the margin view's height in step with the panel.
 */
package com.beldavik.xpms.forwardroom.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.forwardroom.ForwardRoomCell
import com.ixdarex.common.bean.forwardroom.RoomTypeBean.ForwardLockInfo
import com.ixdarex.common.bean.realroom.RealTimeRoom.RealRoom
import com.ixdarex.common.bean.realroom.RoomOperation
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.forwardroom.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor

/**
 * Implements View.OnClickListener itself, so every inflated button, and MoreView through
 * setMarginView, report to the single onClick below.
 */
class FowardOperationView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Optional view next to the panel; resetMarginViewHeight sizes it to the panel height less
     * operateOffset, and hideOperation sets it GONE.
     */
    private var mMarginView: View? = null
    /**
     * Set only by setMarginView; any method that touches it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMoreView: MoreView
    private lateinit var tvz_bottom_right_forward: TextView
    private lateinit var tv_bottom_left_forward: TextView
    private lateinit var tv_more_forward: TextView
    private lateinit var tv_forward_bottom_right: TextView
    private lateinit var tv_forward_lock: TextView
    private lateinit var tv_forward_bottom_add: TextView
    private lateinit var tv_unlock_forward: TextView
    private lateinit var tv_bottom_check_in: TextView
    private lateinit var view_shadow_operation_forward: View
    private lateinit var forward_addstayin_rl: RelativeLayout
    private lateinit var forward_addlock_rl: RelativeLayout
    private lateinit var forward_add_rl: RelativeLayout
    private lateinit var forward_unlock_rl: RelativeLayout
    private lateinit var direct_room_ll: LinearLayout
    private lateinit var tv_hint_view: TextView

    /**
     * Room and lock data shown by the panel; the defaults avoid nulls until showOperation,
     * updateAllStatus or showOperationView(room, cell) replace them, and click handlers read them
     * at click time.
     */
    private var mRoomLiveBean = RealRoom()
    private var lockInfo = ForwardLockInfo()


    /**
     * Operations for the More list and the status-6 button row; setMoreOperation replaces it with
     * a fresh copy rather than changing it in place.
     */
    var showMorelist: ArrayList<RoomOperation> = ArrayList()

    var operRoomStateListener: OperRoomStateListener? = null
    /**
     * Supplies columnDate for isBeforeDay and lockRoomCellData for showOperationView().
     */
    private var mCell = ForwardRoomCell()
    /**
     * Last status passed to setButtonStatus; setHintViewStatus and setMoreOperation branch on it.
     */
    private var mRoomStatus = 0

    companion object {
        var  NONE : Int = 0
        var  FORWARD_ROOM : Int = 1
    }
    init {
        initView()
    }
    fun initView() {
        // Attaches the layout to this LinearLayout, so the findViewById calls below find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_forward_operation_layout, this, true)
        tvz_bottom_right_forward = findViewById(R.id.tvz_bottom_right_forward)
        tv_bottom_left_forward = findViewById(R.id.tv_bottom_left_forward)
        tv_more_forward = findViewById(R.id.tv_more_forward)
        tv_forward_bottom_right = findViewById(R.id.tv_forward_bottom_right)
        tv_forward_lock = findViewById(R.id.tv_forward_lock)
        tv_forward_bottom_add = findViewById(R.id.tv_forward_bottom_add)
        tv_unlock_forward = findViewById(R.id.tv_unlock_forward)
        tv_bottom_check_in = findViewById(R.id.tv_bottom_check_in)
        view_shadow_operation_forward = findViewById(R.id.view_shadow_operation_forward)
        forward_addstayin_rl = findViewById(R.id.forward_addstayin_rl)
        forward_addlock_rl = findViewById(R.id.forward_addlock_rl)
        forward_add_rl = findViewById(R.id.forward_add_rl)
        forward_unlock_rl = findViewById(R.id.forward_unlock_rl)
        direct_room_ll = findViewById(R.id.direct_room_ll)
        tv_hint_view = findViewById(R.id.tv_hint_view)
        // Every button routes to onClick, which dispatches on view id.
        tvz_bottom_right_forward.setOnClickListener(this)
        tv_bottom_left_forward.setOnClickListener(this)
        tv_more_forward.setOnClickListener(this)
        tv_forward_bottom_right.setOnClickListener(this)
        tv_forward_lock.setOnClickListener(this)
        tv_forward_bottom_add.setOnClickListener(this)
        tv_unlock_forward.setOnClickListener(this)
        tv_bottom_check_in.setOnClickListener(this)
    }

    var moreItemClickListener: MoreView.MoreItemClickListener? = null

    override fun onClick(view: View) {
        when (view.id) {

            // Toggles on MoreView's own isShowMe flag; both branches need setMarginView to have
            // run first.
            R.id.tv_more_forward -> {
                if (mMoreView.isShowMe) {
                    hideMore()
                } else {
                    showMore()
                }
            }
            // Each branch labels the view for SensorsUtils before calling the listener; with a
            // null operRoomStateListener the tap only does the tracking.
            R.id.tvz_bottom_right_forward -> { //查看详情
                SensorsUtils.setViewNameProperties(view, "查看详情")
                operRoomStateListener?.onDetail(mRoomLiveBean,mCell)
            }
            R.id.tv_bottom_left_forward -> { //新增预订
                SensorsUtils.setViewNameProperties(view, "新增预订")
                operRoomStateListener?.addOrder(mRoomLiveBean)
            }
            R.id.tv_forward_bottom_right -> { //新增预订
                SensorsUtils.setViewNameProperties(view, "新增预订")
                operRoomStateListener?.addOrder(mRoomLiveBean)
            }
            R.id.tv_forward_lock -> {
                SensorsUtils.setViewNameProperties(view, "解锁")
                operRoomStateListener?.onLock(mRoomLiveBean)
            }
            R.id.tv_forward_bottom_add -> { //新增预订
                SensorsUtils.setViewNameProperties(view, "新增预订")
                operRoomStateListener?.addOrder(mRoomLiveBean)
            }
            R.id.tv_unlock_forward -> { //解锁
                SensorsUtils.setViewNameProperties(view, "锁房")
                operRoomStateListener?.onUnLock(mRoomLiveBean, lockInfo)
            }
            // No listener for this id is set in initView; setMarginView hands this view to
            // MoreView as its click-listener proxy.
            R.id.iv_close_more -> { //关闭更多列表
                hideMore()
            }
            R.id.tv_bottom_check_in -> { //直接入住
                SensorsUtils.setViewNameProperties(view, "直接入住")
                operRoomStateListener?.addCheckInOrder(mRoomLiveBean)
            }
        }
        // Runs after every branch, including More toggles and ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 显示更多操作列表
     */
    fun showMore() {
        // An empty MoreView is never opened, so the button keeps its unselected colour and icon.
        if (mMoreView.itemCount == 0) {
            return
        }
        tv_more_forward.setTextColor(
            ContextCompat.getColor(
                tv_more_forward.context,
                R.color.cFF3A6DC4
            )
        )
        tv_more_forward.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(tv_more_forward.context, R.drawable.ic_room_live_more_select),
            null,
            null
        )
        // Hides the panel's shadow while the list is open; showOperation restores it only when the
        // list is closed.
        mMoreView.visibility = View.VISIBLE
        view_shadow_operation_forward.visibility = View.INVISIBLE
        mMoreView.showMoreView(mMarginView)
        // Refreshes the list with the current room, lock info and operations; the !! throws unless
        // moreItemClickListener was set, for example by setMoreOperation.
        mMoreView.reInitData(
            mRoomLiveBean,
            showMorelist,
            lockInfo,
            moreItemClickListener!!
        )
    }

    /**
     * 隐藏更多操作列表
     */
    fun hideMore() {
        // Already closed: the button look is left as is and MoreView is not asked to hide again.
        if (!mMoreView.isShowMe) {
            return
        }
        tv_more_forward.setTextColor(
            ContextCompat.getColor(
                tv_more_forward.context,
                R.color.c333333
            )
        )
        tv_more_forward.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(tv_more_forward.context, R.drawable.ic_room_live_more),
            null,
            null
        )
        // Unlike the no-argument hideMoreView in hideOperation, this call passes the margin view,
        // this panel and the shadow view.
        mMoreView.hideMoreView(mMarginView, this@FowardOperationView,view_shadow_operation_forward)
    }

    fun hideOperation() {
        // Nothing to animate unless the panel is currently visible.
        if (visibility != View.VISIBLE) {
            return
        }
        tv_more_forward.setTextColor(
            ContextCompat.getColor(
                tv_more_forward.context,
                R.color.c333333
            )
        )
        tv_more_forward.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(tv_more_forward.context, R.drawable.ic_room_live_more),
            null,
            null
        )
        // thiz lets the anonymous listener below refer to the panel.
        var thiz = this
        val animation =
            AnimationUtils.loadAnimation(context, R.anim.slideout_down)
        // With the More list open, slide-out time is scaled by panel height over list height; e.g.
        // list 600px and panel 200px give 300f / 600 * 200 = 100 ms. Otherwise it is a flat 300
        // ms.
        if (mMoreView.isShowMe) {
            animation.duration =
                (300f / mMoreView.height * thiz.height).toLong()
        } else {
            animation.duration = 300
        }
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The panel and margin view become GONE when the animation starts, not when it
                // ends.
                thiz.visibility = View.GONE
                mMarginView?.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {
                Log.i("onAnimationRepeat", animation.duration.toString())
            }
        })
        startAnimation(animation)
        // Closes the More list together with the panel, passing no views.
        mMoreView.hideMoreView()
    }

    /**
     * 展示房态遮挡区域
     */
    fun showOperation(roomLiveBean: RealRoom, lockInfo: ForwardLockInfo) {
        // The shadow is shown only while the More list is closed, matching showMore, which hides
        // it.
        if (!mMoreView.isShowMe) {
            view_shadow_operation_forward.visibility = View.VISIBLE
        }
        mRoomLiveBean = roomLiveBean
        this.lockInfo = lockInfo
        // Runs before the animation, so tv_hint_view's visibility, which operateOffset reads, is
        // settled when the margin view is resized at the animation's end.
        setButtonStatus(roomLiveBean.roomStatus)
        var thiz = this
        val animation = AnimationUtils.loadAnimation(context, R.anim.slidein_up)
        animation.setDuration(300)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // The panel is only marked VISIBLE once slide-in ends, and the margin view is then
            // sized from the panel's laid-out height.
            override fun onAnimationEnd(animation: Animation) {
                thiz.visibility = View.VISIBLE
                resetMarginViewHeight(thiz)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        startAnimation(animation)
    }

    /**
     * 重新设置房态遮挡区域
     *
     * @param view 遮挡的View
     */
    private fun resetMarginViewHeight(view: View) {
        if (mMarginView != null) {
            // Requires the margin view to carry RelativeLayout.LayoutParams, otherwise the cast
            // throws. Example: a 300px panel with the hint hidden at 3x density gives 300 - 120 =
            // 180px.
            val params = mMarginView?.layoutParams as RelativeLayout.LayoutParams
            params.height = view.height - operateOffset

            mMarginView?.layoutParams = params
            mMarginView?.visibility = View.VISIBLE
        }
    }

    /**
     * 刷新底部操作区域
     */
    fun showOperationView() {
        // setButtonStatus only makes containers visible, so all five are hidden here first to drop
        // the previous status's row.
        forward_addstayin_rl.visibility = View.GONE
        forward_addlock_rl.visibility = View.GONE
        forward_add_rl.visibility = View.GONE
        forward_unlock_rl.visibility = View.GONE
        direct_room_ll.visibility = View.GONE
        // An already visible panel is refreshed in place; a hidden one slides in. Both take the
        // lock info from mCell, so showOperationView(room, cell) should run first.
        if (visibility == View.VISIBLE) {
            updateAllStatus(mRoomLiveBean, mCell.lockRoomCellData)
        } else {
            showOperation(mRoomLiveBean, mCell.lockRoomCellData)
        }
    }

    /**
     * Only stores the room and cell; nothing is redrawn until showOperationView() is called.
     */
    fun showOperationView(roomLiveBean: RealRoom,cell: ForwardRoomCell) {
        mCell = cell
        mRoomLiveBean = roomLiveBean
    }

    /**
     * 更新所有状态数据
     *
     * @param roomLiveBean RoomLiveBean
     * @param lockInfo     ForwardLockInfo
     */
    fun updateAllStatus(roomLiveBean: RealRoom, lockInfo: ForwardLockInfo) {
        mRoomLiveBean = roomLiveBean
        this.lockInfo = lockInfo
        // Resets buttons and hint, then resizes the margin view with the new offset, then closes
        // any open More list so it does not keep showing the old room's items.
        setButtonStatus(roomLiveBean.roomStatus)
        resetMarginViewHeight(this)
        if (mMoreView.isShowMe) {
            hideMore()
        }
    }

    /**
     * 根据房间状态设置按钮状态
     *
     * @param status 房间状态
     */
    private fun setButtonStatus(status: Int) {
        mRoomStatus = status
        // Clears any disabled state left by a past-day status or by updateOperateBtn; only
        // branches 1 to 3 can set it false again.
        tv_bottom_left_forward.isClickable = true;
        tv_forward_bottom_add.isClickable = true
        when (mRoomStatus) {
            // Status 1: new booking and direct check-in without the detail button; new booking is
            // greyed and unclickable when isBeforeDay is true.
            1 -> {
                forward_addstayin_rl.visibility = View.VISIBLE
                if (isBeforeDay) {
                    tv_bottom_left_forward.isClickable = false
                    tv_bottom_left_forward.backgroundDrawable = ContextCompat.getDrawable(
                        context, R.drawable.shape_ffd9dee8_corner_4
                    )
                } else {
                    tv_bottom_left_forward.backgroundDrawable = ContextCompat.getDrawable(
                        context, R.drawable.shape_fdb626_corner_4
                    )
                    tv_bottom_left_forward.isClickable = true
                }
                tv_bottom_left_forward.text = context.getString(R.string.new_room_book)
                tv_bottom_check_in.text = context.getString(R.string.direct_check_in_title)
                tvz_bottom_right_forward.visibility = View.GONE
                tv_bottom_check_in.visibility = View.VISIBLE
                tv_bottom_left_forward.visibility = View.VISIBLE
            }
            // Status 2: like status 1, but also shows the detail button with the current-stay
            // label.
            2 -> {

                forward_addstayin_rl.visibility = View.VISIBLE
                if (isBeforeDay) {
                    tv_bottom_left_forward.isClickable = false
                    tv_bottom_left_forward.backgroundDrawable = ContextCompat.getDrawable(
                        context, R.drawable.shape_ffd9dee8_corner_4
                    )
                } else {
                    tv_bottom_left_forward.backgroundDrawable = ContextCompat.getDrawable(
                        context, R.drawable.shape_fdb626_corner_4
                    )
                    tv_bottom_left_forward.isClickable = true
                }
                tv_bottom_left_forward.text = context.getString(R.string.new_room_book)
                tvz_bottom_right_forward.text = context.getString(R.string.view_current_live)
                tv_bottom_check_in.text = context.getString(R.string.direct_check_in_title)
                tvz_bottom_right_forward.backgroundDrawable = ContextCompat.getDrawable(
                    context, R.drawable.shape_f4f4f4_corner_4_noborder
                )
                tvz_bottom_right_forward.visibility = View.VISIBLE
               tv_bottom_left_forward.visibility = View.VISIBLE
                tv_bottom_check_in.visibility = View.VISIBLE
            }
            // Status 3: a single new-booking button in forward_add_rl, disabled for past days in
            // the same way.
            3 -> {
                forward_add_rl.visibility = View.VISIBLE
                tv_forward_bottom_add.textColor =
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                tv_forward_bottom_add.text = context.getString(R.string.new_room_book)
                if (isBeforeDay) {
                    tv_forward_bottom_add.isClickable = false
                    tv_forward_bottom_add.backgroundDrawable = ContextCompat.getDrawable(
                        context, R.drawable.shape_ffd9dee8_corner_4
                    )
                } else {
                    tv_forward_bottom_add.backgroundDrawable = ContextCompat.getDrawable(
                        context, R.drawable.shape_fdb626_corner_4
                    )
                    tv_forward_bottom_add.isClickable = true
                }
            }
            4 -> {// 当前状态是锁房
                forward_unlock_rl.visibility = View.VISIBLE
                // Unlock is disabled when lockType is 2 and enabled for any other type.
                tv_unlock_forward.isEnabled = lockInfo.lockType != 2
            }
            // Status 5: only the detail button in the same container as statuses 1 and 2; new
            // booking and check-in are hidden.
            5 -> {
                forward_addstayin_rl.visibility = View.VISIBLE
                tv_bottom_left_forward.visibility = View.GONE
                tv_bottom_check_in.visibility = View.GONE
                tvz_bottom_right_forward.backgroundDrawable = ContextCompat.getDrawable(
                    context, R.drawable.shape_f4f4f4_corner_4_noborder
                )
                tvz_bottom_right_forward.text = context.getString(R.string.view_current_live)
                tvz_bottom_right_forward.textColor =
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                tvz_bottom_right_forward.visibility = View.VISIBLE
            }
            // Status 6: shows the direct button row, which addOperateBtn fills from
            // setMoreOperation. Any other status shows no container.
            6 -> {
                direct_room_ll.visibility = View.VISIBLE
                tv_bottom_left_forward.visibility = View.GONE
                tv_bottom_check_in.visibility = View.GONE
            }
        }
        // Runs last so the hint reflects the status just stored.
        setHintViewStatus()
    }

    /**
     * 设置上边贴图状态
     */
    private fun setHintViewStatus() {
        // Reset to INVISIBLE, not GONE, so the hint keeps its space; operateOffset then subtracts
        // 40dp from the covered height.
        tv_hint_view.visibility = View.INVISIBLE
        if (mRoomStatus == 4) { //当前是锁房，显示锁房原因
            tv_hint_view.visibility = View.VISIBLE
            tv_hint_view.text =
                mContext.getString(R.string.lock_reason, lockInfo.lockReason)
        }
        // Checked after the lock case, so a locked room under maintenance shows the maintenance
        // reason.
        if (mRoomLiveBean.maintenanceState == 1) { //当前是维修房，显示维修原因
            tv_hint_view.visibility = View.VISIBLE
            tv_hint_view.text = mContext.getString(
                R.string.maintenance_reason,
                mRoomLiveBean.maintenanceReason
            )
        }
    }

    /**
     * 添加操作按钮
     */
    private fun addOperateBtn() {
        // Rebuilds from scratch, so repeated calls don't duplicate buttons.
        direct_room_ll.removeAllViews()
        for (operation in showMorelist) {
            val childView = getChildRoomView(operation)
            direct_room_ll.addView(childView)
            // addView has given the child this LinearLayout's default params; every button, the
            // first included, then gets a 12dp start margin.
            val params = childView.layoutParams as LayoutParams
            params.marginStart = 12f.dp
            childView.layoutParams = params
        }
    }

    /**
     * 构建一个特殊房型按钮
     *
     * @param roomOperation RoomOperationBean
     * @return TextView
     */
    private fun getChildRoomView(roomOperation: RoomOperation): TextView {
        // Fixed 92x40dp bold button whose colours depend on the operation code.
        val childView = TextView(mContext)
        childView.text = roomOperation.name
        childView.paint.isFakeBoldText = true
        childView.gravity = Gravity.CENTER
        childView.width = 92f.dp
        childView.height = 40f.dp
        childView.textSize = 15f
        // maintain and set_dirty share a light style, finish gets its own, and every other code
        // falls to the default style.
        if ("maintain" == roomOperation.code
            || "set_dirty" == roomOperation.code
        ) {
            childView.textColor =
                ContextCompat.getColor(
                    mContext,
                    R.color.cFF5D6572
                )
            childView.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.forward_shape_fff5f7fa_4
            )
        } else if ("finish" == roomOperation.code) {
            childView.textColor =
                ContextCompat.getColor(
                    mContext,
                    R.color.colorWhite
                )
            childView.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.forward_shape_ff4487fa_4
            )
        } else {
            childView.textColor =
                ContextCompat.getColor(
                    mContext,
                    R.color.colorWhite
                )
            childView.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.forward_shape_fdb626_0a000000
            )
        }
        // Reads moreItemClickListener, mRoomLiveBean and lockInfo when tapped, so a button built
        // earlier reports the room that is current at that moment.
        childView.setOnClickListener{ view->
            val listener: MoreView.MoreItemClickListener? = moreItemClickListener
            listener?.onMoreItemClick(roomOperation, mRoomLiveBean, lockInfo)
            //神策自动埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        return childView
    }


    /**
     * True when TimeUtils.daysBetween from the cell's columnDate to the user's job business date
     * is positive; the same day gives 0 and false. It is recomputed from mCell on every read.
     */
    val isBeforeDay: Boolean
        /**
         * 是否是预订当前以前日期
         *
         * @return boolean
         */
        get() {
            val days: Int = TimeUtils.daysBetween(
                mCell.columnDate,
                UserCenter.getInstance(context).jobBusinessDate
            )
            return days > 0
        }

    /**
     * 设置更多操作
     *
     * @param model                操作列表数据
     * @param moreItemClickListener MoreView.MoreItemClickListener
     */
    fun setMoreOperation(
        model: List<RoomOperation>?,
        moreItemClickListener: MoreView.MoreItemClickListener
    ) {
        this.moreItemClickListener = moreItemClickListener
        // A null or empty list hides the More button and empties MoreView, the stored list and the
        // direct button row, so no previous room's operation is left. The listener is still
        // replaced first.
        if (model == null || model.isEmpty()) {
            tv_more_forward.visibility = View.GONE
            clearMoreOperation()
            showMorelist = ArrayList()
            direct_room_ll.removeAllViews()
            return
        }
        // Copies the caller's list, so later changes to it don't reach showMorelist.
        val list = ArrayList<RoomOperation>()
        list.addAll(model)
        showMorelist = list
        tv_more_forward.visibility = View.VISIBLE
        // MoreView gets the room and lock info held now; showMore passes them again when the list
        // opens.
        mMoreView.reInitData(
            mRoomLiveBean,
            list,
            lockInfo,
            moreItemClickListener
        )
        // The direct row is only built for status 6, so setButtonStatus must already have stored
        // that status.
        if (mRoomStatus == 6) {
            addOperateBtn()
        }
    }

    fun clearMoreOperation() {
        mMoreView.clearAllItems()
    }

    fun setMarginView(margin: View?, more: MoreView) {
        mMarginView = margin
        mMoreView = more
        mMoreView.setOnClickListenerProxy(this)
    }

    /**
     * 动态更新按钮状态
     *
     * @param orderOperations List<RoomOperation>
     */
    fun updateOperateBtn(orderOperations: List<RoomOperation>?) {
        // Only statuses 1, 2 and 3 have a new-booking button; for others the row stays as
        // setButtonStatus drew it.
        if (!isContainNewBookOpt) {
            return
        }
        // Without a booking operation, the status's new-booking button is greyed and made
        // unclickable: the single button for status 3, the left one for statuses 1 and 2.
        val containNewBook: Boolean = isContainNewBook(orderOperations, "booking")
        if (!containNewBook) {
            if (mRoomLiveBean?.roomStatus != 2
                && mRoomLiveBean?.roomStatus != 1
            ) {
                tv_forward_bottom_add.backgroundDrawable = ContextCompat.getDrawable(
                    context, R.drawable.shape_d9dee8_corner_4
                )
                tv_forward_bottom_add.isClickable = false
            } else {
                tv_bottom_left_forward.backgroundDrawable = ContextCompat.getDrawable(
                    context, R.drawable.shape_d9dee8_corner_4
                )
                tv_bottom_left_forward.isClickable = false
            }
        }
        // Direct check-in exists only for statuses 1 and 2; e.g. status 2 with only booking in the
        // list keeps new booking active and hides check-in.
        if (mRoomLiveBean?.roomStatus != 2
            && mRoomLiveBean?.roomStatus != 1
        ) {
            return
        }
        val containDirectCheckIn: Boolean = isContainNewBook(orderOperations, "direct_check_in")
        if (!containDirectCheckIn) {
            tv_bottom_check_in.visibility = View.GONE
        }
    }

    /**
     * 是否左下角有新增预订按钮
     *
     * @return boolean
     */
    private val isContainNewBookOpt: Boolean
        /**
         * Statuses whose row has a new-booking button.
         */
        private get() = mRoomLiveBean?.roomStatus == 1 || mRoomLiveBean?.roomStatus == 2 || mRoomLiveBean?.roomStatus == 3

    /**
     * 是否包含指定操作
     *
     * @param orderOperations List<RoomOperation>
     * @return boolean
     */
    private fun isContainNewBook(
        orderOperations: List<RoomOperation>?,
        code: String
    ): Boolean {
        // Linear search for an exact code match; a null or empty list counts as not containing it.
        if (orderOperations == null || orderOperations.isEmpty()) {
            return false
        }
        for (operation in orderOperations) {
            if (operation.code.equals(code)) {
                return true
            }
        }
        return false
    }

    /**
     * 获取需要遮盖的偏移量
     *
     * @return int
     */
    private val operateOffset: Int
        /**
         * 0 while the hint is visible, otherwise 40dp converted to pixels.
         */
        private get() = if (tv_hint_view.visibility == View.VISIBLE) {
            0
        } else SizeUtils.dp2px(40f)

    /**
     * 获取除了顶部贴图以外的高度
     *
     * @return int
     */
    fun getOperateHeight(): Int {
        // Panel height minus operateOffset; e.g. 300px with the hint hidden at 2x density gives
        // 300 - 80 = 220.
        return height - operateOffset
    }

    /**
     * Receiver of the bottom-row clicks; onClick passes mRoomLiveBean, plus mCell for onDetail and
     * lockInfo for onUnLock.
     */
    interface OperRoomStateListener {
        fun onDetail(roomInfo: RealRoom,cell: ForwardRoomCell)
        fun onStayIn(roomCell: RealRoom)
        fun addOrder(roomCell: RealRoom)
        fun onLock(roomCell: RealRoom)
        fun onUnLock(roomCell: RealRoom, lockInfo: ForwardLockInfo)
        fun addCheckInOrder(roomCell: RealRoom)
    }


}
