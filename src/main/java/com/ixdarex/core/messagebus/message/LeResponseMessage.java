package com.ixdarex.core.messagebus.message;

/**
 * A response message identified by an id, with optional data.
 */
public class LeResponseMessage {

    private final int mId;
    private Object mData;

    /**
     * Unlike LeMessage, carries no Context; data starts null and can be replaced via setData.
     */
    public LeResponseMessage(int id) {
        this(id, null);
    }

    public LeResponseMessage(int id, Object data) {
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

    /**
     * Returns true if the response message is non-null and carries data of the given type.
     */
    public static boolean checkResponseMessageValidity(LeResponseMessage resMessage,
            Class<?> clazz) {
        if (resMessage == null) {
            return false;
        }
        if (resMessage.getData() == null) {
            return false;
        }
        // Subclasses of clazz pass. A null clazz throws only once message and data are non-null.
        if (!clazz.isInstance(resMessage.getData())) {
            return false;
        }
        return true;
    }
}
