/*
 * Holds three SubscribeElementBean values in the fields A0000001001, A0000001002 and A0000001003,
 * each null until its setter runs.
 */
package com.ixdarex.common.bean.advert;

public class SubscribeBean {
    private SubscribeElementBean A0000001001;
    private SubscribeElementBean A0000001002;
    private SubscribeElementBean A0000001003;

    public SubscribeElementBean getA0000001001() {
        return A0000001001;
    }

    /**
     * Setters store the given reference without a null check, so passing null clears that slot.
     */
    public void setA0000001001(SubscribeElementBean a0000001001) {
        A0000001001 = a0000001001;
    }

    public SubscribeElementBean getA0000001002() {
        return A0000001002;
    }

    public void setA0000001002(SubscribeElementBean a0000001002) {
        A0000001002 = a0000001002;
    }

    public SubscribeElementBean getA0000001003() {
        return A0000001003;
    }

    public void setA0000001003(SubscribeElementBean a0000001003) {
        A0000001003 = a0000001003;
    }
}
