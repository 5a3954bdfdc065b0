package com.ixdarex.common.bean;

/**
 * The hotel's price limits: day rooms, hour rooms and the group's strong price control.
 */
public class HotelOtherBean {
    public HotelPriceBean hotel;
    public HotelPriceBean hourRoomOrder;
    public HotelPriceBean hotelStrongControl;
}
