/*
 * Declares the HTTP contract between the app and its hotel-management server as a Retrofit
 * interface, with one abstract method per endpoint. Retrofit generates the implementation at
 * runtime, so each method's annotations alone decide the verb, the path, and whether arguments go
 * out as form fields, query parameters, multipart parts or a request body. Most methods return an
 * rx Observable that emits a BaseResult carrying a payload type and Errors, or a BaseResultExp
 * that adds a third, attachment type. A few return a raw Call of ResponseBody, or a bespoke bean,
 * for responses that do not fit that envelope. The methods share no state, and each request is
 * independent of the others.
 */
package com.ixdarex.common.net;

import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.BaseResultExp;
import com.ixdarex.common.bean.Errors;
import com.ixdarex.common.bean.HotelOtherBean;
import com.ixdarex.common.bean.ManagerDataBean;
import com.ixdarex.common.bean.NightCheckBean;
import com.ixdarex.common.bean.SettingBean;
import com.ixdarex.common.bean.WalletBean;
import com.ixdarex.common.bean.bookroom.ChannelProtocalBean;
import com.ixdarex.common.bean.bookroom.ChannelTypeBean;
import com.ixdarex.common.bean.channelorder.ChannelBookingBean;
import com.ixdarex.common.bean.channelorder.ChannelFilterBean;
import com.ixdarex.common.bean.channelorder.ChannelOrderBean;
import com.ixdarex.common.bean.common.HolidayBean;
import com.ixdarex.common.bean.crs.DataBoardAttachmentsBean;
import com.ixdarex.common.bean.crs.DataFilterBean;
import com.ixdarex.common.bean.crs.DayManagerMonitorBean;
import com.ixdarex.common.bean.crs.GroupPriceCtrl;
import com.ixdarex.common.bean.crs.KpiBean;
import com.ixdarex.common.bean.crs.MonthArriveBean;
import com.ixdarex.common.bean.datareport.CaterCategoryFilterBean;
import com.ixdarex.common.bean.datareport.ClassesSummaryBean;
import com.ixdarex.common.bean.datareport.FilterOperateShiftBean;
import com.ixdarex.common.bean.datareport.FundCabinetBean;
import com.ixdarex.common.bean.datareport.FundCabinetDetailBean;
import com.ixdarex.common.bean.datareport.PaymentItem;
import com.ixdarex.common.bean.datareport.SecondDept;
import com.ixdarex.common.bean.datareport.TeamRoomBean;
import com.ixdarex.common.bean.datareport.TeamRoomDetailBean;
import com.ixdarex.common.bean.datareport.TodayOverviewBean;
import com.ixdarex.common.bean.datareport.WareSecondBean;
import com.ixdarex.common.bean.forwardroom.ForwardDailyCount;
import com.ixdarex.common.bean.forwardroom.RoomTypeBean;
import com.ixdarex.common.bean.fullhouse.PyramidRechargeAttachment;
import com.ixdarex.common.bean.fullhouse.PyramidRechargeBean;
import com.ixdarex.common.bean.fullhouse.RechargeBean;
import com.ixdarex.common.bean.fullhouse.RechargePayBean;
import com.ixdarex.common.bean.fullhouse.RechargeStatusAttachment;
import com.ixdarex.common.bean.fullhouse.RechargeTipBean;
import com.ixdarex.common.bean.fullhouse.SmsRechargeAttachment;
import com.ixdarex.common.bean.fullhouse.SmsRechargeBean;
import com.ixdarex.common.bean.home.AppMenuBean;
import com.ixdarex.common.bean.home.AppUpdateBean;
import com.ixdarex.common.bean.home.ChooseGroup;
import com.ixdarex.common.bean.home.ChooseGroupAttachment;
import com.ixdarex.common.bean.home.ChooseHotel;
import com.ixdarex.common.bean.home.ChooseHotelAttachment;
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment;
import com.ixdarex.common.bean.home.GroupStaffAttachment;
import com.ixdarex.common.bean.home.HomeInformationBean;
import com.ixdarex.common.bean.home.HomeRoomSummary;
import com.ixdarex.common.bean.home.HotelScoreBean;
import com.ixdarex.common.bean.home.HotelTrendBean;
import com.ixdarex.common.bean.home.JobTimeBean;
import com.ixdarex.common.bean.home.KeyWordActionDataBean;
import com.ixdarex.common.bean.home.NightAttachBean;
import com.ixdarex.common.bean.home.OrderShouSummary;
import com.ixdarex.common.bean.home.OwnerSummaryBean;
import com.ixdarex.common.bean.home.QualityFactoryScoreBean;
import com.ixdarex.common.bean.home.RankBean;
import com.ixdarex.common.bean.home.RedPointBean;
import com.ixdarex.common.bean.home.RequestAppMenuBean;
import com.ixdarex.common.bean.home.RoomNightsBean;
import com.ixdarex.common.bean.home.RoomSummary;
import com.ixdarex.common.bean.home.ShiftResponse;
import com.ixdarex.common.bean.home.StaffInfoBean;
import com.ixdarex.common.bean.idcard.IdInfoBean;
import com.ixdarex.common.bean.im.IMHeadBean;
import com.ixdarex.common.bean.login.BindMobile;
import com.ixdarex.common.bean.login.LoginAuth;
import com.ixdarex.common.bean.loginLib.GroupStaffBean;
import com.ixdarex.common.bean.loginLib.LoginFlagBean;
import com.ixdarex.common.bean.loginLib.LoginUserInfo;
import com.ixdarex.common.bean.loginLib.UserEffectInfo;
import com.ixdarex.common.bean.loginLib.UserInfo;
import com.ixdarex.common.bean.me.BindAccountInfoBean;
import com.ixdarex.common.bean.message.ChannelChatBean;
import com.ixdarex.common.bean.message.MessageDirectConnectBean;
import com.ixdarex.common.bean.message.MessageGuestRoomBean;
import com.ixdarex.common.bean.message.MessageNumBean;
import com.ixdarex.common.bean.message.MessageOrderDynamicBean;
import com.ixdarex.common.bean.message.MessagePriceNewBean;
import com.ixdarex.common.bean.message.MessageReminderThingBean;
import com.ixdarex.common.bean.message.MessageSystemNoticeBean;
import com.ixdarex.common.bean.order.ArrangeRoomProjectBean;
import com.ixdarex.common.bean.order.ArrangeSettleBean;
import com.ixdarex.common.bean.order.BaseGustListResult;
import com.ixdarex.common.bean.order.CheckOutConfigBean;
import com.ixdarex.common.bean.order.ContinueAttachmentBean;
import com.ixdarex.common.bean.order.ContinueOverStayAttachmentBean;
import com.ixdarex.common.bean.order.ContinueOverStayBean;
import com.ixdarex.common.bean.order.CountryBean;
import com.ixdarex.common.bean.order.FreeRoomLimitBean;
import com.ixdarex.common.bean.order.FreeRoomStockBean;
import com.ixdarex.common.bean.order.GuestListBean;
import com.ixdarex.common.bean.order.HobbyTypeListItem;
import com.ixdarex.common.bean.order.HobbyUserBean;
import com.ixdarex.common.bean.order.OrderChangeRoomBean;
import com.ixdarex.common.bean.order.OrderDetailBean;
import com.ixdarex.common.bean.order.OrderRoomFeeResultBean;
import com.ixdarex.common.bean.order.OrderStatisticsBean;
import com.ixdarex.common.bean.order.PayWayBean;
import com.ixdarex.common.bean.order.RoomInfoLayoutBean;
import com.ixdarex.common.bean.order.RoomInfoRoomBean;
import com.ixdarex.common.bean.order.SwitchBean;
import com.ixdarex.common.bean.owner.ToDoBean;
import com.ixdarex.common.bean.ownwemember.AddCouponSuccessBean;
import com.ixdarex.common.bean.ownwemember.CouponConfigBean;
import com.ixdarex.common.bean.ownwemember.CouponDetailBean;
import com.ixdarex.common.bean.ownwemember.CouponListBean;
import com.ixdarex.common.bean.ownwemember.CouponReceiveBean;
import com.ixdarex.common.bean.ownwemember.CouponReceiveDetailBean;
import com.ixdarex.common.bean.ownwemember.FrozenBean;
import com.ixdarex.common.bean.realroom.CreateOrderBean;
import com.ixdarex.common.bean.realroom.CurrentLayoutStatus;
import com.ixdarex.common.bean.realroom.HotelRoomNum;
import com.ixdarex.common.bean.realroom.RealTimeRoom;
import com.ixdarex.common.bean.realroom.RoomOperationBean;
import com.ixdarex.common.bean.realroom.RoomPriceCalendarItem;
import com.ixdarex.common.bean.realroom.RoomPricePlan;
import com.ixdarex.common.bean.realroom.RoomSearchResult;
import com.ixdarex.common.bean.realroom.RoomSelectPersonResult;
import com.ixdarex.common.bean.realroom.RoomValidate;
import com.ixdarex.common.bean.smartmagic.ChannelCommentBean;
import com.ixdarex.common.bean.smartmagic.NegativeCommentInfoBean;
import com.ixdarex.common.bean.smartmagic.OutViewFilterListBean;
import com.ixdarex.common.bean.smartmagic.SeeReplyCommentBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit.create builds the implementation. It needs an RxJava 1 call adapter for the Observable
 * return types; the Call of ResponseBody methods need no adapter. A relative path that starts with
 * "/" resolves from the host root and replaces any path on the base URL. A path without the slash
 * is appended after the base URL's last path segment. Both styles appear here, sometimes for
 * related endpoints, so the two can reach different places if the base URL carries a path. An
 * Observable sends nothing until it is subscribed, and each new subscription sends the request
 * again. Callers that need one network hit must subscribe once or share the stream.
 */
