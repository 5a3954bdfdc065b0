/*
 * Holds a typed payload with hotel id, tag and nested order data, and classifies it by type.
 */
package com.ixdarex.common.bean.clip;

public class ClipBean {
    public String type;

    public InnerBean data;
    public long hotelId;
    public String tag;


    /**
     * Exact, case-sensitive comparison; a null type returns false.
     */
    public boolean isChannelDetail() {
        return "channel/order/detail".equals(type);
    }

    public boolean isChannelChat() {
        return "channel/message/session".equals(type);
    }

    public static class InnerBean {
        public int multiLayoutChannel;
        public String channelOrderNo;
        public String channelCode;
    }
}
