/*
 * Keeps one STOMP-over-WebSocket chat connection for the logged-in user and hotel, and routes chat
 * traffic through it. connect() loads an IM token (fetching one if none is stored), takes the
 * dispatch host from preferences or requests it, builds the client URL and cookie header,
 * subscribes to lifecycle events and the per-user topic, and then connects. Each incoming payload
 * is acknowledged and then handed to the callback, shown as a forced-logout dialog, or answered by
 * requesting a fresh host. Outgoing messages wait in a map keyed by rdc until an ack removes them,
 * and a 2-second timer reports stale entries as failed. The token, key, user and hotel ids and the
 * current chat partner are shared fields, so getRemindUrl must run before getConnectUrl, as
 * dealDomain does.
 */
package com.beldavik.pms.home.im.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixdarex.common.bean.im.BaseMsgBean;
import com.ixdarex.common.bean.im.IMBean;
import com.ixdarex.common.bean.im.IMPreInfoBean;
import com.ixdarex.common.bean.loginLib.UserInfo;
import com.ixdarex.common.customview.ConfirmDialog;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.CommSharedPreferencesUtil;
import com.ixdarex.common.utils.DeviceUtils;
import com.ixdarex.common.utils.GsonUtil;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.common.utils.SPUtils;
import com.beldavik.pms.home.im.ICallBack;
import com.beldavik.pms.home.im.IMProcessor;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;

/**
 * Implements IMProcessor, so callers only see connect, disconnect, send, sendChatInfo and
 * setIMCallBack; every other step is driven internally by connection events and the timer.
 */
public class StompManager implements IMProcessor {

    /**
     * Created lazily by getInstance with a double-checked lock, so every caller shares the same
     * connection state.
     */
    private static StompManager instance;
    private static final String TAG = "StompManager";
    /**
     * Base query for the socket URL; getRemindUrl appends jwt, key and hotel parameters to it.
     */
    private static final String REMIND_URL = "/api/im/platform/remind_endpoint/websocket?type=2&source=app&deviceType=5";
    private static final String SEND_URL = "/api/im/platform/msg/send";
    private StompClient mStompClient;

    private CompositeDisposable mCompositeDisposable;
    private ICallBack mCallBack;

    /**
     * Id of the chat partner, set by sendChatInfo and empty until then; isNeedDeal filters on it
     * and dealReTy uses it to pick the ack type.
     */
    public String mToUseId = "";

    public String mIMToken;
    /**
     * Built as "android_b_" + device id without dashes + "_" + user id; used in the URL query, the
     * topic path and every ack.
     */
    public String mStompKey;
    private Context mContext;
    private CommSharedPreferencesUtil mSpInstance;

    public long mUserId;
    public long mHotelId;
    private Subscription mSubscribe;
    /**
     * Outgoing messages waiting for an ack, keyed by rdc: send adds, an ack with the same rdc
     * removes, and the timer expires them.
     */
    private HashMap<String, BaseMsgBean> mIMBeanMap = new HashMap<>();
    /**
     * Holds the keys that expired in one timer tick; cleared at the start of each non-empty tick,
     * and this same list object is passed to onSendFail.
     */
    private ArrayList<String> mFailIMList = new ArrayList<>();

    public static StompManager getInstance() {
        if (instance == null) {
            synchronized (StompManager.class) {
                if (instance == null) {
                    instance = new StompManager();
                }
            }
        }
        return instance;
    }

