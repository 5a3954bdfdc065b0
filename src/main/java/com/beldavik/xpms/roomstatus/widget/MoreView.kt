/*
 * Shows a three-column grid of room operations for the room last passed to reInitData, and turns a
 * tapped operation into work. Clean and dirty status changes, unlock and finish-maintenance go to
 * RoomOperationPresenter, while lock and maintain open RoomManageActivity. The presenter reports
 * back through the IRoomOperationView callbacks, which show toasts and, on success, notify the
 * listener set by setMoreListener. The presenter gets this view on attach and releases it on
 * detach. Expanding and collapsing animate the inner layout's height between 0 and a cached full
 * height.
 */
package com.beldavik.xpms.roomstatus.widget

import android.animation.Animator
import android.animation.AnimatorSet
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

import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.bean.realroom.RoomOperation
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.activity.RoomManageActivity
import com.beldavik.xpms.roomstatus.adapter.RoomOperationAdapter
import com.beldavik.xpms.roomstatus.presenter.RoomOperationPresenter
import com.beldavik.xpms.roomstatus.view.IRoomOperationView

class MoreView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), IRoomOperationView {
    /**
     * Holds the operation list shown in the grid; reInitData and clearAllItems change its data and
     * refresh it.
     */
    private val roomStatusTypeAdapter = RoomOperationAdapter()
    private lateinit var mCloseMoreIv: ImageView
    private var mMoreView: RecyclerView? = null
    private lateinit var mViewMoreLayout: LinearLayout

    /**
     * Full height of ll_view_more, read once on the first show or hide call while the layout still
     * has its measured height. After a collapse the layout's height is 0, so the animations need
     * this cached value to know how far to grow.
     */
    private var realHeight: Int = 0
    /**
     * Starts as an empty room until reInitData supplies the real one; every request and activity
     * launch reads its ids, room number and layout name.
     */
    private var mRoomLiveBean: RealTimeRoom.RealRoom = RealTimeRoom.RealRoom()
    private var mOperationListener: OperationView.IOperationListener? = null

    private lateinit var mRoomOperationPresenter: RoomOperationPresenter

    init {
        initView()
    }

    fun setMoreListener(listener: OperationView.IOperationListener?) {
        mOperationListener = listener
    }

    private fun initView() {
        mRoomOperationPresenter = RoomOperationPresenter(mContext)
        LayoutInflater.from(mContext).inflate(R.layout.view_more_layout, this, true)
        mCloseMoreIv = findViewById(R.id.iv_close_more)
        mViewMoreLayout = findViewById(R.id.ll_view_more)

        mMoreView = findViewById(R.id.rv_more)

        // Three columns, so seven operations fill three rows: 3, 3 and 1.
        mMoreView?.layoutManager = GridLayoutManager(context, 3)

        mMoreView?.adapter = roomStatusTypeAdapter
        roomStatusTypeAdapter.setOnItemListener(object :
            RoomOperationAdapter.IOperationClickListener {
            override fun onOrderTypeListener(data: RoomOperation) {
                // Taps from the grid always act on today, so lock and maintain open
                // RoomManageActivity with the current day. Direct calls to processOperation keep
                // whatever date the room already holds.
                mRoomLiveBean.checkedCellDate = TimeUtils.getCurrentDay()
                processOperation(data)
            }

        })

    }

