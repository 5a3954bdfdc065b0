/*
 * Holds the selected hotel's profile as public fields, including location names, group ids, time
 * zone and system service state.
 */
package com.ixdarex.common.bean.home;

public class ChooseHotel {
    public String systemStopServiceTime;
    public String managementTypeName;
    public String symbol;
    public int timeZone;
    public String name;
    public long id;
    public String cityName;
    public String regionName;
    public String address;
    public int signRoomNums;
    public int typeVersion;
    public String countryName;
    public String provinceName;
    public String contact;
    public int groupId;
    public int groupCtrlLevel;
    public String hotelHeadUrl;
    public int country;//国家代码
    public String groupHotelNo;
    /**
     * 系统服务状态:1-正常,2-系统停服务,3-系统即将停服务
     */
    public int systemServiceState;
    /**
     * 系统类型
     */
    public int systemType;

    /**
     * Returns the raw service-state code with no mapping or validation.
     */
    public int getSystemServiceState() {
        return systemServiceState;
    }
}
