/*
 * Carries a user's permission flags and collapses the CRS and PMS flags into one result code.
 */
package com.ixdarex.common.bean.loginLib;

import java.io.Serializable;

public class LoginFlagBean implements Serializable {
    private static final long serialVersionUID = 3968697549614818951L;
    public int crsFlag = 0;
    public int userGroupCount = 0;
    public int pmsFlag = 0;//是否从属于有PMS酒店(订单权限) 0 不是(无订单权限) 1 是(有订单权限)  注意：目前仅限PMS用户使用，后续CRS仍需开通
    public int managerFlag = 0;//可查看用户权限标识 值：0 非管理端员工，无管理端权限 1 管理端普通员工，有客户CRM等部分权限 2 管理端管理员，拥有客户CRM权限 3 超级管理员，拥有客户CRM和PI数据权限

    /**
     * Only the exact value 1 counts as enabled. Both flags set gives 1, PMS alone gives 2, CRS
     * alone gives 3, and anything else gives 4. For example, crsFlag=1 and pmsFlag=0 returns 3.
     * userGroupCount and managerFlag do not affect the result.
     */
    public int getFlagResult() {
        if (crsFlag == 1 && pmsFlag == 1) {
            return 1;
        } else if (pmsFlag == 1) {
            return 2;
        } else if (crsFlag == 1) {
            return 3;
        }
        return 4;
    }
}
