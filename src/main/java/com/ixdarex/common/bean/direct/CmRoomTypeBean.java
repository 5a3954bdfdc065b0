/*
 * Pairs a room-type code and name with an isSelect flag, which defaults to false.
 */
package com.ixdarex.common.bean.direct;

public class CmRoomTypeBean {
    /*
    * pms房型code
    * */
    public String pmsRoomTypeCode;
    /*
    * pms房型名字
    * */
    public String pmsRoomTypeName;

    public boolean isSelect;
}
