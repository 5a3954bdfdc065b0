/*
 * Immutable pairing of hotel payment results with their Long total price.
 */
package com.beldavik.pms.datareport.bean

data class HandoverBean(val hotelPaymentResults: List<HotelPayMentBean>, val totalPrice: Long)
