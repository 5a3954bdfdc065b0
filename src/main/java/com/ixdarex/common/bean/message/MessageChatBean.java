package com.ixdarex.common.bean.message;

import java.io.Serializable;

/**
 * One message of a channel conversation.
 */
public class MessageChatBean implements Serializable {
    /** 1 centred notice, 3 and 6 sent by the hotel, 4 robot, 5 channel (e.g. CTRIP). */
    public int messageType;
    /** 1 text, 2 picture card, 3 card, 4 card without price, -1 closed; a card's text is its JSON. */
    public int messageTextType;
    public String messageText;
    public String messageSendGroupId;
    public String messageSendName;
    /** Millis. */
    public long updateTime;
    /** 1: rejected for the sensitiveWord in it. */
    public int sensitiveWordFlag;
    public String sensitiveWord;
}
