/*
 * Carries a room-fee result between Android components as a Parcelable. The outer bean holds a few
 * public fields, and two inner classes hold per-room order details and fee totals as plain
 * getter/setter data. Writing goes through writeToParcel and reading goes through CREATOR, which
 * calls the Parcel constructor. Both sides handle the same six values in the same order, so the
 * two methods must be changed together. The fee result and the room list cross the Parcel as
 * strings made by GsonUtil.beanToJson and turned back by GsonUtil.parseJsonWithGson, the list with
 * a TypeToken so its element type is kept. OrderRoomFeeResult also nests its own TransferOrderRoom
 * class, which is separate from the bean-level one.
 */
package com.ixdarex.common.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.ixdarex.common.utils.GsonUtil;

import java.util.List;

/**
 * Holder for a room-fee result, a list of TransferOrderRoom entries, two AR name strings and two
 * flags. Its parcel form keeps every field: the two flags and the AR names as they are, and
 * orderRoomFeeResult and transferOrderRooms as their Gson JSON text. The
 * only declared constructor takes a Parcel, so code outside this package and its subclasses gets
 * instances through CREATOR.
 */
public class OrderRoomFeeResultBean implements Parcelable{

    /**
     * Public and without accessors, like the other bean-level fields, so any code holding the bean
     * can read or change it directly. It is the first value in the Parcel layout. Any int,
     * negative ones included, goes through writeInt and readInt unchanged, so a balanceSwitch of
     * -1 comes back as -1.
     */
    public int balanceSwitch;
    /**
     * OrderRoomFeeResult is a non-static inner class, so a value for this field must be built from
     * an existing bean, as in bean.new OrderRoomFeeResult(). It is null until assigned.
     */
    public OrderRoomFeeResult orderRoomFeeResult;
    /**
     * The simple name TransferOrderRoom resolves here to the bean-level member class, not to the
     * one nested inside OrderRoomFeeResult, so list elements carry a long id. The field is null
     * until assigned. After unparcelling it holds whatever GsonUtil.parseJsonWithGson returns for
     * the sixth string in the Parcel.
     */
    public List<TransferOrderRoom> transferOrderRooms;
    /**
     * Both AR names are written with writeString and read with readString as the third and fourth
     * values. A null name is carried as null, so no default text replaces a name that was never
     * set.
     */
    public String arItemName;
    public String arPayName;
    /**
     * This flag is separate from the canTranfer field inside OrderRoomFeeResult. No shown code
     * copies one into the other, so after a caller sets only one of them the two can disagree.
     */
    public boolean canTransfer;

    /**
     * Each call consumes six values starting at the Parcel's current read position and leaves the
     * position just past the last string. A caller that reads more from the same Parcel therefore
     * gets whatever was written after the bean, in the order it was written.
     */
    protected OrderRoomFeeResultBean(Parcel in) {
        // Reads must follow the exact order of writeToParcel: the int, the byte, then the four
        // strings. Swapping them or inserting a read between them shifts every later value.
        balanceSwitch = in.readInt();
        // Undoes the byte encoding used by writeToParcel: 1 gives true and 0 gives false. Because
        // the test is != 0, any other byte, such as 2, would also give true, so no byte value is
        // rejected.
        canTransfer = in.readByte() != 0;
        // Both names are strings, so exchanging these two reads would raise no error. It would
        // silently swap the item name and the pay name, and nothing downstream in this class would
        // notice.
        arItemName = in.readString();
        arPayName = in.readString();
        // The fifth value is JSON text. A plain class literal is enough here because
        // OrderRoomFeeResult has no type parameters to preserve.
        orderRoomFeeResult = GsonUtil.parseJsonWithGson(in.readString(), OrderRoomFeeResult.class);
        // A TypeToken is needed because List<TransferOrderRoom>.class cannot be written in Java.
        // The anonymous subclass records the full generic type, so the parser is told the element
        // class as well as the fact that the result is a list.
        transferOrderRooms = GsonUtil.parseJsonWithGson(in.readString(), new TypeToken<List<TransferOrderRoom>>() {
        }.getType());
    }

    /**
     * Writes one int, one byte and four strings (the two objects as JSON, "null" for none) and
     * ignores flags. Any field added here needs a matching read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(balanceSwitch);
        // Encodes the flag as one byte, true as 1 and false as 0. The != 0 test in the constructor
        // turns this byte back into the same boolean.
        dest.writeByte((byte) (canTransfer ? 1 : 0));
        // writeString also accepts null, so an unset name needs no special case before it is
        // written.
        dest.writeString(arItemName);
        dest.writeString(arPayName);
        // Handing the whole fee result to GsonUtil.beanToJson keeps it to one Parcel write,
        // instead of one write per long field plus one for the boolean.
        dest.writeString(GsonUtil.beanToJson(orderRoomFeeResult));
        // This is the sixth and last value. Its read counterpart is the final statement of the
        // constructor, which needs the TypeToken to rebuild the generic list.
        dest.writeString(GsonUtil.beanToJson(transferOrderRooms));
    }

    /**
     * Returns 0 because no file descriptor is among the values written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the bean from a
     * Parcel. Renaming it or dropping static would stop unparcelling of this class.
     */
    public static final Creator<OrderRoomFeeResultBean> CREATOR = new Creator<OrderRoomFeeResultBean>() {
        @Override
        public OrderRoomFeeResultBean createFromParcel(Parcel in) {
            // The anonymous class sits inside the bean, so it may call the protected Parcel
            // constructor directly. Each call reads one bean's six values from the Parcel.
            return new OrderRoomFeeResultBean(in);
        }

        @Override
        public OrderRoomFeeResultBean[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null. It builds no
            // beans and reads nothing from any Parcel.
            return new OrderRoomFeeResultBean[size];
        }
    };

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * OrderRoomFeeResultBean and is created as bean.new TransferOrderRoom(). It declares no
     * constructor, so int and long fields start at 0 and String and Object fields start at null. A
     * stored 0 therefore cannot be told apart from a value never set. Every accessor stores or
     * returns its field as given, with no checks. The class is not Parcelable; it travels with the
     * bean's parcel as JSON.
     */
    public class TransferOrderRoom {
        /**
         * The fields are private, so outside code reaches them through the accessor pairs below. A
         * field added here without accessors cannot be read or set by code outside this class.
         */
        private int alertIncluding;
        private int allocateRoomTerminal;
        private String arCustomerCode;
        private int arCustomerId;
        private String arCustomerName;
        private int arCustomerParentId;
        private int arCustomerSource;
        private int arCustomerType;
        /**
         * Price fields in this class are int, so each holds at most 2147483647. A caller that adds
         * two prices of 2000000000 and 200000000 as ints would overflow before the result reaches
         * a setter.
         */
        private int basePrice;
        private int breakfastType;
        private String cancelReason;
        private int cancelType;
        private int changeRoomFlag;
        private String channel;
        private String channelCode;
        private int channelId;
        private String channelOrderNo;
        private int channelType;
        private int checkInTerminal;
        /**
         * Kept as a long beside the String form in checkInTimeStr. The two have separate setters
         * and nothing ties them together, so setting one leaves the other as it was.
         */
        private long checkInTime;
        private String checkInTimeStr;
        private int checkOutTerminal;
        /**
         * checkOutTime and checkOutTimeStr follow the same split as the check-in pair. One can be
         * 0 while the other holds text, or the reverse.
         */
        private long checkOutTime;
        private String checkOutTimeStr;
        private int checkOutType;
        /**
         * comeDate is a long and comeDateStr is a String. setComeDate does not fill in
         * comeDateStr, and setComeDateStr does not parse into comeDate.
         */
        private long comeDate;
        private String comeDateStr;
        private int commissionPrice;
        private int commissionRatio;
        private String contactorEmail;
        private String contactorName;
        private String contactorTelNo;
        /**
         * createTime and createTimeStr are independent. A caller that updates one keeps the other
         * in step only by setting it as well.
         */
        private long createTime;
        private String createTimeStr;
        private String customerName;
        private String customerTelNo;
        private String deadLine;
        private int deadLineType;
        private int delayCheckoutFlag;
        private int deleteFlag;
        /**
         * Typed as Object, so this class puts no shape on the value. Readers must test and cast
         * what getDeposits returns before using it.
         */
        private Object deposits;
        private int directConnectionFlag;
        private int duration;
        private int flashFlag;
        private int gatheringPriceSum;
        private int groupId;
        private int historyFlag;
        private int hotelId;
        private int hourRoomFlag;
        /**
         * A long, while most other identifiers here, such as orderId and roomId, are int. An id of
         * 3000000000 fits this field but exceeds the int maximum of 2147483647.
         */
        private long id;
        private int invoiceDetailId;
        private int invoicePrice;
        private int layoutId;
        private String layoutName;
        private int leaveAheadFlag;
        /**
         * leaveDate (a long) and leaveDateStr (a String) are set separately, and reserveLeaveDate
         * is a third, independent String. None of the three is derived from another.
         */
        private long leaveDate;
        private String leaveDateStr;
        private int leaveHotelFlag;
        private String linkRoomNo;
        private int linkRoomRelation;
        /**
         * Typed as Object, unlike String-typed fields such as comeDateStr. getLockDateStr may
         * therefore return any object that was stored, not only text.
         */
        private Object lockDateStr;
        private Object lockReason;
        private int lockSource;
        private int lockedOrderId;
        private String maintenanceLockNo;
        private int morningRoomFlag;
        private int noShowCharged;
        private Object notesJson;
        private int openStatus;
        private int openType;
        private Object orderAppreciations;
        private Object orderClass;
        private int orderFlag;
        private int orderId;
        private String orderNo;
        /**
         * An Object with no type link to the bean's OrderRoomFeeResult class. Nothing here
         * converts between them, and the typed totals live on the bean's public field.
         */
        private Object orderRoomFeeResult;
        private String orderRoomNo;
        private int orderRoomRelation;
        private String orderRoomRemark;
        private int orderSource;
        /**
         * Stored, not computed. Setting roomPriceSum to 300 and otherPriceSum to 50 leaves
         * orderTotalAmount unchanged, so it stays 0 if it was never set itself.
         */
        private int orderTotalAmount;
        private int otherPriceSum;
        private int payType;
        private String popularizeLocation;
        private Object prepay;
        private int price;
        private int priceCodeId;
        private String priceCodeName;
        /**
         * priceDifference and priceDifferenceFlag are independent. Setting a nonzero difference
         * does not raise the flag, and clearing the flag does not reset the difference.
         */
        private int priceDifference;
        private int priceDifferenceFlag;
        private int pricePerHour;
        private int pricePlanCategory;
        private int pricePlanId;
        private String pricePlanName;
        private Object remark;
        private int remindFlag;
        private int replenishFlag;
        private String reserveLeaveDate;
        /**
         * Any int is accepted, including 0 and negative counts. No setter in this class checks a
         * lower or upper bound.
         */
        private int roomCardQuantity;
        private Object roomCustomers;
        private int roomId;
        private int roomLength;
        private int roomLockId;
        private String roomName;
        private int roomPriceSum;
        private Object roomPrices;
        private Object roomReservationCode;
        private int salesmanId;
        private int sellPrice;
        private int smartLock;
        /**
         * Only stored. Nothing in this file orders the bean's list by it, so list order is
         * whatever order the list was built or parsed in.
         */
        private int sort;
        private int state;
        private Object subChannelCode;
        private int surcharge;
        private int surchargePrice;
        private int teamOrderId;
        private int todayPreComeFlag;
        private int todayPreLeaveFlag;
        private int transactTerminal;
        private int transferOrderFlag;
        /**
         * Int fields such as type, state and openType take any int. The class defines no constants
         * or enum for them, so reading a value's meaning is left to callers.
         */
        private int type;
        private int updateCommonFieldsFlag;
        private long updateTime;
        private Object vasInvoiceResult;
        private int vasPriceSum;
        /**
         * vipAccount, vipCode, vipId and vipName are separate fields. Setting vipId does not fill
         * in the three strings, and setting a string does not change vipId.
         */
        private String vipAccount;
        private String vipCode;
        private int vipId;
        private String vipName;

