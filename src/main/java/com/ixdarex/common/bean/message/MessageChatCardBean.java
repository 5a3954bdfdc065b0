package com.ixdarex.common.bean.message;

import java.io.Serializable;

/**
 * A card message, parsed from MessageChatBean.messageText.
 */
public class MessageChatCardBean implements Serializable {
    /** The text type of the message the card came from. */
    public int messageTextType;
    public String title;
    public String description;
    /** The picture of a picture card and its size. */
    public String url;
    public double width;
    public double height;
    public String coverUrl;
    public String channelCardUrl;
    /** Fen. */
    public long price;
}
