/*
 * Plain floor entry holding a name, id and operable person count.
 */
package com.ixdarex.common.bean.order;

public class RoomInfoLayoutBean {

    public String name; //楼层名称
    public int id;
    public int consumerNum; //楼层可操作人数
}
