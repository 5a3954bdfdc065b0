/*
 * Wraps a list of MatchProductionCombineBean rate-plan groups.
 */
package com.ixdarex.common.bean.direct;

import java.util.List;

public class RoomTypePriceChannelBean {
    public List<MatchProductionCombineBean> matchProductionCombineResults;
}
