package com.ixdarex.common.net;

import com.ixdarex.common.bean.LogSwitchBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * LOG日志接口
 */

public interface LyServerLogApi {

    /**
     * Relative to URL_LOG, like every URL from LyConfig's one setting. The body is a bare list,
     * not wrapped in BaseResult.
     */
    @GET("mobile/app/xpms/log_status_android.json")
    Observable<List<LogSwitchBean>> reportLogFilter();

    /**
     * ahz反馈
     *
     * @param requestBody
     */
    @POST("app/ahz/v1/")
    Observable<String> reportLog(@Body RequestBody requestBody);
    
}
