/*
 * Declares the Retrofit endpoints of the channel-manager backend: room status and price queries,
 * checks and batch updates, pushes, price-change logs, token requests, dialog messages and channel
 * display config. RetrofitClient.create_CM binds it to LyConfig.BASE_URL_CM. Each method returns
 * an RxJava 1 Observable that makes its HTTP call only when subscribed. Form-encoded POSTs send
 * every map entry as one form field, while GETs take typed query values. Responses are parsed into
 * BaseResult with a data type and Errors, or into BaseResultExp, which adds a typed attachment for
 * the check and batch endpoints. Slash-led paths resolve against the host root and drop any path
 * in the base URL, while the others are appended to it.
 */
package com.ixdarex.common.net;

import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.BaseResultExp;
import com.ixdarex.common.bean.Errors;
import com.ixdarex.common.bean.direct.BatchHistoryBean;
import com.ixdarex.common.bean.direct.BatchHistoryDetailBean;
import com.ixdarex.common.bean.direct.BatchPriceAttachment;
import com.ixdarex.common.bean.direct.CmChannelBean;
import com.ixdarex.common.bean.direct.CmChannelConfig;
import com.ixdarex.common.bean.direct.CmPriceLimitBean;
import com.ixdarex.common.bean.direct.CmRoomChannelBean;
import com.ixdarex.common.bean.direct.CmRoomFlagBean;
import com.ixdarex.common.bean.direct.CmRoomPriceBean;
import com.ixdarex.common.bean.direct.CmRoomTypeBean;
import com.ixdarex.common.bean.direct.CmTokenBean;
import com.ixdarex.common.bean.direct.DirectConfigBean;
import com.ixdarex.common.bean.direct.RoomCheckAttachment;
import com.ixdarex.common.bean.direct.RoomSettingBean;
import com.ixdarex.common.bean.direct.RoomTypePriceBean;
import com.ixdarex.common.bean.direct.RoomTypePriceChannelBean;
import com.ixdarex.common.bean.message.ChatQuickBean;
import com.ixdarex.common.bean.message.MessageChannelBean;
import com.ixdarex.common.bean.message.MessageChatBean;
import com.ixdarex.common.bean.message.MessageToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * CM接口
 */

public interface LyServerCmApi {

    //获取房态
    @FormUrlEncoded
    @POST("channel/cm/app/room/status/room_type/list.json")
    Observable<BaseResult<List<RoomTypePriceBean>, Errors>> getRoomTypeStock(@FieldMap Map<String, Object> map);

    //单渠道房态
    @FormUrlEncoded
    @POST("channel/cm/app/room/status/list.json")
    Observable<BaseResult<RoomTypePriceChannelBean, Errors>> getRoomTypeChannelStock(@FieldMap Map<String, Object> map);

    //获取占比房价
    @FormUrlEncoded
    @POST("channel/cm/app/room/price/room_type/list.json")
    Observable<BaseResult<List<RoomTypePriceBean>, Errors>> getRoomTypePrice(@FieldMap Map<String, Object> map);

    //单渠道房价
    @FormUrlEncoded
    @POST("channel/cm/app/room/price/list.json")
    Observable<BaseResult<RoomTypePriceChannelBean, Errors>> getRoomTypeChannelPrice(@FieldMap Map<String, Object> map);

    // 获取CM所有渠道
    @FormUrlEncoded
    @POST("/channel/cm/setting/channel_access_plat_form.json")
    Observable<BaseResult<List<CmChannelBean>, Errors>> getChannelList(@FieldMap Map<String, Object> map);

    /**
     * GET with one query value, rooted at the host by its leading slash rather than under
     * BASE_URL_CM's path. The data is declared as Object, so callers get no typed model and must
     * inspect whatever the converter produced.
     */
    @GET("/channel/cm/room/price/ows_purse_price.json")
    Observable<BaseResult<Object, Errors>> getPursePrice(@Query("pmsHotelCode") long pmsHotelCode);

    //获取房型
    @FormUrlEncoded
    @POST("channel/cm/setting/room_type_list.json")
    Observable<BaseResult<List<CmRoomTypeBean>, Errors>> getRoomType(@FieldMap Map<String, Object> params);

    //获取房价
    @FormUrlEncoded
    @POST("channel/cm/setting/rate_plan_list.json")
    Observable<BaseResult<List<CmRoomPriceBean>, Errors>> getRoomPrice(@FieldMap Map<String, Object> params);

    /**
     * Rooted at the host by its leading slash, unlike the relative settings paths above, so a
     * change to BASE_URL_CM's path prefix affects the two groups differently.
     */
    @FormUrlEncoded
    @POST("/channel/cm/channel/hotel/config/queryPriceStrategyConfig.json")
    Observable<BaseResult<List<DirectConfigBean>, Errors>> getPriceStrategyConfig(@FieldMap Map<String, Object> params);

    /**
     * Also host-rooted. The form map is sent as given, so the caller supplies every field this
     * endpoint needs.
     */
    @FormUrlEncoded
    @POST("/channel/cm/channel/price_product_model.json")
    Observable<BaseResult<List<CmRoomFlagBean>, Errors>> getRoomFlagList(@FieldMap Map<String, Object> params);

