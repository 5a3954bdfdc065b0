package com.ixdarex.common.bean.order;

/**
 * One day's price of an order room, as shown and edited on the change-price page. Prices are in
 * fen; the after fields hold the edit.
 */
public class OrderChangeMoneyBean {
    /** The daily price id. */
    public long id;
    public long pricePlanId;
    public String pricePlanName;
    /** The day, "yyyy-MM-dd". */
    public String scdate;
    public int breakfastType;
    public int afterBreakfastType;
    public double price;
    public double afterPrice;
    public long minPrice;
    public long maxPrice;
    /** The day's floor price. */
    public long regulatedLowerPrice;
    /** 2: the day can't be changed. */
    public int updateFlag;
    /** Set when the after fields differ from the original ones. */
    public boolean isUpdate;
}
