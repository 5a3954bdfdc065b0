/*
 * A text message whose body ht is set at construction.
 */
package com.ixdarex.common.bean.im;

public class IMTextMsgBean extends BaseMsgBean {
        public String ht;

        public IMTextMsgBean(String ht) {
                // 100 is the plain-text message type used in IMBean's type list.
                tp = 100;
                this.ht = ht;
        }

}
