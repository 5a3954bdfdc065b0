/*
 * Permission codes for workbench menus and actions, one string per screen or button, grouped by
 * area, with a Chinese comment naming most of them. Fields of an interface are implicitly public,
 * static and final, so every entry is a constant even without modifiers, and the modifiers written
 * on HELP_ONLINE change nothing. BREAKFAST and CHANNEL_ORDER share names with constants in
 * BundleConstants, and BREAKFAST also with one in CommonConstants, while holding different values.
 * Qualify them by type wherever more than one is in reach.
 */
package com.ixdarex.common.constant;

/**
 * 工作台菜单权限控制常量
 */
public interface WorkBeanchConstant {
    /**
     * 工作台
     */
    String WORK_BEACH = "q6AfEGmd";
    /**
     * 首页
     */
    String MAIN = "JhWE9F1a";
    /**
     * 首页工具
     */
    String HOME_TOOLS = "JhWE9F1abEdeOaZi";
    /**
     * 今日概览
     */
    String TODAY_OVERVIEW = "JhWE9F1aZRbngEdG";
    /**
     * 日常任务
     */
    String DAILY_TASK = "JhWE9F1a1g2zLO60Nh4aHlTQ";
    /**
     * 重点关注
     */
    String KEY_WORD_ACTION = "JhWE9F1a1g2zLO60";
    /**
     * 会员列表
     */
    String VIP_LIST = "q6AfEGmdykYGBhyFLJPBNk6iqdNYu8VO";
    /**
     * 用户评价
     */
    String USER_COMMENT = "q6AfEGmdpFBSnVnVvjxCVEnL";

    /**
     * 业务报表
     */
    String DATA_REPORT = "q6AfEGmdykYGBhyF5fQYXo5I";
    /**
     * 经营总览
     */
    String QUICK_OVERVIEW = "JhWE9F1anNJv3v74";
    /**
     * 房态查询
     */
    String ROOM_STATUS = "q6AfEGmdykYGBhyFLJPBNk6i7z4n71v1";

    /**
     * 线上台账核验
     */
    String ONLINE_LEDGER_VERIFICATION = "SXPaauRiuCTl6BFFA2bJ7mQx";
    /**
     * 操作指南
     */
    String OPERATION_GUIDE = "q6AfEGmdykYGBhyFyEgO3INQ";

    /**
     * 门店管理
     */
    String STORE_MANAGEMENT = "q6AfEGmdykYGBhyF";
    /**
     * 前厅管理
     */
    String FRONT_DESK_MANAGEMENT = "q6AfEGmdykYGBhyFLJPBNk6i";
    /**
     * 快速预订
     */
    String QUICK_BOOK = "q6AfEGmdykYGBhyFLJPBNk6iJxD4NubK";
    /**
     * 线上台账
     */
    String ONLINE_LEDGER = "q6AfEGmdykYGBhyFM4T5J6XB";
    /**
     * 风险管理
     */
    String RISK_MANAGE = "q6AfEGmdykYGBhyFX4yQYSU8";
    /**
     * 工作台钱包
     */
    String WORK_WALLET = "q6AfEGmdykYGBhyF3N6PWTG2";
    /**
     * 业主
     */
    String OWNER = "lK6K5Go1";
    /**
     * 钱包
     */
    String WALLET = "lK6K5Go1BaCxMgEH";
    /**
     * 服务专区
     */
    String SERVICE_AREA = "lK6K5Go1rdjKUYvL";
    /**
     * 会员管理
     */
    String OWNWE_MEMBER = "q6AfEGmdpFBSnVnV4ROvijPg";
    /**
     * 房态维护(切换)
     */
    String FORWARD_ROOM_STATE = "q6AfEGmdykYGBhyFLJPBNk6i0Wv2g13b";

    /**
     * 店长卸任
     */
    String STORE_MANAGER_TRANSFER = "SXPaauRiuCTl6BFFBlSqgBGu";

    /**
     * CERTIFICATE_PASS has no descriptive comment. What it controls is set by the code that reads
     * it, not by anything in this interface.
     */
    String CERTIFICATE_PASS = "6nnSH08k";

    // --------------------------------- 易订 ---------------------------------

    /**
     * 门店营销
     */
    String STORE_MARKET = "q6AfEGmdpFBSnVnV";

