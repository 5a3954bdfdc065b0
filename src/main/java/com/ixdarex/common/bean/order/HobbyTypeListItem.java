package com.ixdarex.common.bean.order;

public class HobbyTypeListItem {

    /**
     * id : 5
     * groupId : 1
     * hobbyType : 账号层级
     * hobbyWord : KA-普通会员
     */

    public long id;
    /**
     * Sample: id 5 in group 1.
     */
    public long groupId;
    public String hobbyType;
    public String hobbyWord;

}