    /**
     * Besides building the URL, sets mHotelId, mUserId and mStompKey as side effects; for example
     * device "ab-cd" and user 42 give key "android_b_abcd_42". Without user info it returns only
     * the key left by an earlier call.
     */
    private String getRemindUrl() {

        UserInfo userInfoBean = UserCenter.getInstance(mContext).getUserInfoBean();


        String device = DeviceUtils.getAndroidID();

        if (!TextUtils.isEmpty(device)) {
            device = device.replaceAll("-", "");
        }


        if (userInfoBean != null) {


            String hotelLogoUrl = "";
            String hotelNickName = "";
            String countryName = "";
            String hotelPhone = "";
            // With no login hotel, the four hotel strings stay empty and mHotelId keeps its
            // earlier value.
            if (UserCenter.getInstance(mContext).getLoginHotelBean() != null) {
                mHotelId = UserCenter.getInstance(mContext).getLoginHotelBean().id;
                hotelNickName = UserCenter.getInstance(mContext).getLoginHotelBean().name;
                countryName = UserCenter.getInstance(mContext).getLoginHotelBean().countryName;
                hotelPhone = UserCenter.getInstance(mContext).getLoginHotelBean().contact;
                hotelLogoUrl = UserCenter.getInstance(mContext).getLoginHotelBean().hotelHeadUrl;
            }

            if (TextUtils.isEmpty(hotelLogoUrl)) {
                hotelLogoUrl = "";
            }

            mUserId = userInfoBean.id;
            mStompKey = "android" + "_" + "b" + "_" + device + "_" + mUserId;

            // Hotel values are URL encoded; empty hotel fields produce empty
            // parameters such as "&nick=".
            return REMIND_URL + "&jwt=" + mIMToken + "&key=" + mStompKey
                    + "&nick=" + encodeParam(hotelNickName)
                    + "&avatar=" + encodeParam(hotelLogoUrl)
                    + "&phone=" + encodeParam(hotelPhone)
                    + "&countryName=" + encodeParam(countryName);
        }

        return REMIND_URL + "&key=" + mStompKey;
    }


    /**
     * Percent-encodes in UTF-8, so "A B" becomes "A+B"; null is returned unchanged, and if the
     * encoding exception is thrown the raw value is used.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Topic path for incoming messages, e.g. user 42 with the key above gives
     * "/user/42/pms/android_b_abcd_42".
     */
    private String getConnectUrl() {
        return "/user/" + mUserId + "/pms/" + mStompKey;
    }

    /**
     * A disposed CompositeDisposable rejects new additions, so a fresh one is created after
     * disposing the old listeners; this keeps a reconnect from leaving duplicate subscribers.
     */
    private void resetSubscriptions() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Sets 15000 ms client and server heartbeats, then registers the lifecycle and topic listeners
     * before connect() so they are in place when the connection opens.
     */
    private void connectStomp() {
        //1.构建信令通道
        mStompClient.withClientHeartbeat(15000).withServerHeartbeat(15000);
        //2.注册环境状态事件监听通道
        resetSubscriptions();
        Disposable dispLifecycle = mStompClient.lifecycle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lifecycleEvent -> {
                    switch (lifecycleEvent.getType()) {
                        case OPENED:
                            // Resets the error counter so that a later failure starts the retry
                            // ladder again.
                            mCount = 0;
                            LogUtils.i("StompManager-----Stomp connection opened");
                            if (mCallBack != null) {
                                mCallBack.onConnectSuccess();
                            }
                            break;
                        case ERROR:
                            LogUtils.i("StompManager-----Stomp connection error", lifecycleEvent.getException());
                            // Escalates by error count: the first error retries through the cached
                            // host, the second requests a new host, and the third reports failure;
                            // later errors only increment, because the counter resets only on
                            // OPENED.
                            if (mCount == 0) {
                                innerConnect();
                            } else if (mCount == 1) {
                                requestDomain();
                            } else if (mCount == 2) {
                                if (mCallBack != null) {
                                    mCallBack.onConnectFail();
                                }
                            }
                            mCount++;
                            break;
                        case CLOSED:
                            LogUtils.i("StompManager-----Stomp connection closed");
                            if (mCallBack != null) {
                                mCallBack.onConnectFail();
                            }
                            // Drops the listeners after a close; a reconnect goes through
                            // dealDomain, which registers them again.
                            resetSubscriptions();
                            break;
                        case FAILED_SERVER_HEARTBEAT:
                            if (mCallBack != null) {
                                mCallBack.onConnectFail();
                            }
                            LogUtils.i("StompManager-----Stomp failed server heartbeat");
                            // Tears the connection down and rebuilds it through innerConnect;
                            // mCount is not changed here.
                            innerDisconnect();
                            innerConnect();
                            break;
                    }
                }, throwable -> LogUtils.e("StompManager-------lifecycle" + throwable));
        mCompositeDisposable.add(dispLifecycle);