    /**
     * Dispatches on the operation code. Each known code first tags the grid view with a label for
     * analytics. Unknown codes and "detail" do no work, but the click is still recorded below.
     */
    fun processOperation(operation: RoomOperation) {
        when (operation.code) {
            "set_clean" -> {

                SensorsUtils.setViewNameProperties(mMoreView, "置净")
                // Status 2 marks the room clean and status 1 marks it dirty;
                // onRestRoomDirtySuccess uses the same numbers to pick its toast.
                mRoomOperationPresenter.requestRoomOperation(
                    mRoomLiveBean.hotelId,
                    mRoomLiveBean.id,
                    2
                )
            }
            "set_dirty" -> {

                SensorsUtils.setViewNameProperties(mMoreView, "置脏")
                mRoomOperationPresenter.requestRoomOperation(
                    mRoomLiveBean.hotelId,
                    mRoomLiveBean.id,
                    1
                )
            }
            "lock" -> {

                SensorsUtils.setViewNameProperties(mMoreView, "锁房")
                // Lock and maintain are handled by RoomManageActivity, started for a result, with
                // a description such as "room(layout)".
                RoomManageActivity.startActivityResult(
                    context,
                    mRoomLiveBean,
                    RoomManageActivity.lockRoom,
                    mRoomLiveBean.room + "(" + mRoomLiveBean.layoutName + ")",
                    RoomManageActivity.TimeStateRoomType,
                    mRoomLiveBean.checkedCellDate
                )
            }
            "maintain" -> {

                SensorsUtils.setViewNameProperties(mMoreView, "维修")
                var desc = mRoomLiveBean.room + "(" + mRoomLiveBean.layoutName + ")"
                RoomManageActivity.startActivityResult(
                    context,
                    mRoomLiveBean,
                    RoomManageActivity.addmaintenance,
                    desc,
                    RoomManageActivity.TimeStateRoomType,
                    mRoomLiveBean.checkedCellDate
                )
            }
            "unlock" -> {

                SensorsUtils.setViewNameProperties(mMoreView, "解锁")
                doUnLockReq()
            }
            "finish" -> {

                SensorsUtils.setViewNameProperties(mMoreView, "完成维修")
                doFinishReq()
            }
            "detail" -> {
                // 不处理
            }
        }
        // Runs after every branch, so every processed operation counts as a click on the grid.
        SensorsUtils.setViewAppClick(mMoreView)
    }

    fun setOnClickListenerProxy(listener: OnClickListener) {
        mCloseMoreIv.setOnClickListener(listener)
    }

