/*
 * Represents one room of an order, made Parcelable so it can be passed between Android components,
 * with a nested price calendar, fee totals and guest list. Most display getters resolve in layers.
 * Price plan and breakfast come from the RoomPrice whose date is nearest the current business date
 * in UserCenter, and fall back to the room's own fields. Guest details come from the first
 * RoomCustomer, and fall back to the contact fields or empty strings. Fee getters return 0 when
 * orderRoomFeeResult is null. The parcel carries only scalar and string fields, so roomPrices,
 * orderRoomFeeResult and roomCustomers are null after unparceling.
 */
package com.ixdarex.common.bean.order;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixdarex.common.R;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.utils.TimeUtils;

import java.util.List;

/**
 *  订单中心 房间列表
 */
public class OrderRoomBean implements Parcelable  {

    /**
     * Carried through the parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean isOpen;
    public long id; //ID
    public long hotelId; //酒店 ID
    public long layoutId; //布局ID
    public long arCustomerId; //挂账单位
    public String arCustomerName;
    public String operateCode;
    public long channelId; //渠道ID
    public String channelCode; //渠道代码
    public String layoutName; //布局名称
    public String orderNo; //单据ID
    public String roomId; //房间ID
    public String roomName;
    public String orderRoomNo; //订单房间号
    public String contactorName; //联系人
    public String contactorTelNo; //联系人手机号
    public String hobby; //房间信息：分别为楼层ID :楼层名称: 关联房间ID :
    // 关联房间名称:入住信息手机号:备注
    public int state; //订单房间状态:预订(10),安排中(11),已占用(12),已离开(13),放弃入住(20)
    public String breakfastType; //早餐类型
    /**
     * Returned unchanged by getRoomPriceSum.
     */
    public double price; //房价（成本价
    public long comeDate; //入店日期
    public long leaveDate; //离店日期
    public String comeDateStr; //入店日期
    public String leaveDateStr; //离店日期
    public long checkInTime; // 入住时间,刚开始为空，当我们拖过房态图时 对应替换
    public long checkOutTime; // 退房时间（预离日期）刚开始为空，当我们拖过房态图时 对应替换
    public String checkInTimeStr; // 入住时间,刚开始为空，当我们拖过房态图时 对应替换
    public String checkOutTimeStr; // 退房时间（预离日期）刚开始为空，当我们拖过房态图时 对应替换

    /**
     * Shown by getContinueDuration, followed by an hour or a day unit chosen by hourRoomFlag.
     */
    public int duration; //入住时长，点钟房为小时，否则为天
    /**
     * Fallback used by getPricePlanName only when the price calendar yields no entry.
     */
    private String pricePlanName; //当前价格名称
    /**
     * Searched by getRealRoomPrice; not written to the parcel.
     */
    public List<RoomPrice> roomPrices; //房间信息-房价日历
    public OrderRoomFee orderRoomFeeResult; //房间信息-房费信息

    public String linkRoomNo; // 关联房间，兼容老版展示关联房间信息
    public String deadLine; // 最迟退房时间 14：00
    /**
     * Value 1 switches getHourRoomLeft and getHourRoomRight from the breakfast pair to the
     * duration pair; any other value is treated as a normal room.
     */
    public int hourRoomFlag; //0不是点钟房 1是点钟房
    public int deadLineType;
    public String orderRoomRemark;
    public long teamOrderId;
    public long orderId;
    public int type; // type 0 正常房 1，跟住 2，续住
    public String label; //标签
    public int payType; //结算方式
    public int channelType; //0 X 1 TUJIA 2 AIRBNB
    public int pricePlanId;
    public int pricePlanCategory;
    public String promotionMethod; //优惠方式

