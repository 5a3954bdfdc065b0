/*
 * Holds a set of check-out settings together with a list of per-room order records, each of which
 * can carry its own list of price rows, all as mutable fields reached through public fields or
 * getter and setter pairs. Every getter returns the stored field unchanged and every setter
 * overwrites it, so no value here is derived or checked. The outer class implements Parcelable so
 * it can be passed between Android components, but writeToParcel and the Parcel-taking constructor
 * carry only six scalar fields, in one fixed order that both must share. The room and price
 * classes are non-static inner classes, so each instance is tied to an enclosing
 * CheckOutConfigBean.
 */
package com.ixdarex.common.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only declared constructor is the protected one taking a Parcel, so Java generates no
 * no-argument constructor. Code outside this package and its subclasses cannot call new on this
 * class and gets instances through CREATOR. Of the outer fields, only checkOutType, maxRemainder,
 * minRemainder, canTransfer, balanceSwitch and unitPrice cross a Parcel. Every other field comes
 * back from CREATOR as the Java default: null, 0, 0.0 or false.
 */
public class CheckOutConfigBean implements Parcelable{

    /**
     * This is a boxed Double rather than a primitive, so it can hold null, and unboxing it into a
     * double then throws NullPointerException. It is not written to the Parcel, so a rebuilt copy
     * always holds null here.
     */
    public Double accountNum;
    /**
     * Because this is a float, it can hold fractional values such as 1.5, and exact == comparisons
     * against computed floats can miss. It is not parceled, so a rebuilt copy reads 0.0f.
     */
    public float roomNum;//房间数
    /**
     * This public field has no accessor and is skipped by writeToParcel, so a copy made through
     * CREATOR reads 0 whatever the sender held.
     */
    public int consumerId;

    /**
     * Like the three fields above, the public fields from here through needSettle have no
     * accessors and are not written to the Parcel. After a round trip they hold 0, 0.0, 0, null
     * and false respectively.
     */
    public int ratio;
    public double hourDayPrice;
    public int surchargeType;
    /**
     * This String may be null both before assignment and after unparceling, so callers should
     * check for null before calling methods on it.
     */
    public String operateCode;
    public boolean needSettle;
    /**
     * This field is reachable only through its getter and setter, and it is not parceled. A copy
     * rebuilt from a Parcel returns null from getRackRatePricePlanId.
     */
    private String rackRatePricePlanId;
    /**
     * This is the first value written to and read from the Parcel. It is separate from the
     * checkOutType field of OrderRoomsItem, and setting one never changes the other.
     */
    private int checkOutType;
    /**
     * No setter compares minRemainder with maxRemainder, so min can end up above max unless
     * callers keep that order themselves. In the Parcel, max is written before min, which is the
     * reverse of the field declaration order.
     */
    private int minRemainder;
    private int maxRemainder;
    /**
     * In the Parcel this is sent as a byte, 1 for true and 0 for false, and it is read back as
     * true for any non-zero byte.
     */
    private boolean canTransfer;
    /**
     * This holds whatever list reference setOrderRooms received; no copy is made. It starts as
     * null and is not parceled, so a rebuilt copy has no rooms.
     */
    private List<OrderRoomsItem> orderRooms;
    /**
     * The elements are boxed Integers. A null element throws NullPointerException when it is
     * unboxed into an int, for example in a loop such as for (int t : getSurchargeTypes()).
     */
    private List<Integer> surchargeTypes;
    /**
     * Because this is typed as Object, the compiler says nothing about its contents. Callers must
     * check the runtime type with instanceof before casting. It is not parceled.
     */
    private Object transferOrderRooms;
    /**
     * As with surchargeTypes, this list reference is stored as given, null elements fail on
     * unboxing, and the field is dropped when the bean is parceled.
     */
    private List<Integer> settleTypes;
    /**
     * This field is distinct from the orderRoomFeeResult field inside each OrderRoomsItem.
     * Assigning one leaves the other untouched.
     */
    private Object orderRoomFeeResult;
    /**
     * This is stored as a full int, and the Parcel carries all 32 bits. Any value, not just 0 and
     * 1, survives a round trip, for example -1 comes back as -1.
     */
    private int balanceSwitch;
    /**
     * This is the last value written to the Parcel. Because it is a double, decimal amounts such
     * as 0.1 are held only approximately, and sums of them can drift in the last digits.
     */
    private double unitPrice;


    /**
     * The reads must match the order in writeToParcel exactly, because a Parcel stores values
     * positionally with no names. Suppose the writer sends checkOutType 2, maxRemainder 10,
     * minRemainder 1, canTransfer true, balanceSwitch 1 and unitPrice 88.5. Reading in this order
     * gives back the same six values. If the maxRemainder and minRemainder reads were swapped, the
     * result would be min 10 and max 1.
     */
    protected CheckOutConfigBean(Parcel in) {
        checkOutType = in.readInt();
        maxRemainder = in.readInt();
        minRemainder = in.readInt();
        // The value is compared with != 0 rather than == 1, so any non-zero byte becomes true.
        // This matches the 1 or 0 byte written in writeToParcel.
        canTransfer = in.readByte() != 0;
        balanceSwitch = in.readInt();
        // This is read last because it is written last, and readDouble consumes the slot that
        // writeDouble filled.
        unitPrice = in.readDouble();
    }

