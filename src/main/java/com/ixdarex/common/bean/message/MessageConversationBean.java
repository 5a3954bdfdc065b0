package com.ixdarex.common.bean.message;

import java.io.Serializable;

/**
 * A channel conversation with a guest and the booking it is about.
 */
public class MessageConversationBean implements Serializable {
    public long id;
    /** The conversation's state, which decides the bottom bar. */
    public int state;
    public String channelCode;
    public String channelCustomName;
    public String headUrl;
    /** 1: read. */
    public int readFlag;
    /** Millis. */
    public long checkInDate;
    public long checkOutDate;
    /** Fen. */
    public long bookingAmount;
    public String channelRoomTypeName;
    public String bookingCode;
    public int channelThreadType;
    public int channelThreadStatus;
    /** The last message. */
    public MessageChatBean dialogMessageResult;
}
