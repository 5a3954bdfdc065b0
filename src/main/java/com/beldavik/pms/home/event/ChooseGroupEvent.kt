package com.beldavik.pms.home.event

/**
 * Asks the CRS home to open the group chooser.
 */
class ChooseGroupEvent
