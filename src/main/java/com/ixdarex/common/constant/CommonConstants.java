/*
 * Constants shared across the app: WeChat login request values, tab indexes, Chinese labels and
 * messages, operation and report codes, system and message-type tags, and storage keys. The code
 * strings are kept exactly as written, and the Chinese comment beside each says what it names.
 */
package com.ixdarex.common.constant;

public class CommonConstants {
    /**
     * WX_USER_INFO holds the WeChat authorization scope snsapi_userinfo, a value the WeChat
     * platform defines, so it cannot be changed freely.
     */
    public static final String WX_REQ_STATE = "wechat_sdk_xpms";
    public static final String WX_USER_INFO = "snsapi_userinfo";
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";


    /**
     * Tab indexes run from 0 through 5 with no gaps or repeats. A new tab should take 6 so that no
     * two tabs share an index.
     */
    public static final int TAB_HOME_PAGE = 0;
    public static final int TAB_QR_CODE = 1;
    public static final int TAB_PERSONAL = 2;
    public static final int TAB_OWNER = 3;
    public static final int TAB_CRS_HOME_PAGE = 4;
    public static final int TAB_WORK_PAGE = 5;
    /**
     * These are Chinese labels meaning start time, end time and choose time.
     */
    public static final String START_TIME = "开始时间";
    public static final String END_TIME = "结束时间";
    public static final String SINGLE_TIME = "选择时间";

    /**
     * The trailing colon is part of the value, so any text built from or matched against
     * QRCODE_LOGIN includes it.
     */
    public static final String QRCODE_LOGIN = "xpms_login:";
    /**
     * 业务总览--余额
     */
    public static final String OPERATE_SUMMARY = "SXPaauRiuCTl6BFFVHDYFmu1W6QR5Oqx5nfWRIUR";
    /**
     * 账款调整
     */
    public static final String ACCOUNT_ADJUSTMENT = "SXPaauRiuCTl6BFFjA7iPiiXQJk6WSNjuyiWROc8";
    /**
     * 业务总览--端口预警
     */
    public static final String OPERATE_MONITOR = "SXPaauRiuCTl6BFFVHDYFmu1W6QR5Oqx23P9UO85";
    /**
     * 排房
     */
    public static final String OPERATE_ARRANGE_ROOM = "tH2xc5OFxjSwYRDP";
    /**
     * 撤单
     */
    public static final String OPERATE_CANCEL_ORDER = "tH2xc5OFuItQI6UT";
    /**
     * 取消排房
     */
    public static final String OPERATE_CANCEL_ROOM = "tH2xc5OFMZbNZNnl";
    /**
     * 改价
     */
    public static final String OPERATE_CHANGE_MONEY = "tH2xc5OF21nxyt7M";
    /**
     * 改房
     */
    public static final String OPERATE_CHANGE_ROOM = "tH2xc5OF076bgZCe";
    /**
     * 入住前续房
     */
    public static final String OPERATE_CONTINUE_BEFORE = "tH2xc5OFduuHLOiI";
    /**
     * 入住
     */
    public static final String OPERATE_ENTER_ROOM = "tH2xc5OFHRlBJzyj";
    /**
     * 离店
     */
    public static final String OPERATE_EXIT_ROOM = "tH2xc5OFuTV4u2pR";
    /**
     * 未到支付
     */
    public static final String OPERATE_MISS_APPOINTMENT = "tH2xc5OFiiAQg3NK";
    /**
     * 退房
     */
    public static final String OPERATE_SETTLE_ROOM = "Hd7q79J5F48abhDl3jbyIXcE";

    /**
     * 日常任务页面需要的
     */

    //预定达标
    public static final String ACHIEVE_REACH = "SXPaauRiuCTl6BFFVHDYFmu1W6QR5OqxcOcMwT2B";
    //业务总额
    public static final String BUSINESS_TOTAL = "q6AfEGmdykYGBhyF5fQYXo5IFPj70P4KIhb939H3";


    /**
     * Three Chinese messages: one for a lost network connection, one for a failing server and one
     * for a weak network.
     */
    public static final String NETWORK_ERROR = "您的网络断开啦，快去系统设置调整下吧~";
    public static final String SERVER_ERROR = "服务器开小差啦，客官您稍等再试哈~";
    public static final String NETWORK_WEAK = "网络环境有点差呀，重试下吧~";

    public static final String SYSTEM_PMS = "SYSTEM_PMS";                         // PMS 系统
    public static final String SYSTEM_CRS = "SYSTEM_CRS";                         // CRS 系统
    public static final String HOLIDAY = "HOLIDAY";
    public static final String FONT_ADVERTISE = "FONT_ADVERTISE";

    /**
     * FLUTTER_ENGINE, STATUS_COLOR and the two tip keys use their own names as values, like the
     * tags above.
     */
    public static final String FLUTTER_ENGINE = "FLUTTER_ENGINE";
    public static final String STATUS_COLOR = "STATUS_COLOR";
    public static final String CALL_SERVICE_TIP = "CALL_SERVICE_TIP";
    public static final String STOP_SERVICE_TIP = "STOP_SERVICE_TIP";

    /**
     * 消息模块
     */
    /**
     * IM断开连接
     */
    public static final String IM_KICK = "kick";
    /**
     * IM重连
     */
    public static final String IM_RECONNECT = "reconnect";
    /**
     * IM发送信息
     */
    public static final String IM_MSG = "msg";
    /**
     * IM发送信息成功的回调
     */
    public static final String IM_ACK = "ack";

    /**
     * 复制订单的符号
     */
    public static final String COPY_ORDER = "copy_order";
    /**
     * Shares its name with BundleConstants.BREAKFAST and WorkBeanchConstant.BREAKFAST but holds a
     * different value, which ends in a colon. Qualify it by class.
     */
    public static final String BREAKFAST = "breakfast:";

    /**
     * 上次选择的店铺
     */
    public static final String CHOOSE_HOTEL_HISTORY = "CHOOSE_HOTEL_HISTORY";
    /**
     * 上次分组历史
     */
    public static final String CHOOSE_GROUP_HISTORY = "CHOOSE_GROUP_HISTORY";

    /**
     * ANDROID_ID is a key whose value matches its name. It is not the device identifier itself.
     */
    public static final String ANDROID_ID = "ANDROID_ID";
}
