/*
 * Lists an order's payment and consumption entries, each with a date, name, room label and amount.
 * An entry with an empty payWayCode shows receivablePrice. Any other entry shows gatheringPrice in
 * the cFF3A6DC4 color. isTeamRoom and isTeamMainOrder choose the room label and the color. Set
 * them before setDatas, since later changes show only after another refresh.
 */
package com.beldavik.xpms.order.adapter

import android.content.Context
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.order.PayMentBean
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.order.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class OrderDetailMoneyDetailAdapter(context: Context) : SimpleBaseAdapter(context) {

    var context: Context = context

    var isTeamRoom: Boolean=false

    var isTeamMainOrder: Boolean=false

    private val mDatas: ArrayList<PayMentBean> = arrayListOf()

    fun setDatas(datas: ArrayList<PayMentBean>){
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any): Int {
        return R.layout.item_order_detail_money_detail
    }

    override fun getContentItemCount(): Int {
        return mDatas.size
    }

    override fun convert(holder: BaseViewHolder, item: Any, position: Int) {
        var bean:PayMentBean = item as PayMentBean
        holder.setText(R.id.time, TimeUtils.millis2StringYMR(bean.createTime))
        holder.setText(R.id.name, bean.consumeName)
        if(isTeamRoom){
            // With an empty payWayCode, entries tied to a team room (teamOrderRoomId > 0) use
            // c9E30FF and the rest use cFFF1A919. Example: a member order entry with
            // teamOrderRoomId 5 shows receivablePrice in c9E30FF beside the
            // detail_team_pay_consume_detail label.
            if(TextUtils.isEmpty(bean.payWayCode)){
                holder.setText(R.id.price, CommonUtils.changeMoney( bean.receivablePrice))
                if(bean.teamOrderRoomId>0L){
                    holder.setTextColor(R.id.price,ContextCompat.getColor(context,R.color.c9E30FF));
                    // The main order shows the entry's room name; a member order shows a fixed
                    // label instead.
                    if(isTeamMainOrder){
                         holder.setText(R.id.room_id,  bean.roomName)
                    }else{
                        holder.setText(R.id.room_id,  context.getResources().getString(R.string.detail_team_pay_consume_detail))
                    }

                }else{
                    holder.setTextColor(R.id.price,ContextCompat.getColor(context,R.color.cFFF1A919));
                    if(isTeamMainOrder){
                        holder.setText(R.id.room_id,  context.getResources().getString(R.string.detail_team_main_consume_detail))
                    }else{
                        holder.setText(R.id.room_id,  bean.roomName)
                    }
                }

            }else{
                // For entries with a payWayCode, the main order shows the
                // detail_team_main_consume_jiesuan label and a member order shows its room name.
                holder.setTextColor(R.id.price,ContextCompat.getColor(context,R.color.cFF3A6DC4));
                holder.setText(R.id.price,  CommonUtils.changeMoney( bean.gatheringPrice))
                if(isTeamMainOrder){
                    holder.setText( R.id.room_id, context.getResources().getString(R.string.detail_team_main_consume_jiesuan))
                }else{
                    holder.setText(R.id.room_id,  bean.roomName)
                }
            }
        }else{
            // Outside team rooms the room name is always shown; only the color and the amount
            // field depend on payWayCode.
            holder.setText(R.id.room_id,  bean.roomName);
            if(TextUtils.isEmpty(bean.payWayCode)){
                holder.setText(R.id.price,  CommonUtils.changeMoney( bean.receivablePrice));
                holder.setTextColor(R.id.price,ContextCompat.getColor(context,R.color.cFFF1A919));
            }else{
                holder.setTextColor(R.id.price,ContextCompat.getColor(context,R.color.cFF3A6DC4));
                holder.setText(R.id.price,  CommonUtils.changeMoney( bean.gatheringPrice));
            }
        }
    }

    override fun getItem(position: Int): Any {
        return mDatas.get(position)
    }

}
