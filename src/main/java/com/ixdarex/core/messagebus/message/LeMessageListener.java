package com.ixdarex.core.messagebus.message;

/**
 * Listener for response messages with the given id.
 */
public abstract class LeMessageListener {

    /**
     * Final, so a listener stays bound to one id for its lifetime.
     */
    private final int mId;

    public LeMessageListener(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public abstract void onResponse(LeResponseMessage message);
}
