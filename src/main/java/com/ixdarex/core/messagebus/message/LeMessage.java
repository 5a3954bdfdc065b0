package com.ixdarex.core.messagebus.message;

import android.content.Context;

/**
 * A message identified by an id, with optional data and context.
 */
public class LeMessage {
    /**
     * Fixed at construction; data and context can be replaced later.
     */
    private final int mId;

    private Object mData;

    /**
     * The context attached to the message.
     */
    private Context mContext;

    /**
     * Data and context both start null here.
     */
    public LeMessage(int id) {
        this(id, null);
    }

    public LeMessage(int id, Object data) {
        mId = id;
        mData = data;
    }

    public int getId() {
        return mId;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Returns true if the message is non-null and carries data of the given type.
     */
    public static boolean checkMessageValidity(LeMessage message, Class<?> clazz) {
        if(message == null) {
            return false;
        }
        if(message.getData() == null) {
            return false;
        }
        // Subclass instances of clazz also pass. A null clazz throws NullPointerException, but
        // only when message and data are both non-null.
        if(!clazz.isInstance(message.getData())) {
            return false;
        }
        return true;
    }
}
