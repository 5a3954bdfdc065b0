/*
 * Holds one channel's name, numeric value, money flag and display color.
 */
package com.beldavik.pms.home.bean;

/**
 * 渠道数据bean
 * */
public class Channel {
    //渠道名
    public String name;
    //渠道值
    public double value;
    //是否是金钱数字
    public boolean isMoney;
    //颜色
    public int color;

    public Channel(String name, double value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Neither constructor sets color, so it stays 0 unless assigned afterwards.
     */
    public Channel(String name, double value, boolean isMoney) {
        this.name = name;
        this.value = value;
        this.isMoney = isMoney;
    }
}
