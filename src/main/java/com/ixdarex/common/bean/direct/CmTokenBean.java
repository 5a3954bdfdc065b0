/*
 * Holds an access token together with a time zone and an expiry time, both stored as longs.
 */
package com.ixdarex.common.bean.direct;

public class CmTokenBean {
    /*
    * cmstoken
    * */
    public String accessToken;
    /*
    * 时区
    * */
    public long timeZone;
    /*
    * 过期时间
    * */
    public long expireTime;
}