    //获取房型渠道
    @FormUrlEncoded
    @POST("channel/cm/setting/channel_access_plat_form.json")
    Observable<BaseResult<List<CmRoomChannelBean>, Errors>> getRoomChannel(@FieldMap Map<String, Object> params);

    //房态 定时或非模式设置接口
    @FormUrlEncoded
    @POST("channel/cm/room/status/setting.json")
    Observable<BaseResult<RoomSettingBean, Errors>> changeRoomStock(@FieldMap Map<String, Object> params);

    //房态 设置校验接口
    @FormUrlEncoded
    @POST("channel/cm/room/status/setting_check.json")
    Observable<BaseResultExp<RoomSettingBean, Errors, RoomCheckAttachment>> checkRoomStock(@FieldMap Map<String, Object> params);

    //房价 价格校验接口
    @FormUrlEncoded
    @POST("channel/cm/room/price/check.json")
    Observable<BaseResultExp<Object, Errors, CmPriceLimitBean>> checkCMPrice(@FieldMap Map<String, Object> params);

    //房价 批量设置接口
    @FormUrlEncoded
    @POST("channel/cm/room/price/add_batch.json")
    Observable<BaseResult> changeRoomPrice(@FieldMap Map<String, Object> params);

    /**
     * This price push and the status push below share one shape: a form map in and an untyped
     * Object as data out. The outcome is therefore read from the BaseResult wrapper rather than
     * from the data.
     */
    @FormUrlEncoded
    @POST("/channel/cm/room/price/push.json")
    Observable<BaseResult<Object, Errors>> pushPrice(@FieldMap Map<String, Object> params);

    /**
     * Same host-rooted form POST as pushPrice, on the room-status path; only the path tells the
     * two apart.
     */
    @FormUrlEncoded
    @POST("/channel/cm/room/status/push.json")
    Observable<BaseResult<Object, Errors>> pushStatus(@FieldMap Map<String, Object> params);

    /*--------------------------------log start-------------------------------*/
    @FormUrlEncoded
    @POST("/channel/cm/log/roomPriceList.json")
    Observable<BaseResult<List<BatchHistoryBean>, Errors>> queryBatchHistory(@FieldMap Map<String, Object> params);

    /**
     * The id is a long sent as a single query value, and the response is one
     * BatchHistoryDetailBean rather than the list returned by the log query above.
     */
    @GET("/channel/cm/log/roomPriceDetail.json")
    Observable<BaseResult<BatchHistoryDetailBean, Errors>> queryBatchDetailResult(@Query("id") long id);

    /*--------------------------------log end-------------------------------*/

    /*--------------------------------msg start-------------------------------*/
    @FormUrlEncoded
    @POST("api/switch/access_token.json")
    Observable<BaseResult<CmTokenBean, Errors>> getCmToken(@FieldMap Map<String, Object> params);

    /**
     * Same path and form request as getCmToken; only the declared data type differs. The one
     * response is parsed into MessageToken here and into CmTokenBean there, so the caller picks
     * the model by picking the method.
     */
    @FormUrlEncoded
    @POST("api/switch/access_token.json")
    Observable<BaseResult<MessageToken, Errors>> getAccessToken(@FieldMap Map<String, Object> params);

    //平台渠道未读数
    @FormUrlEncoded
    @POST("dialog/dialog/countUnReadNum.json")
    Observable<BaseResult<ArrayList<MessageChannelBean>, Errors>> getMsgPlatformChannelUnRead(@FieldMap Map<String, Object> params);

    //快捷回复
    @GET("/channel/cm/im/quickReply/queryByPmsHotelCodeGroup.json")
    Observable<BaseResult<List<ChatQuickBean>, Errors>> queryChatQuickReply(@Query("pmsHotelCode") long hotelId);

    //根据平台渠道列表获取聊天记录
    @FormUrlEncoded
    @POST("dialog/dialogMessage/query.json")
    Observable<BaseResult<ArrayList<MessageChatBean>, Errors>> getChatInfo(@FieldMap Map<String, Object> params);

    //发送消息
    @FormUrlEncoded
    @POST("dialog/dialogMessage/add.json")
    Observable<BaseResult<Object, Errors>> sendChatContent(@FieldMap Map<String, Object> params);

    //获取渠道类型
    @FormUrlEncoded
    @POST("channel/display/config.json")
    Observable<BaseResult<List<CmChannelConfig>, Errors>> getChannelCongif(@FieldMap Map<String, Object> params);

    //查询批量处理结果
    @GET("/channel/cm/room/price/query_update_batch_result.json")
    Observable<BaseResultExp<Object, Errors, BatchPriceAttachment>> queryBatchResult(@Query("pmsHotelCode") String pmsHotelCode, @Query("pmsSysCode") String pmsSysCode);

    //批量修改房价 返回结果和查询一样
    @FormUrlEncoded
    @POST("/channel/cm/room/price/update_batch.json")
    Observable<BaseResultExp<Object, Errors, BatchPriceAttachment>> updateBatch(@FieldMap Map<String, Object> params);

}
