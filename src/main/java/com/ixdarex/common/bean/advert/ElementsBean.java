package com.ixdarex.common.bean.advert;

/**
 * One advert element of an information slot. text is "Title&&Body" or a title alone; link is
 * an AdvertiseLinkBean as JSON.
 */
public class ElementsBean {
    public String text;
    public String link;
    /** Text colour such as "#FF3A6DC4", used when isColored is 1. */
    public String color;
    public int isColored;

    public int getIsColored() {
        return isColored;
    }
}
