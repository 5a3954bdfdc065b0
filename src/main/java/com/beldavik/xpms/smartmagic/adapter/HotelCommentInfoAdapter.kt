/*
 * Shows hotel comment entries as two-column rows, with the channel name on the left and the
 * highlighted comment text on the right. Each row is bound through SmartOuterViewHolder, which
 * looks up both text views once and fills them on every bind.
 */
package com.beldavik.xpms.smartmagic.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixdarex.common.bean.smartmagic.HotelCommentInfoBean
import com.beldavik.xpms.smartmagic.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class HotelCommentInfoAdapter : BaseRecyclerAdapter<HotelCommentInfoBean>() {

    override fun setViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): CommonHolder<HotelCommentInfoBean> {
        return SmartOuterViewHolder(parent?.context, parent)
    }

    inner class SmartOuterViewHolder(context: Context?, root: ViewGroup?) :
        CommonHolder<HotelCommentInfoBean>(context, root, R.layout.item_smart_outer_view_layout) {
        private var leftTv: TextView? = null
        private var rightTv: TextView? = null

        override fun findViews(itemView: View) {
            leftTv = itemView.findViewById(R.id.left_tv)
            rightTv = itemView.findViewById(R.id.right_tv)
        }

        override fun bindData(t: HotelCommentInfoBean?) {
            leftTv?.text = t?.channel
            // The highlight arrives as HTML markup, so it is parsed into styled text rather than
            // shown as raw tags.
            rightTv?.text = Html.fromHtml(t?.commentHighlight)
        }


    }


}