    /**
     * Only index 0 is read by the guest getters; not written to the parcel.
     */
    public List<RoomCustomer> roomCustomers; //人员构成

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added or moved in only
     * one of the two shifts every later read and corrupts the object.
     */
    protected OrderRoomBean(Parcel in) {
        isOpen = in.readByte() != 0;
        id = in.readLong();
        hotelId = in.readLong();
        layoutId = in.readLong();
        arCustomerId = in.readLong();
        arCustomerName = in.readString();
        operateCode = in.readString();
        channelId = in.readLong();
        channelCode = in.readString();
        layoutName = in.readString();
        orderNo = in.readString();
        roomId = in.readString();
        roomName = in.readString();
        orderRoomNo = in.readString();
        contactorName = in.readString();
        contactorTelNo = in.readString();
        hobby = in.readString();
        state = in.readInt();
        breakfastType = in.readString();
        price = in.readDouble();
        comeDate = in.readLong();
        leaveDate = in.readLong();
        comeDateStr = in.readString();
        leaveDateStr = in.readString();
        checkInTime = in.readLong();
        checkOutTime = in.readLong();
        checkInTimeStr = in.readString();
        checkOutTimeStr = in.readString();
        duration = in.readInt();
        pricePlanName = in.readString();
        linkRoomNo = in.readString();
        deadLine = in.readString();
        hourRoomFlag = in.readInt();
        deadLineType = in.readInt();
        orderRoomRemark = in.readString();
        teamOrderId = in.readLong();
        orderId = in.readLong();
        type = in.readInt();
        label = in.readString();
        payType = in.readInt();
        channelType = in.readInt();
        pricePlanId = in.readInt();
        pricePlanCategory = in.readInt();
        promotionMethod = in.readString();
    }

    /**
     * Android finds this public static CREATOR to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<OrderRoomBean> CREATOR = new Creator<OrderRoomBean>() {
        @Override
        public OrderRoomBean createFromParcel(Parcel in) {
            return new OrderRoomBean(in);
        }

        @Override
        public OrderRoomBean[] newArray(int size) {
            return new OrderRoomBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the Parcel constructor field by field, including the type of each
     * call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as a byte and read back by comparing it with 0.
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeLong(id);
        dest.writeLong(hotelId);
        dest.writeLong(layoutId);
        dest.writeLong(arCustomerId);
        dest.writeString(arCustomerName);
        dest.writeString(operateCode);
        dest.writeLong(channelId);
        dest.writeString(channelCode);
        dest.writeString(layoutName);
        dest.writeString(orderNo);
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeString(orderRoomNo);
        dest.writeString(contactorName);
        dest.writeString(contactorTelNo);
        dest.writeString(hobby);
        dest.writeInt(state);
        dest.writeString(breakfastType);
        dest.writeDouble(price);
        dest.writeLong(comeDate);
        dest.writeLong(leaveDate);
        dest.writeString(comeDateStr);
        dest.writeString(leaveDateStr);
        dest.writeLong(checkInTime);
        dest.writeLong(checkOutTime);
        dest.writeString(checkInTimeStr);
        dest.writeString(checkOutTimeStr);
        dest.writeInt(duration);
        dest.writeString(pricePlanName);
        dest.writeString(linkRoomNo);
        dest.writeString(deadLine);
        dest.writeInt(hourRoomFlag);
        dest.writeInt(deadLineType);
        dest.writeString(orderRoomRemark);
        dest.writeLong(teamOrderId);
        dest.writeLong(orderId);
        dest.writeInt(type);
        dest.writeString(label);
        dest.writeInt(payType);
        dest.writeInt(channelType);
        dest.writeInt(pricePlanId);
        dest.writeInt(pricePlanCategory);
        dest.writeString(promotionMethod);
    }

    /**
     * One day of the price calendar; cdate is compared in milliseconds with the parsed business
     * date.
     */
    public class RoomPrice {
        public double price; //价格
        public String breakfastType; //早餐类型
        public String pricePlanName; //当前价格名称
        public long cdate; //时间戳
        public String scdate; //字符串
    }

