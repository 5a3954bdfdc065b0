/*
 * Wraps a list of channel records, each a keyword and a name, as Parcelables for passing between
 * Android components. The list is written with writeTypedList and rebuilt with
 * createTypedArrayList through ChannelRecord.CREATOR. It matches ProtocolCustomerResult field for
 * field, but the two are separate types.
 */
package com.ixdarex.common.bean.realroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoomChannelResult implements Parcelable {
    public List<ChannelRecord> records;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list round-trips as null, and an empty list comes back as an empty list.
        dest.writeTypedList(this.records);
    }

    public RoomChannelResult() {
    }

    protected RoomChannelResult(Parcel in) {
        // Depends on ChannelRecord's Parcel constructor reading the same sequence that its
        // writeToParcel writes.
        this.records = in.createTypedArrayList(ChannelRecord.CREATOR);
    }

    public static final Creator<RoomChannelResult> CREATOR = new Creator<RoomChannelResult>() {
        @Override
        public RoomChannelResult createFromParcel(Parcel source) {
            return new RoomChannelResult(source);
        }

        @Override
        public RoomChannelResult[] newArray(int size) {
            return new RoomChannelResult[size];
        }
    };

    public static class ChannelRecord implements Parcelable {
        public String keyword;
        public String name;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Name goes first and keyword second, and the Parcel constructor reads them in this order;
         * both strings use the same type, so a mismatch would swap them without any error.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.keyword);
        }

        public ChannelRecord() {
        }

        protected ChannelRecord(Parcel in) {
            this.name = in.readString();
            this.keyword = in.readString();
        }

        public static final Creator<ChannelRecord> CREATOR = new Creator<ChannelRecord>() {
            @Override
            public ChannelRecord createFromParcel(Parcel source) {
                return new ChannelRecord(source);
            }

            @Override
            public ChannelRecord[] newArray(int size) {
                return new ChannelRecord[size];
            }
        };
    }
}
