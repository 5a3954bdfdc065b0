/*
 * Pairs a payment classification code with its display name.
 */
package com.ixdarex.common.bean.order;

/**
 * /api/system/dict/payweye  返回数据结构
 */
public class PayWayBean {

    public String paymentClassifyCode;
    public String paymentClassifyName;

}
