/*
 * Shows one operations-area section: a title, an optional subtitle, an icon and a four-column grid
 * of its child menu items that can be reordered by long-press drag in edit mode. setData fills the
 * header views, creates the adapter and a drag callback on the first call and reuses them
 * afterwards, and turns dragging on or off to match the edit flag. The layout registers itself as
 * the adapter's selection listener and hands each selected item on to whatever listener was set
 * through setInConsumer1. Drag reordering swaps entries in the adapter's data list in place and
 * then notifies the adapter.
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
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.SelectAppMenuBean
import com.ixdarex.common.callback.InConsumer1
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.OperateAreaAdapter
import java.util.ArrayList
import java.util.Collections

/**
 * 运营区布局
 */

class OperateAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), InConsumer1<SelectAppMenuBean> {

    companion object {
        const val SPAN_COUNT = 4
    }

    private lateinit var rvOperateArea: RecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var groupSubTitle: Group
    private lateinit var tvSubTitle: TextView
    private lateinit var ivOperateArea: ImageView

    /**
     * Outer listener that receives selections forwarded from accept; while it is null, selections
     * are dropped.
     */
    private var inConsumer1: InConsumer1<in SelectAppMenuBean>? = null

    /**
     * Holds a copy of the latest child list, cleared and refilled on each setData call, while the
     * adapter is given the child list itself.
     */
    private val mItems = ArrayList<AppMenuBean>()

    private var mOperateAdapter: OperateAreaAdapter? = null
    private var myItemTouchHelperCallback: MyItemTouchHelperCallback? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_operate_area, this, true)

        rvOperateArea = findViewById(R.id.rv_operate_area)

        tvTitle = findViewById(R.id.tv_title)

        groupSubTitle = findViewById(R.id.group_sub_title)

        tvSubTitle = findViewById(R.id.tv_sub_title)

        ivOperateArea = findViewById(R.id.iv_operate_area)

        rvOperateArea.layoutManager = GridLayoutManager(context, SPAN_COUNT)

        (rvOperateArea.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        rvOperateArea.itemAnimator?.let {
            it.addDuration = 0
            it.changeDuration = 0
            it.moveDuration = 0
            it.removeDuration = 0
        }

        // With the animator removed, changes and moves applied through the notify calls are drawn
        // without animation.
        rvOperateArea.itemAnimator = null
    }

    fun setData(isEditor: Boolean, appMenuBean: AppMenuBean) {
        val childList = appMenuBean.childList
        mItems.clear()
        mItems.addAll(childList)
        tvTitle.text = appMenuBean.appResName
        // An empty or null description hides the whole subtitle group; otherwise the group is
        // shown and the text filled in.
        if (TextUtils.isEmpty(appMenuBean.appResDesc)) {
            groupSubTitle.setVisible(false)
        } else {
            groupSubTitle.setVisible(true)
            tvSubTitle.text = appMenuBean.appResDesc
        }
        val appIconUrl = appMenuBean.appIconUrl
        GlideUtils.load(
            appIconUrl, ivOperateArea, R.drawable.shape_f5f5f5_corner_4
        )

        // The adapter is built only on the first call; later calls replace its items and rebind
        // everything, keeping the same adapter instance that the touch callback holds.
        if (mOperateAdapter == null) {
            mOperateAdapter = OperateAreaAdapter(context, childList)
            mOperateAdapter!!.setInConsumer1(this)
            rvOperateArea.adapter = mOperateAdapter
        } else {
            mOperateAdapter!!.items = childList
        }

        mOperateAdapter!!.setIsEditor(isEditor)
        mOperateAdapter!!.notifyDataSetChanged()

        // The touch helper is attached only once, so repeated setData calls don't stack several
        // helpers on the same list.
        if (myItemTouchHelperCallback == null) {
            myItemTouchHelperCallback = MyItemTouchHelperCallback(mOperateAdapter!!)
            val itemTouchHelper = ItemTouchHelper(myItemTouchHelperCallback!!)
            itemTouchHelper.attachToRecyclerView(rvOperateArea)
        }

        // Set on every call, so leaving edit mode turns long-press dragging off without recreating
        // the helper.
        myItemTouchHelperCallback?.mDraggable = isEditor

    }

    fun setInConsumer1(inConsumer1: InConsumer1<in SelectAppMenuBean>?) {
        this.inConsumer1 = inConsumer1
    }


    private class MyItemTouchHelperCallback(val adapter: OperateAreaAdapter) :
        ItemTouchHelper.Callback() {

        //定义拖拽的标志
        var mDraggable = false

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            //可上下拖动，网格布局时还可左右拖动
            var dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            // The grid manager set in initView makes this true here, so items can move in all four
            // directions, while swipe flags stay zero.
            if (recyclerView.layoutManager is GridLayoutManager) {
                dragFlags = dragFlags or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            }
            //滑动的标志
            var swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            //拖动的时候回调的
            val fromPosition = viewHolder.adapterPosition //得到拖动ViewHolder的position
            val toPosition = target.adapterPosition //得到目标ViewHolder的position
            // Adjacent swaps shift the dragged item one slot at a time: dragging from 1 to 3 swaps
            // 1 with 2, then 2 with 3, so the item lands at 3 and the two items in between move up
            // by one.
            if (fromPosition < toPosition) {
                //向下拖动
                for (i in fromPosition until toPosition) {
                    Collections.swap(adapter.data, i, i + 1)
                }
            } else {
                //向上拖动
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(adapter.data, i, i - 1)
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition)

            //更新显示数据
            val count = Math.abs(fromPosition - toPosition) + 1
            // Rebinds every slot the move passed through; for a move from 1 to 3, count is |1 − 3|
            // + 1 = 3, covering positions 1 to 3.
            adapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition), count)
            // Returning true tells ItemTouchHelper that the move has been applied.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun isLongPressDragEnabled(): Boolean {
            //是否可拖拽
            return mDraggable
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }
    }

    /**
     * 将选中事件透传给外部监听
     */
    override fun accept(t: SelectAppMenuBean) {
        inConsumer1?.accept(t)
    }
}
