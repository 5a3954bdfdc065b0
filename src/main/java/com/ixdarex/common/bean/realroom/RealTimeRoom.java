/*
 * Carries a snapshot of room filters, room types, floors and an ordered list of rooms between
 * Android components by flattening them into a Parcel and rebuilding them on the other side. Each
 * class writes its fields in a fixed order in writeToParcel, and its protected Parcel constructor
 * reads them back in that same order, with a static CREATOR that the Parcel calls to rebuild each
 * element. RealTimeRoom holds lists of RoomStatus, HouseType, RoomFloor and RealRoom. Each
 * RealRoom holds lists of OrderRoom and LockedRoomResult, and each OrderRoom holds a list of
 * RoomCustomer and one RoomChargeResult. No value is checked or computed anywhere: every field is
 * copied across as it stands.
 */
package com.ixdarex.common.bean.realroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level container whose five public lists are the whole of its parcelled state; callers fill
 * them directly, and any of them may be null.
 */
public class RealTimeRoom implements Parcelable {
    // 房间状态筛选
    public List<RoomStatus> roomStateFilter;
    // 订单状态筛选
    public List<RoomStatus> orderStateFilter;

    // 房型筛选
    public List<HouseType> layoutFilter;
    // 楼层筛选
    public List<RoomFloor> floorFilter;
    // 房间顺序
    public List<RealRoom> orderByRoom;
    /**
     * Leaves all five lists null, which writeToParcel accepts: writeTypedList records a null list
     * as a size of -1, and createTypedArrayList turns that back into null rather than an empty
     * list.
     */
    public RealTimeRoom() {}
    /**
     * Reads the lists in exactly the order writeToParcel writes them. roomStateFilter and
     * orderStateFilter share the RoomStatus type, so swapping these two reads would raise no
     * error; it would silently exchange their contents.
     */
    protected RealTimeRoom(Parcel in) {
        roomStateFilter = in.createTypedArrayList(RoomStatus.CREATOR);
        // Uses the same RoomStatus creator as the previous read, so the order of these two lines
        // is the only thing that tells the two lists apart.
        orderStateFilter = in.createTypedArrayList(RoomStatus.CREATOR);
        layoutFilter = in.createTypedArrayList(HouseType.CREATOR);
        floorFilter = in.createTypedArrayList(RoomFloor.CREATOR);
        // Each RealRoom constructor consumes its own nested order and lock lists, so this one call
        // reads the deepest part of the stream and leaves the parcel positioned just after the
        // last room.
        orderByRoom = in.createTypedArrayList(RealRoom.CREATOR);
    }

    /**
     * Android finds this field by its exact name, CREATOR, when it rebuilds an object from a
     * Parcel, so the name and the public static final modifiers must stay as they are.
     */
    public static final Creator<RealTimeRoom> CREATOR = new Creator<RealTimeRoom>() {
        @Override
        public RealTimeRoom createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which is the only place where the read order
            // is defined.
            return new RealTimeRoom(in);
        }

