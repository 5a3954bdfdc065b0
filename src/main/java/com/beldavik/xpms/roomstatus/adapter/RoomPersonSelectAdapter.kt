/*
 * Shows a list of person records found by a search, each row giving the mobile number with the
 * search keyword highlighted, the real name and the level name. setViewHolder supplies a
 * RoomTypeHolder for every row, and its bindData fills the views from one PersonRecord. A tap on a
 * row passes that record to the IOperationListener registered through setOnItemClickListener.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.realroom.RoomSelectPersonResult
import com.ixdarex.common.utils.SpanUtils
import com.beldavik.xpms.roomstatus.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

/**
 * @desc：查询到的多个人员列表
 */class RoomPersonSelectAdapter : BaseRecyclerAdapter<RoomSelectPersonResult.PersonRecord>() {

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored until then because
     * bindData calls it through a safe call.
     */
    private var mOperationListener: IOperationListener? = null

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<RoomSelectPersonResult.PersonRecord> {
        return RoomTypeHolder(parent.context, parent)
    }

    fun setOnItemClickListener(listener: IOperationListener) {
        mOperationListener = listener
    }

    interface IOperationListener {
        fun onItemClick(searchRecord: RoomSelectPersonResult.PersonRecord)
    }

    /**
     * Binds one PersonRecord to item_room_person_select. Each view reference stays null if its id
     * is missing from the layout, so every write to it is null-checked.
     */
    inner class RoomTypeHolder(context: Context, root: ViewGroup) : CommonHolder<RoomSelectPersonResult.PersonRecord>(context, root, R.layout.item_room_person_select) {

        private var container: RelativeLayout? = null
        private var leftPhone: TextView? = null
        private var centerName: TextView? = null
        private var rightTag: TextView? = null

        override fun findViews(itemView: View) {
            container = itemView.findViewById(R.id.rl_container)
            leftPhone = itemView.findViewById(R.id.tv_left_phone)
            centerName = itemView.findViewById(R.id.tv_center_name)
            rightTag = itemView.findViewById(R.id.tv_right_tag)
        }

        override fun bindData(searchRecord: RoomSelectPersonResult.PersonRecord) {
            if (!TextUtils.isEmpty(searchRecord.mobile)) {
                // Drop the area-code prefix before the first "-"
                val phone: String?
                if (searchRecord.mobile!!.indexOf("-") > -1) {
                    // Only the first dash counts, so "0571-1234-5" becomes "1234-5", while a
                    // number with no dash is used whole.
                    phone = searchRecord.mobile!!.substring(searchRecord.mobile!!.indexOf("-") + 1)
                } else {
                    phone = searchRecord.mobile
                }

                // The cFF3A6DC4 colour, the record's keyword and the trimmed number go to
                // SpanUtils.getHighLight, and the span it returns becomes the phone text.
                val phoneSpan: SpannableString = SpanUtils.getHighLight(ContextCompat.getColor(context, R.color.cFF3A6DC4),
                        searchRecord.keyword, phone, false)
                if (leftPhone != null) {
                    leftPhone!!.text = phoneSpan
                }
            } else {
                // An empty or null mobile clears the text, so a recycled row never keeps the
                // number of the record it showed before.
                leftPhone?.text = ""
            }
            rightTag?.text = searchRecord?.levelName
            centerName?.text = searchRecord?.realName
            // A new listener is set on every bind and captures the current record, so a recycled
            // row reports the record it now shows.
            container?.setOnClickListener {
                mOperationListener?.onItemClick(searchRecord)
            }
        }
    }
}
