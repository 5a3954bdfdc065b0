/*
 * Holds one day's channel base price and sell price for a sub-product, with sync, display and
 * closed codes. sellDate is kept as an unparsed string.
 */
package com.ixdarex.common.bean.direct;

public class MatchProductionPriceBean {
    /*
     * 同步状态:1-已同步，2-未同步
     * */
    public int syncStatus;
    /*
     * 1--显示，2--不显示
     * */
    public int displayFlag;
    /*
     * 渠道基准价格
     * */
    public long channelBasePrice;
    /*
     * 渠道售卖价格
     * */
    public long channelSellPrice;
    /*
     *  售卖日期 yyyy-MM-dd
     * */
    public String sellDate;
    /*
     * 关闭标识
     * */
    public int closedFlag;
}
