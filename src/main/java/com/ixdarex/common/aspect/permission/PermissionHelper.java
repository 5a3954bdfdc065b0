/*
 * Built with with(), configured by the chained requestPermissions and requestCode, then started by
 * request(); the host is kept as a plain Object, and only activities and fragments yield a
 * context. The callback is found by reflection: invoke walks the host's class and superclasses
 * below Object and calls the first no-argument method whose matching annotation carries the
 * request code.
 */
package com.ixdarex.common.aspect.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixdarex.common.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * Runtime permissions for an activity or fragment. The result (from request() when all are already
 * granted, else from the host's onRequestPermissionsResult passing it to requestPermissionsResult)
 * calls the host's method annotated @PermissionSuccess or @PermissionFail with the request code.
 */
public final class PermissionHelper {

    private final Object mHost;
    /**
     * Empty by default, so request() without requestPermissions finds every permission granted and
     * calls the success method at once.
     */
    private String[] mPermissions = new String[0];
    private int mRequestCode;

    private PermissionHelper(Object host) {
        mHost = host;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public static PermissionHelper with(Fragment fragment) {
        return new PermissionHelper(fragment);
    }

    public PermissionHelper requestPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionHelper requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public void request() {
        Context context = contextOf(mHost);
        // A fragment not attached to a context, or a host of any other type, gets no request and
        // no callback.
        if (context == null) {
            return;
        }
        // Example: code 5 with CAMERA already granted calls the @PermissionSuccess(requestCode =
        // 5) method directly, with no system dialog.
        if (allGranted(context, mPermissions)) {
            invoke(mHost, mRequestCode, true);
        } else if (mHost instanceof Fragment) {
            ((Fragment) mHost).requestPermissions(mPermissions, mRequestCode);
        } else {
            // Non-fragment hosts are activities here, since contextOf returned a context;
            // fragments ask through their own requestPermissions so the answer reaches the
            // fragment's onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity) mHost, mPermissions, mRequestCode);
        }
    }

    /**
     * Calls the host's success method for requestCode when all permissions are now granted, else
     * its fail method. Hosts without an annotated method for the code are left alone.
     */
    public static void requestPermissionsResult(Object host, int requestCode, String[] permissions) {
        Context context = contextOf(host);
        // An empty permissions array, as an interrupted request delivers, calls nothing.
        if (context == null || permissions == null || permissions.length == 0) {
            return;
        }
        // Judges by the current grant state of each permission rather than by grant results; one
        // denied permission means fail.
        invoke(host, requestCode, allGranted(context, permissions));
    }

    private static Context contextOf(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        return null;
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void invoke(Object host, int requestCode, boolean granted) {
        // Subclass methods are searched before superclass ones; the order within one class follows
        // getDeclaredMethods, which Java leaves unspecified.
        for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (matches(method, requestCode, granted)) {
                    try {
                        // Lets private annotated methods be called too.
                        method.setAccessible(true);
                        method.invoke(host);
                    } catch (Exception e) {
                        // A failing callback is only logged; the search still stops at the first
                        // match.
                        LogUtils.e("PermissionHelper", e);
                    }
                    return;
                }
            }
        }
    }

    private static boolean matches(Method method, int requestCode, boolean granted) {
        if (method.getParameterTypes().length != 0) {
            return false;
        }
        if (granted) {
            PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
            return success != null && success.requestCode() == requestCode;
        }
        PermissionFail fail = method.getAnnotation(PermissionFail.class);
        return fail != null && fail.requestCode() == requestCode;
    }
}