public interface LyServerApi {

    /**
     * 登陆接口
     *
     * @param params 参数
     * @return 返回Observable
     */
    @FormUrlEncoded
    @POST("user/login.json")
    Observable<BaseResult<LoginUserInfo, Errors>> login(@FieldMap Map<String, Object> params);

    /**
     * 登出接口
     *
     * @return 返回Observable
     */
    @POST("user/logout.json")
    Observable<BaseResult> loginOut();

    /**
     * 登录信息接口
     */
    @GET("user/get_login_user.json")
    Observable<BaseResultExp<UserInfo, Errors, LoginFlagBean>> loginUser();

    /**
     * 获取当前用户下的所有酒店
     */
    @FormUrlEncoded
    @POST("user/get_hotels_v2.json")
    Observable<BaseResultExp<List<ChooseHotel>, Errors, ChooseHotelAttachment>> getNewUserHotel(@FieldMap Map<String, Object> params);

    /**
     * 获取当前用户下的所有集团
     */
    @GET("/user/get_groups.json")
    Observable<BaseResultExp<List<ChooseGroup>, Errors, ChooseGroupAttachment>> getGroups(@QueryMap Map<String, Object> params);

    /**
     * 微信授权登录回调
     */
    @GET("/wechat/login_auth/callback.json")
    Observable<BaseResult<LoginAuth, Errors>> loginAuth(@Query("appId") int appId, @Query("code") String code);

    /**
     * 查询集团员工信息
     */
    @GET("/crs/user/query_group_staff.json")
    Observable<BaseResultExp<GroupStaffBean, Errors, GroupStaffAttachment>> queryGroupStaff(@Query("groupId") long groupId,
                                                                                            @Query("userId") long userId);

    /**
     * 渠道订单列表
     */
    @FormUrlEncoded
    @POST("order/channel/list/all.json")
    Observable<BaseResult<ArrayList<ChannelOrderBean>, Errors>> getChannelList(@FieldMap Map<String, Object> params);

    /**
     * 混住渠道订单列表
     */
    @FormUrlEncoded
    @POST("order/channel/muti_layout/list/all.json")
    Observable<BaseResult<ArrayList<ChannelBookingBean>, Errors>> getBookingChannelList(@FieldMap Map<String, Object> params);

    /**
     * 单个渠道订单详情
     */
    @FormUrlEncoded
    @POST("order/channel/query/detail.json")
    Observable<BaseResult<ChannelOrderBean, Errors>> getChannelOrder(@FieldMap Map<String, Object> params);

    /**
     * 混住渠道订单详情
     */
    @FormUrlEncoded
    @POST("order/channel/muti_layout/query/detail.json")
    Observable<BaseResult<ChannelBookingBean, Errors>> getChannelBookingOrder(@FieldMap Map<String, Object> params);

    /**
     * 渠道订单过滤条件列表
     */
    @FormUrlEncoded
    @POST("api/app/filter/channel/get_channel_order_filter.json")
    Observable<BaseResult<ChannelFilterBean, Errors>> getChannelFilter(@Field("hotelId") Long hotelId);

    /**
     * 本地订单过滤条件
     */
    @FormUrlEncoded
    @POST("api/app/filter/local/get_order_filter.json")
    Observable<BaseResult<ChannelTypeBean, Errors>> getOrderFilter(@FieldMap Map<String, String> params);

    /**
     * 订单模块下的订单消息未读数目
     */
    @FormUrlEncoded
    @POST("remind/msg/quantity_statistics.json")
    Observable<BaseResult<MessageNumBean, Errors>> getRemindMsg(@FieldMap Map<String, Object> params);

    /**
     * 订单模块下的订单动态List
     */
    @FormUrlEncoded
    @POST("remind/order/list.json")
    Observable<BaseResult<ArrayList<MessageOrderDynamicBean>, Errors>> getOrderMessage(@FieldMap Map<String, Object> params);

    /**
     * 订单模块下的订单提醒事项List
     */
    @FormUrlEncoded
    @POST("remind/event/reminded_list.json")
    Observable<BaseResult<ArrayList<MessageReminderThingBean>, Errors>> getRemindEventMessage(@FieldMap Map<String, Object> params);

    /**
     * 订单模块下的订单价格待审核List
     */
    @FormUrlEncoded
    @POST("remind/price/list.json")
    Observable<BaseResult<ArrayList<MessagePriceNewBean>, Errors>> getPriceNewList(@FieldMap Map<String, Object> params);

    /**
     * 订单模块下的订单直连消息List
     */
    @FormUrlEncoded
    @POST("/switch/message/event/query.json")
    Observable<BaseResult<ArrayList<MessageDirectConnectBean>, Errors>> getDirectConnectList(@FieldMap Map<String, Object> params);

    /**
     * 订单模块下的消息系统公告未读List
     */
    @FormUrlEncoded
    @POST("api/app/remind/announcement/list.json")
    Observable<BaseResult<ArrayList<MessageSystemNoticeBean>, Errors>> getSystemNoticeMessage(@FieldMap Map<String, Object> params);

    /**
     * 订单模块下的消息常住房状态变化List
     */
    @FormUrlEncoded
    @POST("remind/guest_room/get_unread_list.json")
    Observable<BaseResult<ArrayList<MessageGuestRoomBean>, Errors>> getGuestRoomList(@FieldMap Map<String, Object> params);

    /**
     * 获取此酒店需要判断协议的渠道
     */
    @FormUrlEncoded
    @POST("api/crm/client/hotel/query_list.json")
    Observable<BaseResult<List<ChannelProtocalBean>, Errors>> getProtocollist(@FieldMap Map<String, String> params);

    /**
     * 订单模块下的消息置订单动态已读
     */
    @FormUrlEncoded
    @POST("remind/order/update_readstatus.json")
    Observable<BaseResult<Object, Errors>> setOrderDynamicReaded(@FieldMap Map<String, Object> params);

    /**
     * 订单模块下的消息置价格待审核已读
     */
    @FormUrlEncoded
    @POST("remind/price/update_readstatus.json")
    Observable<BaseResult<Object, Errors>> setPirceNewRead(@FieldMap Map<String, Object> params);

    /**
     * 订单模块下的消息置直连已读
     */
    @FormUrlEncoded
    @POST("switch/message/event/update_read_flag.json")
    Observable<BaseResult<Object, Errors>> setDirectConnectRead(@FieldMap Map<String, Object> params);

