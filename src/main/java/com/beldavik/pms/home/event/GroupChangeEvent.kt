package com.beldavik.pms.home.event

import com.ixdarex.common.bean.home.ChooseGroup

/**
 * The app's group is switched to [bean]; [chooseGroup] is true when the user picked it.
 */
class GroupChangeEvent(val bean: ChooseGroup, val chooseGroup: Boolean)
