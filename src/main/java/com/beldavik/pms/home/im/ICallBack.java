/*
 * Callbacks through which an IM connection reports connect results, received messages and failed
 * sends.
 */
package com.beldavik.pms.home.im;

import com.ixdarex.common.bean.im.BaseMsgBean;

import java.util.ArrayList;

//通过im连接回调
public interface ICallBack {
    void onConnectSuccess();
    void onConnectFail();
    void onReceive(BaseMsgBean msgBean);
    void onSendFail(ArrayList<String> list);
}
