/*
 * Receives callbacks from the push SDK's MessageReceiver and turns them into app behaviour.
 * Opening a notification, or clicking one that has no action, launches HomeActivity or the
 * package's launch intent, with the payload put in a bundle under
 * push_extra_bundle/push_extra_args. In-app arrivals go through onNotificationReceivedInApp, which
 * builds a payload string and then posts a local notification through NotificationUtils. In the
 * foreground it first asks dealPush and dealPushShow whether that notification should be
 * suppressed. When the payload is non-empty it then calls PushReminderDispatcher.dispatchSound
 * with source "ali"; the remaining callbacks only log.
 */
package com.beldavik.push.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.ixdarex.common.bean.home.ChooseHotel;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.EventBusUtils;
import com.ixdarex.common.utils.GsonUtil;
import com.ixdarex.common.utils.JsonUtils;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.common.utils.PushUtil;
import com.beldavik.LyApp;
import com.beldavik.pms.home.activity.ChatDetailActivity;
import com.beldavik.pms.home.activity.HomeActivity;
import com.beldavik.pms.home.bean.PushClickDetailbean;
import com.beldavik.pms.home.event.MessageNotifyEvent;
import com.beldavik.pms.home.fragment.ChannelChatFragment;
import com.beldavik.push.NotificationUtils;
import com.beldavik.push.service.PushReminderDispatcher;

import java.util.Map;

public class AliPushReceiver extends MessageReceiver {
    private static final String TAG = "AliPushReceiver";

    /**
     * Trims a value for logging: null or empty becomes "empty", and anything longer than 120
     * characters keeps its first 120 plus "...", so a 200-character payload logs as 123
     * characters.
     */
    private static String shortText(String value) {
        if (TextUtils.isEmpty(value)) {
            return "empty";
        }
        return value.length() > 120 ? value.substring(0, 120) + "..." : value;
    }

    @Override
    public boolean showNotificationNow(Context context, Map<String, String> map) {
        Log.e(TAG, "showNotificationNow map=" + map + " pkg=" + (context == null ? "null" : context.getPackageName()));
        return false;
    }

