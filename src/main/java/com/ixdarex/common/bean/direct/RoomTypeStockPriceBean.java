/*
 * Holds one date's sellable, physical and channel stock counts with a base price.
 * RoomTypePriceBean scans benchmarkPrice to build its price range.
 */
package com.ixdarex.common.bean.direct;

public class RoomTypeStockPriceBean{
    /**
     * 可售房量
     */
    public int stockNum;
    /**
     * 物理库存量
     */
    public int physicsStockNum;
    /**
     * 渠道库存量
     */
    public int channelStockNum;
    /**
     * 售卖日期
     */
    public String sellDate;

    /**
     * 基础价
     */
    public long benchmarkPrice;
}
