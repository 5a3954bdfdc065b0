/*
 * Builds web-page URLs by joining a base URL, a path and optional encoded query parameters.
 */
package com.ixdarex.common.net;

import android.text.TextUtils;

import com.ixdarex.common.LyConfig;

import java.net.URLEncoder;
import java.util.Map;

public class H5UrlApi {
    public static String buildValidateCodeUrl() {
        return appendRequestParams(LyConfig.BASE_URL_M, "sys/validate-code.json", null);
    }

    /**
     * subUrl is appended as is, so any slash between the parts must already be present. With
     * params, each pair with non-null key and value becomes key=encoded& and the last character is
     * cut, so {a=1} gives base+sub?a=1; an empty map or one with only nulls loses its lone
     * question mark.
     */
    private static String appendRequestParams(String baseUrl, String subUrl, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(baseUrl);
        if (!TextUtils.isEmpty(subUrl)) {
            builder.append(subUrl);
        }

        if (null != params) {
            builder.append("?");
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (null != key && null != value) {
                    builder.append(key).append("=").append(URLEncoder.encode(value)).append("&");
                }
            }
            builder = builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
