/*
 * Base presenter that holds its view only through a weak reference and turns server error codes
 * and network exceptions into readable messages. attachView stores the reference and clears the
 * destroyed flag, getView and isViewAttached read it, and detachView drops it, so getView returns
 * null before attach, after detach or once the view is garbage-collected.
 */
package com.ixdarex.common.mvp;

import android.content.Context;

import com.ixdarex.common.R;
import com.ixdarex.common.utils.CommonUtils;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.core.BaseApplication;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Presenter基类
 */

public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {
    /**
     * Null until attachView and again after detachView, and its referent can vanish at any time,
     * so read it through getView or isViewAttached.
     */
    private WeakReference<V> viewRef;
    public static int perSize = 20;
    /**
     * Presenter是否被回收了
     */
    private boolean presenterDestroyed = false;
    public static String sServerErrorMsg = "攻城狮努力升级中，请稍候访问";

    @Override
    public void attachView(V view) {
        presenterDestroyed = false;
        viewRef = new WeakReference<>(view);
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void detachView() {
        if (null != viewRef) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return (null == viewRef ? null : viewRef.get());
    }

    @Override
    public void destroy() {
        presenterDestroyed = true;
    }


    /**
     * Returns msg unchanged for any code not listed; -9997 logs out via CommonUtils.exitLogin but
     * keeps the incoming msg, while for example 350025 replaces msg with the night_checking
     * string.
     */
    public String handleErrorCode(int code, String msg, Context context) {
        switch (code) {
            case -9999:
                msg = sServerErrorMsg;
                break;
            case -9997:   // 退出登录
                CommonUtils.exitLogin(context);
                break;
            case -9998:
                msg = context.getResources().getString(R.string.error_param_check_type);
                break;
            case -9996:  // 没有权限
                msg = context.getResources().getString(R.string.home_page_link_manager);
                break;

            case 350025:  // 夜审
                msg = context.getResources().getString(R.string.night_checking);
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * Null, timeouts, connect or unknown-host failures and everything else map to a new Throwable
     * holding only a localized message, so the original stack and cause are not passed on.
     */
    public Throwable handlerErrorException(Throwable e) {
        if (e != null) {
            LogUtils.e("errors: " + e.getMessage());
        }
        Throwable throwable ;
        if (e instanceof SocketTimeoutException) {
            throwable = new Throwable(BaseApplication.getInstance().getResources().getString(R.string.error_state_SocketTimeoutException));
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            throwable = new Throwable(BaseApplication.getInstance().getResources().getString(R.string.error_state_ConnectException));
        } else {
            throwable = new Throwable(BaseApplication.getInstance().getResources().getString(R.string.error_state_OtherException));
        }
        return throwable;
    }


}
