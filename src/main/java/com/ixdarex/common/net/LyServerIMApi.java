/*
 * Declares the Retrofit endpoints of the IM routing service, which RetrofitClient.create_IM binds
 * to LyConfig.BASE_URL_IM. Each method returns an RxJava 1 Observable that calls only when
 * subscribed. The session-list and chat-record calls are GETs with explicit query values, and both
 * take lastChatTime, timeZone and ps, while the host lookup posts a form map.
 */
package com.ixdarex.common.net;

import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.Errors;
import com.ixdarex.common.bean.im.HostImBean;
import com.ixdarex.common.bean.im.IMBean;
import com.ixdarex.common.bean.im.IMChatListBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * IM接口
 */

public interface LyServerIMApi {

    /**
     * The only form POST here. Its path is relative, so it is appended to BASE_URL_IM's path,
     * unlike the two slash-rooted list calls below.
     */
    @FormUrlEncoded
    @POST("api/im/router/platform/v1/dispatch_host.json")
    Observable<BaseResult<HostImBean, Errors>> getImHost(@FieldMap Map<String, Object> params);

    /**
     * Both query values are strings and the data is a bare String, so no bean wraps the returned
     * value.
     */
    @GET("api/im/router/platform/v1/token.json")
    Observable<BaseResult<String, Errors>> getIMToken(@Query("system") String system, @Query("hotelId") String hotelId);

    //聊天列表
    @GET("/api/im/router/platform/v1/session/ows/pull_session_list.json")
    Observable<BaseResult<ArrayList<IMChatListBean>, Errors>> getChatList(@Query("fromUserId") String fromUserId,
                                                                          @Query("system") String system,
                                                                          @Query("lastChatTime") long lastChatTime,
                                                                          @Query("timeZone") int timeZone,
                                                                          @Query("ps") int ps);

    //聊天记录
    @GET("/api/im/router/platform/v1/chat/ows/pull_chat_record.json")
    Observable<BaseResult<ArrayList<IMBean>, Errors>> getChatRecordList(@Query("fromUserId") String fromUserId,
                                                                        @Query("toUserId") String toUserId,
                                                                        @Query("system") String system,
                                                                        @Query("lastChatTime") long lastChatTime,
                                                                        @Query("timeZone") int timeZone,
                                                                        @Query("ps") int ps);

}
