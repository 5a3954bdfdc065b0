package com.ixdarex.core.messagebus.config;

/**
 * Each id is a plain int given to messages and listeners, so no two constants may share a value.
 */
public class LeMessageIds {

    /**
     * Go to certain activity.
     */
    public static final int MSG_ACTION_GO_ACTIVITY = 1;

    /**
     * User phone number binding stage.
     */
    public static final int MSG_USER_PHONE_NUMBER_BIND = 2;

    /**
     * User phone number binding success stage.
     */
    public static final int MSG_USER_PHONE_NUMBER_BIND_SUCCESS = 3;

    /**
     * User phone number binding cancel.
     */
    public static final int MSG_USER_PHONE_NUMBER_BIND_CANCEL = 4;

    /**
     * Request praise task.
     */
    public static final int MSG_REQUEST_PRAISE_TASK = 5;

    /**
     * Schedule the push service.
     */
    public static final int MSG_SCHEDULE_PUSH_SERVICE = 6;

    /**
     * Go to mine directly.
     */
    public static final int MSG_GO_TO_MINE = 211;

    /**
     * A new id must not reuse 40001 or 40002.
     */
    public static final int MSG_DMS_USER_FOREGROUND= 40001;

    public static final int MSG_DMS_USER_BACKGROUND = 40002;

}
