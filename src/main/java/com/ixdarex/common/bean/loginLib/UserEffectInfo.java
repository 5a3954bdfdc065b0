package com.ixdarex.common.bean.loginLib;

/**
 * @描述：个人中心业务生效信息model
 */
public class UserEffectInfo {
    /**
     * Not Serializable, unlike the other loginLib beans, so it cannot be put into a Serializable
     * field.
     */
    public long id;//生效账号id
    public String name;//生效账号名称
}
