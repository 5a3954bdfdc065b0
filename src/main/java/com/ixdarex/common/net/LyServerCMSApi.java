/*
 * Retrofit declarations for the advertising endpoints, each returning an RxJava Observable of
 * BaseResult.
 */
package com.ixdarex.common.net;

import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.Errors;
import com.ixdarex.common.bean.advert.SubscribeBean;
import com.ixdarex.common.bean.dbbean.AdvertiseListBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Both methods post the map's entries as form fields to the same plan list path and differ only in
 * whether the response is parsed as AdvertiseListBean or SubscribeBean.
 */
public interface LyServerCMSApi {

    /**
     * 获取广告信息
     *
     * @return Observable<BaseResult < AdvertiseListBean, Errors>>
     */
    @FormUrlEncoded
    @POST("ops/api/cms/advertising/plan/list.json")
    Observable<BaseResult<AdvertiseListBean, Errors>> getAdvertiseData(@FieldMap Map<String, Object> params);

    /**
     * 获取广告素材订阅信息
     *
     * @return Observable<BaseResult < SubscribeBean, Errors>>
     */
    @FormUrlEncoded
    @POST("ops/api/cms/advertising/plan/list.json")
    Observable<BaseResult<SubscribeBean, Errors>> getSubscribeData(@FieldMap Map<String, Object> params);
}
