/*
 * A plain hobby record with the same tag strings as HobbyUser plus marketTxt. It has no Parcelable
 * support and no tag helpers, and all strings except the contact and ID fields default to empty.
 */
package com.ixdarex.common.bean.order;

public class HobbyUserBean {

    public long id;

    public String customerTel;//电话

    public String certificateNo;//证件号
    public String certificateType;//证件类型

    public String hobbyTypeIds = "";
    public String hobbyTypesDes = "";
    public String hobbyRemark = "";

    public String marketTxt = "";
    public String name = "";

}