    /**
     * Amounts are long values; each getter further down returns 0 for its field when this object
     * is absent.
     */
    public class OrderRoomFee {
        public long roomPriceSum; //房间费用总和
        public long receivablePriceSum; //应收总计总和
        public long gatheringPriceSum; //实收总计总和
        public long orderRoomRest; //房间总计余额（正表示还需要支付，0表示已完成付款，负表示应退给客人）
        public long teamSelfConsumeTotalPrice; //团队自己账消费费用
        public long teamSelfSettleTotalPrice; //团队自己账结算总计
        public long teamSelfRest; //团队自己账余额（正表示还需要支付，0表示已完成付款，负表示应退给客人）'
        public long teamArConsumeTotalPrice; //团队挂账费用
        public long teamArSettleTotalPrice; //团队挂账已结总计
        public long teamArRest; //团队挂账余额（正表示还需要支付，0表示已完成付款，负表示应退给客人）',
        public long selfConsumeTotalPrice; //个人账消费总计
        public long selfRest; //个人消费账余额
    }

    /**
     * Accepts three or more segments: "a:b:c" gives "c", while "a:b" gives "".
     */
    public String getHobbyNames() {
        if(hobby==null) return "";
        String[] hobbys = hobby.split(":");
        if(hobbys.length>=3) return hobbys[2];
        return "";
    }

    /**
     * Delegates to the first guest's getHobbyNames, so the first guest's own hobby string is
     * parsed, not the room's.
     */
    public String getCustomHobbyNames() {
        if(roomCustomers!=null&&roomCustomers.size()>0&&roomCustomers.get(0)!=null){
            return roomCustomers.get(0).getHobbyNames();
        }
        return "";
    }


    /**
     * Without a first guest it returns ":::" rather than null; with a guest it returns that
     * guest's raw hobby, which may be null.
     */
    public String getCustomerHobby(){
        if(roomCustomers!=null&&roomCustomers.size()>0&&roomCustomers.get(0)!=null) {
            return roomCustomers.get(0).hobby;
        }
        return ":::";
    }

    /**
     * May still return null when the first guest exists but has no encrypted number.
     */
    public String getCustomerCertificateNoEncript(){
        if(roomCustomers!=null&&roomCustomers.size()>0&& roomCustomers.get(0)!=null){
            return roomCustomers.get(0).certificateNoEncript;
        }
        return "";
    }

    // 获取当前营业日对应的价格计划名称
    public String getPricePlanName(Context context) {
        // Calendar entry nearest the business date wins; the room-level name is used only when the
        // calendar is null or empty.
        RoomPrice curRoomPrice = getRealRoomPrice(context);
        if(curRoomPrice != null){
            return curRoomPrice.pricePlanName;
        }else{
            return pricePlanName;
        }
    }

    /**
     * Label half of a label/value pair: the continued-time label for hour rooms, the
     * breakfast-type label otherwise.
     */
    public String getHourRoomLeft(Context context) {
        if(hourRoomFlag == 1){
            return context.getString(R.string.continue_time);
        }else{
            return context.getString(R.string.order_detail_break_type);
        }
    }

    /**
     * Value half matching getHourRoomLeft, so both must use the same hourRoomFlag test to stay
     * paired.
     */
    public String getHourRoomRight(Context context) {
        if(hourRoomFlag == 1){
            return getContinueDuration(context);
        }else{
            return getEatType(context);
        }
    }

    /**
     * Example: duration 3 with flag 1 gives "3" plus the hour string; any other flag gives "3"
     * plus the day string.
     */
    public String getContinueDuration(Context context) {
        if(hourRoomFlag == 1){
            return  duration + context.getString(R.string.channelorder_hour);
        }else{
            return duration + context.getString(R.string.channelorder_day);
        }
    }

