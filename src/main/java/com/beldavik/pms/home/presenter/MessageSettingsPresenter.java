/*
 * Presenter that loads notification settings and switches single notices on or off over Retrofit,
 * then hands the results to the attached IMessageSettingsView. Each request shows progress with
 * tag 0, runs the call on the io scheduler and delivers callbacks on the main thread. A result
 * code of 0 counts as success; any other code becomes an error Throwable whose message comes from
 * handleErrorCode. Every view call first checks isViewAttached, since a response can arrive after
 * the view has detached.
 */
package com.beldavik.pms.home.presenter;

import android.content.Context;

import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.Errors;
import com.ixdarex.common.mvp.MvpBasePresenter;
import com.ixdarex.common.net.RetrofitClient;
import com.beldavik.pms.home.view.IMessageSettingsView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageSettingsPresenter extends MvpBasePresenter<IMessageSettingsView> {
    /**
     * Used only when handleErrorCode builds the text for a non-zero result code.
     */
    private Context context;

    public MessageSettingsPresenter(Context context) {
        this.context = context;
    }

    /**
     * Sends an empty parameter map; the all flag is never sent and only comes back unchanged to
     * onGetNoticeList.
     */
    public void requestNoticieList(boolean all) {
        if (isViewAttached()) {
            getView().showProgress(0);
        }
        HashMap<String, String> map = new HashMap<>();
        RetrofitClient.create()
                .requestNoticieList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Map<String, String>, Errors>>() {
                    // Under the rx Observer contract onCompleted follows onNext after a normal
                    // response, so the view also gets onCompleted(0) after a non-zero code was
                    // reported through onError; a transport failure calls onError and skips this.
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onError(handlerErrorException(e), 0);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<Map<String, String>, Errors> result) {
                        // A non-zero code arrives in a normal response, so it is routed to the
                        // same onError(..., 0) as a transport error.
                        if (result.getCode() == 0) {
                            Map<String, String> dataList = result.getData();
                            if (isViewAttached()) {
                                getView().onGetNoticeList(dataList, all);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)), 0);
                            }
                        }
                    }
                });

    }

    /**
     * Sends type, enable and hotelId as string parameters, with type converted by String.valueOf,
     * e.g. 3 becomes "3".
     */
    public void requestNoticieSwitch(int type, String enable, String hotelId) {
        if (isViewAttached()) {
            getView().showProgress(0);
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("enable", enable);
        map.put("hotelId", hotelId);
        RetrofitClient.create()
                .requestNoticieSwitch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onError(handlerErrorException(e), 0);
                        }
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        // On success the view receives the type and enable values that were sent,
                        // not data from the response.
                        if (result.getCode() == 0) {
                            if (isViewAttached()) {
                                getView().onGetNoticeSwitch(type, enable);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)), 0);
                            }
                        }
                    }
                });
    }
}
