package com.ixdarex.common.bean.home;

/**
 * A hotel group the CRS user may work in. A group with id 0 (as UserCenter returns when none is
 * stored) is empty.
 */
public class ChooseGroup {
    public long id;
    public String name;
    /** Currency symbol of the group. */
    public String symbol;

    public long getId() {
        return id;
    }

    public boolean isEmpty() {
        return id == 0;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }
}
