/*
 * Handles push SDK callbacks for a second push channel. A tapped notification launches
 * HomeActivity or the package's launch intent, with the message content under
 * push_extra_bundle/push_extra_args. An arrived notification triggers
 * PushReminderDispatcher.dispatchSound with source "xiaomi", unless dealPush suppresses it while
 * in the foreground. A successful register command stores the registration ID under PUSH_TOKEN and
 * then calls PushUtil.bindPush. Unlike AliPushReceiver it posts no local notification itself;
 * dealPush and dealPushShow only gate the sound and fire refresh events.
 */
package com.beldavik.push.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixdarex.common.bean.home.ChooseHotel;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.EventBusUtils;
import com.ixdarex.common.utils.GsonUtil;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.common.utils.PushUtil;
import com.ixdarex.common.utils.SPUtils;
import com.beldavik.LyApp;
import com.beldavik.pms.home.activity.ChatDetailActivity;
import com.beldavik.pms.home.activity.HomeActivity;
import com.beldavik.pms.home.bean.PushClickDetailbean;
import com.beldavik.pms.home.event.MessageNotifyEvent;
import com.beldavik.pms.home.fragment.ChannelChatFragment;
import com.beldavik.push.service.PushReminderDispatcher;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "XiaoMiPushReceiver";
    /**
     * Last registration ID from a successful register result, kept per receiver instance; only
     * onCommandResult also persists it.
     */
    private String mRegId;

    /**
     * 通知消息被点击，自行处理消息的点击跳转
     *
     * @param miPushMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // Empty content does nothing; otherwise the same two launch routes as in AliPushReceiver
        // are used, carrying the raw content string.
        if (!TextUtils.isEmpty(miPushMessage.getContent())){
            if (PushUtil.isUIProcess(context)) {
                LogUtils.d(TAG, "the app process is alive");
                Intent intent = new Intent(context, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("push_extra_args", miPushMessage.getContent());
                intent.putExtra("push_extra_bundle", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                LogUtils.d(TAG, "the app process is dead");
                //当app进程不存在，需要开启启动页面
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.beldavik.xpms.client");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                bundle.putString("push_extra_args", miPushMessage.getContent());
                intent.putExtra("push_extra_bundle", bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 接收服务器发送的通知消息
     *
     * @param miPushMessage
     */
    @Override
    public void onNotificationMessageArrived(Context context,MiPushMessage miPushMessage) {
        String customContent = miPushMessage.getContent();
        boolean foreground = PushUtil.isRunningForeground(context);
        Log.e(TAG, "onNotificationMessageArrived foreground=" + foreground + " title=" + miPushMessage.getTitle() + " desc=" + miPushMessage.getDescription() + " contentEmpty=" + TextUtils.isEmpty(customContent));
        // Empty content skips everything, including the sound. In the background the sound is
        // dispatched without calling dealPush, so no MessageNotifyEvent or refresh event is posted
        // then.
        if (!TextUtils.isEmpty(customContent)){
            if (!foreground) {
                Log.e(TAG, "onNotificationMessageArrived background, rely on xiaomi system notification");
                PushReminderDispatcher.dispatchSound(context, "xiaomi", customContent);
                return;
            }
            // In the foreground dealPush may post events first; a false result means the matching
            // hotel's chat is already on screen, so the sound is skipped too.
            boolean shouldShow = dealPush(customContent);
            if (shouldShow) {
                Log.e(TAG, "onNotificationMessageArrived foreground, rely on xiaomi system notification");
                PushReminderDispatcher.dispatchSound(context, "xiaomi", customContent);
            } else {
                Log.e(TAG, "onNotificationMessageArrived suppressed by dealPush");
            }
        }
    }
    /**
     * Same decision as AliPushReceiver.dealPush without its logging: 13 or 8 posts
     * MessageNotifyEvent("msg") and then asks dealPushShow, 15 only asks dealPushShow, and any
     * other action, a null parse or an exception yields true.
     */
    private boolean dealPush(String customContent){
        LogUtils.e("xiaomi customContent-----"+customContent);
        try {
            PushClickDetailbean clickDetailbean = GsonUtil.parseJsonWithGson(customContent,PushClickDetailbean.class);
            if (clickDetailbean != null) {
                if (clickDetailbean.clickAction == 13 || clickDetailbean.clickAction == 8) {
                    EventBusUtils.postEvent(new MessageNotifyEvent("msg"));
                    return dealPushShow(clickDetailbean);
                } else if(clickDetailbean.clickAction==15){
                    return dealPushShow(clickDetailbean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Gives false only when the logged-in hotel's id equals businessId and either
     * ChatDetailActivity is on top or ChannelChatFragment is visible. Anything else gives true.
     * For clickAction 15 on the matching hotel, the bean is posted as an event before the fragment
     * check.
     */
    private boolean dealPushShow(PushClickDetailbean clickDetailbean) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            return true;
        }
        ChooseHotel currentHotel = UserCenter.getInstance(LyApp.getInstance().getApplicationContext()).getLoginHotelBean();
        if (currentHotel != null && currentHotel.id == clickDetailbean.businessId) {
            //当前处于对话详情页
            if (topActivity instanceof ChatDetailActivity){
                return false;
            }
            //clickAction为15时直接发送事件刷新
            if (clickDetailbean.clickAction == 15) {
                EventBusUtils.postEvent(clickDetailbean);
            }
            return !ChannelChatFragment.Companion.isVisible();
        }
        //当前酒店id不匹配 展示通知
        return true;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // A null or short argument list yields null for each missing entry instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // The ID is masked as *** in the log, so only whether it was empty can be seen.
            Log.d(TAG,
                    "小米推送注册RegID:" + (TextUtils.isEmpty(cmdArg1) ? "empty" : "***"));
            // A result code of 0 marks success; the token is saved before bindPush runs, and a
            // failed register leaves both the field and the stored token unchanged.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                SPUtils.getInstance().put("PUSH_TOKEN", mRegId);
                PushUtil.bindPush();
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context,
                                        MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // Updates only the in-memory field; saving the token and binding happen in
                // onCommandResult.
                mRegId = cmdArg1;
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage msg) {
    }
}
