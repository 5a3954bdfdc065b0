/*
 * Declares an empty type with no declared fields or methods.
 */
package com.ixdarex.common.bean.bookroom;

public class HotelMember {
}
