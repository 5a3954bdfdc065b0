/*
 * Wraps a NightAuditBean in the field settingNightAudit.
 */
package com.ixdarex.common.bean.home;

public class NightAttachBean {
    public NightAuditBean settingNightAudit;
}
