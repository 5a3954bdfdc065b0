/*
 * Holds two lists of operations, one for orders and one for rooms.
 */
package com.ixdarex.common.bean.realroom;

import java.util.List;

public class RoomOperationBean {
    public List<RoomOperation> orderOperations;
    public List<RoomOperation> roomOperations;
}
