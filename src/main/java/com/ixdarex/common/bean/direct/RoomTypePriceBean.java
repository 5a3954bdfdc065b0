/*
 * Holds a room type with its per-date stock and price rows, and formats their base-price range for
 * display.
 */
package com.ixdarex.common.bean.direct;

import com.ixdarex.common.utils.CommonUtils;

import java.util.List;

public class RoomTypePriceBean {
    public String changePrice = "";

    public String pmsRoomTypeCode;
    public String pmsRoomTypeName;
    public int pmsRoomTypeLayoutType;
    public List<RoomTypeStockPriceBean> roomTypeStockPriceResultList;


    public String getPriceRange() {
        // A null or empty list gives an empty string.
        if (roomTypeStockPriceResultList == null || roomTypeStockPriceResultList.isEmpty()) {
            return "";
        }
        long minPrice = 0;
        long maxPrice = 0;
        for (int i = 0; i < roomTypeStockPriceResultList.size(); i++) {
            RoomTypeStockPriceBean stockPriceBean = roomTypeStockPriceResultList.get(i);
            long price = stockPriceBean.benchmarkPrice;
            // The first row seeds both bounds, so the zero start values never leak into the
            // result.
            if (i == 0) {
                minPrice = price;
                maxPrice = price;
            } else {
                if (minPrice > price) {
                    minPrice = price;
                }
                if (maxPrice < price) {
                    maxPrice = price;
                }
            }
        }
        // Example: prices 300, 100 and 200 give a min of 100 and a max of 300, shown as two
        // amounts joined by a tilde. Equal bounds show a single amount.
        if (minPrice == maxPrice) {
            return CommonUtils.changeMoney(minPrice);
        }
        return CommonUtils.changeMoney(minPrice) + " ~ " + CommonUtils.changeMoney(maxPrice);
    }

}
