/*
 * Lets the user pick one price code from a list of RoomPriceCodeBean items shown as selectable
 * rows. The selection lives in each bean's isSelect flag. A tap on a row's name clears every flag
 * through unSelectAll, sets the tapped bean, refreshes the list and reports the bean to the
 * OnCheckListener. bindData styles each row from its flag through resetBackground, and
 * getSelectBreakfastType reads the chosen priceCode back.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.bean.RoomPriceCodeBean
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

import org.jetbrains.anko.backgroundDrawable

class RoomPriceCodeAdapter : BaseRecyclerAdapter<RoomPriceCodeBean>() {

    private var onCheckListener: OnCheckListener? = null

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<RoomPriceCodeBean> {
        return RoomTypeHolder(parent.context, parent)
    }

    /**
     * Only clears the flags, so the caller has to call notifyDataSetChanged before the rows
     * restyle.
     */
    fun unSelectAll() {
        dataList.forEach {
            it.isSelect = false
        }
    }

    /**
     * Returns the priceCode of the first bean whose isSelect is set, or 0 if none is. For flags
     * false, true, true with codes 2, 5, 7 it returns 5.
     */
    fun getSelectBreakfastType(): Int {
        dataList.forEach {
            if (it.isSelect) {
                return it.priceCode
            }
        }
        return 0
    }

    /**
     * A selected row gets white text on the noborder drawable, and an unselected row gets the
     * cff5d6572 text colour on the bordered drawable. A null view is skipped, so a row whose views
     * were not found does not fail.
     */
    fun resetBackground(isSelect: Boolean, llOrderTypeContainer: LinearLayout?, context: Context, roomNameTv: TextView?) {
        if (isSelect) {
            if (null != roomNameTv) {
                roomNameTv?.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            if (null != llOrderTypeContainer) {
                llOrderTypeContainer?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_f4f4f4_corner_4_noborder)
            }
        } else {
            if (null != roomNameTv) {
                roomNameTv?.setTextColor(ContextCompat.getColor(context, R.color.cff5d6572))
            }
            if (null != llOrderTypeContainer) {
                llOrderTypeContainer?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_f4f4f4_corner_4)
            }
        }
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup) : CommonHolder<RoomPriceCodeBean>(context, root, R.layout.item_pay_type) {
        private var roomNameTv: TextView? = null
        private var llContainer: LinearLayout? = null
        override fun findViews(itemView: View) {
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
            llContainer = itemView.findViewById(R.id.ll_container)
        }

        override fun bindData(roomTypeBean: RoomPriceCodeBean) {
            // Styling runs on every bind because a recycled holder may still carry the look of
            // another bean.
            resetBackground(roomTypeBean.isSelect, llContainer, context, roomNameTv)
            if (null != roomNameTv) {
                roomNameTv?.text = roomTypeBean.typeName
            }
            // Clearing before setting keeps at most one bean selected. The flags are final before
            // the listener runs, so a getSelectBreakfastType call inside the callback returns this
            // bean's code.
            roomNameTv?.setOnClickListener {
                unSelectAll()
                roomTypeBean.isSelect = true
                notifyDataSetChanged()
                onCheckListener?.onOrderTypeListener(roomTypeBean)
            }
        }
    }

    interface OnCheckListener {
        fun onOrderTypeListener(roomStatusTypeBean: RoomPriceCodeBean)
    }

    fun setOnItemListener(onCheckListener: OnCheckListener) {
        this.onCheckListener = onCheckListener
    }
}