        @Override
        public RealTimeRoom[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the Parcel fills it
            // when reading typed arrays.
            return new RealTimeRoom[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the object carries no file descriptors, which matches its content: only lists
        // of the nested Parcelable types defined here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeTypedList call writes the list size, or -1 for null, then a presence marker
        // and the fields of each element. For example, a two-element list costs one size int plus
        // two marker-and-body entries.
        dest.writeTypedList(roomStateFilter);
        dest.writeTypedList(orderStateFilter);
        dest.writeTypedList(layoutFilter);
        dest.writeTypedList(floorFilter);
        // This must stay the last write, mirroring the last read in the constructor; a new list
        // has to be added at the same position in both places.
        dest.writeTypedList(orderByRoom);
    }

    /**
     * One selectable filter entry, used for both room-state and order-state filters; it carries a
     * code, a display name, an icon string, a count and two boolean flags.
     */
    public static class RoomStatus implements Parcelable {
        public RoomStatus() {
        }
        /**
         * Written and read as a plain int, so any value round-trips unchanged, including zero and
         * negative values.
         */
        public int filterCode;
        public String filterName;
        public String icon;
        public int roomCount;
        /**
         * Defaults to false on the no-arg constructor and travels as a single byte.
         */
        public boolean isSelect;
        public boolean isLine;

        /**
         * Field order here must match writeToParcel exactly. Reading a String where an int was
         * written would misalign every later field of this element and of all elements after it.
         */
        protected RoomStatus(Parcel in) {
            filterCode = in.readInt();
            filterName = in.readString();
            icon = in.readString();
            roomCount = in.readInt();
            // A boolean is read as "byte is not zero", so the 1 written for true comes back true
            // and the 0 written for false comes back false.
            isSelect = in.readByte() != 0;
            isLine = in.readByte() != 0;
        }

        public static final Creator<RoomStatus> CREATOR = new Creator<RoomStatus>() {
            @Override
            public RoomStatus createFromParcel(Parcel in) {
                return new RoomStatus(in);
            }

            @Override
            public RoomStatus[] newArray(int size) {
                return new RoomStatus[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same six fields in the same order as the constructor reads them: two ints, two
            // strings, one more int, then two bytes.
            dest.writeInt(filterCode);
            dest.writeString(filterName);
            dest.writeString(icon);
            dest.writeInt(roomCount);
            // Encodes true as 1 and false as 0, which the constructor's != 0 test turns back into
            // the original value.
            dest.writeByte((byte) (isSelect ? 1 : 0));
            dest.writeByte((byte) (isLine ? 1 : 0));
        }
    }

    /**
     * A room-type filter entry; it parcels two int ids, a name, an int weight, two time strings
     * and a selection flag.
     */
    public static class HouseType implements Parcelable {
        public HouseType() {
        }
        public int id;
        public int hotelId;
        public String name;
        public int weight;
        /**
         * Here the timestamps are Strings, while RealRoom keeps its timestamps as long. Each class
         * must pair readString with writeString and readLong with writeLong for its own declared
         * types.
         */
        public String createTime;
        public String updateTime;
        public boolean isSelect;

        /**
         * Reads id before hotelId because writeToParcel writes them in that order. RoomFloor
         * writes its two ids the other way round, and each class only needs to agree with itself.
         */
        protected HouseType(Parcel in) {
            id = in.readInt();
            hotelId = in.readInt();
            name = in.readString();
            weight = in.readInt();
            createTime = in.readString();
            updateTime = in.readString();
            // The selection flag comes last, one byte, matching the final writeByte.
            isSelect = in.readByte() != 0;
        }

        public static final Creator<HouseType> CREATOR = new Creator<HouseType>() {
            @Override
            public HouseType createFromParcel(Parcel in) {
                return new HouseType(in);
            }

            @Override
            public HouseType[] newArray(int size) {
                return new HouseType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order id, hotelId, name, weight, createTime, updateTime, isSelect is the
            // contract with the constructor above.
            dest.writeInt(id);
            dest.writeInt(hotelId);
            dest.writeString(name);
            dest.writeInt(weight);
            dest.writeString(createTime);
            dest.writeString(updateTime);
            dest.writeByte((byte) (isSelect ? 1 : 0));
        }
    }

    /**
     * A floor filter entry with the same shape as HouseType, except that hotelId is written before
     * floorId.
     */
    public static class RoomFloor implements Parcelable {
        public RoomFloor() {
        }
        public int hotelId;
        public int floorId;
        public String name;
        public int weight;
        /**
         * These two timestamps are package-private rather than public, but they are still
         * parcelled, so their values survive the transfer even though only code in this package
         * can read them directly.
         */
        String createTime;
        String updateTime;
        public boolean isSelect;

        /**
         * Reads hotelId first, then floorId. Swapping these two int reads would raise no error and
         * would silently exchange the two ids.
         */
        protected RoomFloor(Parcel in) {
            hotelId = in.readInt();
            floorId = in.readInt();
            name = in.readString();
            weight = in.readInt();
            createTime = in.readString();
            updateTime = in.readString();
            isSelect = in.readByte() != 0;
        }

        public static final Creator<RoomFloor> CREATOR = new Creator<RoomFloor>() {
            @Override
            public RoomFloor createFromParcel(Parcel in) {
                return new RoomFloor(in);
            }

            @Override
            public RoomFloor[] newArray(int size) {
                return new RoomFloor[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirrors the constructor's order one for one; both places must change together.
            dest.writeInt(hotelId);
            dest.writeInt(floorId);
            dest.writeString(name);
            dest.writeInt(weight);
            dest.writeString(createTime);
            dest.writeString(updateTime);
            dest.writeByte((byte) (isSelect ? 1 : 0));
        }
    }

    /**
     * One room row in the list. It mixes int, long and String identifiers, status ints, and two
     * nested lists: the room's order entries and its lock records.
     */
    public static class RealRoom implements Parcelable {
        public int id;
        /**
         * hotelId and layoutId are long while floorId is int. A long takes eight bytes in the
         * Parcel and an int four, so pairing readInt with writeLong would shift every later field
         * of this room.
         */
        public long hotelId;
        public long layoutId;
        public String layoutName;
        public int floorId;
        public String room;
        public int smartLock;
        public String smartLockNo;
        public int smartLockPwdNo;
        public int smartLockCompany;
        public int lockStatus;
        public int dirty;
        public int lock;
        public String lockReason;
        public int weight;
        public int orderId;
        public long createTime;
        public long updateTime;
        /**
         * Nested list of order entries for this room, parcelled in the middle of the field
         * sequence rather than at the end.
         */
        public List<OrderRoom> orderRoomResults;
        public String lockNo;
        public String maintenanceNo;
        public int maintenanceState;
        public String maintenanceReason;

        // 是否点击了我
        public boolean isClickMe;

        /**
         * roomStatus and roomState are two separate ints, each parcelled at its own position, so
         * they are not interchangeable in the read and write order.
         */
        public int roomStatus;

        public String checkedCellDate;
        public long orderRoomId;
        public String linkRoomNo;
        public int roomState;

        /**
         * The six int flags from here to restFlag are parcelled in declaration order, both in the
         * constructor and in writeToParcel.
         */
        public int freeCommissionFlag;
        public int todayPreComeFlag;
        public int todayPreLeaveFlag;
        public int teamOrderRoomFlag;
        public int stayOvernightFlag;
        public int restFlag;

        /**
         * Lock records for this room; this is the last item in both the read and the write
         * sequence.
         */
        public List<LockedRoomResult> lockedRoomResults;
        /**
         * Leaves both nested lists null and every number zero; parcelling such an instance writes
         * -1 for each null list.
         */
        public RealRoom() {
        }

        /**
         * Rebuilds a room from the Parcel in the same sequence that writeToParcel uses. Each of
         * the 36 reads has a matching write at the same position.
         */
        protected RealRoom(Parcel in) {
            id = in.readInt();
            hotelId = in.readLong();
            layoutId = in.readLong();
            layoutName = in.readString();
            floorId = in.readInt();
            room = in.readString();
            smartLock = in.readInt();
            smartLockNo = in.readString();
            smartLockPwdNo = in.readInt();
            smartLockCompany = in.readInt();
            lockStatus = in.readInt();
            dirty = in.readInt();
            lock = in.readInt();
            lockReason = in.readString();
            weight = in.readInt();
            orderId = in.readInt();
            createTime = in.readLong();
            updateTime = in.readLong();
            // Each OrderRoom reads exactly its own fields, including its nested customers and
            // charge result. That is why the lockNo read on the next line starts right where the
            // last order entry stopped.
            orderRoomResults = in.createTypedArrayList(OrderRoom.CREATOR);
            lockNo = in.readString();
            maintenanceNo = in.readString();
            maintenanceState = in.readInt();
            maintenanceReason = in.readString();
            // The click flag travels as a byte, like every other boolean in this file.
            isClickMe = in.readByte() != 0;
            roomStatus = in.readInt();
            checkedCellDate = in.readString();
            orderRoomId = in.readLong();
            linkRoomNo = in.readString();
            roomState = in.readInt();
            freeCommissionFlag = in.readInt();
            todayPreComeFlag = in.readInt();
            todayPreLeaveFlag = in.readInt();
            teamOrderRoomFlag = in.readInt();
            stayOvernightFlag = in.readInt();
            restFlag = in.readInt();
            // Ends the room's record; the next read by the outer list belongs to the next RealRoom
            // or to whatever follows the list.
            lockedRoomResults = in.createTypedArrayList(LockedRoomResult.CREATOR);
        }



        /**
         * Mirrors the constructor line by line. A new field must be inserted at the same position
         * in both, or every field after it is read from the wrong bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeLong(hotelId);
            dest.writeLong(layoutId);
            dest.writeString(layoutName);
            dest.writeInt(floorId);
            dest.writeString(room);
            dest.writeInt(smartLock);
            dest.writeString(smartLockNo);
            dest.writeInt(smartLockPwdNo);
            dest.writeInt(smartLockCompany);
            dest.writeInt(lockStatus);
            dest.writeInt(dirty);
            dest.writeInt(lock);
            dest.writeString(lockReason);
            dest.writeInt(weight);
            dest.writeInt(orderId);
            dest.writeLong(createTime);
            dest.writeLong(updateTime);
            // writeTypedList calls OrderRoom.writeToParcel for each non-null element and writes a
            // marker in place of any null element, which comes back as null.
            dest.writeTypedList(orderRoomResults);
            dest.writeString(lockNo);
            dest.writeString(maintenanceNo);
            dest.writeInt(maintenanceState);
            dest.writeString(maintenanceReason);
            dest.writeByte((byte) (isClickMe ? 1 : 0));
            dest.writeInt(roomStatus);
            dest.writeString(checkedCellDate);
            dest.writeLong(orderRoomId);
            dest.writeString(linkRoomNo);
            dest.writeInt(roomState);
            dest.writeInt(freeCommissionFlag);
            dest.writeInt(todayPreComeFlag);
            dest.writeInt(todayPreLeaveFlag);
            dest.writeInt(teamOrderRoomFlag);
            dest.writeInt(stayOvernightFlag);
            dest.writeInt(restFlag);
            // The final write, paired with the final createTypedArrayList in the constructor.
            dest.writeTypedList(lockedRoomResults);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Placed after the methods; where a member sits in the class body does not matter, only
         * the order of the Parcel calls inside the methods.
         */
        public static final Creator<RealRoom> CREATOR = new Creator<RealRoom>() {
            @Override
            public RealRoom createFromParcel(Parcel in) {
                return new RealRoom(in);
            }

            @Override
            public RealRoom[] newArray(int size) {
                return new RealRoom[size];
            }
        };
    }

    /**
     * A lock record attached to a room. Its only constructor is the protected Parcel one, so code
     * outside this package or a subclass obtains instances only through CREATOR.
     */
    public static class LockedRoomResult implements Parcelable {
        //        锁房ID
        public long id;

        //        酒店id
        public long hotelId;

        //        房间ID
        public long roomId;

        //        锁房编号
        public String maintenanceLockNo;

        //        锁房日期(天)
        public String lockDateStr;

        //        锁房来源
        public int lockSource;

        //        锁房原因
        public String lockReason;

        //        锁房类型
        public int lockType;

        //        锁房解锁时间
        public String releaseTime;

        /**
         * Reads three longs, two strings, an int, a string, an int and a string, in the exact
         * sequence writeToParcel writes them.
         */
        protected LockedRoomResult(Parcel in) {
            id = in.readLong();
            hotelId = in.readLong();
            roomId = in.readLong();
            maintenanceLockNo = in.readString();
            lockDateStr = in.readString();
            // lockSource and lockType are plain ints and pass through without any range check.
            lockSource = in.readInt();
            lockReason = in.readString();
            lockType = in.readInt();
            releaseTime = in.readString();
        }

        public static final Creator<LockedRoomResult> CREATOR = new Creator<LockedRoomResult>() {
            @Override
            public LockedRoomResult createFromParcel(Parcel in) {
                return new LockedRoomResult(in);
            }

            @Override
            public LockedRoomResult[] newArray(int size) {
                return new LockedRoomResult[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must stay id, hotelId, roomId, then the remaining fields as listed,
            // matching the constructor.
            dest.writeLong(id);
            dest.writeLong(hotelId);
            dest.writeLong(roomId);
            dest.writeString(maintenanceLockNo);
            dest.writeString(lockDateStr);
            dest.writeInt(lockSource);
            dest.writeString(lockReason);
            dest.writeInt(lockType);
            dest.writeString(releaseTime);
        }
    }

    /**
     * The largest record here: one order entry for a room, with ids, prices, dates, guest and
     * channel data, status ints, a nested customer list and one nested charge result, all copied
     * as-is.
     */
    public static class OrderRoom implements Parcelable {
        public String id;
        public int hotelId;
        public int groupId;
        public String orderId;
        public String orderNo;
        public String orderRoomNo;
        public String linkRoomNo;
        public int layoutId;
        public String layoutName;
        public int roomId;
        public String roomName;
        public int priceCodeId;
        public String priceCodeName;
        public int pricePlanId;
        public String pricePlanName;

        /**
         * Parcelled as an int right after pricePlanName and before breakfastType; moving it in
         * only one of the two methods would misread the rest.
         */
        public int pricePlanCategory;

        /**
         * 早餐类型
         */
        public int breakfastType;
        //        房价支付方式
        public int payType;

        //        渠道id
        public int channelId;

        //        渠道数据码
        public String channelCode;

        /**
         * 渠道类型
         */
        public int channelType;
        /**
         * 渠道
         */
        public String channel;
        /**
         * All four of these amounts are long and are written with writeLong, so they round-trip
         * without narrowing.
         */
        public long price;
        public long invoicePrice;
        public long surcharge;
        public long surchargePrice;
        /**
         * 订单状态
         */
        public int state;
        /**
         * Contact fields are plain Strings; a null value passes through writeString and readString
         * and comes back null.
         */
        public String contactorName;
        public String contactorTelNo;
        public String comeDate;
        public String leaveDate;
        public String checkInTime;
        public String checkOutTime;
        /**
         * The flags from here to leaveAheadFlag are plain ints with no meaning enforced by this
         * class.
         */
        public int hourRoomFlag;
        public int remindFlag;
        public int orderFlag;
        public int leaveAheadFlag;
        public String popularizeLocation;
        public int orderSource;
        public String customerName;
        public String customerTelNo;
        public int vipId;
        public String vipName;
        public String vipCode;
        public String vipAccount;
        public String deadLine;
        public String orderRoomRemark;
        public int cancelType;
        public String cancelReason;
        public int linkRoomRelation;
        public int directConnectionFlag;
        public String channelOrderNo;
        public int transactTerminal;
        public String roomReservationCode;
        public int noShowCharged;
        public long createTime;
        public long updateTime;
        public int historyFlag;
        public int deleteFlag;
        public int lockedOrderId;
        public String orderClass;
        public int duration;
        public int smartLock;
        public int commissionRatio;
        public long commissionPrice;
        public long basePrice;
        public long sellPrice;
        public int todayPreComeFlag;
        public int todayPreLeaveFlag;
        public int changeRoomFlag;
        public int sort;
        public long orderTotalAmount;
        public long roomPriceSum;
        public long otherPriceSum;
        public long gatheringPriceSum;
        public int priceDifferenceFlag;
        public int invoiceDetailId;
        public int openType;
        public int openStatus;
        public String comeDateStr;
        public String leaveDateStr;
        public String reserveLeaveDate;
        public String checkInTimeStr;
        public String checkOutTimeStr;
        public String createTimeStr;
        /**
         * Nested guest list, read with RoomCustomer.CREATOR in the middle of the order entry's
         * sequence.
         */
        public List<RoomCustomer> roomCustomers;
        /**
         * Kept as one String, not a list, and parcelled with writeString.
         */
        public String roomPrices;

        /**
         * A single nested object rather than a list, so it goes through writeParcelable and
         * readParcelable instead of the typed-list calls.
         */
        public RoomChargeResult roomChargeResult;
        public int roomCardQuantity;
        public String prepay;
        public String deposits;
        public int roomLockId;
        public String lockDateStr;
        public int lockSource;
        public String lockReason;
        /**
         * An int, unlike the long price sums above it, so it is written with writeInt; changing
         * its type means changing both Parcel calls.
         */
        public int vasPriceSum;
        public String vasInvoiceResult;
        public String orderAppreciations;
        public String label;
        public int linkRoomFlag;
        public int customerNum;
        public OrderRoom() {
        }
        /**
         * Reads the order entry's 101 values in declaration order, which is also the write order.
         * The two nested values, roomCustomers and roomChargeResult, each consume their own
         * sub-records inline.
         */
        protected OrderRoom(Parcel in) {
            id = in.readString();
            hotelId = in.readInt();
            groupId = in.readInt();
            orderId = in.readString();
            orderNo = in.readString();
            orderRoomNo = in.readString();
            linkRoomNo = in.readString();
            layoutId = in.readInt();
            layoutName = in.readString();
            roomId = in.readInt();
            roomName = in.readString();
            priceCodeId = in.readInt();
            priceCodeName = in.readString();
            pricePlanId = in.readInt();
            pricePlanName = in.readString();
            pricePlanCategory = in.readInt();
            breakfastType = in.readInt();
            payType = in.readInt();
            channelId = in.readInt();
            channelCode = in.readString();
            channelType = in.readInt();
            channel = in.readString();
            price = in.readLong();
            invoicePrice = in.readLong();
            surcharge = in.readLong();
            surchargePrice = in.readLong();
            state = in.readInt();
            contactorName = in.readString();
            contactorTelNo = in.readString();
            comeDate = in.readString();
            leaveDate = in.readString();
            checkInTime = in.readString();
            checkOutTime = in.readString();
            hourRoomFlag = in.readInt();
            remindFlag = in.readInt();
            orderFlag = in.readInt();
            leaveAheadFlag = in.readInt();
            popularizeLocation = in.readString();
            orderSource = in.readInt();
            customerName = in.readString();
            customerTelNo = in.readString();
            vipId = in.readInt();
            vipName = in.readString();
            vipCode = in.readString();
            vipAccount = in.readString();
            deadLine = in.readString();
            orderRoomRemark = in.readString();
            cancelType = in.readInt();
            cancelReason = in.readString();
            linkRoomRelation = in.readInt();
            directConnectionFlag = in.readInt();
            channelOrderNo = in.readString();
            transactTerminal = in.readInt();
            roomReservationCode = in.readString();
            noShowCharged = in.readInt();
            createTime = in.readLong();
            updateTime = in.readLong();
            historyFlag = in.readInt();
            deleteFlag = in.readInt();
            lockedOrderId = in.readInt();
            orderClass = in.readString();
            duration = in.readInt();
            smartLock = in.readInt();
            commissionRatio = in.readInt();
            commissionPrice = in.readLong();
            basePrice = in.readLong();
            sellPrice = in.readLong();
            todayPreComeFlag = in.readInt();
            todayPreLeaveFlag = in.readInt();
            changeRoomFlag = in.readInt();
            sort = in.readInt();
            orderTotalAmount = in.readLong();
            roomPriceSum = in.readLong();
            otherPriceSum = in.readLong();
            gatheringPriceSum = in.readLong();
            priceDifferenceFlag = in.readInt();
            invoiceDetailId = in.readInt();
            openType = in.readInt();
            openStatus = in.readInt();
            comeDateStr = in.readString();
            leaveDateStr = in.readString();
            reserveLeaveDate = in.readString();
            checkInTimeStr = in.readString();
            checkOutTimeStr = in.readString();
            createTimeStr = in.readString();
            // Returns null if writeTypedList was given null, and an empty list if it was given an
            // empty one.
            roomCustomers = in.createTypedArrayList(RoomCustomer.CREATOR);
            roomPrices = in.readString();
            // readParcelable reads the class name that writeParcelable stored and loads that class
            // with the given loader. Passing RoomChargeResult's own loader lets the nested class
            // be found; a null written there is read back as null.
            roomChargeResult = in.readParcelable(RoomChargeResult.class.getClassLoader());
            roomCardQuantity = in.readInt();
            prepay = in.readString();
            deposits = in.readString();
            roomLockId = in.readInt();
            lockDateStr = in.readString();
            lockSource = in.readInt();
            lockReason = in.readString();
            vasPriceSum = in.readInt();
            vasInvoiceResult = in.readString();
            orderAppreciations = in.readString();
            label = in.readString();
            linkRoomFlag = in.readInt();
            // The last read, matching the final writeInt of customerNum.
            customerNum = in.readInt();
        }

        public static final Creator<OrderRoom> CREATOR = new Creator<OrderRoom>() {
            @Override
            public OrderRoom createFromParcel(Parcel in) {
                return new OrderRoom(in);
            }

            @Override
            public OrderRoom[] newArray(int size) {
                return new OrderRoom[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the constructor exactly; each write type (writeInt, writeLong, writeString) must
         * match the field's declared type and the read used for it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(hotelId);
            dest.writeInt(groupId);
            dest.writeString(orderId);
            dest.writeString(orderNo);
            dest.writeString(orderRoomNo);
            dest.writeString(linkRoomNo);
            dest.writeInt(layoutId);
            dest.writeString(layoutName);
            dest.writeInt(roomId);
            dest.writeString(roomName);
            dest.writeInt(priceCodeId);
            dest.writeString(priceCodeName);
            dest.writeInt(pricePlanId);
            dest.writeString(pricePlanName);
            dest.writeInt(pricePlanCategory);
            dest.writeInt(breakfastType);
            dest.writeInt(payType);
            dest.writeInt(channelId);
            dest.writeString(channelCode);
            dest.writeInt(channelType);
            dest.writeString(channel);
            dest.writeLong(price);
            dest.writeLong(invoicePrice);
            dest.writeLong(surcharge);
            dest.writeLong(surchargePrice);
            dest.writeInt(state);
            dest.writeString(contactorName);
            dest.writeString(contactorTelNo);
            dest.writeString(comeDate);
            dest.writeString(leaveDate);
            dest.writeString(checkInTime);
            dest.writeString(checkOutTime);
            dest.writeInt(hourRoomFlag);
            dest.writeInt(remindFlag);
            dest.writeInt(orderFlag);
            dest.writeInt(leaveAheadFlag);
            dest.writeString(popularizeLocation);
            dest.writeInt(orderSource);
            dest.writeString(customerName);
            dest.writeString(customerTelNo);
            dest.writeInt(vipId);
            dest.writeString(vipName);
            dest.writeString(vipCode);
            dest.writeString(vipAccount);
            dest.writeString(deadLine);
            dest.writeString(orderRoomRemark);
            dest.writeInt(cancelType);
            dest.writeString(cancelReason);
            dest.writeInt(linkRoomRelation);
            dest.writeInt(directConnectionFlag);
            dest.writeString(channelOrderNo);
            dest.writeInt(transactTerminal);
            dest.writeString(roomReservationCode);
            dest.writeInt(noShowCharged);
            dest.writeLong(createTime);
            dest.writeLong(updateTime);
            dest.writeInt(historyFlag);
            dest.writeInt(deleteFlag);
            dest.writeInt(lockedOrderId);
            dest.writeString(orderClass);
            dest.writeInt(duration);
            dest.writeInt(smartLock);
            dest.writeInt(commissionRatio);
            dest.writeLong(commissionPrice);
            dest.writeLong(basePrice);
            dest.writeLong(sellPrice);
            dest.writeInt(todayPreComeFlag);
            dest.writeInt(todayPreLeaveFlag);
            dest.writeInt(changeRoomFlag);
            dest.writeInt(sort);
            dest.writeLong(orderTotalAmount);
            dest.writeLong(roomPriceSum);
            dest.writeLong(otherPriceSum);
            dest.writeLong(gatheringPriceSum);
            dest.writeInt(priceDifferenceFlag);
            dest.writeInt(invoiceDetailId);
            dest.writeInt(openType);
            dest.writeInt(openStatus);
            dest.writeString(comeDateStr);
            dest.writeString(leaveDateStr);
            dest.writeString(reserveLeaveDate);
            dest.writeString(checkInTimeStr);
            dest.writeString(checkOutTimeStr);
            dest.writeString(createTimeStr);
            // Writes the customer list size, or -1 for null, then each customer through
            // RoomCustomer.writeToParcel.
            dest.writeTypedList(roomCustomers);
            dest.writeString(roomPrices);
            // Stores the class name followed by the object's own fields, or a null marker when
            // roomChargeResult is null; flags are passed through unchanged.
            dest.writeParcelable(roomChargeResult, flags);
            dest.writeInt(roomCardQuantity);
            dest.writeString(prepay);
            dest.writeString(deposits);
            dest.writeInt(roomLockId);
            dest.writeString(lockDateStr);
            dest.writeInt(lockSource);
            dest.writeString(lockReason);
            dest.writeInt(vasPriceSum);
            dest.writeString(vasInvoiceResult);
            dest.writeString(orderAppreciations);
            dest.writeString(label);
            dest.writeInt(linkRoomFlag);
            // Final write of the order entry; anything added after it must also be read after
            // customerNum.
            dest.writeInt(customerNum);
        }
    }

    /**
     * Per-order charge totals: twelve long sums, two int values and two boolean flags, parcelled
     * in that order.
     */
    public static class RoomChargeResult implements Parcelable{
        /**
         * All the sums are long and are written with writeLong, so large values round-trip
         * unchanged.
         */
        public long roomPriceSum;
        public long adjustedRoomPriceSum;
        public long consumeRoomPriceSum;
        public long depositSum;
        public long otherPriceSum;
        public long sundryFees;
        public long otherRoomPriceTotalAmount;
        public long roomPriceTotalAmount;
        public long receivablePriceSum;
        public long gatheringPriceSum;
        public long cashGatheringPriceSum;
        public long orderTotalAmount;

        /**
         * orderRoomRest and otherRest are ints, written after all twelve longs and before the two
         * boolean bytes.
         */
        public int orderRoomRest;
        public int otherRest;

        public boolean directConnPrepay;
        /**
         * The name is used as it stands; it is parcelled as the last byte of the record.
         */
        public boolean canTranfer;

        /**
         * Leaves every sum zero and both flags false.
         */
        public RoomChargeResult() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Declared before the constructor, but only the call order matters: it must match the
         * constructor below field for field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(roomPriceSum);
            dest.writeLong(adjustedRoomPriceSum);
            dest.writeLong(consumeRoomPriceSum);
            dest.writeLong(depositSum);
            dest.writeLong(otherPriceSum);
            dest.writeLong(sundryFees);
            dest.writeLong(otherRoomPriceTotalAmount);
            dest.writeLong(roomPriceTotalAmount);
            dest.writeLong(receivablePriceSum);
            dest.writeLong(gatheringPriceSum);
            dest.writeLong(cashGatheringPriceSum);
            dest.writeLong(orderTotalAmount);
            dest.writeInt(orderRoomRest);
            dest.writeInt(otherRest);
            dest.writeByte((byte) (directConnPrepay ? 1 : 0));
            dest.writeByte((byte) (canTranfer ? 1 : 0));
        }

        /**
         * Reads the twelve longs, two ints and two bytes in the same order writeToParcel wrote
         * them.
         */
        protected RoomChargeResult(Parcel in) {
            roomPriceSum = in.readLong();
            adjustedRoomPriceSum = in.readLong();
            consumeRoomPriceSum = in.readLong();
            depositSum = in.readLong();
            otherPriceSum = in.readLong();
            sundryFees = in.readLong();
            otherRoomPriceTotalAmount = in.readLong();
            roomPriceTotalAmount = in.readLong();
            receivablePriceSum = in.readLong();
            gatheringPriceSum = in.readLong();
            cashGatheringPriceSum = in.readLong();
            orderTotalAmount = in.readLong();
            orderRoomRest = in.readInt();
            otherRest = in.readInt();
            // Each of the two flags is true when its byte is not zero, so the 1 written for true
            // reads back as true.
            directConnPrepay = in.readByte() != 0;
            canTranfer = in.readByte() != 0;
        }

        public static final Creator<RoomChargeResult> CREATOR = new Creator<RoomChargeResult>() {
            @Override
            public RoomChargeResult createFromParcel(Parcel in) {
                return new RoomChargeResult(in);
            }

            @Override
            public RoomChargeResult[] newArray(int size) {
                return new RoomChargeResult[size];
            }
        };
    }
    /**
     * One guest on an order entry, with ids, name and phone, document and personal fields,
     * membership data, status, dates and sort and delete ints.
     */
    public static class RoomCustomer implements Parcelable {
        public int id;
        public int hotelId;
        public int orderId;
        public int orderRoomId;
        public String customerName;
        public String customerTelNo;
        /**
         * 证件类型
         * */
        public int certificateType;
        /**
         * certificateNo is a String while certificateType above it is an int; the two use
         * different Parcel calls at adjacent positions.
         */
        public String certificateNo;
        /**
         * 性别
         * */
        public int gender;
        /**
         * Country, abbreviation, birthday and address are all Strings and may be null; each is
         * written and read with the String calls.
         */
        public String country;
        public String countryAbbr;
        public String birthday;
        public String address;

        /**
         * 是否为主宾
         * */
        public int masterFlag;
        public int vipId;
        public String vipName;
        public String vipCode;

        /**
         * 宾客入住状态
         */
        public int status;
        /**
         * Check-in and check-out are kept as Strings, while createTime and updateTime below are
         * long.
         */
        public String checkInDate;
        public String checkOutDate;
        public String nation;
        public String image;
        public long createTime;
        public long updateTime;
        public int sort;

        /**
         * The last parcelled field, after sort.
         */
        public int deleteFlag;
        public RoomCustomer() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Declared before the constructor, like RoomChargeResult; the write order here is the
         * contract the constructor must follow.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(hotelId);
            dest.writeInt(orderId);
            dest.writeInt(orderRoomId);
            dest.writeString(customerName);
            dest.writeString(customerTelNo);
            dest.writeInt(certificateType);
            dest.writeString(certificateNo);
            dest.writeInt(gender);
            dest.writeString(country);
            dest.writeString(countryAbbr);
            dest.writeString(birthday);
            dest.writeString(address);
            dest.writeInt(masterFlag);
            dest.writeInt(vipId);
            dest.writeString(vipName);
            dest.writeString(vipCode);
            dest.writeInt(status);
            dest.writeString(checkInDate);
            dest.writeString(checkOutDate);
            dest.writeString(nation);
            dest.writeString(image);
            dest.writeLong(createTime);
            dest.writeLong(updateTime);
            dest.writeInt(sort);
            dest.writeInt(deleteFlag);
        }

        /**
         * Reads all 26 fields in the same order writeToParcel writes them, from id through
         * deleteFlag.
         */
        protected RoomCustomer(Parcel in) {
            id = in.readInt();
            hotelId = in.readInt();
            orderId = in.readInt();
            orderRoomId = in.readInt();
            customerName = in.readString();
            customerTelNo = in.readString();
            certificateType = in.readInt();
            certificateNo = in.readString();
            gender = in.readInt();
            country = in.readString();
            countryAbbr = in.readString();
            birthday = in.readString();
            address = in.readString();
            masterFlag = in.readInt();
            vipId = in.readInt();
            vipName = in.readString();
            vipCode = in.readString();
            status = in.readInt();
            checkInDate = in.readString();
            checkOutDate = in.readString();
            nation = in.readString();
            image = in.readString();
            createTime = in.readLong();
            updateTime = in.readLong();
            sort = in.readInt();
            // Matches the final writeInt, leaving the Parcel positioned for the next customer in
            // the list.
            deleteFlag = in.readInt();
        }

        /**
         * Used by createTypedArrayList in OrderRoom's constructor to rebuild each guest in the
         * list.
         */
        public static final Creator<RoomCustomer> CREATOR = new Creator<RoomCustomer>() {
            @Override
            public RoomCustomer createFromParcel(Parcel in) {
                return new RoomCustomer(in);
            }

            @Override
            public RoomCustomer[] newArray(int size) {
                return new RoomCustomer[size];
            }
        };
    }
}
