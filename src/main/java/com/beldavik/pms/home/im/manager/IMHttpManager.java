/*
 * Fetches two things the IM connection needs over HTTP: a dispatch host address, kept in SPUtils
 * under "IM_DISPATCH_HOST", and an IM token, kept in UserCenter. Each request first clears its
 * stored value, runs on the io scheduler and delivers on the main thread. On both success and
 * error it then calls an optional callback, so callers read the stored value after the callback
 * and find it empty or missing when the request failed. A single lazily created instance serves
 * all callers.
 */
package com.beldavik.pms.home.im.manager;

import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.Errors;
import com.ixdarex.common.bean.home.ChooseHotel;
import com.ixdarex.common.bean.im.HostImBean;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.net.RetrofitClient;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.common.utils.SPUtils;

import java.util.HashMap;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IMHttpManager {

    private static IMHttpManager instance;

    /**
     * Creates the shared instance on first use; the second check inside the lock stops two racing
     * threads from each creating one.
     */
    public static IMHttpManager getInstance() {
        if (instance == null) {
            synchronized (IMHttpManager.class) {
                if (instance == null) {
                    instance = new IMHttpManager();
                }
            }
        }
        return instance;
    }

    //获取调度服地址
    public void requestImHost() {
        requestImHost(null);
    }


    public void requestImHost(IHostCallback hostCallback) {
        // Clearing first means a failed or non-zero-code response leaves no host stored rather
        // than the previous one.
        SPUtils.getInstance().remove("IM_DISPATCH_HOST");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("system", "pms");
        RetrofitClient.create_IM()
                .getImHost(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult<HostImBean, Errors>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(hostCallback!=null){
                            hostCallback.returnHost();
                        }
                    }

                    @Override
                    public void onNext(BaseResult<HostImBean, Errors> result) {
                        // The domain is stored only for code 0 with non-null data, and the
                        // callback runs afterwards in every case.
                        if (result.getCode() == 0) {
                            if (result.getData() != null) {
                                HostImBean hostImBean = result.getData();
                                LogUtils.i("host-------" + hostImBean.getDomain());
                                SPUtils.getInstance().put("IM_DISPATCH_HOST", hostImBean.getDomain());
                            }
                        }
                        if(hostCallback!=null){
                            hostCallback.returnHost();
                        }
                    }
                });
    }


    //获取token
    public void getIMToken() {
        getIMToken(null);
    }
    //获取token
    public void getIMToken(ITokenCallback tokenCallback) {
        UserCenter userCenter = UserCenter.getInstance(ActivityUtils.getTopActivity());
        // With no UserCenter no request is made and the callback is never called.
        if (userCenter == null) return;
        // Clearing the token first means a failed request leaves an empty string rather than the
        // old token.
        userCenter.putIMToken("");
        ChooseHotel chooseHotel = userCenter.getLoginHotelBean();
        // Without a logged-in hotel, hotel id 0 is sent.
        long hotelId = chooseHotel != null ? chooseHotel.id : 0;
        RetrofitClient.create_IM()
                .getIMToken("pms", String.valueOf(hotelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<String, Errors>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(tokenCallback!=null){
                            tokenCallback.returnToken();
                        }
                    }

                    @Override
                    public void onNext(BaseResult<String, Errors> result) {
                        // The token is stored only for code 0; otherwise it stays the empty string
                        // set above.
                        if (result.getCode() == 0) {
                            userCenter.putIMToken(result.data);
                        }
                        if(tokenCallback!=null){
                            tokenCallback.returnToken();
                        }
                    }
                });
    }

    /**
     * Signals only that the host request finished; the result is read from SPUtils.
     */
    public interface IHostCallback {
        void returnHost();
    }

    /**
     * Signals only that the token request finished; the token is read from UserCenter.
     */
    public interface ITokenCallback {
        void returnToken();
    }
}
