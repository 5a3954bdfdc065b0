package com.ixdarex.common.utils;

import android.app.Activity;

import com.beldavik.module.app.update.AppUpdatePresenter;
import com.beldavik.module.app.update.IAppUpdateView;
import com.ixdarex.common.bean.home.AppUpdateBean;
import com.ixdarex.common.customview.AppUpdateManager;

/**
 * Asks the server for the newest version through AppUpdatePresenter and hands the answer to
 * AppUpdateManager on the top activity, which shows the update dialog when needed.
 */
public final class AppUpdateUtils {

    private static AppUpdateUtils sInstance;
    private IAppUpdateView mView;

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
        AppUpdatePresenter presenter = new AppUpdatePresenter(Utils.getApp());
        // the presenter keeps its view weakly: held here until the answer comes
        mView = new IAppUpdateView() {
            @Override
            public void onGetAppVersion(AppUpdateBean appUpdateBean) {
                Activity top = ActivityUtils.getTopActivity();
                if (appUpdateBean != null && top != null) {
                    AppUpdateManager.getInstance(top).show(appUpdateBean, showToastWhenNoNeedUpdate);
                }
            }

            @Override
            public void showProgress(int code) {
            }

            @Override
            public void onCompleted(int code) {
                presenter.detachView();
            }

            @Override
            public void onError(Throwable throwable, int code) {
                LogUtils.e("requestUpdate", throwable.getMessage());
                presenter.detachView();
            }
        };
        presenter.attachView(mView);
        presenter.getAppNewVersion();
    }
}