    /**
     * Android's Parcelable contract finds the unparceling factory through a public static field
     * named CREATOR. Renaming it or making it non-static stops Parcel readers from rebuilding this
     * class.
     */
    public static final Creator<CheckOutConfigBean> CREATOR = new Creator<CheckOutConfigBean>() {
        @Override
        public CheckOutConfigBean createFromParcel(Parcel in) {
            // This delegates to the protected constructor, so the six-field read order lives in
            // one place.
            return new CheckOutConfigBean(in);
        }

        @Override
        public CheckOutConfigBean[] newArray(int size) {
            // This returns an array of the requested length whose slots are all null. For example,
            // size 3 yields three null entries that the caller fills in.
            return new CheckOutConfigBean[size];
        }
    };

    /**
     * This returns null until a value is set, and it also returns null on any copy rebuilt from a
     * Parcel.
     */
    public String getRackRatePricePlanId() {
        return rackRatePricePlanId;
    }

    public void setRackRatePricePlanId(String rackRatePricePlanId) {
        this.rackRatePricePlanId = rackRatePricePlanId;
    }

    /**
     * This accepts any int, including negative values or values below minRemainder. No range check
     * is made here.
     */
    public void setMaxRemainder(int maxRemainder){
        this.maxRemainder = maxRemainder;
    }

    public int getMaxRemainder(){
        return maxRemainder;
    }

    /**
     * The stored value is one of the six sent by writeToParcel, as a 1 or 0 byte.
     */
    public void setCanTransfer(boolean canTransfer){
        this.canTransfer = canTransfer;
    }

    public boolean isCanTransfer(){
        return canTransfer;
    }

    /**
     * This stores the caller's list reference. Later changes the caller makes to that list show
     * through getOrderRooms, and changes made through the returned list alter this bean.
     */
    public void setOrderRooms(List<OrderRoomsItem> orderRooms){
        this.orderRooms = orderRooms;
    }

    public List<OrderRoomsItem> getOrderRooms(){
        return orderRooms;
    }

    /**
     * This sets only the outer check-out type. The per-room values in OrderRoomsItem keep their
     * own checkOutType.
     */
    public void setCheckOutType(int checkOutType){
        this.checkOutType = checkOutType;
    }

    public int getCheckOutType(){
        return checkOutType;
    }

    public void setMinRemainder(int minRemainder){
        this.minRemainder = minRemainder;
    }

    public int getMinRemainder(){
        return minRemainder;
    }

    /**
     * Any int is stored as is and parceled unchanged.
     */
    public void setBalanceSwitch(int balanceSwitch) {
        this.balanceSwitch = balanceSwitch;
    }

    public int getBalanceSwitch() {
        return balanceSwitch;
    }

    /**
     * This stores the list reference as given, and passing null makes getSurchargeTypes return
     * null.
     */
    public void setSurchargeTypes(List<Integer> surchargeTypes){
        this.surchargeTypes = surchargeTypes;
    }

    public List<Integer> getSurchargeTypes(){
        return surchargeTypes;
    }

    /**
     * The value is kept as a plain Object, so whatever type is assigned here is returned unchanged
     * and uncast.
     */
    public void setTransferOrderRooms(Object transferOrderRooms){
        this.transferOrderRooms = transferOrderRooms;
    }

    public Object getTransferOrderRooms(){
        return transferOrderRooms;
    }

    /**
     * Like setSurchargeTypes, this stores the reference as given, and null is accepted.
     */
    public void setSettleTypes(List<Integer> settleTypes){
        this.settleTypes = settleTypes;
    }

    public List<Integer> getSettleTypes(){
        return settleTypes;
    }

    /**
     * This sets only the outer field, not the same-named field inside any OrderRoomsItem.
     */
    public void setOrderRoomFeeResult(Object orderRoomFeeResult){
        this.orderRoomFeeResult = orderRoomFeeResult;
    }

    public Object getOrderRoomFeeResult(){
        return orderRoomFeeResult;
    }

