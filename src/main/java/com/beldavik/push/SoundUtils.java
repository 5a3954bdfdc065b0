package com.beldavik.push;

import android.content.Context;
import android.net.Uri;

import com.ixdarex.common.bean.home.InformationContentBean;
import com.ixdarex.common.utils.GsonUtil;
import com.ixdarex.common.utils.JsonUtils;
import com.ixdarex.common.utils.LogUtils;
import com.beldavik.R;
import com.beldavik.pms.home.bean.PushClickDetailbean;

/**
 * Chooses the notification sound for a push payload. It parses the JSON into PushClickDetailbean
 * and branches on clickAction. For actions 12, 58 and 72 it parses the nested content again and
 * branches on msgType. Whatever is chosen is returned as an android.resource URI built from the
 * package name and the raw resource id.
 */
public class SoundUtils {
    public static Uri getSoundUri(Context context, String payload) {
        // The default is set before the try block, so any parse failure or null field inside it
        // returns the "other" sound.
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.other);
        try {
            PushClickDetailbean pushClickDetailbean = GsonUtil.parseJsonWithGson(payload, PushClickDetailbean.class);

            // Any action or message type with no matching branch keeps this sound.
            int soundId = R.raw.other;
            if (pushClickDetailbean.clickAction == 13 || pushClickDetailbean.clickAction == 15) {//Chat 客人消息推送
                soundId = R.raw.customer;
            } else if (pushClickDetailbean.clickAction == 12) {//订单消息
                // Actions 12 and 58 re-parse content from its toString() text, while action 72
                // first serializes it with JsonUtils.toJson.
                InformationContentBean informationContentBean = JsonUtils.fromJson(pushClickDetailbean.content.toString(), InformationContentBean.class);
                int msgType = informationContentBean.getMsgType();
                if (msgType == 6 || msgType == 7) {//改单响铃
                    soundId = R.raw.order_change;
                } else if (msgType == 1 || msgType == 2) {//新单响铃提示
                    soundId = R.raw.order_add;
                } else if (msgType == 3) {//取消响铃提示
                    soundId = R.raw.order_cancel;
                }
            }
            else if (pushClickDetailbean.clickAction == 58) {//消息中心
                InformationContentBean informationContentBean = JsonUtils.fromJson(pushClickDetailbean.content.toString(), InformationContentBean.class);
                int msgType = informationContentBean.getMsgType();//提醒类型 1-及时 2-普通
                int roomNum = informationContentBean.getRoomNum();//房间数
                // The checks run in this order. For example, msgType 2 with roomNum 14 gives
                // price2, roomNum 15 gives price3, and msgType 1 gives price1 whatever the room
                // count is.
                if (msgType == 1) {//紧急消息响铃
                    soundId = R.raw.price1;
                }else if (msgType == 2 && roomNum < 15) {//普通消息且房间数量<15个 响铃提示
                    soundId = R.raw.price2;
                }else if (msgType == 2 && roomNum >= 15) {//普通消息且房间数量>=15个响铃提示
                    soundId = R.raw.price3;
                }
            }
            else if (pushClickDetailbean.clickAction == 72) {
                InformationContentBean informationContentBean = JsonUtils.fromJson(JsonUtils.toJson(pushClickDetailbean.content), InformationContentBean.class);
                int msgType = informationContentBean.getMsgType();
                if (msgType == 20) {//安排保洁推送
                    soundId = R.raw.arrange_cleaning;
                }else if (msgType == 21) {//查房保洁推送提醒
                    soundId = R.raw.check_clean;
                }else if (msgType == 22) {//通知保洁推送提醒
                    soundId = R.raw.notify_cleaning;
                }
            }

            // This is reached only if everything above succeeded, and the URI names the resource
            // by its integer id.
            sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
        } catch (Exception e) {
            // Only the message is logged, and the method returns the default sound.
            LogUtils.e(e.getMessage());
        }

        return sound;
    }
}
