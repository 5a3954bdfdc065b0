/*
 * Draws the tiles of a workbench quick-access area from the AppMenuBean list given to
 * DefaultRVAdapter. A deleted entry shows an empty placeholder instead of its content. The editor
 * flag shows the operate icon and suppresses unread badges. Taps are filtered through
 * CommonUtils.isFastClick. When a tap passes, the adapter sends a SelectAppMenuBean to the
 * consumer registered with setInConsume1; that bean carries the bound position, the bean and the
 * row view.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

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

class WorkBenchQuickAreaAdapter(val context: Context, items: List<AppMenuBean>) :
    DefaultRVAdapter<AppMenuBean>(context, items) {

    /**
     * While this is null, taps on tiles do nothing.
     */
    private var inConsumer1: InConsumer1<in SelectAppMenuBean>? = null
    private var mIsEditor: Boolean = false

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_work_bench_quick_area
    }

    /**
     * This only stores the flag. Rows show the change when they are next bound.
     */
    fun setIsEditor(isEditor: Boolean) {
        mIsEditor = isEditor
    }


    override fun bindView(holder: BaseViewHolder?, bean: AppMenuBean, position: Int) {
        if (holder != null) {
            val cl_content: ConstraintLayout = holder.getView(R.id.cl_content)
            val view_empty: View = holder.getView(R.id.view_empty)
            cl_content.setVisible(!bean.isDeleted)
            view_empty.setVisible(bean.isDeleted)
            val iv_quick_area = holder.getView<ImageView>(R.id.iv_quick_area)
            val tv_quick_area: TextView = holder.getView(R.id.tv_quick_area)
            val iv_quick_area_operate: ImageView = holder.getView(R.id.iv_quick_area_operate)
            val iv_quick_area_disable: ImageView = holder.getView(R.id.iv_quick_area_disable)


            GlideUtils.load(bean.resEditIconUrl, iv_quick_area, R.drawable.shape_f5f5f5_corner_4)
            tv_quick_area.text = bean.appResName
            iv_quick_area_operate.setVisible(mIsEditor)
            iv_quick_area_disable.setImageResource(R.drawable.ic_operate_area_disable)
            iv_quick_area_disable.setVisible(bean.isLocked)

            val tv_un_read: View = holder.getView(R.id.tv_un_read)
            val tv_un_read_num: UnReadTextView = holder.getView(R.id.tv_un_read_num)
            // Both badges are reset first because view holders are reused, so a badge from a
            // previous item would otherwise remain visible.
            tv_un_read.setVisible(false)
            tv_un_read_num.setVisible(false)

            // If there is no red-point data, or the area is in editor mode, both badges stay
            // hidden.
            if (bean.redPointBean == null || mIsEditor) {
                // 为空,不显示
            } else {
                var redPointNum = bean.redPointBean.redPointNum
                // A positive count, such as 5, shows the numbered badge with 5. A count of zero or
                // less shows only the plain dot.
                if (redPointNum > 0) {
                    tv_un_read_num.setNum(redPointNum)
                    tv_un_read_num.setVisible(true)
                } else {
                    tv_un_read.setVisible(true)
                }
            }
            holder.itemView.setOnClickListener {
                if (!CommonUtils.isFastClick()) {
                    // The position sent here is the one captured when the row was bound.
                    inConsumer1?.accept(SelectAppMenuBean(position, bean, holder.itemView))
                }
            }
        }
    }

    fun setInConsume1(inConsumer1: InConsumer1<in SelectAppMenuBean>?) {
        this.inConsumer1 = inConsumer1
    }

}
