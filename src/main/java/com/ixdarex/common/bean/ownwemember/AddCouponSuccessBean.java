/*
 * Holds a coupon's code string and the URL of its QR code image.
 */
package com.ixdarex.common.bean.ownwemember;

public class AddCouponSuccessBean {

    /**
     * 券码标识
     */
    public String couponCode;

    /**
     * 券码二维码URL
     */
    public String couponQrCodeUrl;
}
