package com.beldavik.pms.home.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.pms.home.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.DefaultRVAdapter

/**
 * 前台功能区 常用菜单
 */
class FrontDeskManagementQuickAreaAdapter(val context: Context, items: List<AppMenuBean>) : DefaultRVAdapter<AppMenuBean>(context, items) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_front_desk_management_quick_area
    }

    /**
     * Each row shows the frequent-use icon and the menu name from the items given to the base
     * adapter.
     */
    override fun bindView(viewHolder: BaseViewHolder?, bean: AppMenuBean, position: Int) {
        viewHolder?.let { holder ->
            //常用菜单图标展示频率使用的url
            var item_iv_quick_area = holder.getView<ImageView>(R.id.iv_quick_area)
            var item_tv_quick_area = holder.getView<TextView>(R.id.tv_quick_area)
            GlideUtils.load(bean.resFrequentlyIconUrl, item_iv_quick_area, R.drawable.shape_f5f5f5_corner_4)
            item_tv_quick_area.text = bean.appResName

            // The listener covers the whole row. A fast repeat tap is ignored, so one tap opens
            // the detail once.
            viewHolder.itemView.setOnClickListener {
                if (!CommonUtils.isFastClick()) {
                    bean.gotoWorkBeanchDetail(context)
                }
            }
        }
    }
}
