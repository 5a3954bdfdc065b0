/*
 * List adapter for guest orders. It holds its own list of beans, and convert fills each row with
 * the price, the contact name, the stay dates and the room text. It also rebuilds the colored
 * label chips and wires taps to open order details. Details are opened through the message bus
 * with an OrderDetailStateActivityConfig built from the logged-in hotel's id, the linked room
 * number and either the order id or the team master order room id. When no hotel is logged in, a
 * tap is only tracked and opens nothing.
 */
package com.beldavik.xpms.guestlist.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.order.GuestListBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.order.OrderDetailStateActivityConfig
import com.beldavik.xpms.guestlist.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import org.jetbrains.anko.textColor

class GuestListItemAdapter(context: Context) : SimpleBaseAdapter(context) {
    var context: Context = context
    /**
     * Backing list owned by the adapter. setDatas and addDatas copy the elements in, so later
     * additions or removals on the caller's list are not seen.
     */
    private val mDatas = ArrayList<GuestListBean>()

    /**
     * Replaces every row. An empty list leaves the adapter with no rows.
     */
    fun setDatas(datas: ArrayList<GuestListBean>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }
    /**
     * Appends a page after the existing rows, so 20 rows plus 20 more gives 40. Duplicates are
     * kept.
     */
    fun addDatas(datas: ArrayList<GuestListBean>) {
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        val data = item as GuestListBean
        addLabelView(holder.getView(R.id.state_ll), data)
        // The hotel symbol string is used as the format pattern. The converted amount only appears
        // if that string contains a format placeholder.
        holder.setText(R.id.price, String.format(UserCenter.getInstance(context).hotelSymbol, CommonUtils.changeMoneyNum(data.price)))
        holder.setText(R.id.user_name, data.contactorName)
        // The arrival and departure strings are parsed to milliseconds and reformatted by
        // millis2StringYMR before they fill the date range string.
        holder.setText(R.id.night_num, mContext?.getString(R.string.date_to_date_no_night,
            TimeUtils.millis2StringYMR(TimeUtils.string2Millis(data.comeDateStr)),
            TimeUtils.millis2StringYMR(TimeUtils.string2Millis(data.leaveDateStr))))
        // Tapping the whole row opens the details for this order, using its own id.
        holder.setOnClickListener(R.id.contain_ll){
            if (UserCenter.getInstance(context).loginHotelBean != null) {
                SensorsUtils.setViewNameProperties(it,"查看")
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, OrderDetailStateActivityConfig(
                        context, UserCenter.getInstance(context).loginHotelBean.id, data.linkRoomNo,data.id.toString()
                    )))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Tapping the team bar opens the team master order instead, passing teamMasterOrderRoomId
        // as the id.
        holder.setOnClickListener(R.id.rl_team_main_account){
            if (UserCenter.getInstance(context).loginHotelBean != null) {
                SensorsUtils.setViewNameProperties(it,"查看")
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, OrderDetailStateActivityConfig(
                        context, UserCenter.getInstance(context).loginHotelBean.id, data.linkRoomNo,data.teamMasterOrderRoomId.toString()
                    )))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // With no room assigned, only the layout name is shown. Otherwise room 8201 with layout
        // Twin gives 8201-Twin.
        if(TextUtils.isEmpty(data.roomName)){
            holder.setText(R.id.link_room_info, data.layoutName)
        } else {
            holder.setText(R.id.link_room_info, data.roomName + "-" + data.layoutName)
        }
        // A positive teamMasterOrderRoomId marks a team order. For a team order the team bar is
        // shown and the row uses the team name and the team room string. Otherwise it uses the
        // channel and the linked-room string.
        holder.setVisible(R.id.rl_team_main_account,data.teamMasterOrderRoomId>0)
        if(data.teamMasterOrderRoomId>0) {
            holder.setText(R.id.room_info_tv, data.teamName)
            // The extra-rooms line appears only for two or more rooms. With roomNum 1 or 0 it is
            // hidden, which also clears it on a recycled row.
            if (data.roomNum >= 2) {
                holder.setVisible(R.id.link_room_other, true)
                holder.setText(
                    R.id.link_room_other,
                    String.format(
                        context.getString(
                            R.string.guest_team_rooms_links,
                            data.roomNum.toString()
                        )
                    )
                )
            } else {
                holder.setVisible(R.id.link_room_other, false)
            }
        }else{
            holder.setText(R.id.room_info_tv, data.channel)
            // Same two-room threshold as the team branch, but with the linked-room string.
            if (data.roomNum >= 2) {
                holder.setVisible(R.id.link_room_other, true)
                holder.setText(
                    R.id.link_room_other,
                    String.format(
                        context.getString(
                            R.string.guest_link_rooms_links,
                            data.roomNum.toString()
                        )
                    )
                )
            } else {
                holder.setVisible(R.id.link_room_other, false)
            }
        }
    }

