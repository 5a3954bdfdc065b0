/*
 * Holds a list of named numeric entries. Night is a non-static inner class.
 */
package com.ixdarex.common.bean.home;

import java.util.List;

public class RoomNightsBean {
    public List<Night> roomNightSourceList;

    public class Night {
        public String name;
        public double value;
    }
}
