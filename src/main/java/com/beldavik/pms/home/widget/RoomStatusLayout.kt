/*
 * A compound card view showing a title, an optional icon, an optional subtitle, a two-column grid
 * of room-status entries and a shift label on the right. setData fills the title, icon, subtitle
 * and the shared item list. It creates the RoomStatusAdapter on its first call only, and refreshes
 * the adapter on every call. setCurrentShift stores the shift and renders its label; tapping that
 * label dispatches a go-activity message with the stored shift name, which is null until a shift
 * has been set. Tapping a grid item reaches accept through the adapter callback, which opens the
 * room-status screen with the logged-in hotel id and that item's filter code.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixdarex.common.bean.home.ShiftBean
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.callback.InConsumer2
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.workBench.ClassesDataReportActivityConfig
import com.ixdarex.core.protocol.workBench.RoomStatusActivityConfig
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.RoomStatusAdapter

class RoomStatusLayout : ConstraintLayout,
    InConsumer2<RealTimeRoom.RoomStatus, Int> {

    private var rvShortCut: RecyclerView? = null
    private var tvRightText: TextView? = null
    private var tvTitle: TextView? = null
    private var ivOperateArea: ImageView? = null
    private var tvSubTitle: TextView? = null
    private var groupSubTitle: Group? = null
    private var groupRight: Group? = null
    private var mAdapter: RoomStatusAdapter? = null
    /**
     * This is the same list instance the adapter receives, so setData clears and refills it in
     * place instead of replacing it; the adapter only picks up the change through
     * notifyDataSetChanged.
     */
    private val mItems: MutableList<RealTimeRoom.RoomStatus> = mutableListOf()
    private var mShiftBean: ShiftBean? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors chain into this one, so initView runs exactly once per instance
     * whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Inflating with attachToRoot true makes the layout's children children of this view,
        // which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_short_cut, this, true)

        rvShortCut = findViewById(R.id.rv_short_cut)
        tvRightText = findViewById(R.id.tv_right_text)
        tvTitle = findViewById(R.id.tv_title)
        ivOperateArea = findViewById(R.id.iv_operate_area)
        tvSubTitle = findViewById(R.id.tv_sub_title)
        groupSubTitle = findViewById(R.id.group_sub_title)
        groupRight = findViewById(R.id.group_right)

        // With SPAN_COUNT of 2 the statuses sit two per row; for example five items give three
        // rows, the last holding a single item.
        rvShortCut?.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        rvShortCut?.setPadding(0, SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(4f))
        // 关闭条目动画
        (rvShortCut?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        (rvShortCut?.itemAnimator)?.addDuration = 0
        (rvShortCut?.itemAnimator)?.changeDuration = 0
        (rvShortCut?.itemAnimator)?.moveDuration = 0
        (rvShortCut?.itemAnimator)?.removeDuration = 0
        rvShortCut?.itemAnimator = null
        val decoration =
            GridSpaceItemDecoration(SizeUtils.dp2px(1f), false, true).apply {
                setNoShowSpace(0, 0)
                setOffset(
                    SizeUtils.dp2px(12f),
                    SizeUtils.dp2px(4f),
                    SizeUtils.dp2px(12f),
                    SizeUtils.dp2px(8f)
                )
            }
        rvShortCut?.addItemDecoration(decoration)

        // mShiftBean is read when the click happens, so the shift name sent is the one from the
        // most recent setCurrentShift, or null before any.
        tvRightText?.setOnClickListener {
            SensorsUtils.setViewNameProperties(it, "班次切换")
            LeMessageManager.getInstance()
                .dispatchMessage(
                    LeMessage(
                        LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                        ClassesDataReportActivityConfig(context, mShiftBean?.shiftName)
                    )
                )
        }
    }

    fun setData(appResName: String,
                appResDesc: String,
                appIconUrl: String,
                roomStatusList: List<RealTimeRoom.RoomStatus>) {
        tvTitle?.text = appResName
        mItems.clear()
        mItems.addAll(roomStatusList)
        // An empty icon URL hides the image instead of loading it; otherwise the image is shown
        // and loaded by URL with a drawable resource passed alongside.
        if (TextUtils.isEmpty(appIconUrl)) {
            ivOperateArea?.setVisible(false)
        } else {
            ivOperateArea?.setVisible(true)
            GlideUtils.load(appIconUrl, ivOperateArea, R.drawable.shape_f5f5f5_corner_4)
        }
        // The subtitle text is cleared as well as hidden so text from an earlier call cannot
        // remain behind the hidden group.
        if (TextUtils.isEmpty(appResDesc)) {
            tvSubTitle?.text = ""
            groupSubTitle?.setVisible(false)
        } else {
            tvSubTitle?.text = appResDesc
            groupSubTitle?.setVisible(true)
        }

        // The adapter is built lazily on the first setData and reused afterwards; it is given this
        // view as its item-click consumer, which routes taps to accept.
        if (mAdapter == null) {
            mAdapter = RoomStatusAdapter(context, mItems)
            mAdapter?.setInConsumer2(this)
            rvShortCut?.adapter = mAdapter
        }
        mAdapter?.notifyDataSetChanged()
    }

    fun setCurrentShift(shiftBean: ShiftBean) {
        initCurrentShift(shiftBean)
    }


    fun initCurrentShift(shiftBean: ShiftBean) {
        mShiftBean = shiftBean
        setShift(shiftBean)
    }

    /**
     * Only toggles the right-side group; the stored shift and label text are untouched, and a
     * later non-null shift makes the group visible again.
     */
    fun updateShiftVisible(isVisible: Boolean) {
        groupRight?.setVisible(isVisible)
    }

    /**
     * A null shift hides the right-side group and leaves the label text and stored shift as they
     * were.
     */
    private fun setShift(data: ShiftBean?) {
        if (null == data) {
            groupRight?.visibility = View.GONE
            return
        }
        groupRight?.visibility = View.VISIBLE
        var tagText: String?
        mShiftBean = data
        tagText = data.shiftName ?: ""
        // Names longer than 8 characters are cut to their first 8 followed by "...", so a
        // 10-character name shows 8 characters and the ellipsis.
        if ((data?.shiftName?.length ?: 0) > 8) {
            tagText = data?.shiftName?.substring(0, 8) + "..."
        }
        // The time range is appended only when both times are non-empty, for example a name with
        // start 08:00 and end 16:00 becomes name(08:00-16:00).
        if (!data.startTime.isNullOrEmpty() && !data.endTime.isNullOrEmpty()) {
            tagText += "(" + data?.startTime + "-" + data?.endTime + ")"
        }
        tvRightText?.text = tagText
    }

    companion object {
        const val SPAN_COUNT = 2
    }

    // 筛选
    override fun accept(roomStatus: RealTimeRoom.RoomStatus, position: Int) {
        // The hotel id is read from UserCenter at tap time, together with the tapped status's
        // filterCode; the position argument is not used.
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                LeMessageIds.MSG_ACTION_GO_ACTIVITY, RoomStatusActivityConfig(
                    context, UserCenter.getInstance(context).loginHotelBean.id,
                    roomStatus.filterCode
                )
            )
        )
    }
}
