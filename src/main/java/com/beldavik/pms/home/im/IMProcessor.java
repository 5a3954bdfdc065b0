/*
 * Operations for an IM connection: connect, send, disconnect, register an ICallBack and send
 * chat-opening info.
 */
package com.beldavik.pms.home.im;

import com.ixdarex.common.bean.im.BaseMsgBean;
import com.ixdarex.common.bean.im.IMPreInfoBean;

//IM处理接口
public interface IMProcessor {
    void connect();
    void send(BaseMsgBean msgBean);
    void disconnect();
    void setIMCallBack(ICallBack iCallBack);
    void sendChatInfo(IMPreInfoBean imPreInfoBean);
}
