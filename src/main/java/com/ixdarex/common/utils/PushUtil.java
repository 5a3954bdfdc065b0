/*
 * Supports push setup with static, stateless helpers. It picks a system tag and a channel number
 * from the device manufacturer. It tells whether the current process is the app's main process and
 * whether the app is in the foreground. It also asks the push service to bind through
 * RetrofitClient, running the request on the IO scheduler and reporting the outcome only through
 * logs on the main thread.
 */
package com.ixdarex.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.net.RetrofitClient;
import com.ixdarex.core.BaseApplication;

import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushUtil {
    public static final String PUSH_EXTRA_BUNDLE = "push_extra_bundle";
    public static final String PUSH_EXTRA_ARGS = "push_extra_args";
    public static final String SYS_OTHER = "sys_other";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";

    /**
     * Only a manufacturer equal to xiaomi, ignoring case, gives SYS_MIUI; every other device gives
     * SYS_OTHER.
     */
    public static String getSystemVersion() {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
            return SYS_MIUI;
        return SYS_OTHER;
    }

    /**
     * Uses the same xiaomi check as getSystemVersion, returning 2 for a match and 1 for any other
     * manufacturer.
     */
    public static int getChannelType() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? 2 : 1;
    }


    public static boolean isUIProcess(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String packageName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        // A match needs both this process's pid and a process name equal to the package name, so a
        // process running under any other name gives false.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == myPid && packageName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断app是否在前台
     *
     * @param context
     * @return true 为前台  false为后台
     */
    public static boolean isRunningForeground(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            // An application extending BaseApplication answers from its own isForeground, and the
            // task check below is skipped.
            if (appContext instanceof BaseApplication) {
                return ((BaseApplication) appContext).isForeground();
            }
            // 获取栈顶Activity所属的包名
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
            // Only the top task is asked for; an empty task list or a missing top activity throws,
            // which the catch turns into false.
            String activityName = runningTaskInfos.get(0).topActivity.getPackageName();
            if (!TextUtils.isEmpty(activityName) && activityName.equals(context.getPackageName())) {
                return true;
            } else return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static void bindPush() {
        HashMap<String, String> pushMap = new HashMap<>();
        // Sends an empty parameter map; success is a BaseResult with code 0, and any other code
        // logs the result's errors.
        RetrofitClient.create_PUSH()
                .bindPush(pushMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("请求push绑定接口失败" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // Responses that are not a BaseResult are ignored without a log.
                        if (o instanceof BaseResult) {
                            BaseResult baseResult = (BaseResult) o;
                            if (baseResult.getCode() == 0) {
                                LogUtils.d("请求push绑定接口成功");
                            } else {
                                LogUtils.d("请求push绑定接口失败:" + baseResult.getErrors().toString());
                            }
                        }

                    }
                });
    }
}
