// Stands in for EasyPhotos' PermissionUtil: asks for missing permissions and sorts the answer into
// granted, ask again, or denied for good.
package com.huantansheng.easyphotos.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    public interface PermissionCallBack {
        void onSuccess();

        void onShouldShow();

        void onFailed();
    }

    /** True when all are granted; else asks for the missing ones and returns false. */
    public static boolean checkAndRequestPermissionsInActivity(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 12);
        return false;
    }

    public static void onPermissionResult(Activity activity, String[] permissions, int[] grantResults,
                                          PermissionCallBack callBack) {
        boolean shouldShow = false;
        boolean denied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                shouldShow |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (!denied) callBack.onSuccess();
        else if (shouldShow) callBack.onShouldShow();
        else callBack.onFailed();
    }
}