    /**
     * Codes "0" to "5" are mapped when a calendar entry exists; the room-level fallback maps only
     * "0" to "4", and any unmatched code, including null, returns "".
     */
    public String getEatType(Context context) {
        RoomPrice curRoomPrice = getRealRoomPrice(context);
        if(curRoomPrice != null){
            String type = curRoomPrice.breakfastType;
            if("0".equals(type)){
                return context.getString(R.string.breakfast_type_wu);
            }else if("1".equals(type)){
                return context.getString(R.string.breakfast_type_dan);
            }else if("2".equals(type)){
                return context.getString(R.string.breakfast_type_suang);
            }else if("3".equals(type)){
                return context.getString(R.string.breakfast_type_san);
            }else if("4".equals(type)){
                return context.getString(R.string.breakfast_type_si);
            }else if("5".equals(type)){
                return context.getString(R.string.breakfast_type_wufen);
            }
        }else{
            if("0".equals(breakfastType)){
                return context.getString(R.string.breakfast_type_wu);
            }else if("1".equals(breakfastType)){
                return context.getString(R.string.breakfast_type_dan);
            }else if("2".equals(breakfastType)){
                return context.getString(R.string.breakfast_type_suang);
            }else if("3".equals(breakfastType)){
                return context.getString(R.string.breakfast_type_san);
            }else if("4".equals(breakfastType)){
                return context.getString(R.string.breakfast_type_si);
            }
        }
        return "";
    }

    /**
     * 根据当前营业日来获取对应早餐类型
     * @param context
     * @return
     */
    public String getBreakFastType(Context context) {
        // Raw code string from the nearest calendar entry, or the room field when there is none;
        // it may be null.
        RoomPrice curRoomPrice = getRealRoomPrice(context);
        if(curRoomPrice != null){
            return curRoomPrice.breakfastType;
        }else{
            return breakfastType;
        }
    }

    /**
     * Example: "2" parses to 2; null or non-numeric text throws inside parseInt and is turned into
     * 0, which is indistinguishable from code "0".
     */
    public int getBreakFastTypeInt(Context context) {
        int type = 0;
        try {
            type = Integer.parseInt(getBreakFastType(context));
        }catch (Exception e){
            type = 0;
        }
        return type;
    }

    /**
     * 获取日期与当前营业日最接近的房价
     * @param context
     * @return
     */
    private RoomPrice getRealRoomPrice(Context context) {
        // Returns null only when roomPrices is null or empty; otherwise some entry is always
        // chosen.
        RoomPrice curRoomPrice = null;
        if(roomPrices != null && !roomPrices.isEmpty()){
            // The business date string is parsed with YMR_FORMAT into milliseconds so it is
            // comparable with cdate.
            String cbd = UserCenter.getInstance(context).getJobBusinessDate();
            long cbdStamp = TimeUtils.string2Millis(cbd, TimeUtils.YMR_FORMAT);
            // The value 0 is only a placeholder; the first entry always overwrites it, so a 0
            // distance is never compared against it.
            long minSub = 0;
            for (int i = 0; i < roomPrices.size(); i++) {
                RoomPrice roomPrice = roomPrices.get(i);
                long sub = Math.abs(cbdStamp - roomPrice.cdate);
                // An exact match at index 0 stops the loop at once; later exact matches are still
                // selected because 0 is less than any positive minSub.
                if(i == 0){
                    if(sub == 0){
                        curRoomPrice = roomPrice;
                        break;
                    }
                    minSub = sub;
                    curRoomPrice = roomPrice;
                }else {
                    // Strictly less, so ties keep the earlier entry: with the business date on the
                    // 10th and entries for the 9th then the 11th, both one day away, the 9th is
                    // returned.
                    if(sub < minSub){
                        minSub = sub;
                        curRoomPrice = roomPrice;
                    }
                }
            }
        }

        return curRoomPrice;
    }

    /**
     * Guest record; only the first element of roomCustomers is consulted by the outer getters.
     */
    public class RoomCustomer{
        public int gender;
        public String customerName;
        public String customerTelNo;
        public String hobby;
        public String certificateNoEncript; //证件号码 加密
        public String certificateNo; //证件号
        public int certificateType; //证件类型
        public String country; //国籍
        public String countryAbbr; //国籍简称

