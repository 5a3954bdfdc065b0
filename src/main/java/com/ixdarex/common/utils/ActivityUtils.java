package com.ixdarex.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the created activities in start order (the last is the top) through the lifecycle
 * callbacks that Utils.init registers.
 */
public final class ActivityUtils {

    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    static final Application.ActivityLifecycleCallbacks LIFECYCLE_CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    setTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    setTop(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (ACTIVITIES) {
                        ACTIVITIES.remove(activity);
                    }
                }
            };

    private ActivityUtils() {
    }

    private static void setTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    private static List<Activity> snapshot() {
        synchronized (ACTIVITIES) {
            return new ArrayList<>(ACTIVITIES);
        }
    }

    /**
     * The most recently created or resumed activity that is not finishing, or null.
     */
    public static Activity getTopActivity() {
        List<Activity> list = snapshot();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivities() {
        List<Activity> list = snapshot();
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).finish();
        }
    }

    public static void finishOtherActivities(Class<? extends Activity> clz) {
        for (Activity activity : snapshot()) {
            if (!activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }

    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        return finishToActivity(clz, isIncludeSelf, false);
    }

    /**
     * Finishes the activities above the newest instance of clz (and that instance too when
     * isIncludeSelf); false when no instance of clz is open.
     */
    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf,
                                           boolean isLoadAnim) {
        List<Activity> list = snapshot();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (activity.getClass().equals(clz)) {
                if (isIncludeSelf) {
                    finish(activity, isLoadAnim);
                }
                return true;
            }
            finish(activity, isLoadAnim);
        }
        return false;
    }

    private static void finish(Activity activity, boolean isLoadAnim) {
        activity.finish();
        if (!isLoadAnim) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void startActivities(Intent[] intents) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivities(intents);
        } else {
            for (Intent intent : intents) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Utils.getApp().startActivities(intents);
        }
    }
}
