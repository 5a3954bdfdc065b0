/*
 * Carries a page code, an operation type and the menu list to save, with getters that replace null
 * by empty values.
 */
package com.ixdarex.common.bean.home;

import java.util.ArrayList;
import java.util.List;

public class UserAppMenuSortBean {
    private String pageCode;
    private int type; //1-创建,2-更新
    private List<AppMenuBean> resourceList;

    public String getPageCode() {
        return pageCode == null ? "" : pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<AppMenuBean> getResourceList() {
        // The fallback list is new on each call and is not stored, so adding to it leaves the bean
        // unchanged.
        return resourceList == null ? new ArrayList<>() : resourceList;
    }

    public void setResourceList(List<AppMenuBean> resourceList) {
        this.resourceList = resourceList;
    }
}
