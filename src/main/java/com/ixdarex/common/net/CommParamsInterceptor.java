/*
 * OkHttp interceptor that adds a fixed set of common parameters to each request as headers, query
 * parameters or form fields, chosen by the type set on its Builder, and then inspects the JSON
 * response. After the call it reads serverTime and code from the body, publishes the server time
 * for clock calibration and reacts to known codes by logging out or posting events. Any parsing
 * failure is swallowed, so the response goes back to the caller unchanged. Instances come only
 * from Builder.build, which requires a type.
 */
package com.ixdarex.common.net;

import android.util.Log;

import com.ixdarex.common.bean.NightCheckEvent;
import com.ixdarex.common.bean.NoPermissionEvent;
import com.ixdarex.common.bean.ShiftInvalidEvent;
import com.ixdarex.common.bean.event.RequestTime;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.CommonUtils;
import com.ixdarex.common.utils.EventBusUtils;
import com.ixdarex.common.utils.LyLogEventUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 在request中添加公共后缀参数或者添加在queryString中
 */
public class CommParamsInterceptor implements Interceptor {

    public static final String TAG = " CommParamsInterceptor";

    /**
     * The same map the Builder filled, so params added to that Builder after build also appear in
     * later requests.
     */
    private Map<String, Object> mParams;

    private Builder.Type mType;

    private CommParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        switch (mType) {
            case FORM:
                request = addParams2FormBody(request, mParams);
                break;
            case QUERY_STRING:
                request = addParams2UrlQueryString(request, mParams);
                break;
            case HEADER:
                request = addParams2Header(request, mParams);
                break;
            // Compared case-insensitively: GET uses the query string and POST the form body; any
            // other method, such as PUT or DELETE, is sent without the common params.
            case AUTO:
                String method = request.method();

                if (method.equalsIgnoreCase("get")) {
                    request = addParams2UrlQueryString(request, mParams);
                } else if (method.equalsIgnoreCase("post")) {
                    request = addParams2FormBody(request, mParams);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown type");
        }

        Response response = chain.proceed(request);
        try {
            Charset UTF8 = Charset.forName("UTF-8");

            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Buffers the whole body without consuming it, so reading a clone below leaves all
            // bytes for the caller's own parsing.
            source.request(Long.MAX_VALUE);

            Buffer buffer = source.buffer();

            MediaType contentType = responseBody.contentType();
            Charset charset = UTF8;
            if (contentType != null) {
                // Uses the declared charset, falling back to UTF-8 when the content type names
                // none.
                charset = contentType.charset(UTF8);
            }
            String json = buffer.clone().readString(charset);
            JSONObject res = new JSONObject(json);
            // getLong throws when serverTime is missing, which also skips the code handling,
            // because the catch below swallows it.
            long serverTime = res.getLong("serverTime");                   // 根据服务器返回的time 做时间校准
            EventBusUtils.postEvent(new RequestTime(serverTime));
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            // Code 0 is success; the listed codes log out on the top activity or post an event;
            // every other code is reported with the request and msg to the behaviour log.
            switch (code) {
                case 0:  // 正常 不处理
                    break;
                case -9997: // token退出登录
                    if (ActivityUtils.getTopActivity() != null) {
                        CommonUtils.exitLogin(ActivityUtils.getTopActivity());
                    }
                    break;
                case 350025:  // 夜审
                    EventBus.getDefault().post(new NightCheckEvent(code));
                    break;
                case 300060:  // 交接班
                    EventBus.getDefault().post(new ShiftInvalidEvent());
                    break;
                case -9996:   // 没有权限
                    EventBus.getDefault().post(new NoPermissionEvent());
                    break;
                default:
                    LyLogEventUtil.getInstance().reportLog(request, code, msg);        // 数据接口请求失败，上传行为日志
                    break;
            }
        } catch (Throwable t) {
            // ignore
        }

        return response;
    }

    /**
     * addHeader appends rather than replaces, so a header already on the request ends up with two
     * values; a null value is sent as the text null.
     */
    private Request addParams2Header(Request request, Map<String, Object> params) {
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, Object> entry : entries) {
            builder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
        }

        return builder.build();
    }

    private Request addParams2UrlQueryString(Request request, Map<String, Object> params) {
        HttpUrl.Builder builder = request.url().newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // addQueryParameter encodes the name and value, and String.valueOf turns a null value
            // into the text null.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }

        return request.newBuilder().url(builder.build()).build();
    }

    /**
     * Merges existing fields and common params into a TreeMap, so the rebuilt body is sorted by
     * name, a common param overwrites a field of the same name and repeated original names keep
     * only their last value; for example b=1&a=2 plus c=3 becomes a=2&b=1&c=3. Bodies that are not
     * FormBody, including a null body, pass through with only a warning.
     */
    private Request addParams2FormBody(Request request, Map<String, Object> importParams) {
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            int size = formBody.size();
            Map<String, String> originParams = new TreeMap<>(); //添加到最后的参数 需要排序
            for (int i = 0; i < size; i++) {
                originParams.put(formBody.name(i), formBody.value(i));
            }

            for (Map.Entry<String, Object> entry : importParams.entrySet()) {
                originParams.put(entry.getKey(), String.valueOf(entry.getValue()));
            }

            // 构建新的 FormBody
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : originParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }

            return request.newBuilder().post(builder.build()).build();
        } else {
            // request.body() is not FormBody, nothing to do
            Log.w(TAG, "RequestBody => " + (body == null ? "null" : body.getClass().getCanonicalName()) + " Not Support Yet!");
        }
        return request;
    }

    /**
     * Collects params in a TreeMap, so a second call with the same key replaces the earlier value,
     * and build hands that same map to the interceptor.
     */
    public static class Builder {

        private Map<String, Object> mParams;

        private Type mType;

        public Builder() {
            mParams = new TreeMap<>();
        }

        public enum Type {
            HEADER,         //放在请求头部
            QUERY_STRING,   //放在url后面
            FORM,           // application/x-www-form-urlencoded 提交形式
            AUTO            // 根据method判断放在url后还是请求体中 get放在url后，post放在请求体中
        }

        public Builder type(Type type) {
            mType = type;
            return this;
        }

        public Builder params(String key, String value) {
            mParams.put(key, value);
            return this;
        }

        public Builder params(String key, Integer value) {
            mParams.put(key, value);
            return this;
        }
        public Builder params(String key, Double value) {
            mParams.put(key, value);
            return this;
        }

        public CommParamsInterceptor build() {
            if (mType == null) {
                throw new IllegalArgumentException("must set type");
            }

            CommParamsInterceptor commParamsInterceptor = new CommParamsInterceptor();
            commParamsInterceptor.mType = mType;
            commParamsInterceptor.mParams = mParams;
            return commParamsInterceptor;
        }
    }
}
