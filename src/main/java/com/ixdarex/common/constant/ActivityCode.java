/*
 * Integer request codes, one per kind of request, so that a result handler can tell which request
 * a returned result answers. All eight values are distinct, and a new code must not reuse any of
 * them.
 */
package com.ixdarex.common.constant;

public class ActivityCode {
    public static final int PERMISSION_PHONE = 10001;

    public static final int REQUEST_EXTERNAL_STORAGE = 100;

    public static final int INSTALL_REQUEST_SETTING = 101;

    /**
     * 查看价格(低价/连住)请求Code
     */
    public static final int REQUEST_PRICE_LIST = 10000;

    /**
     * 拿取预订人手机号码code
     */
    public static final int REQUEST_GET_BOOKER_PHONE = 10004;

    /**
     * 拿取渠道来源code
     */
    public static final int REQUEST_GET_CHANNEL_FROM = 10005;

    /**
     * 选择协议客户的返回Code
     */
    public static final int REQUEST_GET_PROTOCOL_CUSTOMER = 10006;

    /**
     * 查看大图列表
     */
    public static final int REQUEST_PHOTO = 10007;
}