    /**
     * This returns 0.0 until a value is set. The value travels through the Parcel as a double, so
     * it comes back bit-for-bit equal.
     */
    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * This is a non-static inner class, so every instance holds a reference to an enclosing
     * CheckOutConfigBean. It can only be created with one, as in bean.new OrderRoomsItem(). It is
     * not Parcelable, and writeToParcel does not write the orderRooms list, so none of these
     * records survive parceling the outer bean.
     */
    public class OrderRoomsItem{
        private int orderId;
        private String channel;
        private int type;
        private Object subChannelCode;
        private int arCustomerId;
        private int payType;
        /**
         * Monetary amounts in this class are mostly long, but some, such as orderTotalAmount,
         * priceDifference and pricePerHour, are int. Mixed arithmetic widens the int to long,
         * while int-only sums can overflow.
         */
        private long price;
        private long surchargePrice;
        private int leaveAheadFlag;
        private int id;
        private int state;
        private int breakfastType;
        private long invoicePrice;
        private String createTimeStr;
        /**
         * This total is stored as given; nothing here recomputes it from the other price fields or
         * from roomPrices.
         */
        private long gatheringPriceSum;
        private int roomCardQuantity;
        private int noShowCharged;
        private long basePrice;
        /**
         * This int is independent of priceDifferenceFlag. Setting the difference does not set the
         * flag, and setting the flag does not set the difference.
         */
        private int priceDifference;
        private long vasPriceSum;
        private String customerName;
        private int surcharge;
        private long otherPriceSum;
        /**
         * The long time and the String form in checkOutTimeStr are held separately. Updating one
         * leaves the other stale, so callers that change the time should set both.
         */
        private long checkOutTime;
        private String deadLine;
        private Object roomReservationCode;
        private int lockedOrderId;
        private int hourRoomFlag;
        private String priceCodeName;
        private String vipCode;
        private int teamOrderId;
        /**
         * As with the check-out time, comeDate and comeDateStr are independent fields, and neither
         * is derived from the other.
         */
        private long comeDate;
        private String contactorName;
        private int cancelType;
        private int todayPreComeFlag;
        private String channelOrderNo;
        private int remindFlag;
        private Object orderClass;
        private String leaveDateStr;
        /**
         * This is separate from the outer bean's orderRoomFeeResult. The two may differ unless
         * callers keep them in step.
         */
        private Object orderRoomFeeResult;
        private int openType;
        private int salesmanId;
        private int checkOutTerminal;
        private int directConnectionFlag;
        private int checkInTerminal;
        /**
         * Being an int, this wraps past 2147483647, so 2147483647 + 1 gives -2147483648. Widen it
         * to long before adding it to the long price fields to avoid that.
         */
        private int orderTotalAmount;
        private String cancelReason;
        private int channelId;
        private String contactorEmail;
        private int orderRoomRelation;
        private String reserveLeaveDate;
        private int morningRoomFlag;
        private int linkRoomRelation;
        private int openStatus;
        private long commissionPrice;
        private String customerTelNo;
        private String pricePlanName;
        private int updateCommonFieldsFlag;
        private long updateTime;
        private int hotelId;
        private String arCustomerCode;
        private int commissionRatio;
        private int replenishFlag;
        private String checkInTimeStr;
        private long createTime;
        private int orderFlag;
        private int smartLock;
        private String comeDateStr;
        private int priceDifferenceFlag;
        private String maintenanceLockNo;
        private int channelType;
        private long sellPrice;
        private int roomId;
        private String arCustomerName;
        private int arCustomerSource;
        private String layoutName;
        private int deleteFlag;
        private int invoiceDetailId;
        private int arCustomerParentId;
        private int delayCheckoutFlag;
        private String orderNo;
        private int vipId;
        private int pricePerHour;
        private int sort;
        private int pricePlanId;
        private String roomName;
        /**
         * The deposits and prepay fields are typed Object, so their content is unknown to the
         * compiler. Callers must check the runtime type before casting.
         */
        private Object deposits;
        private Object prepay;
        private Object vasInvoiceResult;
        /**
         * Here remark is an Object, while the remark field in RoomPricesItem is a String. Code
         * that moves a remark between them needs a conversion.
         */
        private Object remark;
        private int lockSource;
        private int priceCodeId;
        private long roomPriceSum;
        private String linkRoomNo;
        private int duration;
        private int arCustomerType;
        private String checkOutTimeStr;
        private String vipName;
        private int historyFlag;
        private int roomLength;
        private int leaveHotelFlag;
        /**
         * Despite its Str suffix, this field is typed Object, not String, so it cannot be assigned
         * to a String without a cast.
         */
        private Object lockDateStr;
        private int pricePlanCategory;
        private int orderSource;
        private long checkInTime;
        /**
         * This per-room check-out type is separate from the outer CheckOutConfigBean.checkOutType,
         * and no code here copies one into the other.
         */
        private int checkOutType;
        private int flashFlag;
        private int todayPreLeaveFlag;
        private int layoutId;
        private String contactorTelNo;
        private int transactTerminal;
        private int allocateRoomTerminal;
        /**
         * The leave date is kept three ways: leaveDate as a long, plus leaveDateStr and
         * reserveLeaveDate as Strings. Each is set on its own, with no syncing between them.
         */
        private long leaveDate;
        private Object orderAppreciations;
        private int alertIncluding;
        private int changeRoomFlag;
        private String channelCode;
        private int deadLineType;
        private int groupId;
        private Object lockReason;
        private Object notesJson;
        private String orderRoomNo;
        private String orderRoomRemark;
        private String popularizeLocation;
        private Object roomCustomers;
        private int roomLockId;
        private int transferOrderFlag;
        private String vipAccount;

        /**
         * The surcharge field is an int, while surchargePrice is a long, and both are set
         * independently.
         */
        public void setSurcharge(int surcharge){
            this.surcharge = surcharge;
        }

        public int getSurcharge(){
            return surcharge;
        }

        /**
         * Although it is declared between methods, this is an ordinary field that starts as null.
         * It is not filled from any other field, so getRoomPrices returns null until setRoomPrices
         * is called.
         */
        private List<RoomPricesItem> roomPrices;

        /**
         * This stores the caller's list reference without copying, so later changes to that list
         * are seen through getRoomPrices.
         */
        public void setRoomPrices(List<RoomPricesItem> roomPrices){
            this.roomPrices = roomPrices;
        }

        public List<RoomPricesItem> getRoomPrices(){
            return roomPrices;
        }

        public void setOrderId(int orderId){
            this.orderId = orderId;
        }

        public int getOrderId(){
            return orderId;
        }

        public void setUpdateCommonFieldsFlag(int updateCommonFieldsFlag){
            this.updateCommonFieldsFlag = updateCommonFieldsFlag;
        }

        public int getUpdateCommonFieldsFlag(){
            return updateCommonFieldsFlag;
        }

        public void setChannel(String channel){
            this.channel = channel;
        }

        public String getChannel(){
            return channel;
        }

        public void setType(int type){
            this.type = type;
        }

        public int getType(){
            return type;
        }

        public void setSubChannelCode(Object subChannelCode){
            this.subChannelCode = subChannelCode;
        }

