/*
 * Plain data holder for a channel: its code, a name, a multi-language description and a value
 * string.
 */
package com.ixdarex.common.bean.direct;

public class CmRoomChannelBean {
    /*
    * 渠道code
    * */
    public String channelCode;

    /*
    * 渠道名
    * */
    public String desc;

    /*
    * 渠道desc多语言
    * */
    public String multiLangDesc;

    public String value;
}