        /**
         * The accessor pairs follow no field order. Each setter writes exactly one field and
         * returns void, so calls cannot be chained.
         */
        public void setSurcharge(int surcharge) {
            this.surcharge = surcharge;
        }

        /**
         * surcharge and surchargePrice are distinct fields. getSurcharge returns only the first,
         * and neither value is derived from the other.
         */
        public int getSurcharge() {
            return surcharge;
        }

        /**
         * Stores the reference as passed, with no copy. Later changes made through the caller's
         * object therefore show through getRoomPrices.
         */
        public void setRoomPrices(Object roomPrices) {
            this.roomPrices = roomPrices;
        }

        public Object getRoomPrices() {
            return roomPrices;
        }

        /**
         * orderId is an int while getId returns a long. The two are separate fields, and setting
         * one never changes the other.
         */
        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setUpdateCommonFieldsFlag(int updateCommonFieldsFlag) {
            this.updateCommonFieldsFlag = updateCommonFieldsFlag;
        }

        public int getUpdateCommonFieldsFlag() {
            return updateCommonFieldsFlag;
        }

        /**
         * Stores the String as given, null included. No trimming or case change happens, so " A "
         * and "A" stay different values.
         */
        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Object-typed, unlike channelCode, which is a String. A caller may store a String here,
         * but getSubChannelCode still returns it as Object and needs a cast.
         */
        public void setSubChannelCode(Object subChannelCode) {
            this.subChannelCode = subChannelCode;
        }

        public Object getSubChannelCode() {
            return subChannelCode;
        }

        public void setArCustomerId(int arCustomerId) {
            this.arCustomerId = arCustomerId;
        }

        public int getArCustomerId() {
            return arCustomerId;
        }

        /**
         * Any int is stored. This class does not check payType against the separate prepay or
         * deposits values.
         */
        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getPayType() {
            return payType;
        }

        /**
         * price, sellPrice and basePrice are three separate ints. None is computed from another,
         * so a caller that changes the sell price must set it explicitly.
         */
        public void setPrice(int price) {
            this.price = price;
        }

        public int getPrice() {
            return price;
        }

        public void setSurchargePrice(int surchargePrice) {
            this.surchargePrice = surchargePrice;
        }

        public int getSurchargePrice() {
            return surchargePrice;
        }

        /**
         * Flag fields are int rather than boolean, so values other than 0 and 1, such as 2, are
         * kept exactly as passed.
         */
        public void setLeaveAheadFlag(int leaveAheadFlag) {
            this.leaveAheadFlag = leaveAheadFlag;
        }

        public int getLeaveAheadFlag() {
            return leaveAheadFlag;
        }

