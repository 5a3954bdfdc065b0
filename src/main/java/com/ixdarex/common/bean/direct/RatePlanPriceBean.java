/*
 * Pairs a sell-date string with a base price for one day of a rate plan.
 */
package com.ixdarex.common.bean.direct;

public class RatePlanPriceBean{
    /**
     * 售卖日期
     */
    public String sellDate;

    /**
     * 基础价
     */
    public long benchmarkPrice;
}
