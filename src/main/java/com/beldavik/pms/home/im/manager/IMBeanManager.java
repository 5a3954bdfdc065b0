/*
 * Converts between app message beans and the IMBean envelope sent over the IM connection. Session
 * fields (key, token, target id, user id, hotel id) are copied from the StompManager singleton, so
 * they must be filled before any bean is built here. Outgoing messages are serialized to JSON into
 * the envelope's content field. Incoming envelopes are decoded by reading "tp" from that content
 * to choose the concrete bean class.
 */
package com.beldavik.pms.home.im.manager;

import android.content.Context;

import com.ixdarex.common.bean.im.BaseMsgBean;
import com.ixdarex.common.bean.im.IMBean;
import com.ixdarex.common.bean.im.IMPosMsgBean;
import com.ixdarex.common.bean.im.IMPreInfoBean;
import com.ixdarex.common.bean.im.IMTextMsgBean;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.utils.GsonUtil;
import com.ixdarex.common.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//IM协议转换管理类
public class IMBeanManager {

    /**
     * Maps a content "tp" code to the class Gson should build; it is filled on the first lookup.
     */
    private static Map<Integer, Class> sMsgTypeMap = new HashMap<>();

    /**
     * For example, tp 100 returns IMTextMsgBean and tp 108 returns IMPosMsgBean; any other code
     * falls back to BaseMsgBean.
     */
    static private Type getTypeMsg(int tp) {
        if (sMsgTypeMap.isEmpty()) {
            putMsgTypeMap();
        }
        if (sMsgTypeMap.containsKey(tp)) {
            return sMsgTypeMap.get(tp);
        }
        return BaseMsgBean.class;
    }

    static private void putMsgTypeMap() {
        sMsgTypeMap.put(100, IMTextMsgBean.class);
        sMsgTypeMap.put(108,IMPosMsgBean.class);
    }


    //实体类转IM
    public static IMBean parseMsgToIM(BaseMsgBean msgBean) {
        IMBean imBean = new IMBean();
        imBean.setRdc(msgBean.rdc);
        imBean.setRds("");
        imBean.setReTy("msg");
        imBean.setK(StompManager.getInstance().mStompKey);
        imBean.setCct(1);
        imBean.setSty(2);
        imBean.setFt(2);
        imBean.setTog("");
        imBean.setTy(1);
        imBean.setT(StompManager.getInstance().mToUseId);
        imBean.setMt(0);
        // The whole message bean goes into the content field as JSON, which parseIM2Msg later
        // reads back through its "tp" value.
        imBean.setC(GsonUtil.parseMsgToJson(msgBean));
        imBean.setExt("");
        imBean.setA(1);
        imBean.setP(1);
        imBean.setSt(msgBean.time);
        imBean.setJwt(StompManager.getInstance().mIMToken);
        imBean.setTz(8);
        return imBean;
    }

    //获取开启会话的bean
    public static IMPreInfoBean getIMPreInfoBean(String toId) {
        IMPreInfoBean preInfoBean = new IMPreInfoBean();
        preInfoBean.toUserId = toId;
        IMBean imMessageMsgBean = new IMBean();

        // The id joins the prefix, the user id and the current millis, so user 42 at 5000 ms gives
        // "android_b_42_5000".
        imMessageMsgBean.setRdc("android_b_" + StompManager.getInstance().mUserId + "_" + System.currentTimeMillis());
        imMessageMsgBean.setReTy("openChatWindow");
        imMessageMsgBean.setT(toId);
        imMessageMsgBean.setJwt(StompManager.getInstance().mIMToken);
        imMessageMsgBean.setK(StompManager.getInstance().mStompKey);
        imMessageMsgBean.setA(1);
        preInfoBean.imBean = imMessageMsgBean;
        return preInfoBean;
    }

    //IM转实体类
    public static BaseMsgBean parseIM2Msg(IMBean imBean) {
        try {
            String ceStr = imBean.getC();
            // Content that is not valid JSON ends in the catch and yields null, and content
            // without "tp" also yields null, so callers must handle null.
            JSONObject jsonObject = new JSONObject(ceStr);
            if (jsonObject.has("tp")) {
                int tp = jsonObject.getInt("tp");
                BaseMsgBean baseMsgBean = GsonUtil.parseJsonWithGson(imBean.getC(), getTypeMsg(tp));
                baseMsgBean.time = imBean.getRt();
                baseMsgBean.ft = imBean.getFt();
                //根据ft取发送者和接收者id
                if (imBean.getFt() == 1) {
                    baseMsgBean.fromId = imBean.getF();
                    baseMsgBean.toId = imBean.getTog();
                } else {
                    baseMsgBean.fromId = imBean.getFg();
                    baseMsgBean.toId = imBean.getT();
                }
                baseMsgBean.fn = imBean.getFn();
                baseMsgBean.rdc = imBean.getRdc();
                // Every message parsed here is marked with status true.
                baseMsgBean.status = true;
                return baseMsgBean;
            }
        } catch (JSONException e) {
            LogUtils.e(" parseIMTMsg--------" + e.getMessage());
            return null;
        }
        return null;
    }


    //获取文字消息类型bean
    public static IMTextMsgBean getTextMessage(Context context, String content) {
        IMTextMsgBean textMsgBean = new IMTextMsgBean(content);
        // Uses the same id format as getIMPreInfoBean, so each message gets a per-user,
        // per-millisecond id.
        textMsgBean.rdc = "android_b_" + StompManager.getInstance().mUserId + "_" + System.currentTimeMillis();
        textMsgBean.time = System.currentTimeMillis();

        // tp 100 maps to IMTextMsgBean in the type map, so parseIM2Msg rebuilds this same class.
        textMsgBean.tp = 100;
        textMsgBean.ft = 2;

        // Falls back to an empty sender name when no user roles are stored.
        if (UserCenter.getInstance(context).getUserRoles() != null) {
            textMsgBean.fn = UserCenter.getInstance(context).getUserRoles().getUserName();
        } else {
            textMsgBean.fn = "";
        }

        textMsgBean.status = true;

        // The sender id is the hotel id, while the receiver is the current chat target.
        textMsgBean.fromId = String.valueOf(StompManager.getInstance().mHotelId);
        textMsgBean.toId = StompManager.getInstance().mToUseId;
        return textMsgBean;
    }

}
