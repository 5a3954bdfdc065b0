/*
 * Groups a rate plan's daily base prices with its child entries and an optional price rule.
 * getLinkToast uses the rule's single-name message, while the child entries also pass their own
 * plan name.
 */
package com.ixdarex.common.bean.direct;

import android.content.Context;

import java.util.List;

public class MatchProductionCombineBean {
    /**
     * 价格方案编码
     */
    public String pmsRatePlanCode;

    /**
     * 价格方案每日价格列表
     */
    public List<RatePlanPriceBean> ratePlanPriceList;

    /**
     * 改价Toast
     */
    public PriceRuleResultBean priceRuleResult;

    /**
     * 修改标识：默认为：1，当有修改时值为2
     */
    public int modifyFlag = 1;

    /**
     * 母价格方案标识:1-默认,2-当前价格方案
     */
    public int priceRelationFlag;

    /**
     * 价格方案名字
     */
    public String pmsRatePlanName;

    /**
     * 价格方案下面的子的信息
     */
    public List<CombineResultsBean> combineResults;

    public String getLinkToast(Context context, String linkPriceName) {
        // Returns an empty string when no rule is attached.
        if (null != priceRuleResult) {
            return priceRuleResult.getToastStr(linkPriceName, context);
        }
        return "";
    }
}
