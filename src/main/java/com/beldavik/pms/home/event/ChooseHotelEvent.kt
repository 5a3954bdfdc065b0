package com.beldavik.pms.home.event

/**
 * Asks the PMS home to open the hotel chooser.
 */
class ChooseHotelEvent