    /**
     * 订单模块下的消息置提醒事项已读
     */
    @FormUrlEncoded
    @POST("remind/event/read_update.json")
    Observable<BaseResult<Object, Errors>> setRemindEventReaded(@FieldMap Map<String, Object> params);

    /**
     * 订单模块下的消息置常住房已读消息
     */
    @FormUrlEncoded
    @POST("remind/guest_room/read_clean_msg.json")
    Observable<BaseResult<Object, Errors>> setGuestRoomRead(@FieldMap Map<String, Object> params);

    /**
     * 喜好房型
     *
     * @param groupId 集团ID
     */
    @GET("/api/crm/hobby/queryHobbyTypeList.json")
    Observable<BaseResult<List<HobbyTypeListItem>, Errors>> getHobbyTypeList(@Query("groupId") long groupId);

    /**
     * 获取VIP标签，身份证，电话号码查询对应的
     *
     * @param groupId         集团ID
     * @param certificateType 证件类型
     * @param certificateNo   证件号
     * @param customerTel     手机号
     */
    @GET("/api/crm/hobby/getVipHobby.json")
    Observable<BaseResult<HobbyUserBean, Errors>> getUserHobbyInfo(@Query(value = "customerTel") String customerTel, @Query(value = "certificateNo") String certificateNo,
                                                                   @Query(value = "certificateType") String certificateType, @Query(value = "groupId") long groupId);

    /**
     * Write side of the VIP hobby data that getUserHobbyInfo reads above, but posted as a form map
     * rather than sent as query parameters. Retrofit turns each map entry into a form field using
     * the value's string form. A null key or null value in a FieldMap makes Retrofit throw
     * IllegalArgumentException when the request is built, so callers must drop empty entries
     * instead of putting nulls. The raw BaseResult return gives the converter no payload type, so
     * callers should rely only on the envelope's status and error parts, not on a typed payload.
     */
    @FormUrlEncoded
    @POST("/api/crm/hobby/saveVipHobby.json")
    Observable<BaseResult> updateUserHobby(@FieldMap Map<String, Object> params);

    /**
     * 老友信息
     *
     * @param name 名称
     */
    @FormUrlEncoded
    @POST("user/get_user.json")
    Observable<BaseResult<UserEffectInfo, Errors>> getUserEffective(@Field("name") String name);

    /**
     * 入住日期调整预览
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/update_rent_plan.json")
    Observable<BaseResult> updateRentPlan(@FieldMap Map<String, Object> params);

    /**
     * 移除
     */
    @FormUrlEncoded
    @POST("api/app/order/local/cancel_allocate.json")
    Observable<BaseResult> cancelRoom(@FieldMap Map<String, Object> params);

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/cancel_booking.json")
    Observable<BaseResult> cancelBooking(@FieldMap Map<String, Object> params);

    /**
     * 获取订单详情
     */
    @FormUrlEncoded
    @POST("api/app/order/local/detail.json")
    Observable<BaseResult<OrderDetailBean, Errors>> getOrderDetail(@FieldMap Map<String, Object> params);

    /**
     * 换房
     *
     * @param hotelId
     * @param oldRoomNo
     * @param newRoomNo
     * @param checkInLogId
     */
    @FormUrlEncoded
    @POST("api/app/order/local/exchange_room.json")
    Observable<BaseResult> getChangeRoom(@FieldMap Map<String, Object> params);

    /**
     * 钱包账户概览
     *
     * @param hotelId 酒店ID
     */
    @FormUrlEncoded
    @POST("api/app/settle/wallet/account_overview.json")
    Observable<BaseResult<WalletBean, Errors>> getAccountWallet(@Field("hotelId") Long hotelId);

    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    @FormUrlEncoded
    @POST("sys/sms-code.json")
    Observable<BaseResult> sendValicode(@FieldMap Map<String, String> params);

    /**
     * 校验验证码
     *
     * @param mobile
     * @param smsCode
     */
    @FormUrlEncoded
    @POST("sys/check-captcha.json")
    Observable<BaseResult> sendCheckCode(@FieldMap Map<String, String> params);

    /**
     * 修改密码
     *
     * @param mobile      手机号
     * @param new_passwd
     * @param smsCode
     * @param re_password
     */
    @FormUrlEncoded
    @POST("user/forget_password.json")
    Observable<BaseResult> changePsw(@FieldMap Map<String, String> params);

    /**
     * 获取登录用户酒店角色
     *
     * @param hotelId 酒店id
     * @param userId  用户id
     */

    @FormUrlEncoded
    @POST("user/query_hotel_staff.json")
    Observable<BaseResult<StaffInfoBean, Errors>> getRoleInfo(@Field("hotelId") Long hotelId, @Field("userId") Long userId);

    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("user/update.json")
    Observable<BaseResult> getEditInformation(@FieldMap Map<String, Object> params);

    /**
     * 修改密码
     *
     * @param new_passwd  密码
     * @param smsCode     验证码
     * @param re_password
     */
    @FormUrlEncoded
    @POST("user/update_password.json")
    Observable<BaseResult> resetPwd(@FieldMap Map<String, String> params);

    /**
     * 拍照识别接口
     *
     * @param hotelId 酒店Id
     * @param image   base64图片
     * @param side    front正面，back反面
     */
    @FormUrlEncoded
    @POST("api/app/ocr/id_card.json")
    Observable<BaseResult<IdInfoBean, Errors>> sendIdCard(@Field("hotelId") String hotelId, @Field("image") String image, @Field("side") String side);

    /**
     * 高拍仪上传或手输入的身份证对象保存方法
     *
     * @param hotelId
     * @param idInfoJson
     */
    @FormUrlEncoded
    @POST("api/app/ocr/id_card/confirm.json")
    Observable<BaseResult> saveCardInfo(@FieldMap Map<String, String> params);

    /**
     * 请求版本更新的新版本号
     */
    @GET("api/screen/version/get.json?type=3")
    Observable<BaseResult<AppUpdateBean, Errors>> requestNewVersion();

    /**
     * 调整价格
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/daily_room_price.json")
    Observable<BaseResult<OrderChangeRoomBean, Errors>> getChangeMoneyRoom(@FieldMap Map<String, Object> params);

    /**
     * 获取支付信息
     */
    @FormUrlEncoded
    @POST("/api/app/pay/to_pay.json")
    Observable<BaseResult<String, Errors>> getPayStr(@FieldMap Map<String, Object> params);

    /**
     * 获取此酒店收银项目
     */
    @FormUrlEncoded
    @POST("setting/fi/payment/query_all_item.json")
    Observable<BaseResult<List<PaymentItem>, Errors>> getFilterProject(@FieldMap Map<String, Object> params);

    /**
     * Posts a free-form field map to the hotel department settings and expects a list of
     * SecondDept entries. The path starts with "/", so it resolves from the host root rather than
     * under the base URL's path. Which keys the server needs is not fixed by this signature, so
     * every caller must build the map itself. As with every FieldMap method here, a null value
     * anywhere in the map fails at request-build time, before any network call. An empty map is
     * still a valid request; it simply posts a form body with no fields.
     */
    @FormUrlEncoded
    @POST("/api/app/setting/hotel/department_new/second_dept_list.json")
    Observable<BaseResult<List<SecondDept>, Errors>> getSecondDeptList(@FieldMap Map<String, Object> params);

    /**
     * 获取日期的节假日信息与假日类型
     */
    @FormUrlEncoded
    @POST("api/app/sys/get_country_holiday.json")
    Observable<BaseResult<List<HolidayBean>, Errors>> getHoliday(@FieldMap Map<String, Object> params);

    /**
     * 获取前台客房概览页的数据统计
     */
    @FormUrlEncoded
    @POST("api/app/foreground/room/state/overview.json")
    Observable<BaseResult<TodayOverviewBean, Errors>> getTodayData(@Field("hotelId") String hotelId);

    /**
     * 房态房控 获取今日预订房间数
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/query/min_local_stock.json")
    Observable<BaseResult<Integer, Errors>> requestEmptyRoomCount(@FieldMap Map<String, String> params);

    /**
     * 房态房控 获取房型信息
     */
    @FormUrlEncoded
    @POST("api/app/order/local/query/available_rooms.json")
    Observable<BaseResult<List<HotelRoomNum>, Errors>> requestRoomNumber(@FieldMap Map<String, String> params);