        public Object getSubChannelCode(){
            return subChannelCode;
        }

        public void setArCustomerId(int arCustomerId){
            this.arCustomerId = arCustomerId;
        }

        public int getArCustomerId(){
            return arCustomerId;
        }

        public void setPayType(int payType){
            this.payType = payType;
        }

        public int getPayType(){
            return payType;
        }

        /**
         * This stores the value as given; no sign or range check is made, so negative amounts are
         * accepted.
         */
        public void setPrice(long price){
            this.price = price;
        }

        public long getPrice(){
            return price;
        }

        public void setSurchargePrice(long surchargePrice){
            this.surchargePrice = surchargePrice;
        }

        public long getSurchargePrice(){
            return surchargePrice;
        }

        public void setLeaveAheadFlag(int leaveAheadFlag){
            this.leaveAheadFlag = leaveAheadFlag;
        }

        public int getLeaveAheadFlag(){
            return leaveAheadFlag;
        }

        public void setId(int id){
            this.id = id;
        }

        public int getId(){
            return id;
        }

        public void setState(int state){
            this.state = state;
        }

        public int getState(){
            return state;
        }

        public void setBreakfastType(int breakfastType){
            this.breakfastType = breakfastType;
        }

        public int getBreakfastType(){
            return breakfastType;
        }

        public void setInvoicePrice(long invoicePrice){
            this.invoicePrice = invoicePrice;
        }

        public long getInvoicePrice(){
            return invoicePrice;
        }

        public void setCreateTimeStr(String createTimeStr){
            this.createTimeStr = createTimeStr;
        }

        public String getCreateTimeStr(){
            return createTimeStr;
        }

        public void setNoShowCharged(int noShowCharged){
            this.noShowCharged = noShowCharged;
        }

        public int getNoShowCharged(){
            return noShowCharged;
        }

        public void setBasePrice(long basePrice){
            this.basePrice = basePrice;
        }

        public long getBasePrice(){
            return basePrice;
        }

        public void setPriceDifference(int priceDifference){
            this.priceDifference = priceDifference;
        }

        public int getPriceDifference(){
            return priceDifference;
        }

        public void setVasPriceSum(long vasPriceSum){
            this.vasPriceSum = vasPriceSum;
        }

        public long getVasPriceSum(){
            return vasPriceSum;
        }

        /**
         * This flag is stored as a plain int, and no other field changes when it is set.
         */
        public void setChangeRoomFlag(int changeRoomFlag){
            this.changeRoomFlag = changeRoomFlag;
        }

        public int getChangeRoomFlag(){
            return changeRoomFlag;
        }

        public void setVipAccount(String vipAccount){
            this.vipAccount = vipAccount;
        }

        public String getVipAccount(){
            return vipAccount;
        }

        public void setTransferOrderFlag(int transferOrderFlag){
            this.transferOrderFlag = transferOrderFlag;
        }

        public int getTransferOrderFlag(){
            return transferOrderFlag;
        }

        public void setCustomerName(String customerName){
            this.customerName = customerName;
        }

        public String getCustomerName(){
            return customerName;
        }

        public void setOtherPriceSum(long otherPriceSum){
            this.otherPriceSum = otherPriceSum;
        }

        public long getOtherPriceSum(){
            return otherPriceSum;
        }

        public void setDeadLineType(int deadLineType){
            this.deadLineType = deadLineType;
        }

        public int getDeadLineType(){
            return deadLineType;
        }

        public void setRoomReservationCode(Object roomReservationCode){
            this.roomReservationCode = roomReservationCode;
        }

        public Object getRoomReservationCode(){
            return roomReservationCode;
        }

        public void setLockedOrderId(int lockedOrderId){
            this.lockedOrderId = lockedOrderId;
        }

        public int getLockedOrderId(){
            return lockedOrderId;
        }

        public void setHourRoomFlag(int hourRoomFlag){
            this.hourRoomFlag = hourRoomFlag;
        }

        public int getHourRoomFlag(){
            return hourRoomFlag;
        }

        public void setPriceCodeName(String priceCodeName){
            this.priceCodeName = priceCodeName;
        }

        public String getPriceCodeName(){
            return priceCodeName;
        }

        public void setVipCode(String vipCode){
            this.vipCode = vipCode;
        }

        public String getVipCode(){
            return vipCode;
        }

        public void setTeamOrderId(int teamOrderId){
            this.teamOrderId = teamOrderId;
        }

        public int getTeamOrderId(){
            return teamOrderId;
        }

        public void setComeDate(long comeDate){
            this.comeDate = comeDate;
        }

        public long getComeDate(){
            return comeDate;
        }

        public void setContactorName(String contactorName){
            this.contactorName = contactorName;
        }

        public String getContactorName(){
            return contactorName;
        }

        public void setCancelType(int cancelType){
            this.cancelType = cancelType;
        }

        public int getCancelType(){
            return cancelType;
        }

        public void setTodayPreComeFlag(int todayPreComeFlag){
            this.todayPreComeFlag = todayPreComeFlag;
        }

        public int getTodayPreComeFlag(){
            return todayPreComeFlag;
        }

        public void setChannelOrderNo(String channelOrderNo){
            this.channelOrderNo = channelOrderNo;
        }

        public String getChannelOrderNo(){
            return channelOrderNo;
        }

        public void setRemindFlag(int remindFlag){
            this.remindFlag = remindFlag;
        }

        public int getRemindFlag(){
            return remindFlag;
        }

