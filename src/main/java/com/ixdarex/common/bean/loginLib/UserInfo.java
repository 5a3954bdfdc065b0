package com.ixdarex.common.bean.loginLib;

import java.io.Serializable;

/**
 * @描述：登录用户信息
 */
public class UserInfo implements Serializable {
    /**
     * No explicit serialVersionUID, so Java computes one from the class shape. Adding or changing
     * fields breaks loading previously serialized UserInfo.
     */
    public long id;

    public String name;//用户名

    public String mobile;//手机号

    public String nickName;//昵称

    public String realName;//实名

    public int sex;// 用户性别 0=默认=保密，1=男，2=女,3=未知
    public String email; //邮箱地址
    public String identityCard; //身份证
    public long gmtCreate; //创建时间戳
    public long gmtModify; //更新时间戳
    public int registerWay; //注册方式
    /**
     * Stored as a long, not a dotted string.
     */
    public long registerIp; //注册ip
    public String avatar; //头像
    public int frozen;
    public int pmsFlag = 0;//是否从属于有PMS酒店(订单权限) 0 不是(无订单权限) 1 是(有订单权限)  注意：目前仅限PMS用户使用，后续CRS仍需开通
    public int crsFlag = 0;//是否从属于有CRS酒店(订单权限)   0 不是(无订单权限) 1 是(有订单权限)  注意：目前仅限PMS用户使用，后续CRS仍需开通

    public long userGroupId = 0;
    /**
     * Starts as ¥ and stays so unless set.
     */
    public String userGroupCurrencySymbol = "¥";
    public int managerFlag = 0;//可查看用户权限标识 值：0 非管理端员工，无管理端权限 1 管理端普通员工，有客户CRM等部分权限 2 管理端管理员，拥有客户CRM权限 3 超级管理员，拥有客户CRM和PI数据权限
    public int crsPerformanceFlag = 0;//crs提成可查看标识 值: 0 无查看权限 1 有查看权限

    public UserInfo() {
    }

}
