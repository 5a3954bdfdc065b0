/*
 * Pairs a numeric hotel id with an image URL string, exposed through plain getters and setters.
 */
package com.ixdarex.common.bean.im;

public class IMHeadBean {

    /**
     * Kept as a long here, while BaseMsgBean holds its hotel id rdc as a String.
     */
    private long hotelId;
    private String imImgUrl;

    public long getHotelId() {
        return hotelId;
    }

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public String getImImgUrl() {
        return imImgUrl;
    }

    public void setImImgUrl(String imImgUrl) {
        this.imImgUrl = imImgUrl;
    }
}
