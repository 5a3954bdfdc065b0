package com.ixdarex.core.module;

import java.io.Serializable;

/**
 * Serializable so a whole bean can travel as the CHECK_IN_PEOPLE intent extra in
 * CheckInPeopleAddOrEditConfig.
 */
public class CheckInPeopleBean implements Serializable {

    public String countryAbbr; //国籍标识
    public String countryName;//国籍
    public int vipId; //VIP ID
    public String vipCode; //VIP编号
    public String vipAccount; //vip账号
    public String customerName; //客人姓名
    public String certificateName; //证件类型
    public String certificateNo; //证件号
    public String customerTelNo; //联系电话
    public String nation;
    public int gender; //性别
    public String address; //地址
    /**
     * Starts at 1, not 0, so a new bean already holds a certificate type.
     */
    public int certificateType = 1; //证件类型
    public String birthday; //生日
    public String hobbyTypesDes; //偏好
    public String image; //身份证照片
}
