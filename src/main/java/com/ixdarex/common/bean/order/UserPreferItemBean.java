/*
 * Holds a single preference item as a numeric id and a name.
 */
package com.ixdarex.common.bean.order;

public class UserPreferItemBean {
    public long id;
    public String name;
}