        public void setOrderClass(Object orderClass){
            this.orderClass = orderClass;
        }

        public Object getOrderClass(){
            return orderClass;
        }

        public void setLeaveDateStr(String leaveDateStr){
            this.leaveDateStr = leaveDateStr;
        }

        public String getLeaveDateStr(){
            return leaveDateStr;
        }

        public void setOrderRoomFeeResult(Object orderRoomFeeResult){
            this.orderRoomFeeResult = orderRoomFeeResult;
        }

        public Object getOrderRoomFeeResult(){
            return orderRoomFeeResult;
        }

        public void setOpenType(int openType){
            this.openType = openType;
        }

        public int getOpenType(){
            return openType;
        }

        public void setCheckOutTerminal(int checkOutTerminal){
            this.checkOutTerminal = checkOutTerminal;
        }

        public int getCheckOutTerminal(){
            return checkOutTerminal;
        }

        public void setDirectConnectionFlag(int directConnectionFlag){
            this.directConnectionFlag = directConnectionFlag;
        }

        public int getDirectConnectionFlag(){
            return directConnectionFlag;
        }

        public void setCheckInTerminal(int checkInTerminal){
            this.checkInTerminal = checkInTerminal;
        }

        public int getCheckInTerminal(){
            return checkInTerminal;
        }

        /**
         * This takes an int, so a caller holding a long total must narrow it. Values above
         * 2147483647 lose their high bits.
         */
        public void setOrderTotalAmount(int orderTotalAmount){
            this.orderTotalAmount = orderTotalAmount;
        }

        public int getOrderTotalAmount(){
            return orderTotalAmount;
        }

        public void setCancelReason(String cancelReason){
            this.cancelReason = cancelReason;
        }

        public String getCancelReason(){
            return cancelReason;
        }

        public void setChannelId(int channelId){
            this.channelId = channelId;
        }

        public int getChannelId(){
            return channelId;
        }

        public void setContactorEmail(String contactorEmail){
            this.contactorEmail = contactorEmail;
        }

        public String getContactorEmail(){
            return contactorEmail;
        }

        public void setOrderRoomRelation(int orderRoomRelation){
            this.orderRoomRelation = orderRoomRelation;
        }

        public int getOrderRoomRelation(){
            return orderRoomRelation;
        }

        public void setReserveLeaveDate(String reserveLeaveDate){
            this.reserveLeaveDate = reserveLeaveDate;
        }

        public String getReserveLeaveDate(){
            return reserveLeaveDate;
        }

        public void setMorningRoomFlag(int morningRoomFlag){
            this.morningRoomFlag = morningRoomFlag;
        }

        public int getMorningRoomFlag(){
            return morningRoomFlag;
        }

        public void setLinkRoomRelation(int linkRoomRelation){
            this.linkRoomRelation = linkRoomRelation;
        }

        public int getLinkRoomRelation(){
            return linkRoomRelation;
        }

        public void setOpenStatus(int openStatus){
            this.openStatus = openStatus;
        }

        public int getOpenStatus(){
            return openStatus;
        }

        public void setRoomLockId(int roomLockId){
            this.roomLockId = roomLockId;
        }

        public int getRoomLockId(){
            return roomLockId;
        }

        public void setCommissionPrice(long commissionPrice){
            this.commissionPrice = commissionPrice;
        }

        public long getCommissionPrice(){
            return commissionPrice;
        }

        public void setCustomerTelNo(String customerTelNo){
            this.customerTelNo = customerTelNo;
        }

        public String getCustomerTelNo(){
            return customerTelNo;
        }

        public void setPricePlanName(String pricePlanName){
            this.pricePlanName = pricePlanName;
        }

        public String getPricePlanName(){
            return pricePlanName;
        }

        public void setNotesJson(Object notesJson){
            this.notesJson = notesJson;
        }

        public Object getNotesJson(){
            return notesJson;
        }

        public void setUpdateTime(long updateTime){
            this.updateTime = updateTime;
        }

        public long getUpdateTime(){
            return updateTime;
        }

        public void setHotelId(int hotelId){
            this.hotelId = hotelId;
        }

        public int getHotelId(){
            return hotelId;
        }

        public void setPopularizeLocation(String popularizeLocation){
            this.popularizeLocation = popularizeLocation;
        }

        public String getPopularizeLocation(){
            return popularizeLocation;
        }

        public void setArCustomerCode(String arCustomerCode){
            this.arCustomerCode = arCustomerCode;
        }

        public String getArCustomerCode(){
            return arCustomerCode;
        }

        public void setCommissionRatio(int commissionRatio){
            this.commissionRatio = commissionRatio;
        }

        public int getCommissionRatio(){
            return commissionRatio;
        }

        public void setReplenishFlag(int replenishFlag){
            this.replenishFlag = replenishFlag;
        }

        public int getReplenishFlag(){
            return replenishFlag;
        }

        public void setCheckInTimeStr(String checkInTimeStr){
            this.checkInTimeStr = checkInTimeStr;
        }

        public String getCheckInTimeStr(){
            return checkInTimeStr;
        }

        public void setCheckOutTime(long checkOutTime){
            this.checkOutTime = checkOutTime;
        }

        public long getCheckOutTime(){
            return checkOutTime;
        }

        public void setCreateTime(long createTime){
            this.createTime = createTime;
        }

        public long getCreateTime(){
            return createTime;
        }

        public void setOrderFlag(int orderFlag){
            this.orderFlag = orderFlag;
        }

