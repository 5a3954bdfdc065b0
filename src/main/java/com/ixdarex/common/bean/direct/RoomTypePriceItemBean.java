/*
 * Pairs a room-type code with a single price stored as a long.
 */
package com.ixdarex.common.bean.direct;

public class RoomTypePriceItemBean {
    public String pmsRoomTypeCode;
    public long price;
}