    fun hideMoreView() {
        // Returns early when the view is already hidden, so a repeat call does not start the
        // slide-out again.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            return
        }
        AnimationUtils.loadAnimation(context, R.anim.slideout_down).let { animation ->
            animation.apply {
                duration = 300
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {

                    }

                    override fun onAnimationStart(animation: Animation) {
                        visibility = View.GONE
                    }

                })
            }
            startAnimation(animation)
        }
    }

    /**
     * 更多按钮收起
     */
    fun hideMoreView(mMarginView: View?, operationView: OperationView, shadow: View) {

        // Caches the full height before it is animated down to 0; later calls reuse it.
        if (realHeight == 0) realHeight = mViewMoreLayout.height
        val set = AnimatorSet()
        val collapseAnim = ArrayList<Animator>()
        val heightAnimator: ValueAnimator
        heightAnimator = ValueAnimator.ofInt(realHeight, 0)
        heightAnimator.duration = 300
        heightAnimator.addUpdateListener { animation ->
            var height = animation.animatedValue as Int
            // The cast needs ll_view_more to sit inside a RelativeLayout.
            var layoutParams = mViewMoreLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = height
            mViewMoreLayout.setLayoutParams(layoutParams)
            mViewMoreLayout.requestLayout()
        }
        collapseAnim.add(heightAnimator)


        // When given, the margin view grows or shrinks in parallel, from its height minus 20dp (as
        // an absolute value) to the operation view's height. Both animators run together for 300
        // ms.
        mMarginView?.also {
            var rvHeightAnimator = ValueAnimator.ofInt(
                Math.abs(it.height - SizeUtils.dp2px(20f)),
                operationView.getOperateHeight()
            )
            rvHeightAnimator.duration = 300
            rvHeightAnimator.addUpdateListener { animation ->
                var height = animation.animatedValue as Int

                var layoutParams = it.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = height
                it.layoutParams = layoutParams
                it.visibility = View.VISIBLE
            }
            collapseAnim.add(rvHeightAnimator)
        }

        if (collapseAnim.size > 0) {
            set.playTogether(collapseAnim)
            set.start()
        }
    }


    /**
     * 更多按钮是否显示
     */
    fun isShowMe(): Boolean {
        // A collapse through the animators leaves visibility at VISIBLE and only zeroes the
        // height, so both checks are needed to say the panel is open.
        return mViewMoreLayout.height != 0 && visibility == View.VISIBLE
    }

    /**
     * 展开更多按钮
     */
    fun showMoreView(mMarginView: View?) {
        // Animates from 0 to the cached full height. If this is the first call, the current
        // measured height becomes the cache.
        if (realHeight == 0) realHeight = mViewMoreLayout.height
        val heightAnimator = ValueAnimator.ofInt(0, realHeight)
        heightAnimator.duration = 300
        heightAnimator.addUpdateListener { animation ->
            var height = animation.animatedValue as Int
            var layoutParams = mViewMoreLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = height
            mViewMoreLayout.layoutParams = layoutParams
            mViewMoreLayout.requestLayout()

            // The margin view is sized only on the final frame, once the panel has reached its
            // full height.
            if (height == realHeight) {
                mMarginView?.also {
                    var layoutParams = it.layoutParams as RelativeLayout.LayoutParams
                    // Uses this view's height, not the inner layout's. For example, a height of
                    // 500 px on a density-3 screen gives 500 - 60 = 440.
                    layoutParams.height = this.height - SizeUtils.dp2px(20f)
                    it.layoutParams = layoutParams
                    it.visibility = View.VISIBLE
                }
            }
        }
        heightAnimator.start()
    }

    fun reInitData(roomLiveBean: RealTimeRoom.RealRoom, list: List<RoomOperation>) {

        // The grid shows the new list before the room is swapped, and later taps act on this room.
        roomStatusTypeAdapter.dataList = list
        roomStatusTypeAdapter.notifyDataSetChanged()

        mRoomLiveBean = roomLiveBean
    }

    fun clearAllItems() {
        roomStatusTypeAdapter.dataList?.clear()
        roomStatusTypeAdapter.notifyDataSetChanged()
    }

    fun getItemCount(): Int {
        return roomStatusTypeAdapter.itemCount
    }

    override fun onRestRoomDirtySuccess(dirty: Int) {
        // 1 is the dirty status sent by set_dirty; any other value is reported as a clean success.
        if (dirty == 1) {
            ToastUtils.showLong(context.getString(R.string.room_set_dirty_success))
        } else {
            ToastUtils.showLong(context.getString(R.string.room_set_clean_success))
        }
        // The listener is told only on success; the failure path shows a toast.
        mOperationListener?.onDirtySuccess()
    }

    override fun onRestRoomDirtyFail() {
        ToastUtils.showLong(context.getString(R.string.operation_fail))
    }

    override fun showProgress(type: Int) {
        // do nothing
    }

    override fun onCompleted(type: Int) {

    }

    override fun onError(e: Throwable?, type: Int) {
        // do nothing
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases this view from the presenter once it leaves the window; onAttachedToWindow
        // attaches it again.
        mRoomOperationPresenter.detachView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mRoomOperationPresenter.attachView(this)
    }


    // 请求解锁
    fun doUnLockReq() {
        // Operation type 2 and the lock number are always sent. The room number is added only when
        // it is not null, and hotel, layout and room ids only when positive.
        val map: MutableMap<String, String> = HashMap()
        map["operateType"] = "2"
        map["maintenanceLockNo"] = mRoomLiveBean.lockNo.toString()
        if(mRoomLiveBean.room != null) {
            map["roomNo"] = mRoomLiveBean.room!!
        }
        if (mRoomLiveBean.hotelId > 0) {
            map["hotelId"] = mRoomLiveBean.hotelId.toString()
        }
        if (mRoomLiveBean.layoutId > 0) {
            map["layoutId"] = mRoomLiveBean.layoutId.toString()
        }
        if (mRoomLiveBean.id > 0) {
            map["roomId"] = mRoomLiveBean.id.toString()
        }
        mRoomOperationPresenter.getRealtimeUpdateLockSign(context, map)
    }

    fun doFinishReq() {
        val map: MutableMap<String, String> = HashMap()
        // Sends the maintenance number under the maintenanceLockNo key, with the hotel id only
        // when it is positive.
        map["maintenanceLockNo"] = mRoomLiveBean.maintenanceNo.toString()
        if (mRoomLiveBean.hotelId > 0) {
            map["hotelId"] = mRoomLiveBean.hotelId.toString()
        }
        mRoomOperationPresenter.finishMaintenance(context, map)
    }

    override fun onUnLockRoomSuccess() {
        // Unlock success is passed to the listener; a failure shows the message from the
        // presenter.
        mOperationListener?.onUnLockSuccess()
    }

    override fun onUnLockRoomFail(msg: String) {
        ToastUtils.showShort(msg)
    }


}
