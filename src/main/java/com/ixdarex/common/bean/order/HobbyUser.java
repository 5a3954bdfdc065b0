/*
 * A guest's contact and ID details together with their hobby tags, passed between Android
 * components as a Parcelable. The tags live in two parallel comma-separated strings, ids in
 * hobbyTypeIds and descriptions in hobbyTypesDes. push, remove, contains and the list methods edit
 * or read those strings by splitting and joining them. Callers should push and remove matching id
 * and description pairs so that the two strings stay aligned.
 */
package com.ixdarex.common.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarex.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HobbyUser implements Parcelable {

    public long id;
    public String name;//客人名称
    public String customerTel;//电话
    public String certificateNo;//证件号
    public String certificateType;//证件类型

    public long hobbyId;//喜好id
    /**
     * Both strings start empty rather than null, so a new instance can be split straight away.
     */
    public String hobbyTypeIds = "";
    public String hobbyTypesDes = "";
    public String hobbyRemark = "";

    public HobbyUser() {
    }

    /**
     * Matches whole tokens only. For hobbyTypeIds "3,15", an id of 15 is found but 1 is not. The
     * empty string splits to a single empty token, so no id matches.
     */
    public boolean contains(long typeId) {
        List<String> ids = new ArrayList<>(Arrays.asList(hobbyTypeIds.split(",")));
        return ids.contains(String.valueOf(typeId));
    }

    /**
     * A blank string is replaced instead of appended to, so "" plus 5 gives "5". Duplicates are
     * not checked, so pushing 5 twice gives "5,5". A null description becomes the text "null".
     */
    public void push(long typeId, String typeDes) {
        if (StringUtils.isTrimEmpty(hobbyTypeIds)) {
            hobbyTypeIds = "".concat(String.valueOf(typeId));
        } else {
            hobbyTypeIds = hobbyTypeIds.concat("," + typeId);
        }

        if (StringUtils.isTrimEmpty(hobbyTypesDes)) {
            hobbyTypesDes = "".concat(String.valueOf(typeDes));
        } else {
            hobbyTypesDes = hobbyTypesDes.concat("," + typeDes);
        }
    }

    /**
     * Each list loses only its first equal token. For example, "3,5,7" minus 5 becomes "3,7", and
     * "5" minus 5 becomes "". Ids and descriptions are matched by value separately, and a value
     * that is not present leaves its string unchanged.
     */
    public void remove(long typeId, String typeDes) {
        List<String> ids = new ArrayList<>(Arrays.asList(hobbyTypeIds.split(",")));
        ids.remove(String.valueOf(typeId));
        hobbyTypeIds = String.join(",", ids);

        List<String> des = new ArrayList<>(Arrays.asList(hobbyTypesDes.split(",")));
        des.remove(String.valueOf(typeDes));
        hobbyTypesDes = String.join(",", des);

    }

    /**
     * Blank input gives a new ArrayList. Otherwise the result is a fixed-size Arrays.asList view,
     * so add or remove on it throws UnsupportedOperationException. listIds behaves the same way.
     */
    public List<String> listNames() {
        if (StringUtils.isTrimEmpty(hobbyTypesDes)) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(hobbyTypesDes.split(","));
        }
    }

    public List<String> listIds() {
        if (StringUtils.isTrimEmpty(hobbyTypeIds)) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(hobbyTypeIds.split(","));
        }
    }

    /**
     * The read order must mirror writeToParcel: id, four strings, hobbyId, then the three hobby
     * strings.
     */
    protected HobbyUser(Parcel in) {
        id = in.readLong();
        name = in.readString();
        customerTel = in.readString();
        certificateNo = in.readString();
        certificateType = in.readString();
        hobbyId = in.readLong();
        hobbyTypeIds = in.readString();
        hobbyTypesDes = in.readString();
        hobbyRemark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(customerTel);
        dest.writeString(certificateNo);
        dest.writeString(certificateType);
        dest.writeLong(hobbyId);
        dest.writeString(hobbyTypeIds);
        dest.writeString(hobbyTypesDes);
        dest.writeString(hobbyRemark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HobbyUser> CREATOR = new Creator<HobbyUser>() {
        @Override
        public HobbyUser createFromParcel(Parcel in) {
            return new HobbyUser(in);
        }

        @Override
        public HobbyUser[] newArray(int size) {
            return new HobbyUser[size];
        }
    };
}
