/*
 * Lists the rooms linked to an order, showing each room's name and a state label. The team main
 * account row gets its own style. setDatas replaces the whole list. Tapping a row closes the
 * current OrderDetailActivity, if that is the host. It then dispatches a MSG_ACTION_GO_ACTIVITY
 * message through LeMessageManager to open the order detail state screen for the tapped room. That
 * message carries the login hotel id, linkRoomNo and the bean id.
 */
package com.beldavik.xpms.order.adapter

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.order.OrderDetailStateActivityConfig
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.activity.OrderDetailActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class OrderDetailLinkRoomAdapter(context: Context) : SimpleBaseAdapter(context) {

    var context: Context = context

    private val mDatas: ArrayList<OrderRoomBean> = arrayListOf()

    fun setDatas(datas: ArrayList<OrderRoomBean>){
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any): Int {
        return R.layout.item_order_detail_link_room
    }

    override fun getContentItemCount(): Int {
        return mDatas.size
    }

    override fun convert(holder: BaseViewHolder, item: Any, position: Int) {
        val bean = item as OrderRoomBean
        var room_no = holder.getView(R.id.room_no) as TextView
        // State codes 1, 2, 4, 10, 11 and 12 each show their own string; any other code, or null,
        // hides the label.
        var stateType :Int?= bean.state
        if (1 == stateType) {
            holder.setVisible(R.id.room_state, true);
            holder.setText(R.id.room_state, mContext?.getString(R.string.in_state_dai));
        } else if (2 == stateType) {
            holder.setVisible(R.id.room_state, true);
            holder.setText(R.id.room_state, mContext?.getString(R.string.in_state_wei));
        } else if (4 == stateType) {
            holder.setVisible(R.id.room_state, true);
            holder.setText(R.id.room_state, mContext?.getString(R.string.in_state_zai));
        } else if (10 == stateType) {
            holder.setVisible(R.id.room_state, true);
            holder.setText(R.id.room_state, mContext?.getString(R.string.in_state_li));
        } else if (11 == stateType) {
            holder.setVisible(R.id.room_state, true);
            holder.setText(R.id.room_state, mContext?.getString(R.string.in_state_quxiao));
        }else if (12 == stateType) {
            holder.setVisible(R.id.room_state, true);
            holder.setText(R.id.room_state, mContext?.getString(R.string.in_state_shiyue));
        } else {
            holder.setVisible(R.id.room_state, false);
        }

        // Rows with type 2 are the team main account: a fixed label in bold with an icon, and the
        // state label is hidden even if it was set above.
        if(2 == bean.type){
            holder.setBackgroundResource(R.id.contain,R.color.cFFFCFCFC);
            holder.setText(R.id.room_no,context.getResources().getString(R.string.team_main_account));
            room_no.setTypeface(Typeface.DEFAULT_BOLD);
            room_no.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_team_room_account,0, 0, 0);
            holder.setVisible(R.id.room_state, false);
        }else{
            holder.setBackgroundResource(R.id.contain,R.color.cFFFFFF);
            holder.setText(R.id.room_no,bean.getRealRoomName(context));
            room_no.setTypeface(Typeface.DEFAULT);
            room_no.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
        }

        holder.setOnClickListener(R.id.contain,{v ->
            if(context is OrderDetailActivity){
                (context as OrderDetailActivity).finish()
            }
            // The bean id is sent as a string, e.g. id 42 becomes "42".
            LeMessageManager.getInstance().dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, OrderDetailStateActivityConfig(context,
                UserCenter.getInstance(context).loginHotelBean.id,bean.linkRoomNo,bean.id.toString())))
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        })
    }

    override fun getItem(position: Int): Any {
        return mDatas.get(position)
    }

}
