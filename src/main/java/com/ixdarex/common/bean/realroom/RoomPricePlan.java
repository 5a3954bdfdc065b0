package com.ixdarex.common.bean.realroom;

public class RoomPricePlan {

    /**
     * 价格方案id
     */
    public String id;
    /**
     * 酒店ID
     */
    public String hotelId;
    /**
     * 价格方案类别 值范围：基础价格 上调价格 下调价格
     */
    public String category;
    /**
     * 所属渠道
     */
    public String channelName;
    /**
     * 渠道代码
     */
    public String channelCode;
    /**
     * 价格等级方案
     */
    public String name;
    /**
     * 价格档次列表
     */
    public String priceList;

    /**
     * 是否启用    0：为未启用  1：为启用
     */
    public String isuse;


    /**
     * isuse is a string "0"/"1" per its comment. breakfastType and breakfastCanUpdate are ints, 0
     * when unset.
     */
    public int breakfastType;

    public int breakfastCanUpdate;

}
