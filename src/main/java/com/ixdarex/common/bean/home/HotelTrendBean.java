/*
 * Holds date labels and this-year and last-year series for rental rate, average price and RevPAR
 * as separate arrays. Nothing here checks that their lengths match.
 */
package com.ixdarex.common.bean.home;

public class HotelTrendBean {
    public String[] dateList;
    /**
     * 当前年租用率
     */
    public float[] rentalRateList;
    /**
     * 去年租用率
     */
    public float[] lastYearRentalRateList;

    /**
     * 当前年平均房价
     */
    public float[] averagePriceList;
    /**
     * 去年平均房价
     */
    public float[] lastYearAveragePriceList;

    /**
     * 当前年每间房收益
     */
    public float[] revParList;
    /**
     * 去年每间房收益
     */
    public float[] lastYearRevParList;
}
