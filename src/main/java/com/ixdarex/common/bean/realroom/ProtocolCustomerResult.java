/*
 * Wraps a list of customer search records, each holding a keyword and a name, as Parcelables so
 * the list can be passed between Android components. The outer type writes the list with
 * writeTypedList and reads it back through the nested type's CREATOR. Both sides therefore rely on
 * ProtocolCustomer writing and reading name before keyword.
 */
package com.ixdarex.common.bean.realroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProtocolCustomerResult implements Parcelable {
    public List<ProtocolCustomer> records;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written by its own writeToParcel; a null list is written as a null
        // marker and is read back as null.
        dest.writeTypedList(this.records);
    }

    public ProtocolCustomerResult() {
    }

    protected ProtocolCustomerResult(Parcel in) {
        // Rebuilds each element through ProtocolCustomer.CREATOR, so the element read order must
        // match the element write order.
        this.records = in.createTypedArrayList(ProtocolCustomer.CREATOR);
    }

    public static final Creator<ProtocolCustomerResult> CREATOR = new Creator<ProtocolCustomerResult>() {
        @Override
        public ProtocolCustomerResult createFromParcel(Parcel source) {
            return new ProtocolCustomerResult(source);
        }

        @Override
        public ProtocolCustomerResult[] newArray(int size) {
            return new ProtocolCustomerResult[size];
        }
    };

    public static class ProtocolCustomer implements Parcelable {
        public String keyword;
        public String name;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes name first and keyword second, the reverse of the declaration order; the Parcel
         * constructor reads them back in this same order, and swapping just one side would
         * exchange the two values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.keyword);
        }

        public ProtocolCustomer() {
        }

        protected ProtocolCustomer(Parcel in) {
            this.name = in.readString();
            this.keyword = in.readString();
        }

        public static final Creator<ProtocolCustomer> CREATOR = new Creator<ProtocolCustomer>() {
            @Override
            public ProtocolCustomer createFromParcel(Parcel source) {
                return new ProtocolCustomer(source);
            }

            @Override
            public ProtocolCustomer[] newArray(int size) {
                return new ProtocolCustomer[size];
            }
        };
    }
}
