/*
 * Asks the server for the latest app version and routes the answer to an attached IAppUpdateView.
 * The request runs on RxJava's io scheduler and its callbacks run on the Android main thread. Each
 * callback first checks that the view is still attached, so a detached view receives nothing. A
 * result code of 0 passes the AppUpdateBean to onGetAppVersion, and any other code becomes an
 * error whose message comes from handleErrorCode.
 */
package com.beldavik.module.app.update;

import android.content.Context;

import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.Errors;
import com.ixdarex.common.bean.home.AppUpdateBean;
import com.ixdarex.common.mvp.MvpBasePresenter;
import com.ixdarex.common.net.RetrofitClient;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUpdatePresenter extends MvpBasePresenter<IAppUpdateView> {

    private Subscription messageScription;

    private Context mContext;

    public AppUpdatePresenter(Context context) {
        mContext = context;
    }

    public void getAppNewVersion() {
        // The progress indicator is shown with message resource 0, matching the onCompleted(0) or
        // onError(..., 0) that closes it below.
        if (isViewAttached())
            getView().showProgress(0);

        RetrofitClient.create().requestNewVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<AppUpdateBean, Errors>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached())
                            getView().onCompleted(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached())
                            getView().onError(handlerErrorException(e), 0);
                    }

                    @Override
                    public void onNext(BaseResult<AppUpdateBean, Errors> response) {
                        if (response.getCode() == 0) {
                            if (isViewAttached())
                                getView().onGetAppVersion(response.data);
                        } else {
                            if (isViewAttached())
                                getView().onError(new Throwable(handleErrorCode(response.getCode(), response.getMsg(), mContext)), 0);
                        }

                    }
                });

    }
}
