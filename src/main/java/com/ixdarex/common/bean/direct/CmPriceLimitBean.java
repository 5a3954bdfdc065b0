/*
 * Carries an upper and a lower price limit as longs. Nothing here checks that the lower limit
 * stays below the upper one.
 */
package com.ixdarex.common.bean.direct;

public class CmPriceLimitBean{
    /*
     * 价格上限
     * */
    public long upperLimit;

    /*
     * 价格下限
     * */
    public long lowerLimit;
}
