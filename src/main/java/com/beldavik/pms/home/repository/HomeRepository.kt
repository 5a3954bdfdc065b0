/*
 * Process-wide holder whose isChangeHotel flag starts false and any caller may set.
 */
package com.beldavik.pms.home.repository

object HomeRepository {
    /**是否切换酒店*/
    var isChangeHotel = false
}
