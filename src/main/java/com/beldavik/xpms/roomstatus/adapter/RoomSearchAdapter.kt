/*
 * Lists RoomSearchResult.SearchRecord entries, each row showing the record's name with its keyword
 * highlighted and its tag on the right. setViewHolder always returns a RoomTypeHolder, and
 * bindData maps one record onto the item_room_search views.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.realroom.RoomSearchResult
import com.ixdarex.common.utils.SpanUtils
import com.beldavik.xpms.roomstatus.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class RoomSearchAdapter : BaseRecyclerAdapter<RoomSearchResult.SearchRecord>() {

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<RoomSearchResult.SearchRecord> {
        return RoomTypeHolder(parent.context, parent)
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup) : CommonHolder<RoomSearchResult.SearchRecord>(context, root, R.layout.item_room_search) {

        /**
         * These views are looked up once in findViews and reused on every bind. Each one may be
         * null if its id is missing from the layout.
         */
        private var container: RelativeLayout? = null
        private var leftName: TextView? = null
        private var rightTag: TextView? = null

        override fun findViews(itemView: View) {
            container = itemView.findViewById(R.id.rl_container)
            leftName = itemView.findViewById(R.id.tv_left_name)
            rightTag = itemView.findViewById(R.id.tv_right_tag)
        }

        override fun bindData(searchRecord: RoomSearchResult.SearchRecord) {
            // This uses the same highlight call as the person list: the colour, the keyword and
            // the name are passed to SpanUtils.getHighLight, and the returned span is shown as the
            // name.
            val nameSpan: SpannableString = SpanUtils.getHighLight(ContextCompat.getColor(context, R.color.cFF3A6DC4),
                    searchRecord.keyword, searchRecord.name, false)
            leftName?.text = nameSpan
            rightTag?.text = searchRecord?.tag
            container?.setOnClickListener {

            }
        }
    }
}
