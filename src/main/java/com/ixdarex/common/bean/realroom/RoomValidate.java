/*
 * Models a room validation response: a status code, a message, and attachments that list booking
 * conflicts and maintenance lock conflicts. A booking conflict names an order room and its order
 * with a list of conflicting dates as Long values, and a lock conflict gives a room with a lock
 * reason and date.
 */
package com.ixdarex.common.bean.realroom;

import java.util.List;

public class RoomValidate {
    public int code;//状态码
    public String msg;//提示消息
    public AttachmentsBean attachments; //额外描述：部分接口使用该字段做一些描述，具体根据接口描述查看

    private long serverTime;
    private int total;
    private int cost;
    private String data;//返回数据
    private Object errors;
    private boolean success;

    /**
     * The nested conflict types here are also the element types of CreateOrderBean's attachment
     * lists.
     */
    public static class AttachmentsBean {
        public List<OrderConflictInfo> orderConflictInfos;//房间冲突信息
        public List<LockConflictInfo> lockConflictInfos;//维修锁冲突信息

        public static class OrderConflictInfo {
            public String orderRoomId;
            public String orderId;
            public String orderNo;
            public List<Long> dates;//冲突日期时间戳
        }

        public static class LockConflictInfo {
            public String roomId;
            public String lockReason;
            public String lockDate;
        }
    }
}
