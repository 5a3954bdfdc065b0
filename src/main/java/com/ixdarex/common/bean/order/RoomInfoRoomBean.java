/*
 * Labels a room for display by appending a state suffix to its number, using string resources from
 * the Context.
 */
package com.ixdarex.common.bean.order;

import android.content.Context;

import com.ixdarex.common.R;

public class RoomInfoRoomBean {

    public String room; //房间号
    public int roomState; //房间状态
    public int id;
    public int dirty; //0正常 1脏房

    /**
     * Example: room "301" with state 12 gives "301-" plus the str_room_state_kong_zang string;
     * states other than 11, 12, 21 and 92 return the number alone; room must be non-null, as
     * StringBuilder rejects null.
     */
    public String getRoomState(Context context) {
        StringBuilder strRoom = new StringBuilder(room);
        if(11 == roomState){
            strRoom.append("-").append(context.getString(R.string.str_room_state_kong));
        }else if(12 == roomState){
            strRoom.append("-").append(context.getString(R.string.str_room_state_kong_zang));
        }else if(21 == roomState){
            strRoom.append("-").append(context.getString(R.string.str_room_state_weixiu));
        }else if(92 == roomState){
            strRoom.append("-").append(context.getString(R.string.today_leave));
        }
        return strRoom.toString();
    }
}
