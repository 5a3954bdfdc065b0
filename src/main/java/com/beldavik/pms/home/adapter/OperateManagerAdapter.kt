/*
 * Work bench group adapter. Each row's OperateAreaLayout receives the shared editor flag and the
 * group bean, plus a listener built for that row. The listener forwards a tool tap, together with
 * the group and its row position, to the listener set by setInConsumer3.
 */
package com.beldavik.pms.home.adapter

import android.content.Context

import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.SelectAppMenuBean
import com.ixdarex.common.callback.InConsumer1
import com.ixdarex.common.callback.InConsumer3
import com.beldavik.pms.home.R
import com.beldavik.pms.home.widget.OperateAreaLayout
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.DefaultRVAdapter

/**
 * Work bench groups, one OperateAreaLayout each. A tool tap reaches the listener with its group,
 * the group's position and the selection.
 */
class OperateManagerAdapter(val context: Context, items: ArrayList<AppMenuBean>) :
    DefaultRVAdapter<AppMenuBean>(context, items) {

    private var inConsumer3: InConsumer3<AppMenuBean, Int, SelectAppMenuBean>? = null
    /**
     * One flag for all groups, passed to each layout on bind.
     */
    private var mIsEditor = false

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_operate_manager
    }

    fun setInConsumer3(inConsumer3: InConsumer3<AppMenuBean, Int, SelectAppMenuBean>?) {
        this.inConsumer3 = inConsumer3
    }

    /**
     * Editor mode for every group; shown on the next refresh.
     */
    fun setSelectItems(isEditor: Boolean) {
        mIsEditor = isEditor
    }

    override fun bindView(holder: BaseViewHolder?, bean: AppMenuBean, position: Int) {
        holder ?: return
        val layout = holder.getView<OperateAreaLayout>(R.id.operate_area_layout)
        layout.setData(mIsEditor, bean)
        // Built on every bind, it captures that bind's bean and position. inConsumer3 itself is
        // read only when a tool is tapped.
        layout.setInConsumer1(object : InConsumer1<SelectAppMenuBean> {
            override fun accept(t: SelectAppMenuBean) {
                inConsumer3?.accept(bean, position, t)
            }
        })
    }
}
