/*
 * Shows price status entries in a dialog list, one row per PriceStateModel. Each row has an icon
 * and a line of explanation. bindData fills the two views that findViews looked up from
 * item_price_status_dialog.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.model.PriceStateModel
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class PriceStatusDialogAdapter : BaseRecyclerAdapter<PriceStateModel>() {

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<PriceStateModel> {
        return RoomTypeHolder(
                parent.context,
                parent
        )
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup) :
            CommonHolder<PriceStateModel>(context, root, R.layout.item_price_status_dialog) {
        private var type: ImageView? = null
        private var roomNameTv: TextView? = null

        override fun findViews(itemView: View) {
            type = itemView.findViewById(R.id.iv_type)
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
        }

        /**
         * resourceId must name a drawable. It becomes the image content, and a missing view is
         * skipped through the null-safe calls.
         */
        override fun bindData(roomTypeBean: PriceStateModel) {
            type?.setImageDrawable(ContextCompat.getDrawable(context, roomTypeBean.resourceId))
            roomNameTv?.text = roomTypeBean.explain
        }

    }
}
