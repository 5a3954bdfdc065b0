/*
 * Names three states, EXPANDED, COLLAPSED and SCROLLING, carrying no data.
 */
package com.beldavik.pms.home.listener

enum class State {EXPANDED, COLLAPSED, SCROLLING}
