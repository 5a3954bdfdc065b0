/*
 * Carries no data; posting it makes ChannelListFragment reload its list.
 */
package com.beldavik.xpms.lychannelorder.bean

class RefreshListEvent()
