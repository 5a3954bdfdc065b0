/*
 * Reads the app's download channel from the manifest meta-data entry UMENG_CHANNEL during
 * construction, and keeps the default value if the package lookup fails.
 */
package com.beldavik.module.user.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixdarex.common.mvp.MvpBasePresenter;
import com.ixdarex.common.utils.LogUtils;

public class UserStatisticsPresenter extends MvpBasePresenter {

    private Context context;

    //下载来源
    private String downloadChannel = "guanwang";

    public UserStatisticsPresenter(Context context) {
        Context applicationContext = context.getApplicationContext();

        try {
            ApplicationInfo appInfo = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            // GET_META_DATA is needed for metaData to be filled. If the entry is absent, getString
            // returns null, which replaces the default.
            downloadChannel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("PackageManager.NameNotFoundException");
        }

    }


}
