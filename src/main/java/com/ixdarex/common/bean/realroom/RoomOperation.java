/*
 * A named operation with a code and a selection flag.
 */
package com.ixdarex.common.bean.realroom;

public class RoomOperation {
    public String name;
    public String code;
    public boolean isSelect;
}
