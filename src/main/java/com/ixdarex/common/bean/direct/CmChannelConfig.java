/*
 * Holds a channel's configuration as integer codes. All fields are public and default to zero.
 * CombineResultsBean.isActivity reads activityPriceDisplayFlag, activityStatusFlag and
 * roomStatusType from it to decide whether an entry counts as an activity.
 */
package com.ixdarex.common.bean.direct;

public class CmChannelConfig {
    /**
     * 库存调整方式:1-手动调整,2-自动调整
     */
    public int inventoryAdjustType;
    /**
     * 活动状态标识:0-无活动关系,1-有活动关系
     */
    public int activityStatusFlag;
    /**
     * 接入平台:1-cm内部,2-hbd内部,3-hbd外部
     */
    public int accessPlatform;
    /**
     * 活动房态
     */
    public int roomStatusType;
    /**
     * 房量保存标识:1-保存房量,2-不保存房量
     */
    public int keepDisplayFlag;
    /**
     * 活动价格显示标识:1-显示渠道价,2-显示活动价
     */
    public int activityPriceDisplayFlag;
    /**
     * 活动状态显示标识:1-显示活动状态,2-不显示活动状态
     */
    public int activityDisplayFlag;
}