        //3 接受消息通道
        Disposable dispTopic = mStompClient.topic(getConnectUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicMessage -> {
                    LogUtils.e("StompManager-------topic" + topicMessage.getPayload());
                    // Payloads are handled on the main thread, the same thread as the timer, so
                    // mIMBeanMap is read and changed there.
                    dealTopic(topicMessage.getPayload());
                }, throwable -> LogUtils.e("StompManager-------topic" + throwable));


        mCompositeDisposable.add(dispTopic);
        //4 开始连接
        mStompClient.connect();
    }

    private Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        // Only the first cookie named pms_token is used, giving e.g. "pms_token=abc;domain=h";
        // with no such cookie the header value is an empty string.
        List<Cookie> cookies = UserCenter.getInstance(mContext).getCookie();
        String cookieInfoStr = "";
        for (int i = 0; cookies != null && i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            if ("pms_token".equals(cookie.name())) {
                cookieInfoStr = cookie.name() + "=" + cookie.value();
                cookieInfoStr = cookieInfoStr + ";" + "domain=" + cookie.domain();
                break;
            }
        }
        header.put("Cookie", cookieInfoStr);
        return header;
    }

    private void dealTopic(String payload) {
        if (!TextUtils.isEmpty(payload)) {
            IMBean imBean = GsonUtil.parseJsonWithGson(payload, IMBean.class);
            if (imBean != null) {
                // Every parsed message goes through dealReTy first, so a non-ack message is
                // acknowledged even when isNeedDeal later filters it out.
                dealReTy(imBean);
                // Types other than these three are ignored after the acknowledgement step.
                switch (imBean.getReTy()) {
                    case "msg":
                        if (isNeedDeal(imBean)) {
                            dealImBean(imBean);
                        }
                        break;
                    case "kick":
                        exitDialog();
                        break;
                    // The server asks for a move: drop the connection and fetch a new host rather
                    // than reuse the cached one.
                    case "reconnect":
                        innerDisconnect();
                        requestDomain();
                        break;
                }
            }
        }
    }

    /**
     * Accepts a message when its receiver t is the partner, or when its group tog is this hotel
     * and its sender f is the partner.
     */
    private boolean isNeedDeal(IMBean bean) {
        if (String.valueOf(mToUseId).equals(bean.getT())) {
            return true;
        } else {
            if (String.valueOf(mHotelId).equals(bean.getTog())) {//酒店
                if (mToUseId.equals(bean.getF())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 抽取消息中的文本
     */
    private void dealImBean(IMBean imBean) {
        BaseMsgBean msg = IMBeanManager.parseIM2Msg(imBean);
        if (msg != null && mCallBack != null) {
            mCallBack.onReceive(msg);
        } else {
            LogUtils.e(TAG, "dealImBean.....fail");
        }
    }

    /**
     * An ack clears the pending entry whose rdc it names; any other message gets an ack echoing
     * its rds, with at 1 when the sender is the current partner and 2 otherwise.
     */
    private void dealReTy(IMBean bean) {
        if ("ack".equals(bean.getReTy())) {
            mIMBeanMap.remove(bean.getRdc());
        } else {
            IMBean ackIm = new IMBean();
            ackIm.setReTy("ack");
            ackIm.setRds(bean.getRds());
            ackIm.setK(mStompKey);
            ackIm.setJwt(mIMToken);
            if (!TextUtils.isEmpty(mToUseId) && mToUseId.equals(bean.getF())) {
                ackIm.setAt(1);
            } else {
                ackIm.setAt(2);
            }
            sendInfo(GsonUtil.parseIMToJson(ackIm));
        }

    }


    /**
     * 重复登录
     */
    private void exitDialog() {
        // Disconnects before asking; "yes" reconnects through the cached host, and "cancel"
        // finishes mContext, which connect() took from the top activity.
        innerDisconnect();
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle("聊天帐号下线通知");
        dialog.setMessage("您的聊天账号在其他设备登录，需要重新登录，请注意账号安全");

        dialog.setYesOnclickListener("重新登录", () -> {
            innerConnect();
        });

        dialog.setNoOnclickListener("取消", () -> {
            ((Activity) mContext).finish();
        });

        dialog.show();
    }

    @Override
    public void connect() {
        // The top activity serves as context for the user centre, the preferences and the logout
        // dialog.
        mContext = ActivityUtils.getTopActivity();
        mSpInstance = CommSharedPreferencesUtil.getInstance(mContext);
        mIMToken = mSpInstance.getString("IM_TOKEN");
        if (!TextUtils.isEmpty(mIMToken)) {
            innerConnect();
            // The resend timer starts only once a token is present, on either path.
            interval();
        } else {
            // The fetch stores the token, so the callback reads the preference again instead of
            // taking a value.
            IMHttpManager.getInstance().getIMToken(() -> {
                //更新
                mIMToken = mSpInstance.getString("IM_TOKEN");
                if (!TextUtils.isEmpty(mIMToken)) {
                    innerConnect();
                    interval();
                } else if (mCallBack != null) {
                    mCallBack.onConnectFail();
                }
            });
        }
    }

    private void innerConnect() {
        // Reuses the last dispatch host if one is stored; otherwise asks the server for one.
        String host = SPUtils.getInstance().getString("IM_DISPATCH_HOST");
        if (!TextUtils.isEmpty(host)) {
            dealDomain(host);
        } else {
            requestDomain();
        }
    }

    private void requestDomain() {
        IMHttpManager.getInstance().requestImHost(() -> {
            String imHost = SPUtils.getInstance().getString("IM_DISPATCH_HOST");
            if (!TextUtils.isEmpty(imHost)) {
                dealDomain(imHost);
            } else {
                if (mCallBack != null) {
                    mCallBack.onConnectFail();
                }
            }
        });
    }

    private int mCount = 0;

    /**
     * Builds a new client for each host; getRemindUrl runs once for the log line and again for the
     * URL, setting the same fields both times.
     */
    private void dealDomain(String domain) {
        LogUtils.e("StompManagergetRemindUrl()---" + getRemindUrl());
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, domain + getRemindUrl(), getHeader());
        resetSubscriptions();
        connectStomp();
    }

    @Override
    public void disconnect() {
        // Clears context and hotel id, stops the timer and forgets pending messages; mUserId and
        // mStompKey are kept.
        mContext = null;
        mHotelId = 0;
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
        mIMBeanMap.clear();
        innerDisconnect();
    }

    private void innerDisconnect() {
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void send(BaseMsgBean msg) {
        // Registered before sending so the timer can expire it from msg.time; a second message
        // with the same rdc replaces the first.
        mIMBeanMap.put(msg.rdc, msg);
        sendInfo(GsonUtil.parseIMToJson(IMBeanManager.parseMsgToIM(msg)));
    }

    private void sendInfo(String imBean) {
        // Needs the client from dealDomain; send results are only logged, and delivery failure is
        // detected by the timer instead.
        mStompClient.send(SEND_URL, imBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.e("StompManager-send---完成了");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("StompManager-send---" + e.getMessage());
                    }
                });
    }

    @Override
    public void sendChatInfo(IMPreInfoBean imInfo) {
        if (imInfo != null) {
            // The partner is set before sending so that later incoming messages are filtered and
            // acknowledged against this user.
            mToUseId = imInfo.toUserId;
            sendInfo(GsonUtil.parseIMToJson(imInfo.imBean));
        }
    }

    @Override
    public void setIMCallBack(ICallBack callBack) {
        mCallBack = callBack;
    }

    public void interval() {
        LogUtils.i(TAG, "启动定时轮训.....");
        // Ticks every 2 seconds on the main thread; each tick removes and reports messages waiting
        // longer than 2 seconds.
        mSubscribe = Observable.interval(2, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (!mIMBeanMap.isEmpty()) {
                            mFailIMList.clear();
                            Iterator<Map.Entry<String, BaseMsgBean>> iterator = mIMBeanMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, BaseMsgBean> next = iterator.next();
                                // Example: time 1000 and now 3500 gives 2500 > 2000, so the entry
                                // is expired; with 2-second ticks a lost message is reported about
                                // 2 to 4 seconds after its time.
                                if (System.currentTimeMillis() - next.getValue().time > 2 * 1000) {
                                    mFailIMList.add(next.getKey());
                                    iterator.remove();
                                }
                            }

                            if (!mFailIMList.isEmpty() && mCallBack != null) {
                                // Reported only when at least one entry expired and a callback is
                                // set; expired entries are removed from the map either way.
                                mCallBack.onSendFail(mFailIMList);
                            }

                        }
                    }
                });
    }
}
