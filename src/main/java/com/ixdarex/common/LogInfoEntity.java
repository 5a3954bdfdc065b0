package com.ixdarex.common;

/**
 * One entry of assets/log_info.json, which maps an API path to the action it logs.
 */
public class LogInfoEntity {
    private String actionCode;
    private String actionName;
    private String actionDes;
    private String actionLevel;

    public String getActionCode() {
        return actionCode;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionDes() {
        return actionDes;
    }

    public String getActionLevel() {
        return actionLevel;
    }
}
