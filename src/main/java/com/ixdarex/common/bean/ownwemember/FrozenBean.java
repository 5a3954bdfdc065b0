package com.ixdarex.common.bean.ownwemember;

/**
 * Carries an operator id and display name, nothing else.
 */
public class FrozenBean {

    /**
     * 操作人id
     */
    public long operator;

    /**
     * 操作人姓名
     */
    public String operatorName;
}
