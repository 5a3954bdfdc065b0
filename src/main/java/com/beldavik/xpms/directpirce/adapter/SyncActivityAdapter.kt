/*
 * Shows a tappable list of channel chips with multi-select, where the first item of dataList acts
 * as an "all" entry. mSelectChannelList holds the selection; bindData reads it to style each chip,
 * and each tap edits it. After every tap the whole list is redrawn and the registered listener is
 * notified. The "all" entry stays selected exactly when every other channel is selected.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.direct.CmChannelBean
import com.ixdarex.common.extensions.setBold
import com.beldavik.pms.directpirce.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class SyncActivityAdapter : BaseRecyclerAdapter<CmChannelBean>() {
    private var isStock = false
    /**
     * Holds the current selection and is read back by callers. Row styling uses contains, so a
     * bean counts as selected only if it is equal to an entry here.
     */
    var mSelectChannelList: MutableList<CmChannelBean> = mutableListOf()

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<CmChannelBean> {
        return RoomTypeHolder(parent.context, parent)
    }

    /**
     * Called after every tap, once the selection has been updated and the list redrawn.
     */
    private var mListener: IChannelClickListener? = null

    fun setClickListener(listener: IChannelClickListener) {
        this.mListener = listener
    }

    fun setStock(stock: Boolean) {
        isStock = stock
    }

    inner class RoomTypeHolder(context: Context, parent: ViewGroup) :
        CommonHolder<CmChannelBean>(context, parent, R.layout.item_sync_layout) {
        private var channelNameTv: TextView? = null

        override fun findViews(itemView: View) {
            channelNameTv = itemView.findViewById(R.id.name_tv)
        }

        /**
         * Styling is set in both branches so that a recycled row never keeps the look of a chip it
         * showed before.
         */
        override fun bindData(roomTypeBean: CmChannelBean) {
            val channelNameTv = this.channelNameTv ?: return
            channelNameTv.text = roomTypeBean.multiLangDesc
            if (mSelectChannelList.contains(roomTypeBean)) {
                channelNameTv.setTextColor(
                    ContextCompat.getColor(
                        channelNameTv.context,
                        R.color.cFF3A6DC4
                    )
                )
                channelNameTv.background = ContextCompat.getDrawable(
                    channelNameTv.context,
                    R.drawable.shape_4d4487fa_fff1f6ff_corner_4
                )
                channelNameTv.setBold(true)
            } else {
                channelNameTv.setTextColor(
                    ContextCompat.getColor(
                        channelNameTv.context,
                        R.color.cFF5D6572
                    )
                )
                channelNameTv.background = ContextCompat.getDrawable(
                    channelNameTv.context,
                    R.drawable.shape_f5f7fa_corner_4
                )
                channelNameTv.setBold(false)
            }
            channelNameTv.setOnClickListener {
                // The "all" chip works as a toggle: if it is already selected, everything is
                // cleared; otherwise every item in dataList, itself included, is selected.
                if (roomTypeBean.channelCode.equals("all_code")) {
                    if (mSelectChannelList.contains(roomTypeBean)) {
                        mSelectChannelList.clear()
                    } else {
                        mSelectChannelList.clear()
                        mSelectChannelList.addAll(dataList)
                    }

                } else {
                    // The "all" entry is removed first so that the size check below counts only
                    // real channels.
                    mSelectChannelList.remove(dataList[0])
                    if (mSelectChannelList.contains(roomTypeBean)) {
                        mSelectChannelList.remove(roomTypeBean)
                    } else {
                        mSelectChannelList.add(roomTypeBean)
                    }
                    // With dataList = [all, A, B, C], selecting C when A and B are already picked
                    // gives size 3 == 4 - 1, so "all" is added back. Deselecting any chip drops
                    // the size below that count, so "all" is removed.
                    if (mSelectChannelList.size == dataList.size - 1) {
                        mSelectChannelList.add(dataList[0])
                    } else {
                        mSelectChannelList.remove(dataList[0])
                    }
                }
                // Redraws every row, because one tap can change the selected state of other rows,
                // such as the "all" chip.
                this@SyncActivityAdapter.notifyDataSetChanged()
                mListener?.operateClick()
            }

        }
    }

    /**
     * Lets the owner react after the selection changes; the adapter passes no data, so the owner
     * reads mSelectChannelList.
     */
    interface IChannelClickListener {
        fun operateClick()
    }
}
