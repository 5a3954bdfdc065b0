/*
 * Holds one day's channel stock count and kept-room count for a sub-product. Both counts are
 * strings, so any arithmetic needs parsing first.
 */
package com.ixdarex.common.bean.direct;

public class MatchProductionStockBean {
    /*
    * 同步状态:1-已同步，2-未同步
    * */
    public int syncStatus;
    /*
    * 1--显示，2--不显示
    * */
    public int displayFlag;
    /*
    * 渠道库存量
    * */
    public String channelStockNum;
    /*
    * 留房量
    * */
    public String keepRoomNum;
    /*
    * 售卖时间
    * */
    public String sellDate;
    /*
    *  关闭标识
    * */
    public int closedFlag;
}
