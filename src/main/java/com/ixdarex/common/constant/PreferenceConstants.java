/*
 * Keys for values saved in SharedPreferences and read back later. Data written under a key can be
 * found again only while the key string stays the same, so these values must not change once in
 * use. PREF_UPGRADE_TIMES is the one key whose value, upgrade_times, differs from its field name.
 */
package com.ixdarex.common.constant;

/**
 * SharedPreferences 存储键
 */
public final class PreferenceConstants {

    /**
     * 角色数据
     */
    public static final String USER_ROLES = "USER_ROLES";
    /**
     * 价格限制 LIMIT_PRICE
     */
    public static final String LIMIT_PRICE = "LIMIT_PRICE";

    /**
     * 是否可以订单修改价格，true:可以，false:不可以
     */
    public static final String IS_CAN_ORDER_UPDATE_PRICE = "IS_CAN_ORDER_UPDATE_PRICE";

    /**
     * 用户是否同意协议 IS_AGREE_AGREEMENT
     */
    public static String IS_AGREE_AGREEMENT = "IS_AGREE_AGREEMENT";

    /**
     * 系统升级次数 upgrade_times
     */
    public static final String PREF_UPGRADE_TIMES = "upgrade_times";

    /**
     * NET_IP 地址 NETWORK_IP
     */
    public static final String NETWORK_IP = "NETWORK_IP";

    /**
     * IM_DISPATCH_HOST, IM_TOKEN and PUSH_TOKEN keep separate stored values under keys equal to
     * their names.
     */
    public static final String IM_DISPATCH_HOST = "IM_DISPATCH_HOST";

    public static final String IM_TOKEN = "IM_TOKEN";

    public static final String PUSH_TOKEN = "PUSH_TOKEN";

    /**
     * 聊天引导的记录
     */
    public static final String CHAT_GUIDE = "CHAT_GUIDE";

    /**
     * 登录成功标识符
     */
    public static final String LOGIN_FLAG = "LOGIN_FLAG";

    public static final String GROUP_STAFF_ATTACH = "GROUP_STAFF_ATTACH";

    /**
     * 常用资源 COMMON_USE_RES
     */
    public static final String COMMON_USE_RES = "COMMON_USE_RES";

    /**
     * 业主常用资源 COMMON_OWNER_USE_RES
     */
    public static final String COMMON_OWNER_USE_RES = "COMMON_OWNER_USE_RES";

    /**
     * 通用Mac地址相关 COMMON_MAC
     */
    public static final String COMMON_MAC = "COMMON_MAC";
    /**
     * HOUR_ROOM_ORDER_LIMIT_PRICE, STRONG_CONTROL_PRICE and LIMIT_PRICE are three separate keys,
     * so each price setting is stored apart.
     */
    public static final String HOUR_ROOM_ORDER_LIMIT_PRICE = "HOUR_ROOM_ORDER_LIMIT_PRICE";

    public static final String STRONG_CONTROL_PRICE = "STRONG_CONTROL_PRICE";

}
