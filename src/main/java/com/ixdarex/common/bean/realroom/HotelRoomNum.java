package com.ixdarex.common.bean.realroom;

/**
 * Ids are strings here, unlike the long ids in the order beans. roomState, lock, smartLock and
 * dirty are int codes as listed on each field, and each is 0 when unset.
 */
public class HotelRoomNum {

    /**
     * 历史房间号id
     */
    public String id;
    /**
     * 酒店id
     */
    public String hotelId;
    /**
     * 布局房型id
     */
    public String hotelLayoutId;
    /**
     * 布局房型名称
     */
    public String hotelLayoutName;
    /**
     * 订单id
     */
    public String orderId;
    /**
     * 房号
     */
    public String room;
    /**
     * 锁房状态 0-空闲，1-已入住，2-已预备
     */
    public int roomState;
    /**
     * 是否维修 0-否 1-是
     */
    public int lock;

    /**
     * 是否是智能锁 0-否 1-是
     */
    public int smartLock;
    /**
     * 楼层权重
     */
    public int weight;
    /**
     * 脏房 0-默认 1-是 2-否 FIXME:code 控制为0或1
     */
    public int dirty;
    /**
     * 房间内可售卖的间数
     */
    public int layoutConsumerNum;
    /**
     * 入库时间
     */
    public long createTime;
    /**
     * 更新时间
     */
    public long updateTime;
}
