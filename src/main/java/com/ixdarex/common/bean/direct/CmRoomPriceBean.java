/*
 * Plain data holder that pairs a rate-plan code with its name.
 */
package com.ixdarex.common.bean.direct;

public class CmRoomPriceBean{
    /*
    * 价格方案code
    * */
    public String pmsRatePlanCode;
    /*
    * 价格方案名字
    * */
    public String pmsRatePlanName;
}
