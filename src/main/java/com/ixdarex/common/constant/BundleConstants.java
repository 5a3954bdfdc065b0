/*
 * String keys that one page uses to put a value into the data it hands to the next page, and that
 * the next page uses to read that value back. Every value equals its field name, so sender and
 * receiver agree as long as both use the constant. Each is a compile-time constant copied into the
 * classes that use it, so a changed value reaches them only when they are recompiled.
 */
package com.ixdarex.common.constant;

/**
 * @description 页面间传值常量
 */
public class BundleConstants {

    /**
     * Keys are matched as whole strings, so ORDER_NO and CHANNEL_ORDER_NO stay separate even
     * though one name contains the other.
     */
    public static final String ORDER_NO = "ORDER_NO";
    public static final String CHANNEL_ORDER_NO = "CHANNEL_ORDER_NO";
    public static final String SHOW_TYPE = "SHOW_TYPE";
    public static final String TOTAL = "TOTAL";
    public static final String CHANNEL = "CHANNEL";
    public static final String CHANNEL_CODE = "CHANNEL_CODE";

    /**
     * CHANNEL_INFO is a key of its own, distinct from CHANNEL and CHANNEL_CODE, so all three can
     * be passed together.
     */
    public static final String CHANNEL_INFO = "CHANNEL_INFO";

    public static final String RESULT_REDIRECT = "RESULT_REDIRECT";
    public static final String CHANNEL_ORDER = "CHANNEL_ORDER";

    /**
     * ROOM_ORDER is distinct from CHANNEL_ORDER above, so a value stored under one is not found
     * under the other.
     */
    public static final String ROOM_ORDER = "ROOM_ORDER";
    public static final String TYPE_FILTER = "TYPE_FILTER";
    public static final String TYPE_CODE = "TYPE_CODE";
    public static final String IS_EXIST = "IS_EXIST";
    public static final String ARRANGE_TYPE = "ARRANGE_TYPE";
    public static final String RES_CODE = "RES_CODE";
    public static final String STOCK = "STOCK";
    public static final String SYSTEM = "SYSTEM";
    public static final String APP_RES_CODE = "APP_RES_CODE";
    public static final String ROOM_TYPE_CODE = "ROOM_TYPE_CODE";
    public static final String CHECK_IN_PEOPLE = "CHECK_IN_PEOPLE";
    public static final String IS_FREE = "IS_FREE";
    public static final String IS_PYRAMID = "IS_PYRAMID";
    /**
     * 是否隐藏Flutter页面底部导航
     */
    public static final String HIDE_BOTTOM = "HIDE_BOTTOM";
    /**
     * 是否强控
     */
    public static final String IS_STRONG_CONTROL = "IS_STRONG_CONTROL";
    /**
     * 是否可以操作价格
     */
    public static final String IS_OPERATE_PRICE = "IS_OPERATE_PRICE";

    /**
     * 预定成功后是否需要录入额外客人
     */
    public static final String IS_ADDITIONAL_GUEST = "IS_ADDITIONAL_GUEST";

    public static final String FACTORY_SCORE = "FACTORY_SCORE";
    public static final String PROTOCOL_CUSTOMER_INFO = "PROTOCOL_CUSTOMER_INFO";
    public static final String OPERATE_PRICE_LIST = "OPERATE_PRICE_LIST";
    public static final String CHANNEL_PLAT_VALUE = "CHANNEL_PLAT_VALUE";
    /**
     * 图片资源
     */
    public static final String IMG_SOURCE = "IMG_SOURCE";
    /**
     * 图片当前位置
     */
    public static final String IMG_POS = "IMG_POS";

    /**
     * 查看活动详情id
     */
    public static final String DETAIL_ID = "DETAIL_ID";

    /**
     * 是否展示删除按钮
     */
    public static final String IMG_SHOW_DELETE = "IMG_SHOW_DELETE";

    /**
     * Flutter路由
     */
    public static final String FLUTTER_ROUTE = "FLUTTER_ROUTE";
    /**
     * Flutter页面参数
     */
    public static final String FLUTTER_PAGE_PARAMS = "FLUTTER_PAGE_PARAMS";

    /**
     * 图片转场
     */
    public static final String IMG_TANSITION = "IMG_TANSITION";

    /**
     * 金字塔充值
     */
    public static final String PYRAMID_RECHARGE = "PYRAMID_RECHARGE";
    /**
     * PYRAMID_RECHARGE_ATTACH is a separate key from PYRAMID_RECHARGE, so both values can be
     * passed at once.
     */
    public static final String PYRAMID_RECHARGE_ATTACH = "PYRAMID_RECHARGE_ATTACH";

    /**
     * 短信充值
     */
    public static final String SMS_RECHARGE = "SMS_RECHARGE";
    /**
     * SMS_RECHARGE_ATTACH follows the same pattern as the pyramid pair above: it is its own key
     * beside SMS_RECHARGE.
     */
    public static final String SMS_RECHARGE_ATTACH = "SMS_RECHARGE_ATTACH";


    /**
     * 绑定IM群的的相关信息  返回信息 key
     */
    public static final String IM_CHAT_LIST = "IM_CHAT_LIST";

    public static final String MSG_CONVERSATION_INFO = "MSG_CONVERSATION_INFO";


    /**
     * Same name as CommonConstants.BREAKFAST and WorkBeanchConstant.BREAKFAST but a different
     * value. Static imports of two of them make a bare BREAKFAST ambiguous, which the compiler
     * rejects where it is used, so refer to it by class.
     */
    public static final String BREAKFAST = "BREAKFAST";


    /**
     * PROTOCOL_CUSTOMER and PROTOCOL_CUSTOMER_INFO are two different keys, so a value stored under
     * one is not found under the other.
     */
    public static final String PROTOCOL_CUSTOMER = "PROTOCOL_CUSTOMER";

    /**
     * 预订人手机号码
     */
    public static final String PHONE_NUM = "PHONE_NUM";

    public static final String PREFILL_NAME = "PREFILL_NAME";

    /**
     * PREFILL_TEL_NO and PHONE_NUM are distinct keys, so a phone number stored under one cannot be
     * read back under the other.
     */
    public static final String PREFILL_TEL_NO = "PREFILL_TEL_NO";

    public static final String REPORT_TYPE = "REPORT_TYPE";

    public static final String ROOM_TYPE_CHANGE_INIT = "ROOM_TYPE_CHANGE_INIT";

    public static final String OUTER_VIEW = "OUTER_VIEW";

    /**
     * 优惠券券码，接收Intent参数的key
     */
    public static final String COUPON_CODE = "COUPON_CODE";

    /**
     * 弹框标题
     */
    public static final String TITLE= "TITLE";

    public static final String TIME = "TIME";

    /**
     * 通知消息全部列表跳转区分Key
     */
    public static final String MESSAGE_NOTICE = "MESSAGE_NOTICE";

    /**
     * 批次号
     */
    public static final String BATCH_NO = "BATCH_NO";

    /**
     * 是否选择快接
     */
    public static final String SELECT_QUICK = "SELECT_QUICK";
    public static final String HOBBY_USER = "HOBBY_USER";
    /**
     * 房型信息
     */
    public static final String ROOM_INFO = "ROOM_INFO";
    public static final String SEARCH_TYPE = "SEARCH_TYPE";

    public static final String HOTEL_ID = "HOTEL_ID";
}
