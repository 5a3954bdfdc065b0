package com.ixdarex.common.net;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds common params (lang, timeZone, busiSystem, hotelId or groupId) to every form POST's body and
 * to every GET's query, where the call has not sent that name itself. Other requests pass unchanged. Unlike CommParamsInterceptor it leaves the response alone, so
 * the response codes are handled once per request.
 */
public class BasicParamsInterceptor implements Interceptor {

    private final Map<String, String> paramsMap = new LinkedHashMap<>();

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!paramsMap.isEmpty() && "POST".equalsIgnoreCase(request.method()) && request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i < body.size(); i++) {
                builder.addEncoded(body.encodedName(i), body.encodedValue(i));
            }
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (!hasField(body, entry.getKey())) builder.add(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().post(builder.build()).build();
        } else if ("GET".equalsIgnoreCase(request.method())) {
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (request.url().queryParameter(entry.getKey()) == null) url.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().url(url.build()).build();
        }
        return chain.proceed(request);
    }

    private static boolean hasField(FormBody body, String name) {
        for (int i = 0; i < body.size(); i++) {
            if (name.equals(body.name(i))) return true;
        }
        return false;
    }

    public static class Builder {

        private final BasicParamsInterceptor interceptor = new BasicParamsInterceptor();

        public Builder addParam(String key, String value) {
            interceptor.paramsMap.put(key, value);
            return this;
        }

        public BasicParamsInterceptor build() {
            return interceptor;
        }
    }
}
