// Stands in for the WeWork API's WWMediaImage: an image file message.
package com.tencent.wework.api.model;

public class WWMediaImage extends BaseMessage {
    public String fileName;
    public String filePath;
}
