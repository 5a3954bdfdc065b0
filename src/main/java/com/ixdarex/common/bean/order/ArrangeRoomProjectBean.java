/*
 * A room-arrangement item: a code kept as a string and a display name.
 */
package com.ixdarex.common.bean.order;

public class ArrangeRoomProjectBean {

    /**
     * itemCode : 125
     * itemName : 新中方房
     */

    public String itemCode;
    public String itemName;

}
