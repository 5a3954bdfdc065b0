/*
 * Binds each AppMenuBean into an item_card_manager row. The icon is loaded from its URL with a
 * rounded grey drawable as the fallback argument, and the name becomes the title. The subtitle
 * group is shown with the description only when one exists.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.pms.home.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.DefaultRVAdapter

/**
 * 应用管理
 */
class CardManagementAdapter(val context: Context, items: List<AppMenuBean>) : DefaultRVAdapter<AppMenuBean>(context, items) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_card_manager
    }

    override fun bindView(viewHolder: BaseViewHolder?, model: AppMenuBean, position: Int) {
        if (viewHolder != null) {
            val iconIV = viewHolder.getView<ImageView>(R.id.iv_icon)
            GlideUtils.load(model.appIconUrl, iconIV, R.drawable.shape_f5f5f5_corner_4)
            val groupLayout = viewHolder.getView<Group>(R.id.group_sub_title)
            val titleTv = viewHolder.getView<TextView>(R.id.tv_title)
            val subTitleTv = viewHolder.getView<TextView>(R.id.tv_sub_title)
            titleTv.text = model.appResName
            // An empty or null description hides the whole subtitle group, not just the text view,
            // so a row with no description shows only the icon and title.
            if (TextUtils.isEmpty(model.appResDesc)) {
                groupLayout.setVisible(false)
            } else {
                groupLayout.setVisible(true)
                subTitleTv.text = model.appResDesc
            }
        }
    }
}
