package com.ixdarex.common.bean;

/**
 * A room price range (yuan) set by the hotel.
 */
public class HotelPriceBean {
    private double min;
    private double max;

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
