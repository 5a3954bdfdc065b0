/*
 * One row of a guest or order list. It holds room, contact, date and channel text, plus team-order
 * fields for grouped bookings.
 */
package com.ixdarex.common.bean.order;

public class GuestListBean {
    public long id;
    public int roomNum;
    public int state;
    public int channelType;
    public String layoutName;
    public String roomName;
    public String contactorName;
    public String comeDateStr;
    public String leaveDateStr;
    public String label;
    public String channel;
    /**
     * teamMasterOrderRoomId, teamType, teamRoomNum and teamName describe the team booking this
     * room belongs to.
     */
    public long teamMasterOrderRoomId;
    public int teamType;
    public int teamRoomNum;
    public String teamName;
    /**
     * Stored as a whole-number long; no unit is fixed here.
     */
    public long price;
    public String channelCode;
    public String linkRoomNo;
}
