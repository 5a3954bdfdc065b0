/*
 * A position message that adds text plus latitude and longitude to the shared message header.
 */
package com.ixdarex.common.bean.im;

public class IMPosMsgBean extends BaseMsgBean {
        public String ht;
        public double lat;
        public double lon;

        public IMPosMsgBean() {
                // 108 matches the location entry in the message-type list on IMBean.
                tp = 108;
        }

}