        public int getOrderFlag(){
            return orderFlag;
        }

        public void setSmartLock(int smartLock){
            this.smartLock = smartLock;
        }

        public int getSmartLock(){
            return smartLock;
        }

        public void setComeDateStr(String comeDateStr){
            this.comeDateStr = comeDateStr;
        }

        public String getComeDateStr(){
            return comeDateStr;
        }

        public void setPriceDifferenceFlag(int priceDifferenceFlag){
            this.priceDifferenceFlag = priceDifferenceFlag;
        }

        public int getPriceDifferenceFlag(){
            return priceDifferenceFlag;
        }

        public void setMaintenanceLockNo(String maintenanceLockNo){
            this.maintenanceLockNo = maintenanceLockNo;
        }

        public String getMaintenanceLockNo(){
            return maintenanceLockNo;
        }

        public void setGroupId(int groupId){
            this.groupId = groupId;
        }

        public int getGroupId(){
            return groupId;
        }

        public void setChannelType(int channelType){
            this.channelType = channelType;
        }

        public int getChannelType(){
            return channelType;
        }

        public void setSellPrice(long sellPrice){
            this.sellPrice = sellPrice;
        }

        public long getSellPrice(){
            return sellPrice;
        }

        public void setRoomId(int roomId){
            this.roomId = roomId;
        }

        public int getRoomId(){
            return roomId;
        }

        public void setDeadLine(String deadLine){
            this.deadLine = deadLine;
        }

        public String getDeadLine(){
            return deadLine;
        }

        public void setArCustomerName(String arCustomerName){
            this.arCustomerName = arCustomerName;
        }

        public String getArCustomerName(){
            return arCustomerName;
        }

        public void setArCustomerSource(int arCustomerSource){
            this.arCustomerSource = arCustomerSource;
        }

        public int getArCustomerSource(){
            return arCustomerSource;
        }

        public void setLayoutName(String layoutName){
            this.layoutName = layoutName;
        }

        public String getLayoutName(){
            return layoutName;
        }

        public void setDeleteFlag(int deleteFlag){
            this.deleteFlag = deleteFlag;
        }

        public int getDeleteFlag(){
            return deleteFlag;
        }

        public void setInvoiceDetailId(int invoiceDetailId){
            this.invoiceDetailId = invoiceDetailId;
        }

        public int getInvoiceDetailId(){
            return invoiceDetailId;
        }

        public void setArCustomerParentId(int arCustomerParentId){
            this.arCustomerParentId = arCustomerParentId;
        }

        public int getArCustomerParentId(){
            return arCustomerParentId;
        }

        public void setDelayCheckoutFlag(int delayCheckoutFlag){
            this.delayCheckoutFlag = delayCheckoutFlag;
        }

        public int getDelayCheckoutFlag(){
            return delayCheckoutFlag;
        }

        public void setSalesmanId(int salesmanId){
            this.salesmanId = salesmanId;
        }

        public int getSalesmanId(){
            return salesmanId;
        }

        public void setOrderNo(String orderNo){
            this.orderNo = orderNo;
        }

        public String getOrderNo(){
            return orderNo;
        }

        public void setOrderRoomRemark(String orderRoomRemark){
            this.orderRoomRemark = orderRoomRemark;
        }

        public String getOrderRoomRemark(){
            return orderRoomRemark;
        }

        public void setVipId(int vipId){
            this.vipId = vipId;
        }

        public int getVipId(){
            return vipId;
        }

        /**
         * This stores the int as given, and it is not combined with duration or any price field
         * here.
         */
        public void setPricePerHour(int pricePerHour){
            this.pricePerHour = pricePerHour;
        }

        public int getPricePerHour(){
            return pricePerHour;
        }

        public void setSort(int sort){
            this.sort = sort;
        }

        public int getSort(){
            return sort;
        }

        public void setPricePlanId(int pricePlanId){
            this.pricePlanId = pricePlanId;
        }

        public int getPricePlanId(){
            return pricePlanId;
        }

        public void setRoomName(String roomName){
            this.roomName = roomName;
        }

        public String getRoomName(){
            return roomName;
        }

        public void setDeposits(Object deposits){
            this.deposits = deposits;
        }

        public Object getDeposits(){
            return deposits;
        }

        public void setPrepay(Object prepay){
            this.prepay = prepay;
        }

        public Object getPrepay(){
            return prepay;
        }

        public void setVasInvoiceResult(Object vasInvoiceResult){
            this.vasInvoiceResult = vasInvoiceResult;
        }

        public Object getVasInvoiceResult(){
            return vasInvoiceResult;
        }

        public void setRemark(Object remark){
            this.remark = remark;
        }

        public Object getRemark(){
            return remark;
        }

        public void setLockSource(int lockSource){
            this.lockSource = lockSource;
        }

        public int getLockSource(){
            return lockSource;
        }

        public void setPriceCodeId(int priceCodeId){
            this.priceCodeId = priceCodeId;
        }

        public int getPriceCodeId(){
            return priceCodeId;
        }

        public void setRoomPriceSum(long roomPriceSum){
            this.roomPriceSum = roomPriceSum;
        }

        public long getRoomPriceSum(){
            return roomPriceSum;
        }

        public void setLinkRoomNo(String linkRoomNo){
            this.linkRoomNo = linkRoomNo;
        }

        public String getLinkRoomNo(){
            return linkRoomNo;
        }

        /**
         * Duration is independent of checkInTime and checkOutTime, and nothing here computes it
         * from their difference.
         */
        public void setDuration(int duration){
            this.duration = duration;
        }

