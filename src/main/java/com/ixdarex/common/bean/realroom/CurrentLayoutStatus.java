/*
 * Pairs a hotel room layout's id and name with a count.
 */
package com.ixdarex.common.bean.realroom;

/**
 * 当前排房状态
 */
public class CurrentLayoutStatus {

    /**
     * 酒店布局id
     */
    public String hotelLayoutId;
    /**
     * 酒店布局名称
     */
    public String hotelLayoutName;
    public int count;
}