        public String getHobbyNames() {
            if(hobby==null) return "";
            String[] hobbys = hobby.split(":");
            if(hobbys.length>=3) return hobbys[2];
            return "";
        }
    }

    /**
     * 返回该入住人的证件类型 以及国籍信息
     * @param context
     * @return
     */
    public String getFicateType(Context context){
        // Builds "abbr-country number-text". Example: countryAbbr "CN", country "China", type 2,
        // number "E1" gives "CN-China " plus the order_id_type_huzha string plus "-E1". The
        // abbreviation is skipped when country is empty, so the text can start with a space.
        String country = "";
        if(roomCustomers!=null&&roomCustomers.size()>0&&roomCustomers.get(0)!=null){
            RoomCustomer customer = roomCustomers.get(0);
            if(!TextUtils.isEmpty(customer.country)){
                if(!TextUtils.isEmpty(customer.countryAbbr)){
                    country = customer.countryAbbr+"-";
                }
                country += customer.country;
            }
            // Types 1, 2, 3, 4 and 35 have their own labels; any other type gets
            // order_id_type_other. Nothing about the certificate is added when the number is
            // empty.
            if(!TextUtils.isEmpty(customer.certificateNo)){
                country += " ";
                if(1 == customer.certificateType){
                    country += context.getString(R.string.order_id_type_shengfen);
                }else if(2 == customer.certificateType){
                    country += context.getString(R.string.order_id_type_huzha);
                }else if(3 == customer.certificateType){
                    country += context.getString(R.string.order_id_type_junguanzheng);
                }else if(4 == customer.certificateType){
                    country += context.getString(R.string.order_id_type_gangaotai);
                }else if(35 == customer.certificateType){
                    country += context.getString(R.string.order_id_type_taibaozheng);
                }else{
                    country += context.getString(R.string.order_id_type_other);
                }
                country += "-";
                country += customer.certificateNo;
            }
        }
        return country;
    }

    /**
     * 返回住客姓名
     * @param context
     * @return
     */
    public String getInUserName(Context context) {
        // Name, a space and the gender text; a gender other than 1 or 2 leaves just the trailing
        // space.
        if(roomCustomers!=null&&roomCustomers.size()>0&&roomCustomers.get(0)!=null){
            String name = roomCustomers.get(0).customerName;
            name += " ";
            RoomCustomer customer = roomCustomers.get(0);
            if(1 == customer.gender){
                name += context.getString(R.string.man);
            }else if(2 == customer.gender){
                name += context.getString(R.string.woman);
            }
            return name;
        }else{
            // Without a guest it falls back to the order contact, which may be null.
            return contactorName;
        }
    }

    /**
     * 返回当前住客的手机号
     * @param context
     * @return
     */
    public String getInUserTel(Context context) {
        if(roomCustomers!=null&&roomCustomers.size()>0&& roomCustomers.get(0)!=null){
            return roomCustomers.get(0).customerTelNo;
        }else{
            return contactorTelNo;
        }
    }

    /**
     * 返回当前住客的手机号
     * 原始数据，不用于展示。用于编辑
     * @return
     */
    public String getCustomerTel() {
        // Unlike getInUserTel, it does not fall back to the contact number, so editing starts
        // blank when there is no guest.
        if(roomCustomers!=null&&roomCustomers.size()>0&& roomCustomers.get(0)!=null){
            return roomCustomers.get(0).customerTelNo;
        }else{
            return "";
        }
    }


    /**
     * 返回当前住客的证件号
     * 原始数据，不用于展示。用于编辑
     * @return
     */
    public String getCustomerCertificateNo() {
        if(roomCustomers!=null&&roomCustomers.size()>0&& roomCustomers.get(0)!=null){
            return roomCustomers.get(0).certificateNo;
        }else{
            return "";
        }
    }

