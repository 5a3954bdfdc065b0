/*
 * Shows a full-width popup at the bottom of the screen that lists customers, each with name, phone
 * and a colored status label, and passes the tapped customer to a listener the caller supplies.
 * showPopupWindow inflates the layout, wires the close icon and fills a vertical RecyclerView
 * through MoreOrderDetailAdapter. The adapter gives the listener to each TopTitleHolder, which
 * binds one customer and forwards clicks on its row. Clicks on the close icon and on rows are also
 * sent to Sensors Data click tracking.
 */
package com.beldavik.xpms.forwardroom.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.forwardroom.RoomTypeBean
import com.beldavik.xpms.forwardroom.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder
import org.jetbrains.anko.textColor

object PopuBottomView {
    fun showPopupWindow(
        context: Context,
        resource: Int,
        positonView: View,
        list: List<RoomTypeBean.ForwardRoomCustomers>,
        popuItemClickListener: PopuItemClickListener
    ) {
        // Inflated with no parent, so the size of the window comes from the width and height set
        // below, not from the layout's root params.
        val contentView = View.inflate(context, resource, null)
        val window = PopupWindow(contentView)

        // The close icon is the only place here that dismisses the window; tapping a row leaves it
        // open.
        contentView.findViewById<ImageView>(R.id.popu_close).setOnClickListener { v -> window.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        val recyclerview = contentView.findViewById<RecyclerView>(R.id.rv_more)
        recyclerview.layoutManager = LinearLayoutManager(context)
        val mDetailAdapter = MoreOrderDetailAdapter()
        mDetailAdapter.popuItemClickListener = popuItemClickListener
        mDetailAdapter.setDataList(list)
        recyclerview.adapter = mDetailAdapter
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focusable with a background drawable set, so the popup takes focus and can be closed by
        // the back key or by a tap outside it.
        window.setFocusable(true)
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        window.animationStyle = R.style.AnimBottom
        // positonView only supplies the window to attach to; Gravity.BOTTOM with zero offsets pins
        // the popup to the bottom edge wherever that view sits.
        window.showAtLocation(positonView, Gravity.BOTTOM, 0, 0)
    }

    class MoreOrderDetailAdapter : BaseRecyclerAdapter<RoomTypeBean.ForwardRoomCustomers>() {
        /**
         * When this is null, a row tap is still tracked but nothing else happens.
         */
        var popuItemClickListener: PopuItemClickListener? = null

        override fun setViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CommonHolder<RoomTypeBean.ForwardRoomCustomers> {
            // viewType is ignored, so every row uses a TopTitleHolder.
            return TopTitleHolder(parent.context, parent)
        }

        // innerholder内部类
        inner class TopTitleHolder(context: Context, root: ViewGroup) :
            CommonHolder<RoomTypeBean.ForwardRoomCustomers>(context, root, R.layout.forward_detail_item) {
            // 定义了多个view
            var custom_name_tv: TextView? = null
            var custom_tel_tv: TextView? = null
            var custom_state_tv: TextView? = null

            // 找控件的方法,替换了oncreatview
            override fun findViews(itemView: View) {
                custom_name_tv = itemView.findViewById(R.id.custom_name_tv)
                custom_tel_tv = itemView.findViewById(R.id.custom_tel_tv)
                custom_state_tv = itemView.findViewById(R.id.custom_state_tv)
            }

            // 绑定数据,替换了bindviewholer
            override fun bindData(topTitleBean: RoomTypeBean.ForwardRoomCustomers) {
                custom_name_tv?.text = topTitleBean.customerName
                custom_tel_tv?.text = topTitleBean.customerTelNo
                // Only statuses 2, 4 and 10 are styled. Any other value clears the label's text
                // and background.
                when (topTitleBean.status) {
                    2 -> {
                        custom_state_tv?.text =
                            context?.getString(R.string.forward_room_orderdetail_state_weiruzhu)
                        // context!! throws if the holder has no context, although the getString
                        // call above accepts null.
                        custom_state_tv?.textColor = ContextCompat.getColor(context!!, R.color.white)
                        custom_state_tv?.background =
                            ContextCompat.getDrawable(context!!, R.drawable.shape_f98f42_corner_4)
                    }
                    4 -> {
                        custom_state_tv?.text =
                            context?.getString(R.string.forward_room_orderdetail_state_yiruzhu)
                        custom_state_tv?.textColor = ContextCompat.getColor(context!!, R.color.white)
                        custom_state_tv?.background =
                            ContextCompat.getDrawable(context!!, R.drawable.shape_07a129_corner_4)
                    }
                    10 -> {
                        custom_state_tv?.text =
                            context?.getString(R.string.forward_room_orderdetail_state_yilidian)
                        custom_state_tv?.textColor = ContextCompat.getColor(context!!, R.color.white)
                        custom_state_tv?.background =
                            ContextCompat.getDrawable(context!!, R.drawable.shape_666666_corner_4)
                    }
                    else -> {
                        // Text color is not reset here, so a reused label may keep white text, but
                        // with empty text and no background nothing shows.
                        custom_state_tv?.text = ""
                        custom_state_tv?.background = null
                    }
                }

                // The click handler is set again on every bind, so a reused row reports the
                // customer it currently shows.
                itemView.setOnClickListener { v->
                    if (popuItemClickListener != null) {
                        popuItemClickListener?.onItemClick(topTitleBean)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }

        }


    }

    /**
     * ForwardRoomStateActivityOnDetailListener implements this to open the order detail for the
     * tapped customer.
     */
    interface PopuItemClickListener {
        fun onItemClick(customers: RoomTypeBean.ForwardRoomCustomers)
    }
}