        public int getDuration(){
            return duration;
        }

        public void setArCustomerType(int arCustomerType){
            this.arCustomerType = arCustomerType;
        }

        public int getArCustomerType(){
            return arCustomerType;
        }

        public void setCheckOutTimeStr(String checkOutTimeStr){
            this.checkOutTimeStr = checkOutTimeStr;
        }

        public String getCheckOutTimeStr(){
            return checkOutTimeStr;
        }

        public void setRoomCardQuantity(int roomCardQuantity){
            this.roomCardQuantity = roomCardQuantity;
        }

        public int getRoomCardQuantity(){
            return roomCardQuantity;
        }

        public void setVipName(String vipName){
            this.vipName = vipName;
        }

        public String getVipName(){
            return vipName;
        }

        public void setHistoryFlag(int historyFlag){
            this.historyFlag = historyFlag;
        }

        public int getHistoryFlag(){
            return historyFlag;
        }

        public void setAlertIncluding(int alertIncluding){
            this.alertIncluding = alertIncluding;
        }

        public int getAlertIncluding(){
            return alertIncluding;
        }

        public void setRoomLength(int roomLength){
            this.roomLength = roomLength;
        }

        public int getRoomLength(){
            return roomLength;
        }

        public void setOrderRoomNo(String orderRoomNo){
            this.orderRoomNo = orderRoomNo;
        }

        public String getOrderRoomNo(){
            return orderRoomNo;
        }

        public void setLeaveHotelFlag(int leaveHotelFlag){
            this.leaveHotelFlag = leaveHotelFlag;
        }

        public int getLeaveHotelFlag(){
            return leaveHotelFlag;
        }

        public void setChannelCode(String channelCode){
            this.channelCode = channelCode;
        }

        public String getChannelCode(){
            return channelCode;
        }

        public void setLockDateStr(Object lockDateStr){
            this.lockDateStr = lockDateStr;
        }

        public Object getLockDateStr(){
            return lockDateStr;
        }

        public void setGatheringPriceSum(long gatheringPriceSum){
            this.gatheringPriceSum = gatheringPriceSum;
        }

        public long getGatheringPriceSum(){
            return gatheringPriceSum;
        }

        public void setPricePlanCategory(int pricePlanCategory){
            this.pricePlanCategory = pricePlanCategory;
        }

        public int getPricePlanCategory(){
            return pricePlanCategory;
        }

        public void setOrderSource(int orderSource){
            this.orderSource = orderSource;
        }

        public int getOrderSource(){
            return orderSource;
        }

        public void setCheckInTime(long checkInTime){
            this.checkInTime = checkInTime;
        }

        public long getCheckInTime(){
            return checkInTime;
        }

        public void setCheckOutType(int checkOutType){
            this.checkOutType = checkOutType;
        }

        public int getCheckOutType(){
            return checkOutType;
        }

        public void setFlashFlag(int flashFlag){
            this.flashFlag = flashFlag;
        }

        public int getFlashFlag(){
            return flashFlag;
        }

        public void setTodayPreLeaveFlag(int todayPreLeaveFlag){
            this.todayPreLeaveFlag = todayPreLeaveFlag;
        }

        public int getTodayPreLeaveFlag(){
            return todayPreLeaveFlag;
        }

        public void setLayoutId(int layoutId){
            this.layoutId = layoutId;
        }

        public int getLayoutId(){
            return layoutId;
        }

        public void setLockReason(Object lockReason){
            this.lockReason = lockReason;
        }

        public Object getLockReason(){
            return lockReason;
        }

        public void setContactorTelNo(String contactorTelNo){
            this.contactorTelNo = contactorTelNo;
        }

        public String getContactorTelNo(){
            return contactorTelNo;
        }

        public void setTransactTerminal(int transactTerminal){
            this.transactTerminal = transactTerminal;
        }

        public int getTransactTerminal(){
            return transactTerminal;
        }

        public void setAllocateRoomTerminal(int allocateRoomTerminal){
            this.allocateRoomTerminal = allocateRoomTerminal;
        }

        public int getAllocateRoomTerminal(){
            return allocateRoomTerminal;
        }

        public void setRoomCustomers(Object roomCustomers){
            this.roomCustomers = roomCustomers;
        }

        public Object getRoomCustomers(){
            return roomCustomers;
        }

        public void setLeaveDate(long leaveDate){
            this.leaveDate = leaveDate;
        }

        public long getLeaveDate(){
            return leaveDate;
        }

        public void setOrderAppreciations(Object orderAppreciations){
            this.orderAppreciations = orderAppreciations;
        }

        public Object getOrderAppreciations(){
            return orderAppreciations;
        }
    }

    /**
     * This is also a non-static inner class of CheckOutConfigBean, not of OrderRoomsItem. Creating
     * one needs a CheckOutConfigBean instance, as in bean.new RoomPricesItem(), even though the
     * rows are held in an OrderRoomsItem list. Like OrderRoomsItem, it is not parceled.
     */
    public class RoomPricesItem {
        private int roomId;
        private String roomName;
        private String remark;
        private int breakfastType;
        private long createTime;
        /**
         * The cost price is an int, while price and invoicePrice are long. Comparing or
         * subtracting them promotes costPrice to long.
         */
        private int costPrice;
        /**
         * The cdate long and the scdate String are stored separately, and setting one does not
         * update the other.
         */
        private long cdate;
        private int id;
        private long invoicePrice;
        private int orderId;
        private int layoutId;
        private String layoutName;
        private int updateFlag;
        private long updateTime;
        /**
         * This int is independent of breakfastType, and no breakfast total is computed from it
         * here.
         */
        private int breakfastUnitPrice;
        private String scdate;
        private String pricePlanName;
        private long price;
        private int hotelId;
        private String sysRemark;
        private int pricePlanId;
        /**
         * This holds an id value, but no code here links it to the id of the OrderRoomsItem whose
         * roomPrices list holds this row. Callers must keep the two consistent.
         */
        private int orderRoomId;
        /**
         * The operator int and the operatorName String are set separately, so one can change
         * without the other.
         */
        private int operator;
        private long operateTime;
        private String operatorName;

