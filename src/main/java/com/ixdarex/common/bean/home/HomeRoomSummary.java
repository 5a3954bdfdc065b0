package com.ixdarex.common.bean.home;

/**
 * roomAmount and roomNightsTotal are doubles, while physicalRoomAmount and lockRoomAmount are
 * longs.
 */
public class HomeRoomSummary {

    public double roomAmount;  //已售房量 (当前实时已售客房数量)
    public double physicalRentalRate; //物理租用率
    public long physicalRoomAmount;  //可用房量（可用房量）
    public long lockRoomAmount;  //维修房的数量（当前在实时已机停的客房数量）
    public double roomNightsTotal; //（所有已售房间的间夜总数，含过去时的夜）
    public long roomPriceTotal; //（所有已售房间的房价，即该房间的售卖金额； 如果有优惠，则优惠后的费用；）
    public long consumePriceTotal; //（所有已售房间的消费）
    public double rentalRate; //出租率（已出租的间数占总间数的比例）
    public double revPar; //房间每间收益
    public double averagePrice; //平均房价

}
