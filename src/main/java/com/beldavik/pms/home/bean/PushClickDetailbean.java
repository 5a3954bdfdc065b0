/*
 * Carries a push-click's business id, its click action type and untyped content.
 */
package com.beldavik.pms.home.bean;

public class PushClickDetailbean {
    public long businessId;
    //点击行为类型
    public int clickAction;
    public Object content;
}
