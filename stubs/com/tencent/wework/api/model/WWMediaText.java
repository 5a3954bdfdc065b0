// Stands in for the WeWork API's WWMediaText: a text message.
package com.tencent.wework.api.model;

public class WWMediaText extends BaseMessage {
    public String text;

    public WWMediaText(String text) {
        this.text = text;
    }
}
