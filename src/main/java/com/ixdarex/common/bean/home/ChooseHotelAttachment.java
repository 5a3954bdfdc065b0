/*
 * Wraps the current ChooseHotel in a field named current.
 */
package com.ixdarex.common.bean.home;

public class ChooseHotelAttachment {
    public ChooseHotel current;
}
