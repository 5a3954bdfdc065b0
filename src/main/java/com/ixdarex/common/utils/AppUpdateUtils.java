package com.ixdarex.common.utils;

import android.app.Activity;

import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.Errors;
import com.ixdarex.common.bean.home.AppUpdateBean;
import com.ixdarex.common.customview.AppUpdateManager;
import com.ixdarex.common.net.RetrofitClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for the newest version (the request AppUpdatePresenter makes) and hands the
 * answer to AppUpdateManager on the top activity, which shows the update dialog when needed.
 */
public final class AppUpdateUtils {

    private static AppUpdateUtils sInstance;

    private AppUpdateUtils() {
    }

    public static synchronized AppUpdateUtils getInstance() {
        if (sInstance == null) {
            sInstance = new AppUpdateUtils();
        }
        return sInstance;
    }

    /**
     * The automatic check: no toast when the app is already up to date.
     */
    public void requestUpdate() {
        requestUpdate(false);
    }

    /**
     * showToastWhenNoNeedUpdate is the manual check from the me page: it also says when the app is
     * already up to date and ignores the once-a-day limit.
     */
    public void requestUpdate(final boolean showToastWhenNoNeedUpdate) {
        RetrofitClient.create().requestNewVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<AppUpdateBean, Errors>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("requestUpdate", e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResult<AppUpdateBean, Errors> response) {
                        Activity top = ActivityUtils.getTopActivity();
                        if (response.getCode() != 0 || response.getData() == null || top == null) {
                            return;
                        }
                        AppUpdateManager.getInstance(top).show(response.getData(), showToastWhenNoNeedUpdate);
                    }
                });
    }
}