    /**
     * 房态房控 获取即时房态
     */
    @FormUrlEncoded
    @POST("/api/app/foreground/room/get_realtime_rooms_v2.json")
    Observable<BaseResult<RealTimeRoom, Errors>> requestRealTimeRoom(@FieldMap Map<String, String> params);

    /**
     * 房态房控 获取楼层信息
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/query/get_layout_inventories.json")
    Observable<BaseResult<List<CurrentLayoutStatus>, Errors>> requestLayoutList(@FieldMap Map<String, String> params);

    /**
     * 按房型快速预订
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/layout_booking.json")
    Observable<CreateOrderBean> quickCreateRoomOrder(@FieldMap Map<String, String> params);

    /**
     * 房态房控 房间操作
     */
    @FormUrlEncoded
    @POST("api/app/foreground/room/get_operations.json")
    Observable<BaseResult<RoomOperationBean, Errors>> requestRoomOperation(@FieldMap Map<String, String> params);

    /**
     * 房态房控 获取价格策略
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/query/price_calendar.json")
    Observable<BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>> requestPriceCalendar(@FieldMap Map<String, String> params);

    /**
     * 房态房控 获取系统设置里面的消息推送开关
     */
    @FormUrlEncoded
    @POST("api/app/user/setting/notice/get.json")
    Observable<BaseResult<Map<String, String>, Errors>> requestNoticieList(@FieldMap Map<String, String> params);

    /**
     * 房态房控 修改系统设置里面的消息推送开关
     */
    @FormUrlEncoded
    @POST("api/app/user/setting/notice/enable.json")
    Observable<BaseResult> requestNoticieSwitch(@FieldMap Map<String, String> params);

    /**
     * 房态房控列表根据房间号进行模糊搜索
     */
    @FormUrlEncoded
    @POST("api/app/foreground/room/get_operations.json")
    Observable<BaseResult<List<RoomSearchResult.SearchRecord>, Errors>> searchRoomOperation(@FieldMap Map<String, String> params);

    /**
     * 模糊查询，房态房控 添加客人信息
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/customer/fuzzy_query.json")
    Observable<BaseResult<List<RoomSelectPersonResult.PersonRecord>, Errors>> getFuzzyQuery(@FieldMap Map<String, String> params);

    /**
     * 校验用户权限
     */
    @FormUrlEncoded
    @POST("api/app/user/privilege/check.json")
    Observable<BaseResult> requestCheckPemiss(@FieldMap Map<String, String> params);

    /**
     * 房态房控 修改脏房标记
     */
    @FormUrlEncoded
    @POST("/api/app/foreground/room/state/update_dirty_sign.json")
    Observable<BaseResult> doDirtyOperation(@FieldMap Map<String, String> params);

    /**
     * 房态房控 添加维修
     */
    @FormUrlEncoded
    @POST("/api/app/foreground/room/state/add_maintenance.json")
    Observable<BaseResult> addMaintenance(@FieldMap Map<String, String> params);

    /**
     * 房态房控 结束维修
     */
    @FormUrlEncoded
    @POST("/api/app/foreground/room/state/finish_maintenance.json")
    Observable<BaseResult> finishMaintenance(@FieldMap Map<String, String> params);

    /**
     * 房态房控 获取价格方案列表
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/query/price_plan_list.json")
    Observable<BaseResult<ArrayList<RoomPricePlan>, Errors>> requestRoomPricePlan(@FieldMap Map<String, String> params);

    /**
     * 校验房间是否可用
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/query/validate_room_avaliable.json")
    Observable<RoomValidate> validateRoomAvailable(@FieldMap Map<String, String> params);

    /**
     * 房态房控上传图片OSS
     */
    @Multipart
    @POST("/sys/image/upload.json")
    Observable<BaseResult<String, Errors>> uploadMaintenancePic(@Part List<MultipartBody.Part> files);

    /**
     * 获取系统资源
     */
    @FormUrlEncoded
    @POST("api/app/filter/get_sys_resource.json")
    Observable<BaseResult> get_sys_resource(@FieldMap Map<String, String> params);

    /**
     * 提交调班申请
     */
    @FormUrlEncoded
    @POST("/api/app/sys/shift/choice.json")
    Observable<BaseResult> submitShiftChoice(@FieldMap Map<String, String> params);

    /**
     * 班次列表
     */
    @FormUrlEncoded
    @POST("/api/app/sys/shift/hotel_shifts.json")
    Observable<BaseResult<JobTimeBean, Errors>> getShiftList(@FieldMap Map<String, String> params);

    /**
     * 当前用户所在班次
     */
    @FormUrlEncoded
    @POST("/api/app/sys/shift/user_shift.json")
    Observable<BaseResult<ShiftResponse, Errors>> getUserCurrentShift(@Field("hotelId") String hotelId);
    //----------------------------------------------------下载-----------------------------------------------

    /**
     * 下载文件
     *
     * @param path 路径
     * @return 文件
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String path);

    /************************************* 房态房控接口***********************************************/
    /**
     * 房态房控 获取价格信息
     */
    @FormUrlEncoded
    @POST("/api/app/foreground/room/get_forward_rooms_v2.json")
    Observable<BaseResult<RoomTypeBean, Errors>> getForwardRooms(@FieldMap Map<String, Object> params);

    /**
     * 房态房控 顾客的预抵日期，计算先住后结房间可调配数
     */
    @FormUrlEncoded
    @POST("/api/app/foreground/room/state/query_daily_stock.json")
    Observable<BaseResult<List<ForwardDailyCount>, Errors>> getDailyStock(@FieldMap Map<String, Object> params);

    /**
     * 获取免费房限制
     */
    @FormUrlEncoded
    @POST("/api/app/filter/get_free_room_limit.json")
    Observable<BaseResult<List<FreeRoomLimitBean>, Errors>> getFreeRoomLimit(@FieldMap Map<String, Object> params);

    /**
     * 获取免费房库存
     */
    @FormUrlEncoded
    @POST("/api/app/filter/get_free_room_stock.json")
    Observable<BaseResult<FreeRoomStockBean, Errors>> getFreeRoomStock(@FieldMap Map<String, Object> params);

    /**
     * 先住后结认房
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/walk_in.json")
    Observable<BaseResultExp<Object, Errors, ContinueAttachmentBean>> commitOrderFromDirectCheckIn(@FieldMap Map<String, String> params);

    /**
     * 续住检查
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/query/overstay_check.json")
    Observable<BaseResultExp<List<ContinueOverStayBean>, Errors, ContinueOverStayAttachmentBean>> getCheckOverStay(@FieldMap Map<String, Object> params);

    /**
     * 续住
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/overstay.json")
    Observable<BaseResultExp<Object, Errors, ContinueAttachmentBean>> getContinueResult(@FieldMap Map<String, Object> params);

    /**
     * 房态房控获取缓存楼层信息
     */
    @FormUrlEncoded
    @POST("api/app/foreground/room/state/get_layouts.json")
    Observable<BaseResult<List<RoomInfoLayoutBean>, Errors>> getRoomInfoLayouts(@FieldMap Map<String, Object> params);

    /**
     * 房态房控获取客人信息
     */
    @FormUrlEncoded
    @POST("api/app/guestlist/room/get_guest_list.json")
    Observable<BaseGustListResult<ArrayList<GuestListBean>, Errors>> getGuestList(@FieldMap Map<String, Object> params);

    /**
     * 房态房控获取房型
     */
    @FormUrlEncoded
    @POST("api/app/order/local/query/allocate_room.json")
    Observable<BaseResult<List<RoomInfoRoomBean>, Errors>> getRoomInfoRooms(@FieldMap Map<String, Object> params);

    /**
     * 获取可用房间
     */
    @FormUrlEncoded
    @POST("api/app/order/local/query/available_rooms.json")
    Observable<BaseResult<List<RoomInfoRoomBean>, Errors>> geAvailableRooms(@FieldMap Map<String, Object> params);

