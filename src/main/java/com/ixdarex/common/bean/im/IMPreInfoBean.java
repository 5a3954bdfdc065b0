/*
 * Bundles the other party's user id with a full IMBean for a chat about to be opened.
 */
package com.ixdarex.common.bean.im;

public class IMPreInfoBean {

        public String toUserId;//对方用户id

        public IMBean imBean;
}