    /**
     * 魔方
     */
    String MAGIC_CUBE = "q6AfEGmdpFBSnVnVdzWjIQZ7";

    /**
     * 批量改价
     */
    String ALL_CHANGE_PRICE = "q6AfEGmdpFBSnVnVH5rNPg7pogKMtxfh";

    /**
     * 允许修改价格
     */
    String DIRECT_MODIFY = "q6AfEGmdpFBSnVnVH5rNPg7p";

    /**
     * 允许修改库存
     */
    String MODIFY_DIRECT_STOCK = "q6AfEGmdpFBSnVnVG2JjtREBJqlxrqZXplPwAMqz";

    /**
     * 允许查看库存
     */
    String SEE_DIRECT_STOCK = "q6AfEGmdpFBSnVnVG2JjtREBJqlxrqZX";

    /**
     * 允许点击同步
     */
    String SYNC_DIRECT_STOCK = "q6AfEGmdpFBSnVnVG2JjtREBMuXi8dfq";

    /**
     * 开单是否允许手动改价
     */
    String ORDER_EDIT_PRICE = "q6AfEGmdykYGBhyFLJPBNk6iqdNYu8VOUBwI4V4A";

    /**
     * 直连->改价->一口价
     */
    String CHANGE_DIRECT_PRICE = "q6AfEGmdpFBSnVnVH5rNPg7pXQYJpL3CeW86v9js";

    /**
     * 直连->改价->同步
     */
    String SYNC_DIRECT_PRICE = "q6AfEGmdpFBSnVnVH5rNPg7pUr0X9EVk";

    /**
     * 直连->改价->查看
     */
    String SEE_DIRECT_PRICE = "q6AfEGmdpFBSnVnVH5rNPg7pXQYJpL3C";

    // --------------------------------- CSC ---------------------------------
    String CSC = "SXPaauRiuCTl6BFFjA7iPiiX";
    /**
     * SOP_INSPECTION and the two SOP entries after it sit under the CSC heading by position alone;
     * the interface itself has no grouping in code.
     */
    String SOP_INSPECTION = "q6AfEGmdykYGBhyFu40s8Ewq"; // SOP检查
    String SOP_AREA_INSPECTION = "SXPaauRiuCTl6BFFvqt9f4Ym"; // SOP区域检查
    String SOP_SCORE = "SXPaauRiuCTl6BFFiGzeDGlI"; // SOP评分

    /**
     * CRS_MAIN and MAIN are distinct codes with different values, so a check against one does not
     * match the other.
     */
    String CRS_MAIN = "JhWE9F1d"; // CRS首页

    /**
     * 预测
     */
    String FORECAST = "q6AfEGmdykYGBhyFLJPBNk6iV8iZfCxs";

    /**
     * 满房
     */
    String FULL_HOUSE = "q6AfEGmdpFBSnVnVgfEAtqGc";

    /**
     * 渠道订单
     */
    String CHANNEL_ORDER = "q6AfEGmdykYGBhyFLJPBNk6i8wKuByLy";

    /**
     * 早餐
     */
    String BREAKFAST = "q6AfEGmdykYGBhyFLJPBNk6i0xVptlVb";

    /**
     * 直连库存
     */
    String DIRECT_STOCK = "q6AfEGmdpFBSnVnVG2JjtREB";

    /**
     * 数据中心
     */
    String DATA_CENTER = "SXPaauRiuCTl6BFFVHDYFmu1";
    /**
     * 在线帮助
     */
    public static final String HELP_ONLINE = "JhWE9F1drrJyz1gwbDIFiBNY";

    /**
     * 金字塔充值
     */
    String PyramidRecharge = "q6AfEGmdpFBSnVnVgfEAtqGcr2b27R7d";

    /**
     * 金字塔充值按钮
     */
    String PyramidRechargeBtn = "q6AfEGmdpFBSnVnVgfEAtqGcr2b27R7dE2WW9Efc";

    /**
     * 短信充值
     */
    String MsgRecharge = "q6AfEGmdpFBSnVnVgfEAtqGcmF6yTa8Y";

    /**
     * 短信充值按钮
     */
    String MsgRechargeBtn = "q6AfEGmdpFBSnVnVgfEAtqGcmF6yTa8YdusTAzh0";
}
