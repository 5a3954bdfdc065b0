/*
 * Free-room quota for one hotel and month, with remainder and total returned as formatted strings.
 */
package com.ixdarex.common.bean.order;

import com.ixdarex.common.utils.CommonUtils;

public class FreeRoomLimitBean {

    public long hotelId;
    public String month;
    public double remainder;
    public double total;

    /**
     * Although the field is a double, the getter returns a String built by
     * CommonUtils.changeDouble. The same applies to getTotal.
     */
    public String getRemainder() {
        return CommonUtils.changeDouble(remainder);
    }

    public String getTotal() {
        return CommonUtils.changeDouble(total);
    }
}