    /**
     * 获取排房项目
     */
    @FormUrlEncoded
    @POST("api/app/order/local/payment/pay_item_list.json")
    Observable<BaseResult<List<ArrangeRoomProjectBean>, Errors>> getArrangeRoomProject(@FieldMap Map<String, Object> params);

    /**
     * 房态房控排房
     */
    @FormUrlEncoded
    @POST("api/app/order/local/allocate.json")
    Observable<BaseResult> getArrangeRoom(@FieldMap Map<String, Object> params);

    /**
     * 获取支付方式列表
     */
    @FormUrlEncoded
    @POST("api/app/order/local/payment/pay_way_list.json")
    Observable<BaseResult<List<PayWayBean>, Errors>> getPayWayList(@FieldMap Map<String, Object> params);

    /**
     * 排房结算方式
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/fetch_surcharge.json")
    Observable<BaseResult<ArrangeSettleBean, Errors>> getSettleTypes(@FieldMap Map<String, Object> params);

    /**
     * 功能开关
     */
    @FormUrlEncoded
    @POST("/api/app/setting/function/switch.json")
    Observable<BaseResult<SwitchBean, Errors>> switchRequest(@FieldMap Map<String, Object> params);

    /**
     * 获取酒店全部设置
     */
    @FormUrlEncoded
    @POST("/api/app/setting/hotel/get_all_setting.json")
    Observable<BaseResult<SettingBean, Errors>> getSetting(@FieldMap Map<String, Object> params);


    /**
     * Posts to the local-order noshow endpoint with an arbitrary field map and returns the untyped
     * BaseResult envelope. The response carries no typed payload, so a caller learns the outcome
     * only from the envelope's status and Errors. Its path style matches updateRentPlan and
     * cancelBooking, which also begin with "/api/app/order/local". That differs from cancelRoom
     * and getOrderDetail, which omit the leading slash and so depend on the base URL's path. Nulls
     * in the map throw when the call is built, so filter optional keys out beforehand.
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/noshow.json")
    Observable<BaseResult> roomNoShow(@FieldMap Map<String, Object> params);

    /**
     * Check-in request for linked rooms, sent as form fields from the given map with an untyped
     * result envelope. Unlike roomNoShow directly above, the path has no leading slash, so
     * Retrofit appends it to the base URL's path. If the base URL ends without a trailing slash,
     * its last segment is replaced instead. The two neighbouring order endpoints therefore resolve
     * identically only when the base URL has no path beyond the host. No result payload is typed,
     * so any returned data is reachable only through the envelope's status and errors.
     */
    @FormUrlEncoded
    @POST("api/app/order/local/link_room/check_in.json")
    Observable<BaseResult> handleCheckIn(@FieldMap Map<String, Object> params);

    /**
     * 查询国家信息
     */
    @FormUrlEncoded
    @POST("sys/get_country_code.json")
    Observable<BaseResult<List<CountryBean>, Errors>> getCountrys(@Field("lang") String lang);

    /**
     * 获取混住渠道房型价格
     */
    @GET("/api/app/order/local/query_ctrl.json")
    Observable<BaseResult<GroupPriceCtrl, Errors>> getGroupPriceCtrl(@Query("hotelId") long hotelId, @Query("channelCode") String channelCode);

    /**
     * 结账前检查
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/check_charge.json")
    Observable<BaseResult<OrderRoomFeeResultBean, Errors>> getCheckoutCheckCharge(@FieldMap Map<String, Object> params);

    /**
     * 获取附加费
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/fetch_surcharge.json")
    Observable<BaseResult<CheckOutConfigBean, Errors>> getCheckoutSurchargeConfig(@FieldMap Map<String, Object> params);

    /**
     * 提交结账检查
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/check_out.json")
    Observable<BaseResult> submitCheckoutCheck(@FieldMap Map<String, Object> params);

    /**
     * 团队结账
     */
    @FormUrlEncoded
    @POST("/api/app/order/local/team_order/settle.json")
    Observable<BaseResult> teamCheckoutSettle(@FieldMap Map<String, Object> params);

    /**
     * 渠道超规则取消确认
     */
    @FormUrlEncoded
    @POST("order/channel/outofrulecancel/confirm_notify.json")
    Observable<BaseResult> ctripChannelCancelOrderOutOfRule(@FieldMap Map<String, Object> params);

    /**
     * 渠道拒绝
     */
    @FormUrlEncoded
    @POST("order/channel/refuse.json")
    Observable<BaseResult> getRefuseChannelOrder(@FieldMap Map<String, Object> params);

    /**
     * 渠道确认
     */
    @FormUrlEncoded
    @POST("order/channel/confirm.json")
    Observable<BaseResult<ChannelOrderBean, Errors>> getConfirmChannelOrder(@FieldMap Map<String, Object> params);


    /**
     * Binds a login method to the current account and returns the resulting BindAccountInfoBean in
     * the payload. The request fields come entirely from the map, so this signature does not fix
     * which keys identify the login type. The path lives under "/user/account/login_type", the
     * same prefix as unBindCount below. getLoginBindCount, the list endpoint, sits under
     * "/api/app/user" instead, so changing one prefix does not move the others. Null map values
     * fail at request-build time, as with every FieldMap method.
     */
    @FormUrlEncoded
    @POST("/user/account/login_type/bind.json")
    Observable<BaseResult<BindAccountInfoBean, Errors>> bindCount(@FieldMap Map<String, Object> params);


    /**
     * Reverse of bindCount: it posts the same kind of free-form map to the unbind path. It returns
     * only the untyped envelope, so callers that show the remaining bindings must call
     * getLoginBindCount afterwards to refresh them. Both bind and unbind use absolute
     * "/user/account" paths, so they ignore any path on the base URL. Because nothing is typed in
     * the response, a successful unbind is recognisable only from the envelope's status fields.
     */
    @FormUrlEncoded
    @POST("/user/account/login_type/unbind.json")
    Observable<BaseResult> unBindCount(@FieldMap Map<String, Object> params);

    /**
     * Lists every login method currently bound to the account as BindAccountInfoBean items. It
     * takes no arguments at all, so the server must identify the user from the request's session
     * or headers, which are added outside this interface. Being a GET with no parameters, repeated
     * subscriptions re-fetch the list each time, which suits a refresh after bindCount or
     * unBindCount. Its root path differs from theirs, as noted on bindCount.
     */
    @GET("/api/app/user/account/login_type/list.json")
    Observable<BaseResult<List<BindAccountInfoBean>, Errors>> getLoginBindCount();

