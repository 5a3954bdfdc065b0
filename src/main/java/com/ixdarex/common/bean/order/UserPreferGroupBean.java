/*
 * Holds one preference category with its id, its name and its child preference items.
 */
package com.ixdarex.common.bean.order;

import java.util.List;

public class UserPreferGroupBean {
    //偏好大类
    public long id;
    public String name;
    //偏好小类
    public List<UserPreferItemBean> children;
}
