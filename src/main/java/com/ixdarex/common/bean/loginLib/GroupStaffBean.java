package com.ixdarex.common.bean.loginLib;

/**
 * The login user as a staff member of the chosen group. Callers use only the answer's
 * attachments (GroupStaffAttachment).
 */
public class GroupStaffBean {
}