    /**
     * Completes the WeChat login flow that starts with loginAuth, under the same
     * "/wechat/login_auth" prefix, by posting the mobile-binding fields from the map. The typed
     * BindMobile payload is what callers read once the phone number is attached. loginAuth sends
     * its inputs as GET query parameters, appId as an int and code as a String. This call uses a
     * form body instead, so parameter names for the two steps are set in different places by
     * callers.
     */
    @FormUrlEncoded
    @POST("/wechat/login_auth/bind_mobile.json")
    Observable<BaseResult<BindMobile, Errors>> bindMobile(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("api/app/night_audit/task/get_task_result.json")
    Observable<BaseResultExp<NightCheckBean, Errors, NightAttachBean>> getNightCheckState(@Field("hotelId") String hotelId);

    /**
     * 获取订房价
     */
    @FormUrlEncoded
    @POST("api/app/sys/hotel/price_limit/get.json")
    Observable<BaseResult<HotelOtherBean, Errors>> getPriceLimit(@Field("hotelId") long hotelId);

    /**
     * 解析剪贴板数据
     */
    @FormUrlEncoded
    @POST("/sys/security/parse.json")
    Observable<BaseResult<String, Errors>> getClipData(@FieldMap Map<String, Object> params);

    @Multipart
    @POST("/mng/api/qss/sys/file/qss/upload.json?busiSystem=pms")
    Observable<BaseResult<String, Errors>> uploadPic(@Part List<MultipartBody.Part> files);

    @GET("/api/app/remind/information/read_update.json")
    Observable<BaseResult> readUpdate(@Query("hotelId") long hotelId, @Query("remindIds") String remindIds, @Query("msgType") int msgType);

    /**
     * 首页红点
     */
    @GET("/api/app/homepage/statistics/red_point.json")
    Observable<BaseResult<ArrayList<RedPointBean>, Errors>> getRedPointList(@Query("hotelId") long hotelId, @Query("pageCode") String pageCode);

    @FormUrlEncoded
    @POST("/api/app/homepage/statistics/business_statistics.json")
    Observable<BaseResult<HomeRoomSummary, Errors>> getHomeRoomSummary(@Field("hotelId") Long hotelId);

    /**
     * Order statistics for the home page, posted as a form field and returned as a list of
     * OrderStatisticsBean. getForegroundOrderStatistics further down returns the same payload type
     * but uses a GET with a query parameter on a different path. Code that shows either list can
     * share rendering, yet a change to one endpoint does not reach the other. The primitive long
     * hotelId is always sent, so zero is transmitted literally rather than omitted.
     */
    @FormUrlEncoded
    @POST("/api/app/homepage/statistics/order_statistics.json")
    Observable<BaseResult<List<OrderStatisticsBean>, Errors>> getOrderStatistics(@Field("hotelId") long hotelId);

    /**
     * Older menu lookup that posts hotelId and busiSystem as two form fields. It returns a plain
     * list of AppMenuBean with no attachment. getUserAppMenu and getUserAppMenuPost return the
     * same element type wrapped in BaseResultExp with a FrequentlyUsedResourceAttachment. Callers
     * that need frequently-used entries therefore cannot get them from this call. hotelId is a
     * boxed Long, and a null hotelId or busiSystem is omitted from the body rather than throwing.
     */
    @FormUrlEncoded
    @POST("api/app/privilege/get_user_app_menu.json")
    Observable<BaseResult<List<AppMenuBean>, Errors>> getMainAppMenu(@Field("hotelId") Long hotelId, @Field("busiSystem") String busiSystem);

    /**
     * GET form of the user menu query with seven query parameters. Four of them are primitive
     * ints: frequentlyUsedFlag, format, withParentFlag and queryType. They are always sent, so a
     * caller cannot leave one out and let the server default it; zero goes out as "0". Only
     * busiSystem and parentCode, the String parameters, are dropped when null. The BaseResultExp
     * result keeps the menu list in the payload and the frequently-used resources in the
     * attachment.
     */
    @GET("/api/app/privilege/user_app_menu.json")
    Observable<BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>> getUserAppMenu(@Query("busiSystem") String busiSystem,
                                                                                                          @Query("hotelId") long hotelId,
                                                                                                          @Query("parentCode") String parentCode,
                                                                                                          @Query("frequentlyUsedFlag") int frequentlyUsedFlag,
                                                                                                          @Query("format") int format,
                                                                                                          @Query("withParentFlag") int withParentFlag,
                                                                                                          @Query("queryType") int queryType);

    /**
     * POST variant of getUserAppMenu that posts the parameters as a form map, so callers can send
     * only the keys they need. The GET variant forces all four int flags onto the URL. Its path
     * lacks the leading slash that the GET variant has, so both hit the same endpoint only when
     * the base URL has no path. The return type is identical to the GET variant, so callers can
     * switch between the two without changing how they read results.
     */
    @FormUrlEncoded
    @POST("api/app/privilege/user_app_menu.json")
    Observable<BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>> getUserAppMenuPost(@FieldMap Map<String, Object> params);

    @POST("/api/app/privilege/sort.json")
    Observable<BaseResult<String, Errors>> userAppMenuSort(@Body RequestAppMenuBean request);

    /**
     * 从云平台获取酒店基本信息
     */
    @FormUrlEncoded
    @POST("setting/hotel/get.json")
    Observable<BaseResult<ChooseHotel, Errors>> getUserHotelFromId(@Field("hotelId") String hotelId);

    /**
     * 生成充值记录
     */
    @FormUrlEncoded
    @POST("/api/app/market/flow/pyramidRecharge/record/add.json")
    Observable<BaseResult<Long, Errors>> getPyramidRecord(@FieldMap Map<String, Object> params);


    /**
     * 金字塔数据统计
     */
    @GET("/api/app/market/flow/pyramidRecharge/record/account/info.json")
    Observable<BaseResultExp<PyramidRechargeBean, Errors, PyramidRechargeAttachment>> getPyramidRecharge(@Query("hotelId") long hotelId);

    /**
     * 获取支付宝/微信 url
     */
    @GET("/api/app/market/flow/pay/bill/detail.json")
    Observable<BaseResult<RechargePayBean, Errors>> getPayDetail(@Query("hotelId") long hotelId, @Query("businessId") long businessId, @Query("businessType") int businessType);


    /**
     * 获取金字塔可充套餐列表
     */
    @GET("/api/app/market/flow/pyramidRecharge/record/package/list.json")
    Observable<BaseResultExp<ArrayList<RechargeBean>, Errors, RechargeTipBean>> getPyramidRechargeList();


    /**
     * 充值套餐付款的时候创建充值记录
     */
    @FormUrlEncoded
    @POST("/api/app/market/flow/pyramidRecharge/pay/third.json")
    Observable<BaseResult> getPayThird(@FieldMap Map<String, Object> params);

    /**
     * 获取金字塔充值记录
     */
    @FormUrlEncoded
    @POST("/api/app/market/flow/pay/bill/latest/list.json")
    Observable<BaseResultExp<ArrayList<RechargePayBean>, Errors, RechargeStatusAttachment>> getRecordList(@FieldMap Map<String, Object> params);

    /**
     * 按条件查询历史支付记录
     */
    @FormUrlEncoded
    @POST("/api/app/market/flow/pay/bill/condition/list.json")
    Observable<BaseResultExp<ArrayList<RechargePayBean>, Errors, RechargeStatusAttachment>> getHistoryConditionList(@FieldMap Map<String, Object> params);

    /**
     * 短信充值数据统计
     */
    @GET("/api/app/market/flow/smsRecharge/record/countStatistics.json")
    Observable<BaseResultExp<SmsRechargeBean, Errors, SmsRechargeAttachment>> getSmsRecharge(@Query("hotelId") long hotelId);

    /**
     * 获取短信可充套餐列表
     */
    @GET("/api/app/market/flow/smsRecharge/record/package/list.json")
    Observable<BaseResultExp<ArrayList<RechargeBean>, Errors, RechargeTipBean>> getSmsRechargeList(@Query("hotelId") long hotelId);

    /**
     * 生成短信充值记录
     */
    @FormUrlEncoded
    @POST("/api/app/market/flow/smsRecharge/record/add.json")
    Observable<BaseResult<Long, Errors>> getSmsRecord(@FieldMap Map<String, Object> params);

    /**
     * 得分申诉
     */
    @FormUrlEncoded
    @POST("/mng/api/qss/hotel/score/change/score/appeal.json")
    Observable<BaseResult> getAppealInfo(@FieldMap Map<String, Object> params);

    //---------------------------------------------------** 星云——数据报表--------------------------------------------------------
    /**
     * 变更符合列表
     */
    @GET("/mng/api/qss/hotel/score/change/query/hotel/list.json")
    Observable<BaseResult<List<QualityFactoryScoreBean>, Errors>> getScoreList(@Query("hotelId") long hotelId, @Query("recordDate") String recordDate, @Query("busiSystem") String busiSystem);

    /**
     * 按天品控得分
     */
    @GET("/mng/api/qss/hotel/score/query/list.json")
    Observable<BaseResult<List<HotelScoreBean>, Errors>> getHotelScore(@Query("hotelId") long hotelId, @Query("recordDate") String recordDate, @Query("busiSystem") String busiSystem);

    /**
     * 前台日统计数据
     */
    @GET("api/app/foreground/statistics/order_statistics.json")
    Observable<BaseResult<List<OrderStatisticsBean>, Errors>> getForegroundOrderStatistics(@Query("hotelId") long hotelId);

    /**
     * Ranking query for the same hotel, date and business system as getScoreList and getHotelScore
     * above, and with the same three query parameters. One set of filter values can drive all
     * three score calls. recordDate is a plain String, so its format is entirely up to the caller
     * and is not checked here. A null recordDate or busiSystem is left out of the URL, while the
     * primitive hotelId is always present.
     */
    @GET("/mng/api/qss/hotel/score/query/ranking.json")
    Observable<BaseResult<RankBean, Errors>> getRankInfo(@Query("hotelId") long hotelId, @Query("recordDate") String recordDate, @Query("busiSystem") String busiSystem);

    /**
     * 预订状况
     */
    @FormUrlEncoded
    @POST("api/app/report/layout/booking/status.json")
    Call<ResponseBody> getForecastReport(@FieldMap Map<String, Object> params);

    /**
     * 获取报表信息
     */
    @POST
    Call<ResponseBody> getReportInfo(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * 渠道和常规收入统计
     */
    @FormUrlEncoded
    @POST("api/app/report/overview/income_trend.json")
    Observable<BaseResult<HotelTrendBean, Errors>> getInComeTrend(@FieldMap Map<String, Object> params);

    /**
     * 营业收入统计
     */
    @FormUrlEncoded
    @POST("/api/app/report/overview/income_and_room_summary.json")
    Observable<BaseResult<RoomSummary, Errors>> getRoomSummary(@FieldMap Map<String, Object> params);

    /**
     * 房费统计
     */
    @FormUrlEncoded
    @POST("/api/app/report/overview/room_nights.json")
    Observable<BaseResult<RoomNightsBean, Errors>> getRoomNights(@FieldMap Map<String, Object> params);

    /**
     * 订单收款统计
     */
    @FormUrlEncoded
    @POST("/api/app/report/overview/order_payment_summary.json")
    Observable<BaseResult<OrderShouSummary, Errors>> getShouSummary(@FieldMap Map<String, Object> params);

    /**
     * 店长日报（通用）
     */
    @FormUrlEncoded
    @POST("/api/app/report/order/manager_daily/v3/list.json")
    Observable<BaseResult<List<ManagerDataBean>, Errors>> getManagerList(@FieldMap Map<String, Object> params);

    /**
     * 交班报表筛选条件
     */
    @FormUrlEncoded
    @POST("api/app/report/hotel/shift/get_filters.json")
    Observable<BaseResult<FilterOperateShiftBean, Errors>> getFilterReport(@FieldMap Map<String, Object> params);

    /**
     * 获取本汇聚 统计详情
     */
    @FormUrlEncoded
    @POST("/api/app/report/hotel/owner/summary.json")
    Observable<BaseResult<OwnerSummaryBean, Errors>> getOwnerSummary(@FieldMap Map<String, Object> params);

    /**
     * 交接班
     */
    @FormUrlEncoded
    @POST("api/app/sys/shift/transfer.json")
    Observable<BaseResult> classesTransfer(@FieldMap Map<String, Object> params);

    /**
     * 收入统计
     */
    @FormUrlEncoded
    @POST("api/app/sys/shift/income_statistics.json")
    Observable<BaseResult<ClassesSummaryBean, Errors>> incomeStatistics(@FieldMap Map<String, Object> params);


    /**
     * 本班次团队详情
     */
    @FormUrlEncoded
    @POST("/api/app/report/order/team_order/detail.json")
    Observable<BaseResult<List<TeamRoomDetailBean>, Errors>> getTeamDetailListReport(@FieldMap Map<String, Object> params);

    // --------------------------************数据报表 -- 小型物品******************************-----------

    /**
     * 二级部门列表
     */
    @FormUrlEncoded
    @POST("/api/app/setting/fi/consumption_subject/second_list_for_smallware.json")
    Observable<BaseResult<List<WareSecondBean>, Errors>> getSecondWareList(@FieldMap Map<String, Object> params);

    /**
     * 餐饮二级科目列表
     */
    @GET("/api/app/setting/fi/consumption_subject/second_list_for_catering.json")
    Observable<BaseResult<CaterCategoryFilterBean, Errors>> getSecondCaterList(@Query("hotelId") long hotelId,
                                                                              @Query("secondDepartmentCodes") String secondDepartmentCodes);


    /**
     * 获取本班次团队概览
     */
    @FormUrlEncoded
    @POST("/api/app/report/order/team_order/list.json")
    Observable<BaseResult<List<TeamRoomBean>, Errors>> getTeamListReport(@FieldMap Map<String, Object> params);

    /**
     * 获取历史团队概览
     */
    @FormUrlEncoded
    @POST("/api/app/report/order/team_order/unsettled.json")
    Observable<BaseResult<List<TeamRoomBean>, Errors>> getUnSettleTeamListReport(@FieldMap Map<String, Object> params);


    /**
     * 按房间预订
     */

    @FormUrlEncoded
    @POST("/api/app/order/local/room_booking.json")
    Observable<CreateOrderBean> requestCreateRoomOrder(@FieldMap Map<String, String> params);

    /**
     * 绑定推送
     */

    @FormUrlEncoded
    @POST("mng/api/push/user_token/bind.json")
    Observable<BaseResult> bindPush(@FieldMap Map<String, String> params);

    /**
     * 实时更新房间锁定标记
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/api/app/foreground/room/state/realtime_update_lock_sign.json")
    Observable<BaseResult> getRealtimeUpdateLockSign(@FieldMap Map<String, String> params);

    /**
     * 更新房间锁定标记
     */
    @FormUrlEncoded
    @POST("/api/app/foreground/room/state/update_lock_sign.json")
    Observable<BaseResult> getUpdateLockSign(@FieldMap Map<String, Object> params);

    /**
     * 快捷键统计
     */
    @FormUrlEncoded
    @POST("/api/app/homepage/key_action.json")
    Observable<BaseResult<KeyWordActionDataBean, Errors>> getKeyWordAction(@Field("busiSystem") String busiSystem, @Field("hotelId") long hotelId);


    /**
     * Monthly achievement summary for the data board. It takes the same five String query
     * parameters as getDayManagerMonitor below, and both attach a DataBoardAttachmentsBean. The
     * department, war-region and operation-region id parameters are Strings, so passing several
     * ids in one value is the caller's formatting choice. Any argument passed as null is omitted
     * from the URL rather than sent empty. The filter endpoints that follow, region through hotel,
     * supply the id values these two calls consume.
     */
    @GET("/api/app/crs/report/achievement_reach/home_page.json")
    Observable<BaseResultExp<MonthArriveBean, Errors, DataBoardAttachmentsBean>> getMonthArrive(@Query("busiSystem") String busiSystem,
                                                                                                @Query("businessDepartmentIds") String businessDepartmentIds,
                                                                                                @Query("warRegionIds") String warRegionIds,
                                                                                                @Query("operationRegionIds") String operationRegionIds,
                                                                                                @Query("hotelId") String hotelId);

    /**
     * 数据看板
     */
    @GET("/api/app/crs/report/manage_monitor/home_page.json")
    Observable<BaseResultExp<DayManagerMonitorBean, Errors, DataBoardAttachmentsBean>> getDayManagerMonitor(@Query("busiSystem") String busiSystem,
                                                                                                            @Query("businessDepartmentIds") String businessDepartmentIds,
                                                                                                            @Query("warRegionIds") String warRegionIds,
                                                                                                            @Query("operationRegionIds") String operationRegionIds,
                                                                                                            @Query("hotelId") String hotelId);

    /**
     * 数据看板筛选--区域
     */
    @GET("/api/app/crs/report/filter/region.json")
    Observable<BaseResult<List<DataFilterBean>, Errors>> getDataFilter(@Query("busiSystem") String busiSystem);

    /**
     * 数据看板筛选--战区
     */
    @GET("/api/app/crs/report/filter/war_region.json")
    Observable<BaseResult<List<DataFilterBean>, Errors>> getDataFilterWarRegion(@Query("busiSystem") String busiSystem,
                                                                                @Query("businessDepartmentId") long businessDepartmentId,
                                                                                @Query("containsAll") int containsAll);

    /**
     * 数据看板筛选--运营区域
     */
    @GET("/api/app/crs/report/filter/operation_region.json")
    Observable<BaseResult<List<DataFilterBean>, Errors>> getDataFilterOperationRegion(@Query("busiSystem") String busiSystem,
                                                                                      @Query("businessDepartmentId") long businessDepartmentId,
                                                                                      @Query("warRegionId") long warRegionId,
                                                                                      @Query("containsAll") int containsAll);

    /**
     * 数据看板筛选--酒店
     */
    @GET("/api/app/crs/report/filter/hotel.json")
    Observable<BaseResult<List<DataFilterBean>, Errors>> getDataFilterHotel(@Query("busiSystem") String busiSystem,
                                                                            @Query("businessDepartmentId") String businessDepartmentId,
                                                                            @Query("warRegionId") String warRegionId,
                                                                            @Query("operationRegionIds") String operationRegionIds,
                                                                            @Query("containsAll") int containsAll);

    /**
     * [自有指标] 本汇聚 品控得分排名及变化
     */
    @GET("/api/app/crs/performance/own_rank.json")
    Observable<BaseResult<List<KpiBean>, Errors>> getOwnRank(@Query("month") String month);

    /**
     * 冻结批量券
     */
    @FormUrlEncoded
    @POST("api/app/coupon/v2/coupon_batch/freeze.json")
    Observable<BaseResultExp<String, Errors, FrozenBean>> freezeCoupon(@Field("hotelId") long hotelId,
                                                                       @Field("batchNo") String batchNo);

    /**
     * 添加批量券
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("api/app/coupon/v2/coupon_batch/add.json")
    Observable<BaseResult<AddCouponSuccessBean, Errors>> addCoupon(@FieldMap Map<String, Object> params);

    /**
     * 获取券批次详情
     */
    @FormUrlEncoded
    @POST("api/app/coupon/v2/coupon_batch/detail.json")
    Observable<BaseResult<CouponDetailBean, Errors>> getCouponDetail(@Field("hotelId") long hotelId,
                                                                     @Field("batchNo") String batchNo);

    /**
     * 获取券配置参数
     */
    @FormUrlEncoded
    @POST("api/app/coupon/v2/coupon_batch/config.json")
    Observable<BaseResult<CouponConfigBean, Errors>> getCouponConfig(@FieldMap Map<String, String> params);

    /**
     * 获取券批次列表
     */
    @FormUrlEncoded
    @POST("api/app/coupon/v2/coupon_batch/list.json")
    Observable<BaseResult<List<CouponListBean>, Errors>> getCouponList(@FieldMap Map<String, Object> params);

    /**
     * 获取批量券列表
     */
    @FormUrlEncoded
    @POST("api/app/coupon/v2/coupon_receive/list.json")
    Observable<BaseResult<List<CouponReceiveBean>, Errors>> getCouponReceiveList(@FieldMap Map<String, Object> params);


    /**
     * 获取批次券详情
     */
    @FormUrlEncoded
    @POST("api/app/coupon/v2/coupon_receive/detail.json")
    Observable<BaseResult<CouponReceiveDetailBean, Errors>> getReceiveDetail(@FieldMap Map<String, Long> params);

    /**
     * 单张券冻结
     */
    @FormUrlEncoded
    @POST("api/app/coupon/v2/coupon_receive/freeze.json")
    Observable<BaseResult> freezeSingleCoupon(@Field("hotelId") long hotelId,
                                              @Field("couponId") long couponId);


    /**
     * Lists imprest-fund cabinet records for a shift, posted as a free-form map and returned as
     * FundCabinetBean items. The path has no leading slash and sits beside classesTransfer and
     * incomeStatistics under "api/app/sys/shift". All three are appended to the base URL's path in
     * the same way. Nulls in the map throw before the request is sent, so optional filters must be
     * removed rather than set to null.
     */
    @FormUrlEncoded
    @POST("api/app/sys/shift/imprest_fund_cabinet/list.json")
    Observable<BaseResult<List<FundCabinetBean>, Errors>> fundCabinetList(@FieldMap Map<String, Object> params);

    /**
     * Posts a change to an imprest-fund cabinet and returns the updated FundCabinetDetailBean. The
     * caller can show the new state from the response without calling fundCabinetList again. The
     * map carries every field, so this signature does not say which keys identify the cabinet or
     * the amount. It resolves like fundCabinetList, relative to the base URL's path. Because the
     * result is typed, an empty success still yields a payload slot that may be null.
     */
    @FormUrlEncoded
    @POST("api/app/sys/shift/imprest_fund_cabinet/change.json")
    Observable<BaseResult<FundCabinetDetailBean, Errors>> fundCabinetChange(@FieldMap Map<String, Object> params);

    /**
     * 获取待处理事件
     *
     * @param hotelId 酒店ID
     * @param pageCode 页面路由
     */
    @FormUrlEncoded
    @POST("/api/app/homepage/todo/event.json")
    Observable<BaseResult<List<ToDoBean>, Errors>> getToDoList(@Field("busiSystem") String busiSystem, @Field("pageCode") String pageCode, @Field("hotelId") long hotelId);

    /**
     * Requests a self-renewal link for a hotel. The String payload is the result callers open,
     * much as getPayDetail returns payment URLs in RechargePayBean. Both arguments are primitive
     * longs, so the amount is always sent as a whole number and never omitted. A caller working
     * with fractional currency must convert to the whole unit the server expects before calling.
     * This is a GET, so the amount is visible in the request URL.
     */
    @GET("/api/app/market/merchant/self_renewal.json")
    Observable<BaseResult<String, Errors>> getSelfRenewalUrl(@Query("hotelId") long hotelId, @Query("amount") long amount);

    /**
     * 获取IM头部配置
     */
    @GET("/api/app/checked_in/setting/get_hotel_config.json")
    Observable<BaseResult<IMHeadBean, Errors>> getIMHead(@Query(value = "hotelId") long hotelId);

    /**
     * 扫码登录
     */
    @GET
    Observable<BaseResult> scanLogin(@Url String path);

    /**
     * 酒店首页能力窗口
     */
    @FormUrlEncoded
    @POST("/api/app/remind/information/home_list.json")
    Observable<BaseResult<List<HomeInformationBean>, Errors>> getHomeInformation(@FieldMap Map<String, Object> params);

    /**
     * 渠道会话列表
     */
    @GET("/api/im/router/platform/v1/session/all_channel/pull_session_list.json")
    Observable<BaseResult<List<ChannelChatBean>, Errors>> getChatList(@Query("hotelId") long hotelId,
                                                                      @Query("system") String system,
                                                                      @Query("lastChatTime") long lastChatTime,
                                                                      @Query("state") int state,
                                                                      @Query("ps") int ps);

    /**
     * 渠道评论占比
     */
    @GET("/api/app/rms/intelligence/smart/opinion/composite_score/comment_proportion/query.json")
    Observable<BaseResult<ChannelCommentBean, Errors>> getChannelComment(@Query("hotelId") long hotelId);

    /**
     * 评论信息
     */
    @FormUrlEncoded
    @POST("/api/app/rms/intelligence/smart/opinion/public_opinion/comment_info.json")
    Observable<BaseResult<NegativeCommentInfoBean, Errors>> getNegativeCommentInfo(@FieldMap Map<String, Object> params);

    /**
     * 评论筛选条件
     */
    @GET("/api/app/rms/intelligence/smart/opinion/public_opinion/comment_info_filter.json")
    Observable<BaseResult<OutViewFilterListBean, Errors>> getOutViewFilter();

    /**
     * 查看评论回复
     */
    @GET("/api/app/rms/intelligence/smart/opinion/public_opinion/comment_reply_detail.json")
    Observable<BaseResult<SeeReplyCommentBean, Errors>> getSeeReplyComment(@Query("hotelId") long hotelId,
                                                                           @Query("channel") String channel,
                                                                           @Query("commentId") String commentId);

    /**
     * 提交评论回复
     */
    @FormUrlEncoded
    @POST("/api/app/rms/intelligence/smart/opinion/public_opinion/comment_reply.json")
    Observable<BaseResult> submitReplyComment(@FieldMap Map<String, Object> params);

    /**
     * 删除评论回复
     */
    @DELETE("/api/app/rms/intelligence/smart/opinion/public_opinion/comment_reply.json")
    Observable<BaseResult> deleteComment(@Query("hotelId") long hotelId, @Query("channel") String channel,
                                         @Query("commentId") String commentId);

}
