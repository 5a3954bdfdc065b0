/*
 * Describes one child entry under a rate plan, with its layout type, channel configuration and
 * per-date stock and price lists. isActivity combines the modify flag, the child-rate code, the
 * channel config and the channel code into one yes/no answer. getLinkToast turns the attached
 * price rule into a message that names this plan.
 */
package com.ixdarex.common.bean.direct;

import android.content.Context;

import java.util.List;

public class CombineResultsBean {
    /**
     * 是否活动的子价格方案:1-非活动价子价格方案,2-活动价子价格方案
     */
    public int isChildRate;

    /**
     * 价格方案名称
     */
    public String pmsRatePlanName;


    /**
     * 运营级别价格录入模式:1-读取渠道,2-读取运营级变价
     */
    public int priceEntryMode;

    public PriceRuleResultBean priceRuleResult;

    public int modifyFlag = 1;//默认为1，当本次修改时，值为2

    /**
     * 活动价读取价格方案code pmsRatePlanCode
     */
    public String pmsRatePlanCode;

    /**
     * 商品名称
     */
    public String channelProductionName;

    /**
     * 房型布局类型:1-独立房型,2-一房多态,3-一房多价,4-拆分房型
     */
    public int pmsRoomTypeLayoutType;

    /**
     * 通用库存子商品列表
     */
    public List<MatchProductionStockBean> matchProductionStatusList;
    /**
     * 通用价格子商品列表
     */
    public List<MatchProductionPriceBean> matchProductionPriceList;

    /**
     * 渠道配置信息
     */
    public CmChannelConfig cmChannelConfig;

    /**
     * 价格方案关系标识:1-母价格方案,2-当前价格方案
     */
    public int priceRelationFlag;

    /**
     * 活动价读取子商品code virtualPmsRoomTypeCode
     */
    public String virtualPmsRoomTypeCode;


    /**
     * 接入平台:1-cm内部,2-hbd内部,3-hbd外部
     */
    public int accessPlatform;

    /**
     * 接入平台名称
     */
    public String accessPlatformName;


    /**
     * 父级名称
     */
    public String parentName;

    /**
     * CM渠道活动名称
     */
    public String cmActivityName;

    /**
     * 渠道编码
     */
    public String channelCode;

    /**
     * The checks run in order and the first match wins. A modified entry (modifyFlag 2) is always
     * an activity; after that come the channel's price display flag, then the GDS layout case,
     * then the child-rate rule, and everything else is false.
     */
    public boolean isActivity() {
        if (modifyFlag == 2) {
            return true;
        }
        if (1 == isChildRate && cmChannelConfig != null && 2 == cmChannelConfig.activityPriceDisplayFlag) {
            return true;
        }
        // Calling equals on the constant keeps a null channelCode from throwing.
        if (pmsRoomTypeLayoutType == 3 && "GDS".equals(channelCode)) {
            return true;
        }
        if (1 == isChildRate) {
            // With isChildRate 1 the result is true unless the config is present with
            // activityStatusFlag 1 and roomStatusType 3, and a null config also counts as true.
            // Example: isChildRate 1, modifyFlag 1, layout 1, and a config with
            // activityPriceDisplayFlag 1, activityStatusFlag 1 and roomStatusType 3 gives false.
            return cmChannelConfig != null && cmChannelConfig.activityStatusFlag == 1 && cmChannelConfig.roomStatusType == 3 ? false : true;
        }

        return false;
    }

    public String getLinkToast(Context context, String linkPriceName) {
        // With no rule the message is empty; otherwise this bean's pmsRatePlanName fills the
        // second name slot.
        if (null != priceRuleResult)
            return priceRuleResult.getThreeToastStr(linkPriceName, pmsRatePlanName, context);
        return "";
    }
}
