/*
 * Common header fields for instant-message payloads that the text and position message subclasses
 * extend.
 */
package com.ixdarex.common.bean.im;

public class BaseMsgBean {

    public String rdc;//酒店id

    public String fromId;//发送者id

    public String fn;//发送者名字

    public String toId;//接受者id

    /**
     * Set by subclass constructors: 100 for text, 108 for position.
     */
    public int tp;

    public int ft;//会话类型

    public long time;

    /**
     * Starts true for every new message.
     */
    public boolean status = true;

}
