/*
 * Builds a titled card holding a two-column grid of order-statistics shortcuts, with an optional
 * icon and subtitle. setData fills the header from one OrderStatisticsBean and copies its
 * childList into mItems. The adapter is created lazily on the first call and keeps a reference to
 * mItems, so later calls only refill that list and notify the adapter. The view registers itself
 * as the adapter's click consumer, and each tapped item sends a message that opens the guest list
 * screen for that item's state.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.ixdarex.common.bean.order.OrderStatisticsBean
import com.ixdarex.common.callback.InConsumer2
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.order.GuestListStateActivityConfig
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.ShortCutAdapter

class ShortCutLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), InConsumer2<OrderStatisticsBean, Int> {
    private lateinit var rvShortCut: RecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var ivOperateArea: ImageView
    private lateinit var tvSubTitle: TextView
    private lateinit var groupSubTitle: Group
    private var mShortCutAdapter: ShortCutAdapter? = null
    /**
     * Shared with the adapter by reference, so it must be cleared and refilled, never reassigned.
     */
    private val mItems = ArrayList<OrderStatisticsBean>()

    companion object {
        const val SPAN_COUNT = 2
    }

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_short_cut, this, true)
        rvShortCut = findViewById(R.id.rv_short_cut)
        tvTitle = findViewById(R.id.tv_title)
        ivOperateArea = findViewById(R.id.iv_operate_area)
        tvSubTitle = findViewById(R.id.tv_sub_title)
        groupSubTitle = findViewById(R.id.group_sub_title)
        // 12dp of padding on every side of the grid.
        val space = SizeUtils.dp2px(12F)
        rvShortCut.setPadding(space, space, space, space)
        rvShortCut.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        var itemAnimator = rvShortCut.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        itemAnimator?.addDuration = 0
        itemAnimator?.changeDuration = 0
        itemAnimator?.moveDuration = 0
        itemAnimator?.removeDuration = 0
        // The durations set above apply to an animator that this line then removes, so grid
        // updates appear without any animation.
        rvShortCut.itemAnimator = null
        val decoration =
            GridSpaceItemDecoration(SizeUtils.dp2px(9F), false)
        decoration.setNoShowSpace(0, 0)
        rvShortCut.addItemDecoration(decoration)
    }

    fun setData(bean: OrderStatisticsBean) {
        val childList = bean.childList
        tvTitle.text = bean.name
        mItems.clear()
        mItems.addAll(childList)

        if (TextUtils.isEmpty(bean.iconUrl)) {
            ivOperateArea.setVisible(false)
        } else {
            ivOperateArea.setVisible(true)
            GlideUtils.load(bean.iconUrl, ivOperateArea, R.drawable.shape_f5f5f5_corner_4)
        }

        // With no description, the whole subtitle group is hidden and its text is cleared, so no
        // stale subtitle can reappear.
        if (TextUtils.isEmpty(bean.desc)) {
            tvSubTitle.text = ""
            groupSubTitle.setVisible(false)
        } else {
            tvSubTitle.text = bean.desc
            groupSubTitle.setVisible(true)
        }

        // The adapter is built only once; later calls reuse it with the refilled mItems.
        if (mShortCutAdapter == null) {
            mShortCutAdapter = ShortCutAdapter(context, mItems).also {
                it.setInConsumer2(this)
            }
            rvShortCut.adapter = mShortCutAdapter
        }
        mShortCutAdapter?.notifyDataSetChanged()
    }

    /**
     * Only the clicked bean's guestListState is used; position is ignored.
     */
    override fun accept(obj: OrderStatisticsBean, position: Int) {
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                LeMessageIds.MSG_ACTION_GO_ACTIVITY, GuestListStateActivityConfig(context, obj.guestListState, true)
            )
        )
    }
}