        /**
         * Takes a long. An int argument widens without loss, so 42 is stored as 42L.
         */
        public void setId(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        /**
         * No transition rules apply. Any int replaces the previous state directly, so moving from
         * 3 back to 1 is allowed by this setter.
         */
        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public void setBreakfastType(int breakfastType) {
            this.breakfastType = breakfastType;
        }

        public int getBreakfastType() {
            return breakfastType;
        }

        /**
         * invoicePrice and invoiceDetailId are set independently. A nonzero price with
         * invoiceDetailId left at 0 is accepted.
         */
        public void setInvoicePrice(int invoicePrice) {
            this.invoicePrice = invoicePrice;
        }

        public int getInvoicePrice() {
            return invoicePrice;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        /**
         * Stored as an int with no mapping to boolean. getNoShowCharged returns 0 until this
         * setter is called.
         */
        public void setNoShowCharged(int noShowCharged) {
            this.noShowCharged = noShowCharged;
        }

        public int getNoShowCharged() {
            return noShowCharged;
        }

        public void setBasePrice(int basePrice) {
            this.basePrice = basePrice;
        }

        public int getBasePrice() {
            return basePrice;
        }

        public void setPriceDifference(int priceDifference) {
            this.priceDifference = priceDifference;
        }

        public int getPriceDifference() {
            return priceDifference;
        }

        /**
         * vasPriceSum is not added into orderTotalAmount or into any other sum by this class.
         */
        public void setVasPriceSum(int vasPriceSum) {
            this.vasPriceSum = vasPriceSum;
        }

        public int getVasPriceSum() {
            return vasPriceSum;
        }

        public void setChangeRoomFlag(int changeRoomFlag) {
            this.changeRoomFlag = changeRoomFlag;
        }

        public int getChangeRoomFlag() {
            return changeRoomFlag;
        }

        public void setVipAccount(String vipAccount) {
            this.vipAccount = vipAccount;
        }

        public String getVipAccount() {
            return vipAccount;
        }

        public void setTransferOrderFlag(int transferOrderFlag) {
            this.transferOrderFlag = transferOrderFlag;
        }

        public int getTransferOrderFlag() {
            return transferOrderFlag;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerName() {
            return customerName;
        }

        /**
         * otherPriceSum is a plain stored int. It is not the difference between orderTotalAmount
         * and roomPriceSum unless a caller sets it that way.
         */
        public void setOtherPriceSum(int otherPriceSum) {
            this.otherPriceSum = otherPriceSum;
        }

        public int getOtherPriceSum() {
            return otherPriceSum;
        }

        public void setDeadLineType(int deadLineType) {
            this.deadLineType = deadLineType;
        }

        public int getDeadLineType() {
            return deadLineType;
        }

        /**
         * Object-typed and not checked for type, so any object, including a Number, is accepted
         * and returned as stored.
         */
        public void setRoomReservationCode(Object roomReservationCode) {
            this.roomReservationCode = roomReservationCode;
        }

        public Object getRoomReservationCode() {
            return roomReservationCode;
        }

        /**
         * lockedOrderId and orderId are separate ints. Setting one leaves the other at its former
         * value.
         */
        public void setLockedOrderId(int lockedOrderId) {
            this.lockedOrderId = lockedOrderId;
        }

        public int getLockedOrderId() {
            return lockedOrderId;
        }

        public void setHourRoomFlag(int hourRoomFlag) {
            this.hourRoomFlag = hourRoomFlag;
        }

        public int getHourRoomFlag() {
            return hourRoomFlag;
        }

        /**
         * priceCodeName and priceCodeId are set separately. The name is not looked up from the id.
         */
        public void setPriceCodeName(String priceCodeName) {
            this.priceCodeName = priceCodeName;
        }

        public String getPriceCodeName() {
            return priceCodeName;
        }

        public void setVipCode(String vipCode) {
            this.vipCode = vipCode;
        }

        public String getVipCode() {
            return vipCode;
        }

        /**
         * teamOrderId, groupId and orderId are three independent ints. None is filled from the
         * others.
         */
        public void setTeamOrderId(int teamOrderId) {
            this.teamOrderId = teamOrderId;
        }

        public int getTeamOrderId() {
            return teamOrderId;
        }

        /**
         * Takes the long form of the arrival value. An int argument widens without loss, and
         * comeDateStr stays unchanged.
         */
        public void setComeDate(long comeDate) {
            this.comeDate = comeDate;
        }

        public long getComeDate() {
            return comeDate;
        }

        public void setContactorName(String contactorName) {
            this.contactorName = contactorName;
        }

        public String getContactorName() {
            return contactorName;
        }

        public void setCancelType(int cancelType) {
            this.cancelType = cancelType;
        }

        public int getCancelType() {
            return cancelType;
        }

        public void setTodayPreComeFlag(int todayPreComeFlag) {
            this.todayPreComeFlag = todayPreComeFlag;
        }

        public int getTodayPreComeFlag() {
            return todayPreComeFlag;
        }

        /**
         * A String, so leading zeros such as those in "007" are kept, which an int field would
         * lose.
         */
        public void setChannelOrderNo(String channelOrderNo) {
            this.channelOrderNo = channelOrderNo;
        }

        public String getChannelOrderNo() {
            return channelOrderNo;
        }

        public void setRemindFlag(int remindFlag) {
            this.remindFlag = remindFlag;
        }

        public int getRemindFlag() {
            return remindFlag;
        }

        /**
         * Accepts any object, including null, which getOrderClass then returns unchanged.
         */
        public void setOrderClass(Object orderClass) {
            this.orderClass = orderClass;
        }

        public Object getOrderClass() {
            return orderClass;
        }

        public void setLeaveDateStr(String leaveDateStr) {
            this.leaveDateStr = leaveDateStr;
        }

        public String getLeaveDateStr() {
            return leaveDateStr;
        }

        /**
         * Accepts any Object. Passing a bean-level OrderRoomFeeResult instance stores it as a
         * plain Object, so getOrderRoomFeeResult needs a cast to reach its getters.
         */
        public void setOrderRoomFeeResult(Object orderRoomFeeResult) {
            this.orderRoomFeeResult = orderRoomFeeResult;
        }

        public Object getOrderRoomFeeResult() {
            return orderRoomFeeResult;
        }

        public void setOpenType(int openType) {
            this.openType = openType;
        }

        public int getOpenType() {
            return openType;
        }

        public void setCheckOutTerminal(int checkOutTerminal) {
            this.checkOutTerminal = checkOutTerminal;
        }

        public int getCheckOutTerminal() {
            return checkOutTerminal;
        }

        public void setDirectConnectionFlag(int directConnectionFlag) {
            this.directConnectionFlag = directConnectionFlag;
        }

        public int getDirectConnectionFlag() {
            return directConnectionFlag;
        }

        public void setCheckInTerminal(int checkInTerminal) {
            this.checkInTerminal = checkInTerminal;
        }

        public int getCheckInTerminal() {
            return checkInTerminal;
        }

        /**
         * Overwrites the total directly. It is not recomputed later when other price fields
         * change.
         */
        public void setOrderTotalAmount(int orderTotalAmount) {
            this.orderTotalAmount = orderTotalAmount;
        }

        public int getOrderTotalAmount() {
            return orderTotalAmount;
        }

        /**
         * cancelType and cancelReason are independent. A nonzero cancelType with a null reason is
         * accepted.
         */
        public void setCancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        /**
         * channelId, channel, channelCode and channelType are four independent fields.
         * setChannelId does not look up or fill in the name or the code.
         */
        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public int getChannelId() {
            return channelId;
        }

        /**
         * Stored without any format check, so any String or null is accepted.
         */
        public void setContactorEmail(String contactorEmail) {
            this.contactorEmail = contactorEmail;
        }

        public String getContactorEmail() {
            return contactorEmail;
        }

        public void setOrderRoomRelation(int orderRoomRelation) {
            this.orderRoomRelation = orderRoomRelation;
        }

        public int getOrderRoomRelation() {
            return orderRoomRelation;
        }

        public void setReserveLeaveDate(String reserveLeaveDate) {
            this.reserveLeaveDate = reserveLeaveDate;
        }

        public String getReserveLeaveDate() {
            return reserveLeaveDate;
        }

        public void setMorningRoomFlag(int morningRoomFlag) {
            this.morningRoomFlag = morningRoomFlag;
        }

        public int getMorningRoomFlag() {
            return morningRoomFlag;
        }

        public void setLinkRoomRelation(int linkRoomRelation) {
            this.linkRoomRelation = linkRoomRelation;
        }

        public int getLinkRoomRelation() {
            return linkRoomRelation;
        }

        /**
         * openStatus and openType are separate ints. Each defaults to 0 and changes only through
         * its own setter.
         */
        public void setOpenStatus(int openStatus) {
            this.openStatus = openStatus;
        }

        public int getOpenStatus() {
            return openStatus;
        }

        public void setRoomLockId(int roomLockId) {
            this.roomLockId = roomLockId;
        }

        public int getRoomLockId() {
            return roomLockId;
        }

        /**
         * commissionPrice and commissionRatio are set separately. With a ratio of 10 and a price
         * of 500, commissionPrice still returns only what was stored, or 0 if it was never set.
         */
        public void setCommissionPrice(int commissionPrice) {
            this.commissionPrice = commissionPrice;
        }

        public int getCommissionPrice() {
            return commissionPrice;
        }

        public void setCustomerTelNo(String customerTelNo) {
            this.customerTelNo = customerTelNo;
        }

        public String getCustomerTelNo() {
            return customerTelNo;
        }

        public void setPricePlanName(String pricePlanName) {
            this.pricePlanName = pricePlanName;
        }

        public String getPricePlanName() {
            return pricePlanName;
        }

        /**
         * Held as an Object. This class does not parse or validate the value, whether it is a
         * String or another object.
         */
        public void setNotesJson(Object notesJson) {
            this.notesJson = notesJson;
        }

        public Object getNotesJson() {
            return notesJson;
        }

        /**
         * Stored as given. This class records no timestamp of its own when other setters run, so
         * updateTime changes only through this call.
         */
        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setHotelId(int hotelId) {
            this.hotelId = hotelId;
        }

        public int getHotelId() {
            return hotelId;
        }

        public void setPopularizeLocation(String popularizeLocation) {
            this.popularizeLocation = popularizeLocation;
        }

        public String getPopularizeLocation() {
            return popularizeLocation;
        }

        public void setArCustomerCode(String arCustomerCode) {
            this.arCustomerCode = arCustomerCode;
        }

        public String getArCustomerCode() {
            return arCustomerCode;
        }

        /**
         * An int, so a fractional ratio such as 12.5 cannot be held. A double passed in with a
         * cast loses its fraction, so 12.5 becomes 12.
         */
        public void setCommissionRatio(int commissionRatio) {
            this.commissionRatio = commissionRatio;
        }

        public int getCommissionRatio() {
            return commissionRatio;
        }

        public void setReplenishFlag(int replenishFlag) {
            this.replenishFlag = replenishFlag;
        }

        public int getReplenishFlag() {
            return replenishFlag;
        }

        public void setCheckInTimeStr(String checkInTimeStr) {
            this.checkInTimeStr = checkInTimeStr;
        }

        public String getCheckInTimeStr() {
            return checkInTimeStr;
        }

        public void setCheckOutTime(long checkOutTime) {
            this.checkOutTime = checkOutTime;
        }

        public long getCheckOutTime() {
            return checkOutTime;
        }

        /**
         * createTime changes only here. createTimeStr keeps its old text unless setCreateTimeStr
         * is also called.
         */
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setOrderFlag(int orderFlag) {
            this.orderFlag = orderFlag;
        }

        public int getOrderFlag() {
            return orderFlag;
        }

        /**
         * An int, so values beyond 0 and 1 are kept. The class does not read roomLockId or
         * lockSource when this value changes.
         */
        public void setSmartLock(int smartLock) {
            this.smartLock = smartLock;
        }

        public int getSmartLock() {
            return smartLock;
        }

        public void setComeDateStr(String comeDateStr) {
            this.comeDateStr = comeDateStr;
        }

        public String getComeDateStr() {
            return comeDateStr;
        }

        public void setPriceDifferenceFlag(int priceDifferenceFlag) {
            this.priceDifferenceFlag = priceDifferenceFlag;
        }

        public int getPriceDifferenceFlag() {
            return priceDifferenceFlag;
        }

        public void setMaintenanceLockNo(String maintenanceLockNo) {
            this.maintenanceLockNo = maintenanceLockNo;
        }

        public String getMaintenanceLockNo() {
            return maintenanceLockNo;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public int getChannelType() {
            return channelType;
        }

        public void setSellPrice(int sellPrice) {
            this.sellPrice = sellPrice;
        }

        public int getSellPrice() {
            return sellPrice;
        }

        /**
         * roomId, roomName and orderRoomNo are set independently. Setting roomId does not update
         * the name or the number.
         */
        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setDeadLine(String deadLine) {
            this.deadLine = deadLine;
        }

        public String getDeadLine() {
            return deadLine;
        }

        public void setArCustomerName(String arCustomerName) {
            this.arCustomerName = arCustomerName;
        }

        public String getArCustomerName() {
            return arCustomerName;
        }

        public void setArCustomerSource(int arCustomerSource) {
            this.arCustomerSource = arCustomerSource;
        }

        public int getArCustomerSource() {
            return arCustomerSource;
        }

        public void setLayoutName(String layoutName) {
            this.layoutName = layoutName;
        }

        public String getLayoutName() {
            return layoutName;
        }

        /**
         * Only records the value. The instance stays usable, and its other fields keep their
         * values after the flag is set.
         */
        public void setDeleteFlag(int deleteFlag) {
            this.deleteFlag = deleteFlag;
        }

        public int getDeleteFlag() {
            return deleteFlag;
        }

        public void setInvoiceDetailId(int invoiceDetailId) {
            this.invoiceDetailId = invoiceDetailId;
        }

        public int getInvoiceDetailId() {
            return invoiceDetailId;
        }

        public void setArCustomerParentId(int arCustomerParentId) {
            this.arCustomerParentId = arCustomerParentId;
        }

        public int getArCustomerParentId() {
            return arCustomerParentId;
        }

        public void setDelayCheckoutFlag(int delayCheckoutFlag) {
            this.delayCheckoutFlag = delayCheckoutFlag;
        }

        public int getDelayCheckoutFlag() {
            return delayCheckoutFlag;
        }

        public void setSalesmanId(int salesmanId) {
            this.salesmanId = salesmanId;
        }

        public int getSalesmanId() {
            return salesmanId;
        }

        /**
         * orderNo is a String and orderId is an int. This class does not keep the two in step.
         */
        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderRoomRemark(String orderRoomRemark) {
            this.orderRoomRemark = orderRoomRemark;
        }

        public String getOrderRoomRemark() {
            return orderRoomRemark;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public int getVipId() {
            return vipId;
        }

        /**
         * pricePerHour and duration are not multiplied here. With duration 3 and pricePerHour 50,
         * price keeps its own value rather than becoming 150.
         */
        public void setPricePerHour(int pricePerHour) {
            this.pricePerHour = pricePerHour;
        }

        public int getPricePerHour() {
            return pricePerHour;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }

        public void setPricePlanId(int pricePlanId) {
            this.pricePlanId = pricePlanId;
        }

        public int getPricePlanId() {
            return pricePlanId;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRoomName() {
            return roomName;
        }

        /**
         * Replaces the stored reference. Passing null clears it, so getDeposits then returns null.
         */
        public void setDeposits(Object deposits) {
            this.deposits = deposits;
        }

        public Object getDeposits() {
            return deposits;
        }

        public void setPrepay(Object prepay) {
            this.prepay = prepay;
        }

        public Object getPrepay() {
            return prepay;
        }

        public void setVasInvoiceResult(Object vasInvoiceResult) {
            this.vasInvoiceResult = vasInvoiceResult;
        }

        public Object getVasInvoiceResult() {
            return vasInvoiceResult;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public Object getRemark() {
            return remark;
        }

        public void setLockSource(int lockSource) {
            this.lockSource = lockSource;
        }

        public int getLockSource() {
            return lockSource;
        }

        public void setPriceCodeId(int priceCodeId) {
            this.priceCodeId = priceCodeId;
        }

        public int getPriceCodeId() {
            return priceCodeId;
        }

        /**
         * roomPriceSum is an int here but a long in OrderRoomFeeResult. A total of 3000000000 fits
         * the latter but not this field.
         */
        public void setRoomPriceSum(int roomPriceSum) {
            this.roomPriceSum = roomPriceSum;
        }

        public int getRoomPriceSum() {
            return roomPriceSum;
        }

        /**
         * linkRoomNo and linkRoomRelation are independent, as are orderRoomNo and
         * orderRoomRelation.
         */
        public void setLinkRoomNo(String linkRoomNo) {
            this.linkRoomNo = linkRoomNo;
        }

        public String getLinkRoomNo() {
            return linkRoomNo;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }

        public void setArCustomerType(int arCustomerType) {
            this.arCustomerType = arCustomerType;
        }

        public int getArCustomerType() {
            return arCustomerType;
        }

        public void setCheckOutTimeStr(String checkOutTimeStr) {
            this.checkOutTimeStr = checkOutTimeStr;
        }

        public String getCheckOutTimeStr() {
            return checkOutTimeStr;
        }

        /**
         * Accepts zero and negative counts alike; for example, -1 is stored and returned as -1.
         */
        public void setRoomCardQuantity(int roomCardQuantity) {
            this.roomCardQuantity = roomCardQuantity;
        }

        public int getRoomCardQuantity() {
            return roomCardQuantity;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        public String getVipName() {
            return vipName;
        }

        public void setHistoryFlag(int historyFlag) {
            this.historyFlag = historyFlag;
        }

        public int getHistoryFlag() {
            return historyFlag;
        }

        public void setAlertIncluding(int alertIncluding) {
            this.alertIncluding = alertIncluding;
        }

        public int getAlertIncluding() {
            return alertIncluding;
        }

        public void setRoomLength(int roomLength) {
            this.roomLength = roomLength;
        }

        public int getRoomLength() {
            return roomLength;
        }

        public void setOrderRoomNo(String orderRoomNo) {
            this.orderRoomNo = orderRoomNo;
        }

        public String getOrderRoomNo() {
            return orderRoomNo;
        }

        /**
         * leaveHotelFlag, leaveAheadFlag and delayCheckoutFlag are three separate ints. Setting
         * one does not clear the others, so all three may be nonzero at once.
         */
        public void setLeaveHotelFlag(int leaveHotelFlag) {
            this.leaveHotelFlag = leaveHotelFlag;
        }

        public int getLeaveHotelFlag() {
            return leaveHotelFlag;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setLockDateStr(Object lockDateStr) {
            this.lockDateStr = lockDateStr;
        }

        public Object getLockDateStr() {
            return lockDateStr;
        }

        /**
         * An int here, while OrderRoomFeeResult keeps gatheringPriceSum as a long. Copying from
         * that class into this one needs a cast that keeps only the low 32 bits.
         */
        public void setGatheringPriceSum(int gatheringPriceSum) {
            this.gatheringPriceSum = gatheringPriceSum;
        }

        public int getGatheringPriceSum() {
            return gatheringPriceSum;
        }

        public void setPricePlanCategory(int pricePlanCategory) {
            this.pricePlanCategory = pricePlanCategory;
        }

        public int getPricePlanCategory() {
            return pricePlanCategory;
        }

        public void setOrderSource(int orderSource) {
            this.orderSource = orderSource;
        }

        public int getOrderSource() {
            return orderSource;
        }

        /**
         * Setting checkInTime leaves checkInTimeStr untouched. Callers that show the text form
         * must update it as well.
         */
        public void setCheckInTime(long checkInTime) {
            this.checkInTime = checkInTime;
        }

        public long getCheckInTime() {
            return checkInTime;
        }

        /**
         * checkOutType, checkOutTerminal and checkOutTime are separate fields. None is filled in
         * when another is set.
         */
        public void setCheckOutType(int checkOutType) {
            this.checkOutType = checkOutType;
        }

        public int getCheckOutType() {
            return checkOutType;
        }

        public void setFlashFlag(int flashFlag) {
            this.flashFlag = flashFlag;
        }

        public int getFlashFlag() {
            return flashFlag;
        }

        public void setTodayPreLeaveFlag(int todayPreLeaveFlag) {
            this.todayPreLeaveFlag = todayPreLeaveFlag;
        }

        public int getTodayPreLeaveFlag() {
            return todayPreLeaveFlag;
        }

        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public void setLockReason(Object lockReason) {
            this.lockReason = lockReason;
        }

        public Object getLockReason() {
            return lockReason;
        }

        public void setContactorTelNo(String contactorTelNo) {
            this.contactorTelNo = contactorTelNo;
        }

        public String getContactorTelNo() {
            return contactorTelNo;
        }

        /**
         * The four terminal fields, transactTerminal, checkInTerminal, checkOutTerminal and
         * allocateRoomTerminal, are independent ints.
         */
        public void setTransactTerminal(int transactTerminal) {
            this.transactTerminal = transactTerminal;
        }

        public int getTransactTerminal() {
            return transactTerminal;
        }

        public void setAllocateRoomTerminal(int allocateRoomTerminal) {
            this.allocateRoomTerminal = allocateRoomTerminal;
        }

        public int getAllocateRoomTerminal() {
            return allocateRoomTerminal;
        }

        /**
         * Stores the Object reference as passed. If it is a collection, later additions made
         * through the caller's reference show through getRoomCustomers.
         */
        public void setRoomCustomers(Object roomCustomers) {
            this.roomCustomers = roomCustomers;
        }

        public Object getRoomCustomers() {
            return roomCustomers;
        }

        /**
         * Sets the long leave value only. leaveDateStr and reserveLeaveDate keep their prior
         * values.
         */
        public void setLeaveDate(long leaveDate) {
            this.leaveDate = leaveDate;
        }

        public long getLeaveDate() {
            return leaveDate;
        }

        public void setOrderAppreciations(Object orderAppreciations) {
            this.orderAppreciations = orderAppreciations;
        }

        /**
         * This is the last accessor pair of the bean-level class. It returns the stored Object
         * reference itself, not a copy.
         */
        public Object getOrderAppreciations() {
            return orderAppreciations;
        }
    }

    /**
     * Holds fee totals and balances as long values plus one boolean, and is reached from the bean
     * through its public orderRoomFeeResult field, the one written to and read from the Parcel as
     * JSON. It declares no constructor, so every long starts at 0 and canTranfer starts at false.
     * Its getters and setters store and return fields unchanged and compute no total from the
     * others. It also contains its own inner TransferOrderRoom class, which differs from the
     * bean-level one.
     */
    public class OrderRoomFeeResult {
        /**
         * Every amount here is a long, so each holds up to 9223372036854775807. The same-named
         * sums in TransferOrderRoom, such as roomPriceSum, otherPriceSum and gatheringPriceSum,
         * are int.
         */
        private long adjustedRoomPriceSum;
        private long arConsumeTotalPrice;
        private long arRest;
        private long arSettleTotalPrice;
        /**
         * A separate flag from the bean's canTransfer field. Its accessors are isCanTranfer and
         * setCanTranfer, and it starts false.
         */
        private boolean canTranfer;
        private long consumeRoomPriceSum;
        private long depositSum;
        private long gatheringPriceSum;
        /**
         * orderRoomRest, selfRest, arRest, teamSelfRest and teamArRest are stored values, not
         * derived from the consume and settle totals beside them.
         */
        private long orderRoomRest;
        private long otherPriceSum;
        private long otherRoomPriceTotalAmount;
        private long receivablePriceSum;
        private long roomPriceSum;
        private long roomPriceTotalAmount;
        private long selfConsumeTotalPrice;
        private long selfRest;
        private long selfSettleTotalPrice;
        private long sundryFees;
        private long teamArConsumeTotalPrice;
        private long teamArRest;
        private long teamArSettleTotalPrice;
        private long teamSelfConsumeTotalPrice;
        private long teamSelfRest;
        private long teamSelfSettleTotalPrice;

        /**
         * In this class each getter comes before its setter. Like the others, this getter returns
         * the field unchanged, and 0 until it is set.
         */
        public long getAdjustedRoomPriceSum() {
            return adjustedRoomPriceSum;
        }

        /**
         * Stores the long as given. It does not adjust roomPriceSum, consumeRoomPriceSum or any
         * other field.
         */
        public void setAdjustedRoomPriceSum(long adjustedRoomPriceSum) {
            this.adjustedRoomPriceSum = adjustedRoomPriceSum;
        }

        public long getGatheringPriceSum() {
            return gatheringPriceSum;
        }

        public void setGatheringPriceSum(long gatheringPriceSum) {
            this.gatheringPriceSum = gatheringPriceSum;
        }

        /**
         * receivablePriceSum is not recalculated from roomPriceSum and otherPriceSum. With those
         * at 800 and 200, it still returns what was last set, or 0 if nothing was.
         */
        public long getReceivablePriceSum() {
            return receivablePriceSum;
        }

        public void setReceivablePriceSum(long receivablePriceSum) {
            this.receivablePriceSum = receivablePriceSum;
        }

        /**
         * selfSettleTotalPrice and selfConsumeTotalPrice are independent, and selfRest is not
         * their difference here. A consume total of 500 and a settle total of 300 leave selfRest
         * at its own stored value.
         */
        public long getSelfSettleTotalPrice() {
            return selfSettleTotalPrice;
        }

        public void setSelfSettleTotalPrice(long selfSettleTotalPrice) {
            this.selfSettleTotalPrice = selfSettleTotalPrice;
        }

        public long getOrderRoomRest() {
            return orderRoomRest;
        }

        /**
         * Takes any long, negative values included. orderRoomRest is not derived from depositSum
         * or receivablePriceSum.
         */
        public void setOrderRoomRest(long orderRoomRest) {
            this.orderRoomRest = orderRoomRest;
        }

        /**
         * arConsumeTotalPrice, arSettleTotalPrice and arRest follow the same stored-not-derived
         * pattern as the self totals.
         */
        public long getArConsumeTotalPrice() {
            return arConsumeTotalPrice;
        }

        public void setArConsumeTotalPrice(long arConsumeTotalPrice) {
            this.arConsumeTotalPrice = arConsumeTotalPrice;
        }

        public long getArSettleTotalPrice() {
            return arSettleTotalPrice;
        }

        public void setArSettleTotalPrice(long arSettleTotalPrice) {
            this.arSettleTotalPrice = arSettleTotalPrice;
        }

        /**
         * The team totals are separate fields from the self and ar totals. Setting
         * teamSelfConsumeTotalPrice does not touch selfConsumeTotalPrice.
         */
        public long getTeamSelfConsumeTotalPrice() {
            return teamSelfConsumeTotalPrice;
        }

        public void setTeamSelfConsumeTotalPrice(long teamSelfConsumeTotalPrice) {
            this.teamSelfConsumeTotalPrice = teamSelfConsumeTotalPrice;
        }

        public long getConsumeRoomPriceSum() {
            return consumeRoomPriceSum;
        }

        public void setConsumeRoomPriceSum(long consumeRoomPriceSum) {
            this.consumeRoomPriceSum = consumeRoomPriceSum;
        }

        public long getTeamArSettleTotalPrice() {
            return teamArSettleTotalPrice;
        }

        public void setTeamArSettleTotalPrice(long teamArSettleTotalPrice) {
            this.teamArSettleTotalPrice = teamArSettleTotalPrice;
        }

        public long getTeamSelfRest() {
            return teamSelfRest;
        }

        public void setTeamSelfRest(long teamSelfRest) {
            this.teamSelfRest = teamSelfRest;
        }

        /**
         * sundryFees is independent of otherPriceSum. Neither setter adjusts the other field.
         */
        public long getSundryFees() {
            return sundryFees;
        }

        public void setSundryFees(long sundryFees) {
            this.sundryFees = sundryFees;
        }

        public long getSelfRest() {
            return selfRest;
        }

        public void setSelfRest(long selfRest) {
            this.selfRest = selfRest;
        }

        public long getTeamSelfSettleTotalPrice() {
            return teamSelfSettleTotalPrice;
        }

        public void setTeamSelfSettleTotalPrice(long teamSelfSettleTotalPrice) {
            this.teamSelfSettleTotalPrice = teamSelfSettleTotalPrice;
        }

        /**
         * Returns false until setCanTranfer(true) is called. The bean-level canTransfer is not
         * consulted.
         */
        public boolean isCanTranfer() {
            return canTranfer;
        }

        public void setCanTranfer(boolean canTranfer) {
            this.canTranfer = canTranfer;
        }

        public long getOtherRoomPriceTotalAmount() {
            return otherRoomPriceTotalAmount;
        }

        public void setOtherRoomPriceTotalAmount(long otherRoomPriceTotalAmount) {
            this.otherRoomPriceTotalAmount = otherRoomPriceTotalAmount;
        }

        /**
         * roomPriceSum, roomPriceTotalAmount, otherRoomPriceTotalAmount, adjustedRoomPriceSum and
         * consumeRoomPriceSum are five separate longs. None is computed from another.
         */
        public long getRoomPriceSum() {
            return roomPriceSum;
        }

        public void setRoomPriceSum(long roomPriceSum) {
            this.roomPriceSum = roomPriceSum;
        }

        /**
         * depositSum is not subtracted from any balance here. Setting it changes only this field.
         */
        public long getDepositSum() {
            return depositSum;
        }

        public void setDepositSum(long depositSum) {
            this.depositSum = depositSum;
        }

        public long getOtherPriceSum() {
            return otherPriceSum;
        }

        public void setOtherPriceSum(long otherPriceSum) {
            this.otherPriceSum = otherPriceSum;
        }

        public long getRoomPriceTotalAmount() {
            return roomPriceTotalAmount;
        }

        public void setRoomPriceTotalAmount(long roomPriceTotalAmount) {
            this.roomPriceTotalAmount = roomPriceTotalAmount;
        }

        public long getTeamArConsumeTotalPrice() {
            return teamArConsumeTotalPrice;
        }

        public void setTeamArConsumeTotalPrice(long teamArConsumeTotalPrice) {
            this.teamArConsumeTotalPrice = teamArConsumeTotalPrice;
        }

        public long getSelfConsumeTotalPrice() {
            return selfConsumeTotalPrice;
        }

        public void setSelfConsumeTotalPrice(long selfConsumeTotalPrice) {
            this.selfConsumeTotalPrice = selfConsumeTotalPrice;
        }

        public long getArRest() {
            return arRest;
        }

        /**
         * Accepts negative values as well as positive ones. No sign check is made, so an arRest of
         * -200 is stored and returned as -200.
         */
        public void setArRest(long arRest) {
            this.arRest = arRest;
        }

        public long getTeamArRest() {
            return teamArRest;
        }

        public void setTeamArRest(long teamArRest) {
            this.teamArRest = teamArRest;
        }

        /**
         * A second TransferOrderRoom, inner to OrderRoomFeeResult. Creating one takes an
         * OrderRoomFeeResult instance, which in turn takes a bean, as in result.new
         * TransferOrderRoom(). Its fields match the bean-level class in name and type except id,
         * which is an int here. The bean's transferOrderRooms list holds the bean-level class, so
         * instances of the two classes cannot be put in each other's place. It declares no
         * constructor, so fields start at 0 or null, and its accessors store and return values
         * with no checks.
         */
        public class TransferOrderRoom {
            private int alertIncluding;
            private int allocateRoomTerminal;
            private String arCustomerCode;
            private int arCustomerId;
            private String arCustomerName;
            private int arCustomerParentId;
            private int arCustomerSource;
            private int arCustomerType;
            private int basePrice;
            private int breakfastType;
            private String cancelReason;
            private int cancelType;
            private int changeRoomFlag;
            private String channel;
            private String channelCode;
            private int channelId;
            private String channelOrderNo;
            private int channelType;
            private int checkInTerminal;
            /**
             * checkInTime and checkInTimeStr are independent here too. One setter never fills in
             * the other.
             */
            private long checkInTime;
            private String checkInTimeStr;
            private int checkOutTerminal;
            private long checkOutTime;
            private String checkOutTimeStr;
            private int checkOutType;
            private long comeDate;
            private String comeDateStr;
            private int commissionPrice;
            private int commissionRatio;
            private String contactorEmail;
            private String contactorName;
            private String contactorTelNo;
            private long createTime;
            private String createTimeStr;
            private String customerName;
            private String customerTelNo;
            private String deadLine;
            private int deadLineType;
            private int delayCheckoutFlag;
            private int deleteFlag;
            private Object deposits;
            private int directConnectionFlag;
            private int duration;
            private int flashFlag;
            /**
             * An int, unlike the long gatheringPriceSum of the enclosing OrderRoomFeeResult. The
             * enclosing instance's value is not read by this class.
             */
            private int gatheringPriceSum;
            private int groupId;
            private int historyFlag;
            private int hotelId;
            private int hourRoomFlag;
            /**
             * An int here, not the long used in the bean-level class. An id above 2147483647
             * cannot be held by this field.
             */
            private int id;
            private int invoiceDetailId;
            private int invoicePrice;
            private int layoutId;
            private String layoutName;
            private int leaveAheadFlag;
            private long leaveDate;
            private String leaveDateStr;
            private int leaveHotelFlag;
            private String linkRoomNo;
            private int linkRoomRelation;
            private Object lockDateStr;
            private Object lockReason;
            private int lockSource;
            private int lockedOrderId;
            private String maintenanceLockNo;
            private int morningRoomFlag;
            private int noShowCharged;
            private Object notesJson;
            private int openStatus;
            private int openType;
            private Object orderAppreciations;
            private Object orderClass;
            private int orderFlag;
            private int orderId;
            private String orderNo;
            /**
             * An Object, although this class sits inside OrderRoomFeeResult. It does not point
             * back to the enclosing instance and is null until set.
             */
            private Object orderRoomFeeResult;
            private String orderRoomNo;
            private int orderRoomRelation;
            private String orderRoomRemark;
            private int orderSource;
            private int orderTotalAmount;
            private int otherPriceSum;
            private int payType;
            private String popularizeLocation;
            private Object prepay;
            private int price;
            private int priceCodeId;
            private String priceCodeName;
            private int priceDifference;
            private int priceDifferenceFlag;
            private int pricePerHour;
            private int pricePlanCategory;
            private int pricePlanId;
            private String pricePlanName;
            private Object remark;
            private int remindFlag;
            private int replenishFlag;
            private String reserveLeaveDate;
            private int roomCardQuantity;
            private Object roomCustomers;
            private int roomId;
            private int roomLength;
            private int roomLockId;
            private String roomName;
            private int roomPriceSum;
            private Object roomPrices;
            private Object roomReservationCode;
            private int salesmanId;
            private int sellPrice;
            private int smartLock;
            private int sort;
            private int state;
            private Object subChannelCode;
            private int surcharge;
            private int surchargePrice;
            private int teamOrderId;
            private int todayPreComeFlag;
            private int todayPreLeaveFlag;
            private int transactTerminal;
            private int transferOrderFlag;
            private int type;
            private int updateCommonFieldsFlag;
            private long updateTime;
            private Object vasInvoiceResult;
            private int vasPriceSum;
            private String vipAccount;
            private String vipCode;
            private int vipId;
            private String vipName;

            /**
             * Each setter writes one field and returns void. As in the bean-level class, the pairs
             * follow no field order.
             */
            public void setSurcharge(int surcharge) {
                this.surcharge = surcharge;
            }

            public int getSurcharge() {
                return surcharge;
            }

            /**
             * Keeps the reference as passed. The same Object could also be stored in a bean-level
             * TransferOrderRoom, and changes to it would show through both.
             */
            public void setRoomPrices(Object roomPrices) {
                this.roomPrices = roomPrices;
            }

            public Object getRoomPrices() {
                return roomPrices;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setUpdateCommonFieldsFlag(int updateCommonFieldsFlag) {
                this.updateCommonFieldsFlag = updateCommonFieldsFlag;
            }

            public int getUpdateCommonFieldsFlag() {
                return updateCommonFieldsFlag;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public String getChannel() {
                return channel;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getType() {
                return type;
            }

            public void setSubChannelCode(Object subChannelCode) {
                this.subChannelCode = subChannelCode;
            }

            public Object getSubChannelCode() {
                return subChannelCode;
            }

            public void setArCustomerId(int arCustomerId) {
                this.arCustomerId = arCustomerId;
            }

            public int getArCustomerId() {
                return arCustomerId;
            }

            public void setPayType(int payType) {
                this.payType = payType;
            }

            public int getPayType() {
                return payType;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getPrice() {
                return price;
            }

            public void setSurchargePrice(int surchargePrice) {
                this.surchargePrice = surchargePrice;
            }

            public int getSurchargePrice() {
                return surchargePrice;
            }

            public void setLeaveAheadFlag(int leaveAheadFlag) {
                this.leaveAheadFlag = leaveAheadFlag;
            }

            public int getLeaveAheadFlag() {
                return leaveAheadFlag;
            }

            /**
             * Takes an int, unlike setId(long) in the bean-level class. A long passed with a cast
             * keeps only its low 32 bits, so 3000000000L becomes -1294967296.
             */
            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returns an int. Assigning the result to a long widens without loss, but a bean-level
             * id above 2147483647 cannot pass through this field unchanged.
             */
            public int getId() {
                return id;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getState() {
                return state;
            }

            public void setBreakfastType(int breakfastType) {
                this.breakfastType = breakfastType;
            }

            public int getBreakfastType() {
                return breakfastType;
            }

            public void setInvoicePrice(int invoicePrice) {
                this.invoicePrice = invoicePrice;
            }

            public int getInvoicePrice() {
                return invoicePrice;
            }

            public void setCreateTimeStr(String createTimeStr) {
                this.createTimeStr = createTimeStr;
            }

            public String getCreateTimeStr() {
                return createTimeStr;
            }

            public void setNoShowCharged(int noShowCharged) {
                this.noShowCharged = noShowCharged;
            }

            public int getNoShowCharged() {
                return noShowCharged;
            }

            public void setBasePrice(int basePrice) {
                this.basePrice = basePrice;
            }

            public int getBasePrice() {
                return basePrice;
            }

            public void setPriceDifference(int priceDifference) {
                this.priceDifference = priceDifference;
            }

            public int getPriceDifference() {
                return priceDifference;
            }

            public void setVasPriceSum(int vasPriceSum) {
                this.vasPriceSum = vasPriceSum;
            }

            public int getVasPriceSum() {
                return vasPriceSum;
            }

            public void setChangeRoomFlag(int changeRoomFlag) {
                this.changeRoomFlag = changeRoomFlag;
            }

            public int getChangeRoomFlag() {
                return changeRoomFlag;
            }

            /**
             * Stored as given. vipAccount, vipCode, vipId and vipName remain four independent
             * fields here as well.
             */
            public void setVipAccount(String vipAccount) {
                this.vipAccount = vipAccount;
            }

            public String getVipAccount() {
                return vipAccount;
            }

            public void setTransferOrderFlag(int transferOrderFlag) {
                this.transferOrderFlag = transferOrderFlag;
            }

            public int getTransferOrderFlag() {
                return transferOrderFlag;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public String getCustomerName() {
                return customerName;
            }

            public void setOtherPriceSum(int otherPriceSum) {
                this.otherPriceSum = otherPriceSum;
            }

            public int getOtherPriceSum() {
                return otherPriceSum;
            }

            public void setDeadLineType(int deadLineType) {
                this.deadLineType = deadLineType;
            }

            public int getDeadLineType() {
                return deadLineType;
            }

            public void setRoomReservationCode(Object roomReservationCode) {
                this.roomReservationCode = roomReservationCode;
            }

            public Object getRoomReservationCode() {
                return roomReservationCode;
            }

            public void setLockedOrderId(int lockedOrderId) {
                this.lockedOrderId = lockedOrderId;
            }

            public int getLockedOrderId() {
                return lockedOrderId;
            }

            public void setHourRoomFlag(int hourRoomFlag) {
                this.hourRoomFlag = hourRoomFlag;
            }

            public int getHourRoomFlag() {
                return hourRoomFlag;
            }

            public void setPriceCodeName(String priceCodeName) {
                this.priceCodeName = priceCodeName;
            }

            public String getPriceCodeName() {
                return priceCodeName;
            }

            public void setVipCode(String vipCode) {
                this.vipCode = vipCode;
            }

            public String getVipCode() {
                return vipCode;
            }

            public void setTeamOrderId(int teamOrderId) {
                this.teamOrderId = teamOrderId;
            }

            public int getTeamOrderId() {
                return teamOrderId;
            }

            public void setComeDate(long comeDate) {
                this.comeDate = comeDate;
            }

            public long getComeDate() {
                return comeDate;
            }

            public void setContactorName(String contactorName) {
                this.contactorName = contactorName;
            }

            public String getContactorName() {
                return contactorName;
            }

            public void setCancelType(int cancelType) {
                this.cancelType = cancelType;
            }

            public int getCancelType() {
                return cancelType;
            }

            public void setTodayPreComeFlag(int todayPreComeFlag) {
                this.todayPreComeFlag = todayPreComeFlag;
            }

            public int getTodayPreComeFlag() {
                return todayPreComeFlag;
            }

            public void setChannelOrderNo(String channelOrderNo) {
                this.channelOrderNo = channelOrderNo;
            }

            public String getChannelOrderNo() {
                return channelOrderNo;
            }

            public void setRemindFlag(int remindFlag) {
                this.remindFlag = remindFlag;
            }

            public int getRemindFlag() {
                return remindFlag;
            }

            public void setOrderClass(Object orderClass) {
                this.orderClass = orderClass;
            }

            public Object getOrderClass() {
                return orderClass;
            }

            public void setLeaveDateStr(String leaveDateStr) {
                this.leaveDateStr = leaveDateStr;
            }

            public String getLeaveDateStr() {
                return leaveDateStr;
            }

            /**
             * Stores any Object. Nothing sets this field automatically, so keeping the enclosing
             * OrderRoomFeeResult here requires a caller to pass it in explicitly.
             */
            public void setOrderRoomFeeResult(Object orderRoomFeeResult) {
                this.orderRoomFeeResult = orderRoomFeeResult;
            }

            public Object getOrderRoomFeeResult() {
                return orderRoomFeeResult;
            }

            public void setOpenType(int openType) {
                this.openType = openType;
            }

            public int getOpenType() {
                return openType;
            }

            public void setCheckOutTerminal(int checkOutTerminal) {
                this.checkOutTerminal = checkOutTerminal;
            }

            public int getCheckOutTerminal() {
                return checkOutTerminal;
            }

            public void setDirectConnectionFlag(int directConnectionFlag) {
                this.directConnectionFlag = directConnectionFlag;
            }

            public int getDirectConnectionFlag() {
                return directConnectionFlag;
            }

            public void setCheckInTerminal(int checkInTerminal) {
                this.checkInTerminal = checkInTerminal;
            }

            public int getCheckInTerminal() {
                return checkInTerminal;
            }

            /**
             * Sets the total directly. Later changes to roomPriceSum or otherPriceSum do not
             * update it.
             */
            public void setOrderTotalAmount(int orderTotalAmount) {
                this.orderTotalAmount = orderTotalAmount;
            }

            public int getOrderTotalAmount() {
                return orderTotalAmount;
            }

            public void setCancelReason(String cancelReason) {
                this.cancelReason = cancelReason;
            }

            public String getCancelReason() {
                return cancelReason;
            }

            public void setChannelId(int channelId) {
                this.channelId = channelId;
            }

            public int getChannelId() {
                return channelId;
            }

            public void setContactorEmail(String contactorEmail) {
                this.contactorEmail = contactorEmail;
            }

            public String getContactorEmail() {
                return contactorEmail;
            }

            public void setOrderRoomRelation(int orderRoomRelation) {
                this.orderRoomRelation = orderRoomRelation;
            }

            public int getOrderRoomRelation() {
                return orderRoomRelation;
            }

            public void setReserveLeaveDate(String reserveLeaveDate) {
                this.reserveLeaveDate = reserveLeaveDate;
            }

            public String getReserveLeaveDate() {
                return reserveLeaveDate;
            }

            public void setMorningRoomFlag(int morningRoomFlag) {
                this.morningRoomFlag = morningRoomFlag;
            }

            public int getMorningRoomFlag() {
                return morningRoomFlag;
            }

            public void setLinkRoomRelation(int linkRoomRelation) {
                this.linkRoomRelation = linkRoomRelation;
            }

            public int getLinkRoomRelation() {
                return linkRoomRelation;
            }

            public void setOpenStatus(int openStatus) {
                this.openStatus = openStatus;
            }

            public int getOpenStatus() {
                return openStatus;
            }

            public void setRoomLockId(int roomLockId) {
                this.roomLockId = roomLockId;
            }

            public int getRoomLockId() {
                return roomLockId;
            }

            public void setCommissionPrice(int commissionPrice) {
                this.commissionPrice = commissionPrice;
            }

            public int getCommissionPrice() {
                return commissionPrice;
            }

            public void setCustomerTelNo(String customerTelNo) {
                this.customerTelNo = customerTelNo;
            }

            public String getCustomerTelNo() {
                return customerTelNo;
            }

            public void setPricePlanName(String pricePlanName) {
                this.pricePlanName = pricePlanName;
            }

            public String getPricePlanName() {
                return pricePlanName;
            }

            public void setNotesJson(Object notesJson) {
                this.notesJson = notesJson;
            }

            public Object getNotesJson() {
                return notesJson;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setHotelId(int hotelId) {
                this.hotelId = hotelId;
            }

            public int getHotelId() {
                return hotelId;
            }

            public void setPopularizeLocation(String popularizeLocation) {
                this.popularizeLocation = popularizeLocation;
            }

            public String getPopularizeLocation() {
                return popularizeLocation;
            }

            public void setArCustomerCode(String arCustomerCode) {
                this.arCustomerCode = arCustomerCode;
            }

            public String getArCustomerCode() {
                return arCustomerCode;
            }

            /**
             * An int ratio, as in the bean-level class, so 12.5 passed with a cast is stored as
             * 12.
             */
            public void setCommissionRatio(int commissionRatio) {
                this.commissionRatio = commissionRatio;
            }

            public int getCommissionRatio() {
                return commissionRatio;
            }

            public void setReplenishFlag(int replenishFlag) {
                this.replenishFlag = replenishFlag;
            }

            public int getReplenishFlag() {
                return replenishFlag;
            }

            public void setCheckInTimeStr(String checkInTimeStr) {
                this.checkInTimeStr = checkInTimeStr;
            }

            public String getCheckInTimeStr() {
                return checkInTimeStr;
            }

            public void setCheckOutTime(long checkOutTime) {
                this.checkOutTime = checkOutTime;
            }

            public long getCheckOutTime() {
                return checkOutTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getCreateTime() {
                return createTime;
            }

            /**
             * Takes any int. orderFlag is not tied to transferOrderFlag or historyFlag, each of
             * which has its own setter.
             */
            public void setOrderFlag(int orderFlag) {
                this.orderFlag = orderFlag;
            }

            public int getOrderFlag() {
                return orderFlag;
            }

            public void setSmartLock(int smartLock) {
                this.smartLock = smartLock;
            }

            public int getSmartLock() {
                return smartLock;
            }

            public void setComeDateStr(String comeDateStr) {
                this.comeDateStr = comeDateStr;
            }

            public String getComeDateStr() {
                return comeDateStr;
            }

            public void setPriceDifferenceFlag(int priceDifferenceFlag) {
                this.priceDifferenceFlag = priceDifferenceFlag;
            }

            public int getPriceDifferenceFlag() {
                return priceDifferenceFlag;
            }

            public void setMaintenanceLockNo(String maintenanceLockNo) {
                this.maintenanceLockNo = maintenanceLockNo;
            }

            public String getMaintenanceLockNo() {
                return maintenanceLockNo;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setChannelType(int channelType) {
                this.channelType = channelType;
            }

            public int getChannelType() {
                return channelType;
            }

            public void setSellPrice(int sellPrice) {
                this.sellPrice = sellPrice;
            }

            public int getSellPrice() {
                return sellPrice;
            }

            public void setRoomId(int roomId) {
                this.roomId = roomId;
            }

            public int getRoomId() {
                return roomId;
            }

            public void setDeadLine(String deadLine) {
                this.deadLine = deadLine;
            }

            public String getDeadLine() {
                return deadLine;
            }

            public void setArCustomerName(String arCustomerName) {
                this.arCustomerName = arCustomerName;
            }

            public String getArCustomerName() {
                return arCustomerName;
            }

            public void setArCustomerSource(int arCustomerSource) {
                this.arCustomerSource = arCustomerSource;
            }

            public int getArCustomerSource() {
                return arCustomerSource;
            }

            public void setLayoutName(String layoutName) {
                this.layoutName = layoutName;
            }

            public String getLayoutName() {
                return layoutName;
            }

            public void setDeleteFlag(int deleteFlag) {
                this.deleteFlag = deleteFlag;
            }

            public int getDeleteFlag() {
                return deleteFlag;
            }

            public void setInvoiceDetailId(int invoiceDetailId) {
                this.invoiceDetailId = invoiceDetailId;
            }

            public int getInvoiceDetailId() {
                return invoiceDetailId;
            }

            public void setArCustomerParentId(int arCustomerParentId) {
                this.arCustomerParentId = arCustomerParentId;
            }

            public int getArCustomerParentId() {
                return arCustomerParentId;
            }

            public void setDelayCheckoutFlag(int delayCheckoutFlag) {
                this.delayCheckoutFlag = delayCheckoutFlag;
            }

            public int getDelayCheckoutFlag() {
                return delayCheckoutFlag;
            }

            public void setSalesmanId(int salesmanId) {
                this.salesmanId = salesmanId;
            }

            public int getSalesmanId() {
                return salesmanId;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderRoomRemark(String orderRoomRemark) {
                this.orderRoomRemark = orderRoomRemark;
            }

            public String getOrderRoomRemark() {
                return orderRoomRemark;
            }

            public void setVipId(int vipId) {
                this.vipId = vipId;
            }

            public int getVipId() {
                return vipId;
            }

            public void setPricePerHour(int pricePerHour) {
                this.pricePerHour = pricePerHour;
            }

            public int getPricePerHour() {
                return pricePerHour;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getSort() {
                return sort;
            }

            public void setPricePlanId(int pricePlanId) {
                this.pricePlanId = pricePlanId;
            }

            public int getPricePlanId() {
                return pricePlanId;
            }

            /**
             * roomName is not looked up from roomId. A caller that changes the room must set both.
             */
            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public String getRoomName() {
                return roomName;
            }

            public void setDeposits(Object deposits) {
                this.deposits = deposits;
            }

            public Object getDeposits() {
                return deposits;
            }

            public void setPrepay(Object prepay) {
                this.prepay = prepay;
            }

            public Object getPrepay() {
                return prepay;
            }

            public void setVasInvoiceResult(Object vasInvoiceResult) {
                this.vasInvoiceResult = vasInvoiceResult;
            }

            public Object getVasInvoiceResult() {
                return vasInvoiceResult;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public Object getRemark() {
                return remark;
            }

            public void setLockSource(int lockSource) {
                this.lockSource = lockSource;
            }

            public int getLockSource() {
                return lockSource;
            }

            public void setPriceCodeId(int priceCodeId) {
                this.priceCodeId = priceCodeId;
            }

            public int getPriceCodeId() {
                return priceCodeId;
            }

            /**
             * An int, while the enclosing OrderRoomFeeResult keeps roomPriceSum as a long. Neither
             * value is copied into the other.
             */
            public void setRoomPriceSum(int roomPriceSum) {
                this.roomPriceSum = roomPriceSum;
            }

            public int getRoomPriceSum() {
                return roomPriceSum;
            }

            public void setLinkRoomNo(String linkRoomNo) {
                this.linkRoomNo = linkRoomNo;
            }

            public String getLinkRoomNo() {
                return linkRoomNo;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getDuration() {
                return duration;
            }

            public void setArCustomerType(int arCustomerType) {
                this.arCustomerType = arCustomerType;
            }

            public int getArCustomerType() {
                return arCustomerType;
            }

            public void setCheckOutTimeStr(String checkOutTimeStr) {
                this.checkOutTimeStr = checkOutTimeStr;
            }

            public String getCheckOutTimeStr() {
                return checkOutTimeStr;
            }

            public void setRoomCardQuantity(int roomCardQuantity) {
                this.roomCardQuantity = roomCardQuantity;
            }

            public int getRoomCardQuantity() {
                return roomCardQuantity;
            }

            public void setVipName(String vipName) {
                this.vipName = vipName;
            }

            public String getVipName() {
                return vipName;
            }

            public void setHistoryFlag(int historyFlag) {
                this.historyFlag = historyFlag;
            }

            public int getHistoryFlag() {
                return historyFlag;
            }

            public void setAlertIncluding(int alertIncluding) {
                this.alertIncluding = alertIncluding;
            }

            public int getAlertIncluding() {
                return alertIncluding;
            }

            public void setRoomLength(int roomLength) {
                this.roomLength = roomLength;
            }

            public int getRoomLength() {
                return roomLength;
            }

            public void setOrderRoomNo(String orderRoomNo) {
                this.orderRoomNo = orderRoomNo;
            }

            public String getOrderRoomNo() {
                return orderRoomNo;
            }

            public void setLeaveHotelFlag(int leaveHotelFlag) {
                this.leaveHotelFlag = leaveHotelFlag;
            }

            public int getLeaveHotelFlag() {
                return leaveHotelFlag;
            }

            public void setChannelCode(String channelCode) {
                this.channelCode = channelCode;
            }

            public String getChannelCode() {
                return channelCode;
            }

            public void setLockDateStr(Object lockDateStr) {
                this.lockDateStr = lockDateStr;
            }

            public Object getLockDateStr() {
                return lockDateStr;
            }

            /**
             * Accepts any int. The enclosing OrderRoomFeeResult's long gatheringPriceSum is not
             * updated by this call.
             */
            public void setGatheringPriceSum(int gatheringPriceSum) {
                this.gatheringPriceSum = gatheringPriceSum;
            }

            public int getGatheringPriceSum() {
                return gatheringPriceSum;
            }

            public void setPricePlanCategory(int pricePlanCategory) {
                this.pricePlanCategory = pricePlanCategory;
            }

            public int getPricePlanCategory() {
                return pricePlanCategory;
            }

            public void setOrderSource(int orderSource) {
                this.orderSource = orderSource;
            }

            public int getOrderSource() {
                return orderSource;
            }

            /**
             * Sets the long check-in value only; checkInTimeStr keeps its text.
             */
            public void setCheckInTime(long checkInTime) {
                this.checkInTime = checkInTime;
            }

            public long getCheckInTime() {
                return checkInTime;
            }

            public void setCheckOutType(int checkOutType) {
                this.checkOutType = checkOutType;
            }

            public int getCheckOutType() {
                return checkOutType;
            }

            public void setFlashFlag(int flashFlag) {
                this.flashFlag = flashFlag;
            }

            public int getFlashFlag() {
                return flashFlag;
            }

            public void setTodayPreLeaveFlag(int todayPreLeaveFlag) {
                this.todayPreLeaveFlag = todayPreLeaveFlag;
            }

            public int getTodayPreLeaveFlag() {
                return todayPreLeaveFlag;
            }

            public void setLayoutId(int layoutId) {
                this.layoutId = layoutId;
            }

            public int getLayoutId() {
                return layoutId;
            }

            public void setLockReason(Object lockReason) {
                this.lockReason = lockReason;
            }

            public Object getLockReason() {
                return lockReason;
            }

            public void setContactorTelNo(String contactorTelNo) {
                this.contactorTelNo = contactorTelNo;
            }

            public String getContactorTelNo() {
                return contactorTelNo;
            }

            public void setTransactTerminal(int transactTerminal) {
                this.transactTerminal = transactTerminal;
            }

            public int getTransactTerminal() {
                return transactTerminal;
            }

            public void setAllocateRoomTerminal(int allocateRoomTerminal) {
                this.allocateRoomTerminal = allocateRoomTerminal;
            }

            public int getAllocateRoomTerminal() {
                return allocateRoomTerminal;
            }

            public void setRoomCustomers(Object roomCustomers) {
                this.roomCustomers = roomCustomers;
            }

            public Object getRoomCustomers() {
                return roomCustomers;
            }

            /**
             * Takes a long, as its counterpart in the bean-level class does. Among the fields of
             * the two classes, only id differs in type.
             */
            public void setLeaveDate(long leaveDate) {
                this.leaveDate = leaveDate;
            }

            public long getLeaveDate() {
                return leaveDate;
            }

            public void setOrderAppreciations(Object orderAppreciations) {
                this.orderAppreciations = orderAppreciations;
            }

            /**
             * This is the last accessor of the nested class. It returns the stored reference
             * itself, or null when it was never set.
             */
            public Object getOrderAppreciations() {
                return orderAppreciations;
            }
        }
    }

}
