/*
 * Turns a price-adjustment rule into a localized message: priceRuleType picks a string resource,
 * and the rule's amounts are formatted into it. There are two variants. One names only the linked
 * price, the other also names a rate plan, and both branch on the same type values. Prices pass
 * through CommonUtils.changeMoneyPlus and the percentage through
 * CommonUtils.changeRateNomalExtraZero before formatting.
 */
package com.ixdarex.common.bean.direct;

import android.content.Context;

import com.ixdarex.common.R;
import com.ixdarex.common.utils.CommonUtils;

public class PriceRuleResultBean {
    /**
     * 改价规则类型：1~8，决定提示文案的格式
     */
    public int priceRuleType;

    /**
     * 加价金额
     */
    public long adjustPrice;

    /**
     * 联动差值
     */
    public long differencePrice;

    /**
     * 调整百分比
     */
    public double adjustPercent;

    /**
     * Types 3 and 6 share one format, and so do 5 and 7. Type 4 passes the price before the
     * percent while 5 and 7 pass the percent first, so the argument order must match each
     * resource's placeholders. Type 1 uses only the name and ignores the amounts.
     */
    public String getToastStr(String linkName, Context context) {
        if (1 == priceRuleType) {
            return String.format(context.getString(R.string.price_rule_jichu), linkName);
        } else if (2 == priceRuleType) {
            return String.format(context.getString(R.string.price_rule_bijijichu), linkName, CommonUtils.changeRateNomalExtraZero(adjustPercent));
        } else if (3 == priceRuleType || 6 == priceRuleType) {
            return String.format(context.getString(R.string.price_rule_jichujia), linkName, CommonUtils.changeMoneyPlus(adjustPrice));
        } else if (4 == priceRuleType) {
            return String.format(context.getString(R.string.price_rule_biljijich_rate_a), linkName, CommonUtils.changeMoneyPlus(adjustPrice), CommonUtils.changeRateNomalExtraZero(adjustPercent));
        } else if (5 == priceRuleType || 7 == priceRuleType) {
            return String.format(context.getString(R.string.price_rule_biljijich_rate), linkName, CommonUtils.changeRateNomalExtraZero(adjustPercent), CommonUtils.changeMoneyPlus(adjustPrice));
        } else if (8 == priceRuleType) {
            // Type 8 is the only type that also formats differencePrice.
            return String.format(context.getString(R.string.price_rule_biljijich_rate_a_8), linkName, CommonUtils.changeMoneyPlus(adjustPrice), CommonUtils.changeRateNomalExtraZero(adjustPercent), CommonUtils.changeMoneyPlus(differencePrice));
        }
        // Any other type, including the default 0, yields an empty string rather than an error.
        return "";
    }

    /*
     * 获取带两个名称参数的文案
     * */
    public String getThreeToastStr(String linkPriceName, String ratePlanName, Context context) {
        // Mirrors getToastStr branch for branch, with ratePlanName inserted as the second
        // argument, so a new type has to be added to both methods.
        if (1 == priceRuleType) {
            return String.format(context.getString(R.string.price_three_rule_jichu), linkPriceName, ratePlanName);
        } else if (2 == priceRuleType) {
            return String.format(context.getString(R.string.price_three__rule_bijijichu), linkPriceName, ratePlanName, CommonUtils.changeRateNomalExtraZero(adjustPercent));
        } else if (3 == priceRuleType || 6 == priceRuleType) {
            return String.format(context.getString(R.string.price_three__rule_jichujia), linkPriceName, ratePlanName, CommonUtils.changeMoneyPlus(adjustPrice));
        } else if (4 == priceRuleType) {
            return String.format(context.getString(R.string.price_three__rule_biljijich_rate_a), linkPriceName, ratePlanName, CommonUtils.changeMoneyPlus(adjustPrice), CommonUtils.changeRateNomalExtraZero(adjustPercent));
        } else if (5 == priceRuleType || 7 == priceRuleType) {
            return String.format(context.getString(R.string.price_three__rule_biljijich_rate), linkPriceName, ratePlanName, CommonUtils.changeRateNomalExtraZero(adjustPercent), CommonUtils.changeMoneyPlus(adjustPrice));
        } else if (8 == priceRuleType) {
            return String.format(context.getString(R.string.price_three__rule_biljijich_rate_a_8), linkPriceName, ratePlanName, CommonUtils.changeMoneyPlus(adjustPrice), CommonUtils.changeRateNomalExtraZero(adjustPercent), CommonUtils.changeMoneyPlus(differencePrice));
        }
        return "";
    }

}
