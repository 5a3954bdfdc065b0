/*
 * Holds a staff member's CRS performance flag and group business date behind plain getters and
 * setters.
 */
package com.ixdarex.common.bean.home;

import java.io.Serializable;

public class GroupStaffAttachment implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from computing one from the class shape.
     */
    private static final long serialVersionUID = 9145816958931997522L;

    /**
     * crs业绩权限标识:1-有权限,2-无权限
     */
    private int crsPerformanceFlag;
    private String groupBusinessDate;

    public int getCrsPerformanceFlag() {
        return crsPerformanceFlag;
    }

    public void setCrsPerformanceFlag(int crsPerformanceFlag) {
        this.crsPerformanceFlag = crsPerformanceFlag;
    }

    public String getGroupBusinessDate() {
        return groupBusinessDate;
    }

    public void setGroupBusinessDate(String groupBusinessDate) {
        this.groupBusinessDate = groupBusinessDate;
    }

}