    /**
     * 消息通知被打开后处理这里的回调。
     * 开启app
     *
     * @param payload extData
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String payload) {
        Log.e(TAG, "onNotificationOpened title=" + shortText(title) + " summary=" + shortText(summary) + " payload=" + shortText(payload) + " isUIProcess=" + PushUtil.isUIProcess(context));
        // A null or empty payload does nothing; otherwise PushUtil.isUIProcess picks one of two
        // launch routes, and both carry the raw payload string in the same bundle keys.
        if (!TextUtils.isEmpty(payload)) {
            if (PushUtil.isUIProcess(context)) {
                LogUtils.d(TAG, "the app process is alive");
                Intent intent = new Intent(context, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("push_extra_args", payload);
                intent.putExtra("push_extra_bundle", bundle);
                // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
                // Activity, and starting an activity from such a context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                LogUtils.i(TAG, "the app process is dead");
                //当app进程不存在，需要开启启动页面
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.beldavik.xpms.client");
                // RESET_TASK_IF_NEEDED lets the launcher entry bring an existing task back to its
                // root instead of stacking on top of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                bundle.putString("push_extra_args", payload);
                intent.putExtra("push_extra_bundle", bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 消息通知被清除时处理这里的回调。
     *
     * @param messageId messageId
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.e(TAG, "onNotificationRemoved messageId=" + messageId);
    }

    /**
     * 透传消息的回调。
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // Pass-through messages are only logged; a null message is logged separately and ignored.
        if (cPushMessage == null) {
            Log.e(TAG, "onMessage cPushMessage=null");
            return;
        }
        Log.e(TAG, "onMessage title=" + shortText(cPushMessage.getTitle()) + " content=" + shortText(cPushMessage.getContent()) + " traceInfo=" + shortText(cPushMessage.getTraceInfo()));
    }

    /**
     * 通知到来处理这里的回调，仅记录日志。
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> map) {
        Log.e(TAG, "onNotification title=" + shortText(title) + " summary=" + shortText(summary) + " map=" + map + " foreground=" + PushUtil.isRunningForeground(context));
    }

    /**
     * app处于前台，通知到来处理这里的回调。
     *
     * @param map     extData
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> map, int openType, String openActivity, String openUrl) {
        //自定义参数
        String extPush;
        // Payload precedence is a non-empty map serialized to JSON, else openActivity if non-empty,
        // else openUrl. openUrl may itself be empty or null.
        if (null != map && !map.isEmpty()) {
            // Example: a map holding clickAction 13 becomes its JSON text, and openActivity and
            // openUrl are ignored even when set.
            extPush = JsonUtils.toJson(map);
        }else if (!TextUtils.isEmpty(openActivity)) {
            extPush = openActivity;
        }else {
            extPush = openUrl;
        }
        boolean foreground = PushUtil.isRunningForeground(context);
        Log.e(TAG, "onNotificationReceivedInApp foreground=" + foreground + " title=" + title + " summary=" + summary + " extEmpty=" + TextUtils.isEmpty(extPush) + " map=" + map + " s2=" + openActivity + " s3=" + openUrl);
        // With no payload a plain local notification is shown with null payload arguments, and the
        // early return also skips dispatchSound.
        if (TextUtils.isEmpty(extPush)) {
            Log.e(TAG, "onNotificationReceivedInApp use local notification without payload");
            NotificationUtils.showNotification(null, title, summary, null, context);
            return;
        }else if (!foreground){
            //app处于后台时，显示本地通知
            Log.e(TAG, "onNotificationReceivedInApp app in background, show local notification");
            // In the background dealPush is never consulted, so no MessageNotifyEvent or refresh
            // event is posted, and the payload fills both payload arguments of showNotification.
            NotificationUtils.showNotification(extPush, title, summary, extPush, context);
        }else {
            // False can only come from dealPushShow, when the push belongs to the logged-in hotel
            // and its chat screen or channel chat is already on screen.
            boolean shouldShow = dealPush(extPush, context);
            Log.e(TAG, "onNotificationReceivedInApp app in foreground, shouldShow=" + shouldShow);
            if (shouldShow) {
                NotificationUtils.showNotification(extPush, title, summary, extPush, context);
            }
        }
        Log.e(TAG, "onNotificationReceivedInApp dispatchSound payload=" + shortText(extPush));
        // Reached from both the background and foreground branches, even when shouldShow is false,
        // so the sound does not depend on the suppression result.
        PushReminderDispatcher.dispatchSound(context, "ali", extPush);
    }

    /**
     * Parses the payload as PushClickDetailbean and returns whether a foreground notification
     * should be shown. clickAction 13 or 8 first posts MessageNotifyEvent("msg") and then defers
     * to dealPushShow, while 15 defers without that event. Any other action, a null parse result
     * or any exception falls through to true. Example: clickAction 8 posts the event and returns
     * dealPushShow's answer, whereas clickAction 3 returns true.
     */
    private boolean dealPush(String customContent, Context context) {
        LogUtils.e("ali customContent-----" + customContent);
        try {
            PushClickDetailbean clickDetailbean = GsonUtil.parseJsonWithGson(customContent, PushClickDetailbean.class);
            if (clickDetailbean != null) {
                if (clickDetailbean.clickAction == 13 || clickDetailbean.clickAction == 8) {
                    EventBusUtils.postEvent(new MessageNotifyEvent("msg"));
                    boolean shouldShow = dealPushShow(clickDetailbean);
                    Log.e(TAG, "dealPush clickAction=" + clickDetailbean.clickAction + " shouldShow=" + shouldShow);
                    return shouldShow;
                } else if (clickDetailbean.clickAction == 15) {
                    boolean shouldShow = dealPushShow(clickDetailbean);
                    Log.e(TAG, "dealPush clickAction=15 shouldShow=" + shouldShow);
                    return shouldShow;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "dealPush parse error", e);
            e.printStackTrace();
        }
        Log.e(TAG, "dealPush default shouldShow=true");
        return true;
    }

    /**
     * Gives false only when businessId equals the logged-in hotel's id and either
     * ChatDetailActivity is on top or ChannelChatFragment reports itself visible. No top activity,
     * no logged-in hotel or a different hotel all give true. For clickAction 15 on the matching
     * hotel, the bean itself is posted as an event before the fragment check, except when
     * ChatDetailActivity is on top, which returns first.
     */
    private boolean dealPushShow(PushClickDetailbean clickDetailbean) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            Log.e(TAG, "dealPushShow topActivity=null");
            return true;
        }
        // The hotel is read through the application context from LyApp, not from the receiver's
        // context.
        ChooseHotel currentHotel = UserCenter.getInstance(LyApp.getInstance().getApplicationContext()).getLoginHotelBean();
        if (currentHotel != null && currentHotel.id == clickDetailbean.businessId) {
            //当前处于对话详情页
            if (topActivity instanceof ChatDetailActivity){
                Log.e(TAG, "dealPushShow topActivity=ChatDetailActivity suppress notification");
                return false;
            }
            //clickAction为15时直接发送事件刷新
            if (clickDetailbean.clickAction == 15) {
                EventBusUtils.postEvent(clickDetailbean);
            }
            boolean channelChatVisible = ChannelChatFragment.Companion.isVisible();
            boolean shouldShow = !channelChatVisible;
            Log.e(TAG, "dealPushShow currentHotel matched channelChatVisible=" + channelChatVisible + " shouldShow=" + shouldShow + " topActivity=" + topActivity.getClass().getSimpleName());
            return shouldShow;
        }
        //当前酒店id不匹配 展示通知
        Log.e(TAG, "dealPushShow hotel mismatch or null, shouldShow=true hotelId=" + (currentHotel == null ? "null" : currentHotel.id) + " businessId=" + clickDetailbean.businessId);
        return true;
    }

    /**
     * 应用处于前台或通知通道消息为NoMethod类型，通知点击回调
     *
     * @param payload extData
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String payload) {
        // Same launch logic as onNotificationOpened, used when the tapped notification has no
        // action of its own; an empty payload again does nothing.
        Log.e(TAG, "onNotificationClickedWithNoAction title=" + shortText(title) + " summary=" + shortText(summary) + " payload=" + shortText(payload) + " isUIProcess=" + PushUtil.isUIProcess(context));
        if (!TextUtils.isEmpty(payload)) {
            if (PushUtil.isUIProcess(context)) {
                LogUtils.d(TAG, "the app process is alive");
                Intent intent = new Intent(context, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("push_extra_args", payload);
                intent.putExtra("push_extra_bundle", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                LogUtils.i(TAG, "the app process is dead");
                //当app进程不存在，需要开启启动页面
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.beldavik.xpms.client");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                bundle.putString("push_extra_args", payload);
                intent.putExtra("push_extra_bundle", bundle);
                context.startActivity(intent);
            }
        }
    }
}
