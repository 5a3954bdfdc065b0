/*
 * Shows price strategy entries in a dialog list, one row per DirectStrategyBean, each with an icon
 * and its description, using the item_stategy_dialog layout.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixdarex.common.bean.direct.DirectStrategyBean
import com.beldavik.pms.directpirce.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class PriceStrategyDialogAdapter : BaseRecyclerAdapter<DirectStrategyBean>() {

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<DirectStrategyBean> {
        return RoomTypeHolder(
            parent.context,
            parent
        )
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup) :
        CommonHolder<DirectStrategyBean>(context, root, R.layout.item_stategy_dialog) {
        private var type: ImageView? = null
        private var roomNameTv: TextView? = null

        override fun findViews(itemView: View) {
            type = itemView.findViewById(R.id.iv_type)
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
        }

        /**
         * resId is applied as the ImageView background rather than as its image, so it fills the
         * view's bounds. desc supplies the text.
         */
        override fun bindData(roomTypeBean: DirectStrategyBean) {
            type?.setBackgroundResource(roomTypeBean.resId)
            roomNameTv?.text = roomTypeBean.desc
        }

    }
}