    /**
     * 返回当前住客的证件类型
     * 原始数据，不用于展示。用于编辑
     * @return
     */
    public String getCustomerCertificateType() {
        if(roomCustomers!=null&&roomCustomers.size()>0&& roomCustomers.get(0)!=null){
            // The int is concatenated into a string, for example 35 gives "35"; a missing guest
            // gives "" instead of "0".
            return "" + roomCustomers.get(0).certificateType;
        }else{
            return "";
        }
    }


    /**
     * 返回当前住客的名字
     * 原始数据，不用于展示。用于编辑
     * @return
     */
    public String getCustomerName() {
        if(roomCustomers!=null&&roomCustomers.size()>0&& roomCustomers.get(0)!=null){
            // Concatenating with "" turns a null customerName into the text "null".
            return "" + roomCustomers.get(0).customerName;
        }else{
            return "";
        }
    }

    //做兼容使用
    public String getRealRoomName(Context context){
        // A non-empty roomName wins; otherwise hotels with typeVersion 1 show orderNo and all
        // others show orderRoomNo.
        if(TextUtils.isEmpty(roomName)){
            if(UserCenter.getInstance(context).getLoginHotelBean() != null
                    && UserCenter.getInstance(context).getLoginHotelBean().typeVersion == 1){
                return orderNo;
            }else{
                return orderRoomNo;
            }
        }else{
            return roomName;
        }
    }

    // 酒店 typeVersion 为 1 时使用订单编号
    public String getRealRoomNo(Context context){
        // Same choice as getRealRoomName but ignores roomName entirely.
        if(UserCenter.getInstance(context).getLoginHotelBean() != null
                && UserCenter.getInstance(context).getLoginHotelBean().typeVersion == 1){
            return orderNo;
        }else{
            return orderRoomNo;
        }
    }


    /**
     * Returns 0 when fee data is absent, so 0 can mean either no data or a real zero amount.
     */
    public long getReceivablePriceSum(){
        if(orderRoomFeeResult!=null) return orderRoomFeeResult.receivablePriceSum;
        return 0;
    };
    public long getGatheringPriceSum(){
        if(orderRoomFeeResult!=null) return orderRoomFeeResult.gatheringPriceSum;
        return 0;
    };
    public long getOrderRoomRest(){
        if(orderRoomFeeResult!=null) return orderRoomFeeResult.orderRoomRest;
        return 0;
    };
    public long getTeamArRest(){
        if(orderRoomFeeResult!=null) return orderRoomFeeResult.teamArRest;
        return 0;
    };
    public long getTeamSelfRest(){
        if(orderRoomFeeResult!=null) return orderRoomFeeResult.teamSelfRest;
        return 0;
    };
    public long getTeamSelfConsumeTotalPrice(){
        if(orderRoomFeeResult!=null) return orderRoomFeeResult.teamSelfConsumeTotalPrice;
        return 0;
    };
    public long getTeamArConsumeTotalPrice(){
        if(orderRoomFeeResult!=null) return orderRoomFeeResult.teamArConsumeTotalPrice;
        return 0;
    };
    public long getTeamArSettleTotalPrice(){
        if(orderRoomFeeResult!=null) return orderRoomFeeResult.teamArSettleTotalPrice;
        return 0;
    };
    public long getTeamSelfSettleTotalPrice(){
        if(orderRoomFeeResult!=null) return orderRoomFeeResult.teamSelfSettleTotalPrice;
        return 0;
    };
    public long getSelfConsumeTotalPrice(){
        if(orderRoomFeeResult!=null) return orderRoomFeeResult.selfConsumeTotalPrice;
        return 0;
    };

    public long getSelfRest(){
        if(orderRoomFeeResult!=null) return orderRoomFeeResult.selfRest;
        return 0;
    };

    /**
     * 返回订单房费总和 (兼容旧版，定金页面使用)
     * @return
     */
    public double getRoomPriceSum(){
        // Returns the single price field, not a total over roomPrices.
        return price;
    }

}
