/*
 * Holds three long amounts for gathering, expenditure and surplus, with no relation enforced among
 * them.
 */
package com.ixdarex.common.bean.home;

public class OrderShouSummary {
    public long gatheringPrice;
    public long expenditurePrice;
    public long surplusPrice;
}
