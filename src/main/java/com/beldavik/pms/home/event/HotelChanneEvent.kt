package com.beldavik.pms.home.event

import com.ixdarex.common.bean.home.ChooseHotel

/**
 * The app's hotel is switched to [bean]; [chooseHotel] is true when the user picked it.
 */
class HotelChanneEvent(val bean: ChooseHotel, val chooseHotel: Boolean)
