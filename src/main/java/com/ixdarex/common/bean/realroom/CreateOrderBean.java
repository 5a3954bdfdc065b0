/*
 * Models the response to an order creation call: a code and failure message, a record of the
 * created order room and its stay dates, and attachments that list room booking conflicts and
 * maintenance lock conflicts.
 */
package com.ixdarex.common.bean.realroom;

import java.util.List;

public class CreateOrderBean {

    /**
     * 失败原因
     */
    public String msg;

    public int code;

    public Record data;

    public AttachmentsBean attachments;

    private long serverTime;
    private int total;
    private int cost;
    private Object errors;
    private boolean success;

    /**
     * Identifies the created order and its master order room, with its state, stay dates and
     * linked room number.
     */
    public static class Record{
        public String orderId;

        public String masterOrderRoomId;
        public String state;
        public String comeDate;
        public String leaveDate;
        /**
         * 联房间号
         */
        public String linkRoomNo;
    }

    /**
     * Both conflict lists are typed with RoomValidate's nested classes, not with the
     * LockConflictInfo and OrderConflictInfo classes declared inside this type.
     */
    public static class AttachmentsBean {

        /**
         * 房间冲突信息
         */
        public List<RoomValidate.AttachmentsBean.OrderConflictInfo> orderConflictInfos;

        /**
         * 维修锁冲突信息
         */
        public List<RoomValidate.AttachmentsBean.LockConflictInfo> lockConflictInfos;

        public String remainder;

        public static class LockConflictInfo {
            public String lockDate;
            public String lockReason;
            public String roomId;
        }

        public static class OrderConflictInfo {
            public List<Long> dates;
            public String orderId;
            public String orderNo;
            public String orderRoomId;
        }

    }

}
