/*
 * Shows a check-in's people as a mixed list: each CheckInPeopleBean becomes a row with name,
 * certificate number, certificate type name and hobby description, and any other item becomes an
 * "add person" row. getItemViewType returns 1 for beans and 2 otherwise, and setViewHolder builds
 * PeopleHolder for 1 and AddPeopleHolder for any other type. Row, delete and add taps go to
 * mOnHandleCheckInListener after a fast-click check.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.core.module.CheckInPeopleBean
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class CheckInItemPeopleAdapter : BaseRecyclerAdapter<Any>() {

    /**
     * Optional callback set by the owner; while it is null, taps do nothing beyond the tracking
     * call.
     */
    var mOnHandleCheckInListener: OnHandleCheckInListener? = null

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<Any> {
        val holder: CommonHolder<Any>
        // Any type other than 1 builds the add row, so the two methods must agree on the value 1.
        if (viewType == 1) {
            holder = PeopleHolder(parent.context, parent)
        } else {
            holder = AddPeopleHolder(parent.context, parent)
        }
        return holder
    }

    /**
     * For dataList [bean, bean, "add"] this gives types 1, 1, 2.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = 1
        val data = dataList[position]
        if (data is CheckInPeopleBean) {
            viewType = 1
        } else {
            viewType = 2
        }
        return viewType
    }

    inner class PeopleHolder(context: Context, parent: ViewGroup) : CommonHolder<Any>(context, parent, R.layout.item_check_in_handle_people) {
        private var mRootLayout: RelativeLayout? = null
        private var mNameTv: TextView? = null
        private var mCardNoTv: TextView? = null
        private var mDeleteIv: ImageView? = null
        private var mCardTypeTv: TextView? = null
        private var hobbyValueTv: TextView? = null

        override fun findViews(itemView: View) {
            mRootLayout = itemView.findViewById(R.id.root_layout)
            mNameTv = itemView.findViewById(R.id.tv_name)
            mCardNoTv = itemView.findViewById(R.id.tv_id_no)
            mDeleteIv = itemView.findViewById(R.id.iv_delete)
            mCardTypeTv = itemView.findViewById(R.id.tv_id_no_hint)
            hobbyValueTv = itemView.findViewById(R.id.hobby_value)
        }

        override fun bindData(t: Any?) {
            // The cast holds only because setViewHolder hands this holder type-1 positions, which
            // are always CheckInPeopleBean items. Any other item would throw here.
            val model = t as CheckInPeopleBean
            mNameTv?.apply {
                text = model.customerName
            }

            mCardNoTv?.apply {
                text = model.certificateNo
            }

            mCardTypeTv?.apply {
                // Turns the numeric certificateType into a display name, using the holder's
                // context for resources.
                text = CommonUtils.getCardNameByType(this@PeopleHolder.context, model.certificateType)
            }

            mRootLayout?.apply {
                // Listeners are set again on every bind, replacing the old ones. adapterPosition
                // is read at tap time, so after inserts or removals the index is the row's current
                // place in dataList. Tracking runs even when a fast click is dropped.
                setOnClickListener {
                    if (!CommonUtils.isFastClick()) {
                        mOnHandleCheckInListener?.editPeopleOpt(adapterPosition)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            mDeleteIv?.apply {
                setOnClickListener {
                    if (!CommonUtils.isFastClick()) {
                        mOnHandleCheckInListener?.deletePeopleOpt(adapterPosition)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            hobbyValueTv?.apply {
                text = model.hobbyTypesDes
            }
        }
    }

    inner class AddPeopleHolder(context: Context, parent: ViewGroup) : CommonHolder<Any>(context, parent, R.layout.item_check_in_people_add) {
        private var mAddPeopleTv: TextView? = null
        override fun findViews(itemView: View) {
            mAddPeopleTv = itemView.findViewById(R.id.add_new_check_in_people)
        }

        /**
         * The bound item is ignored; this row only wires the add tap.
         */
        override fun bindData(t: Any?) {
            mAddPeopleTv?.apply {
                setOnClickListener {
                    if (!CommonUtils.isFastClick()) {
                        mOnHandleCheckInListener?.addPeopleOpt()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    /**
     * Callbacks for the list's owner. The indices are adapter positions, i.e. positions in
     * dataList, so they count any non-person items placed before the row.
     */
    interface OnHandleCheckInListener {
        fun deletePeopleOpt(index: Int)
        fun editPeopleOpt(index: Int)
        fun addPeopleOpt()
    }
}
