/*
 * Reports a log record for an HTTP request and its response code to a separate log server, and
 * fetches the server-side switch that decides which records are dropped. reportLogFilter picks the
 * switch entry that matches the installed version code. It saves that entry under "log_filter" in
 * shared preferences and in mLogStatusBean. reportLog reads mLogInfoJson and checks
 * mLogStatusBean. It then extracts the request parameters and looks up the request path in the
 * interface-info map. It posts a LogBean as JSON only when that path is listed. Both methods call
 * ActivityUtils.getTopActivity(), so they need an activity in the foreground.
 */
package com.ixdarex.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdarex.common.LogInfoEntity;
import com.ixdarex.common.bean.LogBean;
import com.ixdarex.common.bean.LogSwitchBean;
import com.ixdarex.common.net.LogInfoJsonInstance;
import com.ixdarex.common.net.LyServerLogApi;
import com.ixdarex.common.net.RetrofitClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LyLogEventUtil {

    /**
     * Volatile so that threads taking the unlocked first check in getInstance see a fully
     * constructed instance.
     */
    private static volatile LyLogEventUtil singleton = null;
    /**
     * Static, but assigned in the private constructor, which getInstance runs at most once.
     */
    private static LyServerLogApi mLyServerLogApi;
    /**
     * Re-read at the start of every reportLog call, so it holds the value from the last call.
     */
    private String mLogInfoJson;

    /**
     * Null means no filter, and reportLog then reports every listed interface; it is set by
     * reportLogFilter or setLogStatusBean.
     */
    private LogSwitchBean.LogStatus mLogStatusBean;

    public LogSwitchBean.LogStatus getLogStatusBean() {
        return mLogStatusBean;
    }

    public void setLogStatusBean(LogSwitchBean.LogStatus logStatusBean) {
        this.mLogStatusBean = logStatusBean;
    }

    private LyLogEventUtil() {
        // 初始化LOG服务器的RetrofitApi
        mLyServerLogApi = RetrofitClient.create_LOG();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from both constructing it.
     */
    public static LyLogEventUtil getInstance() {
        if (singleton == null) {
            synchronized (LyLogEventUtil.class) {
                if (singleton == null) {
                    singleton = new LyLogEventUtil();
                }
            }
        }
        return singleton;
    }

    /**
     * 获取动态日志控制参数
     */
    public void reportLogFilter() {
        // The request runs on the IO scheduler and results arrive on the main thread; errors are
        // ignored, so a failed fetch keeps the previous filter.
        mLyServerLogApi.reportLogFilter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LogSwitchBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<LogSwitchBean> logSwitchBeans) {
                        // The first non-null entry whose versionCode equals the app's version code
                        // wins and the loop breaks. If no entry matches, neither the stored nor
                        // the in-memory filter changes.
                        for (int i = 0; i < logSwitchBeans.size(); i++) {
                            LogSwitchBean logSwitchBean = logSwitchBeans.get(i);
                            if (logSwitchBean == null) {
                                continue;
                            }
                            if (CommonUtils.getVersionCode(ActivityUtils.getTopActivity().getApplicationContext()) == logSwitchBean.getVersionCode()) {
                                LogSwitchBean.LogStatus logStatus = logSwitchBean.getLogStatus();
                                if (logStatus != null) {
                                    CommSharedPreferencesUtil.getInstance(ActivityUtils.getTopActivity().getApplicationContext())
                                            .putString("log_filter", GsonUtil.beanToJson(logStatus));
                                } else {
                                    // A matching entry without a status removes the saved filter,
                                    // so a stale one is not restored later.
                                    CommSharedPreferencesUtil.getInstance(ActivityUtils.getTopActivity().getApplicationContext())
                                            .remove("log_filter");
                                }
                                // Updated together with the saved copy; a null here turns off all
                                // filtering in reportLog.
                                mLogStatusBean = logStatus;
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * 上报日志
     *
     */
    public void reportLog(Request request, int responseCode, String message) {
        // 先确定日志状态
        mLogInfoJson = LogInfoJsonInstance.getInstance().getLogInfoJson(ActivityUtils.getTopActivity().getApplicationContext());
        // Without the local interface map no path can be resolved to an action, so nothing is
        // reported.
        if (TextUtils.isEmpty(mLogInfoJson)) { // 本地jsonInfo为空
            return;
        }
        if (mLogStatusBean != null) {
            // reportLog 0 blocks every record. With 1 and a non-null ruleOut, a record is skipped
            // when ruleOut contains the response code as text, for example 404 as "404". Any other
            // value reports everything.
            if (mLogStatusBean.reportLog == 0) { // 0 禁止上报
                return;
            } else if (mLogStatusBean.reportLog == 1 && mLogStatusBean.ruleOut != null) { // 1 规则上报
                if (mLogStatusBean.ruleOut.contains(String.valueOf(responseCode))) {//禁止
                    return;
                }
            }
        }
        String reqMethod = request.method(); // 获取请求方式
        String url = request.url().encodedPath();
        // encodedPath always starts with "/", so "/api/user/info" becomes "api/user/info", the key
        // looked up in the map below.
        url = url.substring(1);
        String requestParams = "";
        // Only form-encoded POST bodies are captured, with names and values still percent-encoded.
        // Other POST bodies, and methods other than GET or POST, leave requestParams as "".
        if ("POST".equals(reqMethod)) {
            // 获取post请求中的参数
            Map<String, String> paramsMap = new HashMap<>();
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i++) {
                    paramsMap.put(formBody.encodedName(i), formBody.encodedValue(i));
                }
                requestParams = JsonUtils.toJson(paramsMap);
            }
        }
        if ("GET".equals(reqMethod)) {
            // get请求
            HttpUrl httpUrl = request.url().newBuilder().build();
            // queryParameter returns the first value of a name, so for "?id=1&id=2" only "1" is
            // logged.
            Set<String> keySet = httpUrl.queryParameterNames();
            Map<String, String> paramsMap = new HashMap<>();
            for (String key : keySet) {
                paramsMap.put(key, httpUrl.queryParameter(key));
            }
            requestParams = JsonUtils.toJson(paramsMap);
        }
        // 接口信息
        Type mapType = new TypeToken<Map<String, LogInfoEntity>>() {
        }.getType();
        // The whole interface map is parsed again on every call; it maps request paths to their
        // action entries.
        Map<String, LogInfoEntity> map = new Gson().fromJson(mLogInfoJson, mapType);
        LogInfoEntity value = map.get(url); // 接口信息
        // Paths missing from the map are not reported at all.
        if (value != null) {
            String logCode = value.getActionCode(); // 埋点编码
            // A second ruleOut check against the action code, so one rule list may hold both
            // response codes and action codes.
            if (mLogStatusBean != null
                    && mLogStatusBean.reportLog == 1
                    && mLogStatusBean.ruleOut != null
                    && mLogStatusBean.ruleOut.contains(logCode)) { // 禁止上报的编码
                return;
            }
            String actionName = value.getActionName(); // 事件名称
            String actionDesc = value.getActionDes(); // 事件说明
            String actionLevel = value.getActionLevel();
            // Long.parseLong throws NumberFormatException if the action code is null or not
            // numeric, and that exception propagates out of reportLog.
            LogBean logBean = new LogBean(Long.parseLong(logCode), actionName, url, String.valueOf(responseCode), message,
                    actionDesc, requestParams, actionLevel); // 包装Bean类
            // 初始化设备公共数据
            logBean.initCommonData();
            MediaType JSON = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(JSON, JsonUtils.toJson(logBean));
            // 发送post请求
            mLyServerLogApi.reportLog(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String obj) {

                        }
                    });
        }
    }
}
