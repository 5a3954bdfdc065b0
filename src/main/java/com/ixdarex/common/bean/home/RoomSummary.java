package com.ixdarex.common.bean.home;

public class RoomSummary {
    /**
     * realIncome and gdsCostPrice are boxed and may be null, unlike the primitive fields, which
     * default to 0.
     */
    public Long realIncome;
    public Long gdsCostPrice;

    public double roomAmount;  //已售房量 (当前实时已售客房数量)
    public double roomNightsTotal; //（所有已售房间的间夜总数，含过去时的夜）
    public long roomPriceTotal; //（所有已售房间的房价，即该房间的售卖金额； 如果有优惠，则优惠后的费用；）
    public long consumePriceTotal; //（所有已售房间的消费）
    public double rentalRate; //出租率（已出租的间数占总间数的比例）
    public double revPar; //房间每间收益
    public double averagePrice; //平均房价
    public long incomeTotal; //收入总计


}
