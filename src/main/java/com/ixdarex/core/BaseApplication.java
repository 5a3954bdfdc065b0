package com.ixdarex.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's base: holds the config -> activity registrations that the modules' *Static classes
 * make, loads those classes from assets/static.txt at start, and follows whether the app is in the
 * foreground.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    /** Static like the *Static blocks that fill it: they run once per process, not once per Application. */
    private static final Map<Class<?>, Class<?>> mActivities = new HashMap<>();
    private int mStartedActivities;

    /** Set when the app goes to the background; the next resumed screen clears it. */
    public boolean isBackGround;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ForegroundCallbacks());
        loadStaticClasses();
    }

    public void registerActivity(Class<?> config, Class<?> activity) {
        mActivities.put(config, activity);
    }

    public Class<?> getActivityClass(Class<?> config) {
        return mActivities.get(config);
    }

    public boolean isForeground() {
        return mStartedActivities > 0;
    }

    /** Each line of static.txt names a class, optionally as "name-keys"; loading it runs its registrations. */
    private void loadStaticClasses() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("static.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                int dashIndex = line.indexOf('-');
                String name = dashIndex < 0 ? line : line.substring(0, dashIndex);
                try {
                    Class.forName(name, true, getClassLoader());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class ForegroundCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedActivities--;
            if (mStartedActivities == 0) {
                isBackGround = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