        public void setUpdateFlag(int updateFlag){
            this.updateFlag = updateFlag;
        }

        public int getUpdateFlag(){
            return updateFlag;
        }

        public void setOrderId(int orderId){
            this.orderId = orderId;
        }

        public int getOrderId(){
            return orderId;
        }

        public void setOperateTime(long operateTime){
            this.operateTime = operateTime;
        }

        public long getOperateTime(){
            return operateTime;
        }

        /**
         * This takes a String, unlike OrderRoomsItem.setRemark, which takes an Object.
         */
        public void setRemark(String remark){
            this.remark = remark;
        }

        public String getRemark(){
            return remark;
        }

        public void setOperatorName(String operatorName){
            this.operatorName = operatorName;
        }

        public String getOperatorName(){
            return operatorName;
        }

        public void setRoomId(int roomId){
            this.roomId = roomId;
        }

        public int getRoomId(){
            return roomId;
        }

        public void setOperator(int operator){
            this.operator = operator;
        }

        public int getOperator(){
            return operator;
        }

        public void setLayoutName(String layoutName){
            this.layoutName = layoutName;
        }

        public String getLayoutName(){
            return layoutName;
        }

        public void setBreakfastUnitPrice(int breakfastUnitPrice){
            this.breakfastUnitPrice = breakfastUnitPrice;
        }

        public int getBreakfastUnitPrice(){
            return breakfastUnitPrice;
        }

        /**
         * The price is stored as a long as given, and it is not summed into
         * OrderRoomsItem.roomPriceSum by any code here.
         */
        public void setPrice(long price){
            this.price = price;
        }

        public long getPrice(){
            return price;
        }

        public void setId(int id){
            this.id = id;
        }

        public int getId(){
            return id;
        }

        public void setBreakfastType(int breakfastType){
            this.breakfastType = breakfastType;
        }

        public int getBreakfastType(){
            return breakfastType;
        }

        public void setInvoicePrice(long invoicePrice){
            this.invoicePrice = invoicePrice;
        }

        public long getInvoicePrice(){
            return invoicePrice;
        }

        public void setScdate(String scdate){
            this.scdate = scdate;
        }

        public String getScdate(){
            return scdate;
        }

        public void setSysRemark(String sysRemark){
            this.sysRemark = sysRemark;
        }

        public String getSysRemark(){
            return sysRemark;
        }

        public void setPricePlanName(String pricePlanName){
            this.pricePlanName = pricePlanName;
        }

        public String getPricePlanName(){
            return pricePlanName;
        }

        public void setCostPrice(int costPrice){
            this.costPrice = costPrice;
        }

        public int getCostPrice(){
            return costPrice;
        }

        public void setUpdateTime(long updateTime){
            this.updateTime = updateTime;
        }

        public long getUpdateTime(){
            return updateTime;
        }

        public void setHotelId(int hotelId){
            this.hotelId = hotelId;
        }

        public int getHotelId(){
            return hotelId;
        }

        public void setPricePlanId(int pricePlanId){
            this.pricePlanId = pricePlanId;
        }

        public int getPricePlanId(){
            return pricePlanId;
        }

        public void setLayoutId(int layoutId){
            this.layoutId = layoutId;
        }

        public int getLayoutId(){
            return layoutId;
        }

        public void setRoomName(String roomName){
            this.roomName = roomName;
        }

        public String getRoomName(){
            return roomName;
        }

        public void setOrderRoomId(int orderRoomId){
            this.orderRoomId = orderRoomId;
        }

        public int getOrderRoomId(){
            return orderRoomId;
        }

        public void setCdate(long cdate){
            this.cdate = cdate;
        }

        public long getCdate(){
            return cdate;
        }

        public void setCreateTime(long createTime){
            this.createTime = createTime;
        }

        public long getCreateTime(){
            return createTime;
        }
    }

    /**
     * This returns 0 because the Parcel holds only primitive values, with no file descriptors, so
     * the CONTENTS_FILE_DESCRIPTOR bit stays clear.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This writes six values in a fixed order that the protected constructor reads back in the
     * same order. Any field added here must be read at the matching position there. The flags
     * argument is not consulted. For example, a bean with checkOutType 2, maxRemainder 10,
     * minRemainder 1, canTransfer false, balanceSwitch 0 and unitPrice 120.0 writes 2, 10, 1, byte
     * 0, 0 and 120.0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(checkOutType);
        dest.writeInt(maxRemainder);
        dest.writeInt(minRemainder);
        // The boolean is encoded as byte 1 or 0, because the reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (canTransfer ? 1 : 0));
        dest.writeInt(balanceSwitch);
        // This is written last to match the final readDouble in the constructor. Writing anything
        // after it without a matching read would leave extra data unread.
        dest.writeDouble(unitPrice);
    }
}
