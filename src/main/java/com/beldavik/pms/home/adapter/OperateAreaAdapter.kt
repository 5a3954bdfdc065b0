/*
 * Binds one work bench group's tools. Each AppMenuBean sets an icon, a name, an add mark, a lock
 * mark and an unread badge. The editor flag set by the host decides the add mark and hides the
 * badges. A tap is wrapped with its position and row view into a SelectAppMenuBean and handed to
 * the listener from setInConsumer1.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.SelectAppMenuBean
import com.ixdarex.common.callback.InConsumer1
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.widget.UnReadTextView
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.DefaultRVAdapter

/**
 * Tools of one work bench group. In editor mode each tool shows an add mark unless it is already in
 * the quick area or locked, and red points are hidden; taps go to the listener.
 */
class OperateAreaAdapter(val context: Context, items: List<AppMenuBean>) :
    DefaultRVAdapter<AppMenuBean>(context, items) {

    private var inConsumer1: InConsumer1<in SelectAppMenuBean>? = null
    /**
     * Read at bind time only. setIsEditor does not refresh, so the host must notify for the change
     * to appear.
     */
    private var mIsEditor: Boolean = false

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_operate_area
    }

    fun setIsEditor(isEditor: Boolean) {
        mIsEditor = isEditor
    }

    fun setInConsumer1(inConsumer1: InConsumer1<in SelectAppMenuBean>?) {
        this.inConsumer1 = inConsumer1
    }

    override fun bindView(holder: BaseViewHolder?, bean: AppMenuBean, position: Int) {
        holder ?: return
        GlideUtils.load(bean.appIconUrl, holder.getView<ImageView>(R.id.iv_operate_area_icon), R.drawable.shape_f5f5f5_corner_4)
        holder.getView<TextView>(R.id.tv_operate_area_name).text = bean.appResName
        // The add mark needs all three conditions: editor on, not already added, not locked. A
        // locked tool never shows it, even in editor mode.
        holder.getView<ImageView>(R.id.iv_operate_area_add).setVisible(mIsEditor && !bean.hasAdd && !bean.isLocked)
        holder.getView<ImageView>(R.id.iv_operate_area_disable).setVisible(bean.isLocked)

        val unRead: View = holder.getView(R.id.tv_un_read)
        val unReadNum: UnReadTextView = holder.getView(R.id.tv_un_read_num)
        // Both badges are reset first because holders are reused; otherwise a recycled row could
        // keep another tool's badge.
        unRead.setVisible(false)
        unReadNum.setVisible(false)
        val redPointBean = bean.redPointBean
        if (redPointBean != null && !mIsEditor) {
            // A positive count goes to the number badge. A red point bean with a count of 0 or
            // below shows the plain dot.
            if (redPointBean.redPointNum > 0) {
                unReadNum.setNum(redPointBean.redPointNum)
            } else {
                unRead.setVisible(true)
            }
        }
        holder.itemView.setOnClickListener {
            // The position is the one captured at bind time, while inConsumer1 is read at tap
            // time, so a listener set after binding still receives the tap.
            if (!CommonUtils.isFastClick()) {
                inConsumer1?.accept(SelectAppMenuBean(position, bean, holder.itemView))
            }
        }
    }
}