    override fun getItemViewLayoutId(viewType: Int, data: Any?): Int {
        return R.layout.item_guest_list
    }

    override fun getItem(position: Int): Any {
        return mDatas[position]
    }

    override fun getContentItemCount(): Int {
        return mDatas.size
    }

    /**
     * Clears the chip row on every bind, so a recycled row does not keep chips from an earlier
     * item.
     */
    private fun addLabelView(stateLl: LinearLayout, data: GuestListBean) {
        stateLl.removeAllViews()
        // Check-in state codes
        when (data.state) {
            1 -> getLabelTv(stateLl, R.string.in_state_dai, R.drawable.shape_fcb016_corner_4)
            2 -> getLabelTv(stateLl, R.string.in_state_wei, R.drawable.shape_f98f42_corner_4)
            4 -> getLabelTv(stateLl, R.string.in_state_zai, R.drawable.shape_07a129_corner_4)
            10 -> getLabelTv(stateLl, R.string.in_state_li, R.drawable.shape_666666_corner_4)
            11 -> getLabelTv(stateLl, R.string.in_state_quxiao, R.drawable.shape_949dal_corner_4)
            12 -> getLabelTv(stateLl, R.string.in_state_shiyue, R.drawable.shape_ff6543_corner_4)
            else -> {
            }
        }
        if (!data.label.isNullOrEmpty()) {
            // This is a substring test, so any label text that contains FreeCommission adds a
            // second chip with teal-colored text.
            if (data.label.contains("FreeCommission")) {
                // The channel code decides which of the two commission-free strings is shown.
                if ("IxdarexIDS" == data.channelCode || "MICRO_OWS" == data.channelCode) {
                    getLabelTv(stateLl, R.string.forward_mian, R.drawable.shape_ff4ebad1_corner_4, R.color.cFF4EBAD1)
                } else {
                    getLabelTv(stateLl, R.string.free_crs, R.drawable.shape_ff4ebad1_corner_4, R.color.cFF4EBAD1)
                }
            }
        }
        // Hides the row when neither a state chip nor a label chip was added.
        stateLl.visibility = if (stateLl.childCount <= 0) View.GONE else View.VISIBLE
    }

    /**
     * Shorthand that uses white text.
     */
    private fun getLabelTv(stateLl: LinearLayout, strId: Int, backId: Int) {
        getLabelTv(stateLl, strId, backId, R.color.colorWhite)
    }

    private fun getLabelTv(stateLl: LinearLayout, strId: Int, backId: Int, colorId: Int) {
        // The local value named context is the new TextView. It is built from the adapter's
        // context field, while its text and colors come from mContext.
        val context = TextView(context)
        context.text = mContext?.getString(strId)
        context.setPadding(SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f), 0)
        context.gravity = Gravity.CENTER
        context.textSize = 12f
        context.textColor = ContextCompat.getColor(mContext!!, colorId)
        context.background = ContextCompat.getDrawable(mContext!!, backId)
        stateLl.addView(context)
        // The LinearLayout.LayoutParams cast works only because addView has just attached the view
        // to the LinearLayout. The chip fills the row height, sizes to its text and keeps 4dp
        // before the next chip.
        val layoutParams = context.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.marginEnd = SizeUtils.dp2px(4f)
    }
}
