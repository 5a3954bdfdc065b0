package com.ixdarex.common.bean.order;

import java.util.List;

public class ArrangeSettleBean {

    /**
     * Codes listed below. Values 4, 8 and 9 are not listed.
     */
    public List<Integer> settleTypes;

    //1 现金
    //2 微信支付
    //3 支付宝支付
    //5 银联刷卡
    //6 商务签单
    //7 美团线上支付
    //10 美团自主核销
    //11 携程线上支付
    //12 携程预约核销
    //13 携程自助核销

}
